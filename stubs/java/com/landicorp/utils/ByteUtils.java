// Stand-in for Landi's com.landicorp.utils helpers: hex text of bytes.
package com.landicorp.utils;

public class ByteUtils {
    /** Upper-case hex, e.g. {0x17, 0x06, 0x12} gives "170612"; null gives "". */
    public static String byteArray2HexString(byte[] bytes) {
        return com.landicorp.util.ByteUtils.byteArray2HexString(bytes);
    }
}
