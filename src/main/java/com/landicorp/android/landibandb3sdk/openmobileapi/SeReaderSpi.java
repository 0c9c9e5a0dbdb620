/*
 * Reader operations the Open Mobile API classes call. The channel and transmit calls take a
 * SmartcardError; Session and Channel treat a null return as failure and take the cause from that
 * error.
 */
package com.landicorp.android.landibandb3sdk.openmobileapi;

import com.landicorp.android.landibandb3sdk.openmobileapi.service.LogicalChannel;
import com.landicorp.android.landibandb3sdk.openmobileapi.service.SmartcardError;

/**
 * What a secure-element reader has to offer to the Open Mobile API classes.
 */
public interface SeReaderSpi {
    void connect();

    void disconnect();

    boolean isConnected();

    byte[] getAtr();

    byte[] powerOn();

    void powerOff();

    LogicalChannel openLogicalChannel(byte[] aid, byte p2, SmartcardError error);

    void closeLogicalChannel(int channel, SmartcardError error);

    byte[] transmit(byte[] apdu, SmartcardError error);

    byte[] ioExchange(int channelNumber, String cmd, byte[] data, SmartcardError error);
}
