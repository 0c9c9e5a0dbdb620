package com.landicorp.update.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the firmware-update commands and reads the band's answers.
 * Frame: 'L' 'B' | LEN (2 bytes, big-endian) | PAYLOAD | 0x03 | LRC (XOR of every byte before it).
 * Command payload: CMD (2 bytes) | TLV fields; answer payload: CMD (2 bytes) | RESULT (2 bytes, 0x9000 = success) | TLV fields.
 * Fields (2-byte tag, BER length): 0xDF41 firmware size (4 bytes), 0xDF43 force/reset flags, 0xDF46 frame
 * position (4 bytes), 0xDF44 firmware block; the answer to the launch command carries 0xDF46 and the block
 * size 0xDF42 (4 bytes).
 */
public class ResponseFrame {
    protected static final short CMD_LAUNCH = (short) 0xE101;
    protected static final short CMD_DATA = (short) 0xE102;
    protected static final short CMD_COMPLETE = (short) 0xE103;
    protected static final short TAG_SIZE = (short) 0xDF41;
    protected static final short TAG_FLAGS = (short) 0xDF43;
    protected static final short TAG_DATA = (short) 0xDF44;
    protected static final short TAG_POSITION = (short) 0xDF46;

    protected final byte[] firmware;
    protected int offset = 0;
    protected short framePos = 0;
    private byte[] frame;
    private int resultCode = -1;
    private final List<TlvField> fields = new ArrayList<TlvField>();

    public ResponseFrame(byte[] firmware) {
        // A null firmware is treated as empty, so the launch command then reports size 0.
        this.firmware = firmware == null ? new byte[0] : firmware;
    }

    /** Builds the launch command (no force, no reset), read with getFrame. */
    public void prepare() {
        // Reset so that data commands start again at the first byte and at frame position 0.
        offset = 0;
        framePos = 0;
        byte[] payload = command(CMD_LAUNCH, field(TAG_SIZE, intBytes(firmware.length)), field(TAG_FLAGS, new byte[]{0, 0}));
        frame = pack(payload, 0, payload.length);
    }

    public byte[] getFrame() {
        return frame;
    }

    /** The next block of at most dataSize bytes with its frame position, as a whole frame. */
    public byte[] nextFrame(short dataSize) {
        byte[] payload = dataCommand(dataSize);
        return pack(payload, 0, payload.length);
    }

    protected byte[] dataCommand(short dataSize) {
        // Clamped to what is left: once offset reaches the end, each call sends an empty block but
        // still advances framePos.
        int n = Math.max(0, Math.min(dataSize, firmware.length - offset));
        byte[] block = new byte[n];
        System.arraycopy(firmware, offset, block, 0, n);
        byte[] payload = command(CMD_DATA, field(TAG_POSITION, intBytes(framePos)), field(TAG_DATA, block));
        offset += n;
        // framePos is a short: past 32767 it wraps to -32768, which intBytes sends as FF FF 80 00.
        framePos++;
        return payload;
    }

    public byte[] pack(byte[] buf, int start, int length) {
        // Header, length, ETX and LRC add 6 bytes; a length above 0xFFFF keeps only its low 16
        // bits in the header.
        byte[] out = new byte[length + 6];
        out[0] = 0x4C;
        out[1] = 0x42;
        out[2] = (byte) (length >> 8);
        out[3] = (byte) length;
        System.arraycopy(buf, start, out, 4, length);
        out[length + 4] = 0x03;
        byte lrc = 0;
        // The LRC covers header, length, payload and ETX. Example: payload 01 gives
        // 4C^42^00^01^01^03 = 0x0C.
        for (int i = 0; i < length + 5; i++) {
            lrc ^= out[i];
        }
        out[length + 5] = lrc;
        return out;
    }

    /** Checks header, length, ETX and LRC, then keeps the result code and the TLV fields. */
    public boolean parse(byte[] buf, int start, int length) {
        // Cleared first, so a failed parse never leaves the result or fields of an earlier answer.
        resultCode = -1;
        fields.clear();
        // 10 is the shortest answer: 6 framing bytes plus CMD and RESULT.
        if (buf == null || length < 10 || start + length > buf.length || buf[start] != 0x4C || buf[start + 1] != 0x42) {
            return false;
        }
        int len = ((buf[start + 2] & 0xFF) << 8) | (buf[start + 3] & 0xFF);
        // The declared length must match the bytes given exactly; len of at least 4 keeps CMD and
        // RESULT inside the payload.
        if (len + 6 != length || len < 4 || buf[start + len + 4] != 0x03) {
            return false;
        }
        byte lrc = 0;
        for (int i = 0; i < len + 5; i++) {
            lrc ^= buf[start + i];
        }
        if (lrc != buf[start + len + 5]) {
            return false;
        }
        // Bytes 4-5 are CMD and are not checked; bytes 6-7 hold the result.
        resultCode = ((buf[start + 6] & 0xFF) << 8) | (buf[start + 7] & 0xFF);
        int pos = start + 8;
        int end = start + 4 + len;
        // Fields run up to the ETX. A field that decodes to 0 bytes or fewer fails the parse, but
        // resultCode and the fields already read stay set.
        while (pos < end) {
            TlvField field = new TlvField();
            int used = TlvField.decodeInto(buf, pos, end - pos, field);
            if (used <= 0) {
                return false;
            }
            fields.add(field);
            pos += used;
        }
        return true;
    }

    public boolean isSuccess() {
        return resultCode == 0x9000;
    }

    public int getResultCode() {
        return resultCode;
    }

    /**
     * Returns the first field with the tag, or null when no parsed field has it.
     */
    public TlvField getField(short tag) {
        for (TlvField f : fields) {
            if (f.tag == tag) {
                return f;
            }
        }
        return null;
    }

    protected static byte[] field(short tag, byte[] value) {
        return new TlvField(tag, value.length, value).encode();
    }

    /**
     * The CMD high byte comes first, then the parts in the order given.
     */
    protected static byte[] command(short cmd, byte[]... parts) {
        int n = 2;
        for (byte[] p : parts) {
            n += p.length;
        }
        byte[] out = new byte[n];
        out[0] = TlvField.highByte(cmd);
        out[1] = TlvField.lowByte(cmd);
        int pos = 2;
        for (byte[] p : parts) {
            System.arraycopy(p, 0, out, pos, p.length);
            pos += p.length;
        }
        return out;
    }

    /**
     * Big-endian: 258 gives 00 00 01 02.
     */
    protected static byte[] intBytes(int v) {
        return new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }
}
