/*
 * Converts dip to pixels with rounding, and reads the display size in pixels.
 */
package com.quavovik.zhukeyunfu.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {

    public static int dip2px(Context context, int dip) {
        // Adding 0.5 before truncating rounds to nearest: 3 dip at density 1.5 is 4.5, which gives
        // 5.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** {width, height} of the display in pixels. */
    public static int[] getDeviceInfo(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics reports the area available to apps, which can leave out system decorations.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
