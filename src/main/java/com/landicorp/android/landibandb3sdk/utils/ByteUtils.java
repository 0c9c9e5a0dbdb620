package com.landicorp.android.landibandb3sdk.utils;

/**
 * Big-endian number conversions for the band's byte fields.
 */
public class ByteUtils {
    /**
     * Reads up to four bytes as an unsigned big-endian number; {0x01, 0x2C} gives 300.
     */
    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        // A fifth byte shifts the first one out: {1, 0, 0, 0, 0} gives 0.
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    public static short bytesToShort(byte[] bytes) {
        // Keeps only the low 16 bits, so {0xFF, 0xFF} gives -1.
        return (short) bytesToInt(bytes);
    }

    public static byte[] intToByteArray(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    public static byte[] shortToByteArray(short value) {
        return new byte[]{(byte) (value >>> 8), (byte) value};
    }
}
