/*
 * Pairs a frame type with its payload, both set once. The list is stored as passed, not copied, so
 * later changes by the caller show through getData.
 */
package com.landicorp.bluetooth;

import java.util.List;

/**
 * One link message: frame type and payload bytes.
 */
public class CommData {
    private final byte frameType;
    private final List<Byte> data;

    public CommData(byte frameType, List<Byte> data) {
        this.frameType = frameType;
        this.data = data;
    }

    public byte getFrameType() {
        return frameType;
    }

    public List<Byte> getData() {
        return data;
    }
}
