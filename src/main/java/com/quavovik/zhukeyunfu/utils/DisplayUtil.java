/*
 * Converts dip to pixels, rounding to nearest: 10 dip at density 1.5 gives 15.
 */
package com.quavovik.zhukeyunfu.utils;

import android.app.Activity;

public class DisplayUtil {

    public static int dippx(Activity activity, int dip) {
        return (int) (dip * activity.getResources().getDisplayMetrics().density + 0.5f);
    }
}
