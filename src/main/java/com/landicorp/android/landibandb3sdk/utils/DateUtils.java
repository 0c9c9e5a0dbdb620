/*
 * Parses text with a caller-supplied pattern, using the US locale and strict checking.
 */
package com.landicorp.android.landibandb3sdk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /**
     * Returns null when the text does not match the pattern.
     */
    public static Date stringToDate(String text, String pattern) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            // Strict mode makes an impossible date such as month 13 fail and return null, instead
            // of rolling over into the next year.
            format.setLenient(false);
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
