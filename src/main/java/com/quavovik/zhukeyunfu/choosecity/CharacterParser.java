package com.quavovik.zhukeyunfu.choosecity;

import java.nio.charset.Charset;

/**
 * Turns Chinese names into a pinyin sort key. Level-1 characters of GB2312 are stored in pinyin
 * order, so the GB2312 code of a character tells its initial letter from the code ranges below.
 * Each Chinese character becomes its lower-case initial; other characters are kept as they are.
 */
public class CharacterParser {

    private static final int[] RANGE_STARTS = {
            0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
            0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6,
            0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1};
    private static final char[] INITIALS = {
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j',
            'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's',
            't', 'w', 'x', 'y', 'z'};
    private static final int LEVEL1_END = 0xD7F9;

    private static final CharacterParser INSTANCE = new CharacterParser();
    private final Charset mGb2312 = Charset.forName("GB2312");

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    public String getSelling(String chs) {
        StringBuilder sb = new StringBuilder();
        if (chs == null) {
            return sb.toString();
        }
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            // ASCII characters, such as letters, digits and '#', pass through unchanged; only
            // characters from 0x80 up are looked up.
            sb.append(c < 0x80 ? c : initialOf(c));
        }
        return sb.toString();
    }

    private char initialOf(char c) {
        byte[] bytes = String.valueOf(c).getBytes(mGb2312);
        // A character GB2312 cannot encode comes back as one replacement byte, so the character is
        // kept as it is.
        if (bytes.length != 2) {
            return c;
        }
        // For example, bytes 0xB0 and 0xC5 give code 0xB0C5.
        int code = ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
        if (code < RANGE_STARTS[0] || code > LEVEL1_END) {
            return c;
        }
        // Scans from the last start downward, so a code takes the letter of the highest start not
        // above it. A code equal to RANGE_STARTS[1] gets INITIALS[1].
        for (int i = RANGE_STARTS.length - 1; i >= 0; i--) {
            if (code >= RANGE_STARTS[i]) {
                return INITIALS[i];
            }
        }
        return c;
    }
}
