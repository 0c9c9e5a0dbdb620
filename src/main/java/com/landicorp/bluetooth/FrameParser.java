/*
 * Mutable holder whose fields are filled one at a time through setters. It checks nothing, so
 * dataLength need not match the size of data, for example.
 */
package com.landicorp.bluetooth;

import java.util.List;

/**
 * The fields of one STX link frame as BluetoothFrameUtil fills them.
 */
public class FrameParser {
    private byte startFlag;
    private byte frameType;
    private int frameNumber;
    /**
     * Declared as a short, so a length of 0x8000 or more is stored as a negative number.
     */
    private short dataLength;
    private List<Byte> data;
    private byte checksum;
    private byte endFlag;
    private byte[] extraData;

    public void setStartFlag(byte startFlag) {
        this.startFlag = startFlag;
    }

    public void setFrameType(byte frameType) {
        this.frameType = frameType;
    }

    public void setFrameNumber(int frameNumber) {
        this.frameNumber = frameNumber;
    }

    public void setDataLength(short dataLength) {
        this.dataLength = dataLength;
    }

    /**
     * Stores the caller's list itself rather than a copy.
     */
    public void setData(List<Byte> data) {
        this.data = data;
    }

    public void setChecksum(byte checksum) {
        this.checksum = checksum;
    }

    public void setEndFlag(byte endFlag) {
        this.endFlag = endFlag;
    }

    public void setExtraData(byte[] extraData) {
        this.extraData = extraData;
    }
}
