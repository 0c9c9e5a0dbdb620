/*
 * Holds the fields of one outgoing frame and turns them into bytes in toBytes. The layout is a
 * header byte, the type, then a 16-bit sequence and a 16-bit length, each written high byte first.
 * After those come the data bytes, the checksum, the trailer and any tail bytes. Callers fill the
 * frame through the setters, and FrameUtil.packFrame is the shown caller that does so.
 */
package com.landicorp.download;

import java.util.List;

public class BluetoothFrame {
    private byte header = 0;
    private byte trailer = 0;
    private int sequence = 0;
    private short length = 0;
    private byte frameType = 0;
    private byte checksum = 0;
    private List<Byte> data = null;
    /**
     * Bytes appended after the trailer; null adds nothing to the output.
     */
    private List<Byte> tail = null;

    public BluetoothFrame() {
        header = 0;
        trailer = 0;
        sequence = 0;
        length = 0;
        frameType = 0;
        checksum = 0;
        data = null;
    }

    public byte getFrameType() {
        return this.frameType;
    }

    public void setFrameType(byte type) {
        this.frameType = type;
    }

    public int getSequence() {
        return this.sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public short getLength() {
        return this.length;
    }

    public void setLength(short len) {
        this.length = len;
    }

    public void setChecksum(byte checksum) {
        this.checksum = checksum;
    }

    public void setHeader(byte header) {
        this.header = header;
    }

    public void setTrailer(byte traier) {
        this.trailer = traier;
    }

    public void setTail(List<Byte> tail) {
        this.tail = tail;
    }

    public void setData(List<Byte> data) {
        this.data = data;
    }

    public byte[] toBytes() {
        int size = 0;
        if (null != this.tail) {
            size += this.tail.size();
        }
        if (null != this.data) {
            size += this.data.size();
        }
        // Eight fixed bytes: header, type, two sequence bytes, two length bytes, checksum and
        // trailer. For example, with no data and no tail the result is 8 bytes long.
        size += 8;
        byte[] result = new byte[size];
        result[0] = this.header;
        result[1] = this.frameType;
        result[2] = (byte) ((this.sequence >> 8) & 0xff);
        result[3] = (byte) (this.sequence & 0xff);
        // The length bytes come from the length field, not from data.size(), while the array is
        // sized from the list, so the two should be set to agree.
        result[4] = (byte) ((this.length >> 8) & 0xff);
        result[5] = (byte) (this.length & 0xff);
        int i = 6;
        if (null != this.data) {
            for (int j = 0; j < this.data.size(); j++) {
                result[(i++)] = this.data.get(j).byteValue();
            }
        }
        result[(i++)] = this.checksum;
        result[(i++)] = this.trailer;

        if (null != this.tail) {
            for (int j = 0; j < this.tail.size(); j++) {
                result[(i++)] = this.tail.get(j).byteValue();
            }
        }
        return result;
    }

}
