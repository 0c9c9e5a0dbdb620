package com.landicorp.bluetooth;

import android.util.Log;

/**
 * Logging switch of the bluetooth/command layer; nothing is logged while disabled.
 */
public class Logger {
    /**
     * volatile, so a switch made on one thread is seen at once by threads that log.
     */
    private static volatile boolean enabled = false;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void debug(String tag, String msg) {
        if (enabled)
            Log.d(tag, msg);
    }

    public static void warn(String tag, String msg) {
        if (enabled)
            Log.w(tag, msg);
    }
}
