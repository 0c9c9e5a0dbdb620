// Stand-in for Landi's com.landicorp.util helpers: BER-TLV parsing of EMV data.
package com.landicorp.util;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class TlvUtils {
    /**
     * Top-level elements keyed by upper-case hex tag ("9F26", "71", ...); null for null or malformed input.
     * Padding bytes 0x00/0xFF between elements are skipped.
     */
    public static Map<String, BERTLV> parseTLV(byte[] data) {
        if (data == null) {
            return null;
        }
        Map<String, BERTLV> map = new LinkedHashMap<String, BERTLV>();
        int i = 0;
        while (i < data.length) {
            if (data[i] == 0x00 || data[i] == (byte) 0xFF) {
                i++;
                continue;
            }
            int tagStart = i;
            if ((data[i++] & 0x1F) == 0x1F) {
                while (i < data.length && (data[i] & 0x80) != 0) {
                    i++;
                }
                i++;
            }
            if (i >= data.length) {
                return null;
            }
            byte[] tag = Arrays.copyOfRange(data, tagStart, i);
            int len = data[i++] & 0xFF;
            if (len > 0x80) {
                int count = len & 0x7F;
                if (count > 3 || i + count > data.length) {
                    return null;
                }
                len = 0;
                for (int k = 0; k < count; k++) {
                    len = (len << 8) | (data[i++] & 0xFF);
                }
            } else if (len == 0x80) {
                return null;
            }
            if (i + len > data.length) {
                return null;
            }
            map.put(ByteUtils.byteArray2HexString(tag), new BERTLV(tag, Arrays.copyOfRange(data, i, i + len)));
            i += len;
        }
        return map;
    }
}
