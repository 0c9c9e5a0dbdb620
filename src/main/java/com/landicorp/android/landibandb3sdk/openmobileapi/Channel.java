/*
 * Carries APDUs over one logical channel of the band's secure element. Session builds it from the
 * reader interface and the LogicalChannel it opened. transmit adjusts the class byte and forwards
 * the command, and close releases the channel number only once.
 */
package com.landicorp.android.landibandb3sdk.openmobileapi;

import com.landicorp.android.landibandb3sdk.openmobileapi.service.LogicalChannel;
import com.landicorp.android.landibandb3sdk.openmobileapi.service.SmartcardError;

import java.io.IOException;

public class Channel {
    private final SeReaderSpi spi;
    private final LogicalChannel logicalChannel;
    private boolean closed;

    Channel(SeReaderSpi spi, LogicalChannel logicalChannel) {
        this.spi = spi;
        this.logicalChannel = logicalChannel;
    }

    public byte[] getSelectResponse() {
        return logicalChannel.getSelectResponse();
    }

    /**
     * Sends the APDU on this channel: the channel number goes into the class byte (0-3 in the low
     * bits, 4-19 as 0x40 plus the number minus 4).
     */
    public byte[] transmit(byte[] command) throws IOException {
        if (closed) {
            throw new IllegalStateException("channel is closed");
        }
        // The command is copied so the caller's array is left untouched; an empty command fails
        // here on index 0.
        byte[] apdu = command.clone();
        int number = logicalChannel.getChannelNumber();
        // Example: class byte 0x80 becomes 0x82 on channel 2 and 0xC1 on channel 5.
        apdu[0] = (byte) (number < 4 ? (apdu[0] & 0xFC) | number : (apdu[0] & 0xB0) | 0x40 | (number - 4));
        SmartcardError error = new SmartcardError();
        byte[] response = spi.transmit(apdu, error);
        // A null reply means failure, and the reader's cause comes back through error.
        if (response == null) {
            throw new IOException("transmit failed", error.getException());
        }
        return response;
    }

    public void close() {
        if (!closed) {
            closed = true;
            spi.closeLogicalChannel(logicalChannel.getChannelNumber(), new SmartcardError());
        }
    }
}
