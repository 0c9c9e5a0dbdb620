// Stand-in for Landi's comm library (com.landicorp.robert.comm): hex and byte-list helpers.
package com.landicorp.robert.comm.util;

import java.util.List;

public class StringUtil {
    public static byte[] ByteList2byteArray(List<Byte> list) {
        if (list == null) {
            return new byte[0];
        }
        byte[] bytes = new byte[list.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = list.get(i);
        }
        return bytes;
    }

    /** Upper-case hex without separators, e.g. {0xCE, 0x01} gives "CE01"; null gives "". */
    public static String byte2HexStr(byte[] bytes) {
        return byte2HexStr(bytes, false);
    }

    /** With spaced, the bytes are separated by one space. */
    public static String byte2HexStr(byte[] bytes, boolean spaced) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (spaced && i > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", bytes[i] & 0xFF));
        }
        return sb.toString();
    }

    /** Spaces are ignored; an odd digit count or a non-hex digit gives null. */
    public static byte[] hexStr2Bytes(String hex) {
        if (hex == null) {
            return null;
        }
        String s = hex.replace(" ", "");
        if (s.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[s.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int hi = Character.digit(s.charAt(2 * i), 16);
            int lo = Character.digit(s.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                return null;
            }
            bytes[i] = (byte) ((hi << 4) | lo);
        }
        return bytes;
    }
}
