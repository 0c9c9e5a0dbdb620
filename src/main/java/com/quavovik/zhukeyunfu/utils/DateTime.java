/*
 * Formats the current moment as local date and time, with a new formatter on each call.
 */
package com.quavovik.zhukeyunfu.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTime {

    /** Now, "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }
}
