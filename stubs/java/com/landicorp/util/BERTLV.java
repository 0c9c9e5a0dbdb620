// Stand-in for Landi's com.landicorp.util helpers: one BER-TLV element (tag bytes, length, value).
package com.landicorp.util;

public class BERTLV {
    private final byte[] tag;
    private final byte[] value;

    public BERTLV(byte[] tag, byte[] value) {
        this.tag = tag;
        this.value = value;
    }

    /** Length of the value. */
    public int getTLVLength() {
        return value.length;
    }

    /** The element encoded again: tag, BER length (short form below 0x80, else 0x81/0x82 + bytes), value. */
    public byte[] toBERTLVByteArray() {
        int n = value.length;
        byte[] len = n < 0x80 ? new byte[]{(byte) n}
                : n < 0x100 ? new byte[]{(byte) 0x81, (byte) n}
                : new byte[]{(byte) 0x82, (byte) (n >> 8), (byte) n};
        byte[] out = new byte[tag.length + len.length + n];
        System.arraycopy(tag, 0, out, 0, tag.length);
        System.arraycopy(len, 0, out, tag.length, len.length);
        System.arraycopy(value, 0, out, tag.length + len.length, n);
        return out;
    }
}
