package com.landicorp.download;

import java.util.List;

/**
 * One link message of the downloader: frame type, frame number and payload bytes.
 */
public class CommData {
    private final byte type;
    private final List<Byte> data;
    private int sequence;

    public CommData(byte type, List<Byte> data) {
        this.type = type;
        this.data = data;
    }

    public byte getType() {
        return type;
    }

    public List<Byte> getData() {
        return data;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
}
