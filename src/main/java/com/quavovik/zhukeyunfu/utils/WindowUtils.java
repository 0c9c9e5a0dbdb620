/*
 * Passes on element 0 of the array that ScreenUtils.getDeviceInfo returns for the given activity.
 */
package com.quavovik.zhukeyunfu.utils;

import android.app.Activity;

public class WindowUtils {

    public static int screenWidth(Activity activity) {
        return ScreenUtils.getDeviceInfo(activity)[0];
    }
}
