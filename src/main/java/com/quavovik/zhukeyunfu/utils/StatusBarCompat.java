/*
 * Reads the platform's "status_bar_height" dimension in pixels, returning 0 when that resource id
 * is not found.
 */
package com.quavovik.zhukeyunfu.utils;

import android.app.Activity;

public class StatusBarCompat {

    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
