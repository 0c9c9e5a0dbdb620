/*
 * Opens logical channels on the secure element and keeps every Channel it opened, so that close
 * can shut them all.
 */
package com.landicorp.android.landibandb3sdk.openmobileapi;

import com.landicorp.android.landibandb3sdk.openmobileapi.service.LogicalChannel;
import com.landicorp.android.landibandb3sdk.openmobileapi.service.SmartcardError;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Session {
    private final SeReaderSpi spi;
    private final List<Channel> channels = new ArrayList<>();

    Session(SeReaderSpi spi) {
        this.spi = spi;
    }

    /**
     * Opens a logical channel and selects the AID on it (the default applet when aid is null).
     */
    public Channel openLogicalChannel(byte[] aid) throws IOException {
        SmartcardError error = new SmartcardError();
        // P2 is always 0 here. A null result means the reader failed and left the cause in error.
        LogicalChannel logicalChannel = spi.openLogicalChannel(aid, (byte) 0, error);
        if (logicalChannel == null) {
            throw new IOException("open logical channel failed", error.getException());
        }
        Channel channel = new Channel(spi, logicalChannel);
        channels.add(channel);
        return channel;
    }

    public void close() {
        // Channel.close does nothing for a channel that is already closed, so channels the caller
        // closed earlier are skipped. Clearing the list lets a later close run without work.
        for (Channel channel : channels) {
            channel.close();
        }
        channels.clear();
    }
}
