/*
 * Carries the frame type and payload that FrameUtil.packFrame turns into a BluetoothFrame. The
 * two-argument constructor drops the payload for types 0x41 and 0x4E, so those requests always
 * pack with length zero.
 */
package com.landicorp.download;

import java.util.List;

/**
 * 蓝牙帧请求类
 *
 */
public class FrameRequest {
    private byte type;
    private List<Byte> data;

    private int sequence;

    public FrameRequest(byte type, List<Byte> data) {
        this.type = type;
        // 命令帧(0x41)和NAK帧(0x4E)不带数据
        if (this.type == 0x4E || this.type == 0x41) {
            this.data = null;
        } else {
            this.data = data;
        }
    }

    public FrameRequest() {
        this.type = 0x41;
        this.data = null;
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
