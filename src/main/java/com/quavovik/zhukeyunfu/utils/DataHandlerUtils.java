package com.quavovik.zhukeyunfu.utils;

import java.util.ArrayList;

/** Byte helpers for the band frames. */
public class DataHandlerUtils {

    public static byte[] addBytes(byte[] first, byte[] second) {
        // The result is first followed by second.
        byte[] all = new byte[first.length + second.length];
        System.arraycopy(first, 0, all, 0, first.length);
        System.arraycopy(second, 0, all, first.length, second.length);
        return all;
    }

    /** Each byte as an unsigned value 0-255. */
    public static ArrayList<Integer> bytesToArrayList(byte[] bytes) {
        ArrayList<Integer> list = new ArrayList<>();
        for (byte b : bytes) {
            // Masking turns a negative byte such as 0xAB into 171, not -85.
            list.add(b & 0xFF);
        }
        return list;
    }

    /** Two hex digits per byte, space separated, e.g. "AB 00 05". */
    public static String bytesToHexStr(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            // Masking keeps every byte to exactly two digits.
            sb.append(String.format("%02X", bytes[i] & 0xFF));
        }
        return sb.toString();
    }
}
