/*
 * Parses and builds the BER-TLV bytes exchanged with the EMV kernel. list() walks one level of
 * elements and is the base for map(), which recurses into constructed elements, and for
 * templates(), which picks top-level values by tag. encode() writes one element back, and hex()
 * and bcd() decode values.
 */
package com.landicorp.android.landibandb3sdk.emv.bean;

import com.landicorp.util.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * BER-TLV as the EMV kernel writes it. Tags are upper-case hex strings ("9F02").
 */
public final class LDTlv {
    private LDTlv() {
    }

    /**
     * The top-level elements in order, each as {tag, value}. Stops at the first malformed element.
     */
    public static List<Object[]> list(byte[] data) {
        List<Object[]> elements = new ArrayList<>();
        int i = 0;
        while (data != null && i < data.length) {
            int start = i;
            // Bytes 0x00 and 0xFF between elements are padding and are skipped one at a time.
            if (data[i] == 0x00 || data[i] == (byte) 0xFF) {
                i++;
                continue;
            }
            // Low five bits all set mean a multi-byte tag; following bytes belong to the tag while
            // their top bit is set, so 9F 02 stops after 02.
            if ((data[i++] & 0x1F) == 0x1F) {
                while (i < data.length && (data[i++] & 0x80) != 0) {
                }
            }
            // A tag with no room left for a length ends the walk.
            if (i >= data.length) {
                break;
            }
            String tag = ByteUtils.byteArray2HexString(Arrays.copyOfRange(data, start, i)).toUpperCase();
            int len = data[i++] & 0xFF;
            // Above 0x80, the low bits count the length bytes that follow: 81 A0 is 160, and 82 01
            // 00 is 256.
            if (len > 0x80) {
                int n = len & 0x7F;
                len = 0;
                for (int k = 0; k < n && i < data.length; k++) {
                    len = (len << 8) | (data[i++] & 0xFF);
                }
            }
            // A value running past the end ends the walk, and the elements before it are still
            // returned.
            if (i + len > data.length) {
                break;
            }
            byte[] value = Arrays.copyOfRange(data, i, i + len);
            i += len;
            // The third entry marks a constructed element by bit 0x20 of the first tag byte, which
            // collect uses to decide whether to recurse.
            elements.add(new Object[]{tag, value, (data[start] & 0x20) != 0});
        }
        return elements;
    }

    /**
     * Every element, nested ones included, by tag; the first occurrence of a tag wins.
     */
    public static Map<String, byte[]> map(byte[] data) {
        Map<String, byte[]> result = new LinkedHashMap<>();
        collect(data, result);
        return result;
    }

    private static void collect(byte[] data, Map<String, byte[]> result) {
        for (Object[] e : list(data)) {
            // Parents are added before their children and the first tag seen is kept, so a
            // top-level tag hides a nested one with the same name.
            if (!result.containsKey(e[0])) {
                result.put((String) e[0], (byte[]) e[1]);
            }
            if ((Boolean) e[2]) {
                collect((byte[]) e[1], result);
            }
        }
    }

    /**
     * The values of the top-level elements with the given tag ("61" candidate entries, "70" log
     * records).
     */
    public static List<byte[]> templates(byte[] data, String tag) {
        List<byte[]> values = new ArrayList<>();
        for (Object[] e : list(data)) {
            if (tag.equals(e[0])) {
                values.add((byte[]) e[1]);
            }
        }
        return values;
    }

    public static byte[] encode(String tag, byte[] value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] t = ByteUtils.hexString2ByteArray(tag);
        out.write(t, 0, t.length);
        // Values up to 127 get a one-byte length; longer ones use 82 and two length bytes, so 200
        // bytes encode as 82 00 C8.
        if (value.length > 0x7F) {
            out.write(0x82);
            out.write(value.length >> 8);
        }
        out.write(value.length);
        out.write(value, 0, value.length);
        return out.toByteArray();
    }

    public static String hex(byte[] value) {
        return value == null ? null : ByteUtils.byteArray2HexString(value).toUpperCase();
    }

    /**
     * BCD digits as a number; "000000001234" gives 1234, a missing value 0.
     */
    public static long bcd(byte[] value) {
        String digits = hex(value);
        // Non-digit nibbles such as F padding are read as 0, so bytes 12 3F give 1230.
        return digits == null || digits.isEmpty() ? 0 : Long.parseLong(digits.replaceAll("[^0-9]", "0"));
    }
}
