// Stand-in for Landi's comm library (com.landicorp.robert.comm): one STX link frame,
// 02 | TYPE | SEQ (2, BE) | LEN (2, BE) | DATA | LRC | 03, LRC = XOR of TYPE, SEQ, LEN and DATA.
package com.landicorp.robert.comm.link;

public class CommPackage {
    /** Frame types: ACK 'A', cancel 'C', data 'D', message 'M', NAK 'N', parameters 'P', shutdown 'S'. */
    public static final byte[] COMMPACKTYPE = {65, 67, 68, 77, 78, 80, 83};

    private final byte[] frame;

    public CommPackage(byte[] frame) {
        this.frame = frame;
    }

    static CommPackage build(byte type, short number, byte[] data, int offset, int length) {
        byte[] f = new byte[length + 8];
        f[0] = 2;
        f[1] = type;
        f[2] = (byte) (number >> 8);
        f[3] = (byte) number;
        f[4] = (byte) (length >> 8);
        f[5] = (byte) length;
        if (length > 0) {
            System.arraycopy(data, offset, f, 6, length);
        }
        f[length + 6] = lrc(f, length);
        f[length + 7] = 3;
        return new CommPackage(f);
    }

    private static byte lrc(byte[] f, int length) {
        byte lrc = 0;
        for (int i = 1; i < length + 6; i++) {
            lrc ^= f[i];
        }
        return lrc;
    }

    boolean isValid() {
        if (frame == null || frame.length < 8 || frame[0] != 2 || frame[frame.length - 1] != 3) {
            return false;
        }
        int length = getFrameLength();
        return length + 8 == frame.length && lrc(frame, length) == frame[length + 6];
    }

    public byte getFrameType() {
        return frame[1];
    }

    public short getFrameNumber() {
        return (short) (((frame[2] & 0xFF) << 8) | (frame[3] & 0xFF));
    }

    public int getFrameLength() {
        return ((frame[4] & 0xFF) << 8) | (frame[5] & 0xFF);
    }

    public byte[] getFrameData() {
        byte[] data = new byte[Math.max(0, frame.length - 8)];
        System.arraycopy(frame, 6, data, 0, data.length);
        return data;
    }

    public byte[] getPackData() {
        return frame.clone();
    }
}
