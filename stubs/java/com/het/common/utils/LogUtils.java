// Stand-in for HET common's LogUtils: writes to android.util.Log.
package com.het.common.utils;

import android.util.Log;

public class LogUtils {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
