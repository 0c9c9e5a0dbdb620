/*
 * Holds a channel number and the select response from opening it. getSelectResponse returns the
 * stored array itself, not a copy.
 */
package com.landicorp.android.landibandb3sdk.openmobileapi.service;

public class LogicalChannel {
    private final int channelNumber;
    private final byte[] selectResponse;

    public LogicalChannel(int channelNumber, byte[] selectResponse) {
        this.channelNumber = channelNumber;
        this.selectResponse = selectResponse;
    }

    public int getChannelNumber() {
        return channelNumber;
    }

    public byte[] getSelectResponse() {
        return selectResponse;
    }
}
