/*
 * Wraps android.util.Log's d, i, w and e calls behind one enabled switch. When it is on, each
 * method returns Log's result; when it is off, nothing is logged and 1 is returned.
 */
package com.landicorp.download;

import android.util.Log;

public class LogUtil2 {
    /**
     * Private with no setter in this class, so it stays true and every call reaches Log.
     */
    private static boolean enabled = true;

    public static int debug(String tag, String msg) {
        if (enabled)
            return Log.d(tag, msg);
        return 1;
    }

    public static int debug(String tag, String msg, Throwable e) {
        if (enabled)
            return Log.d(tag, msg, e);
        return 1;
    }

    public static int info(String tag, String msg) {
        if (enabled)
            return Log.i(tag, msg);
        return 1;
    }

    public static int warn(String tag, String msg) {
        if (enabled)
            return Log.w(tag, msg);
        return 1;
    }

    public static int error(String tag, String msg) {
        if (enabled)
            return Log.e(tag, msg);
        return 1;
    }

    public static int errorWithThrowable(String tag, String msg, Throwable e) {
        if (enabled)
            return Log.e(tag, msg, e);
        return 1;
    }

}
