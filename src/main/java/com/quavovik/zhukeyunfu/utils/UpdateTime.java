/*
 * Formats the time the installed package was last updated as a date in the device locale, and
 * returns an empty string when the package lookup fails.
 */
package com.quavovik.zhukeyunfu.utils;

import android.content.pm.PackageManager;

import com.quavovik.zhukeyunfu.AppApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UpdateTime {

    /** When the installed app was last updated, "yyyy-MM-dd". */
    public static String getUpdatetime() {
        try {
            long time = AppApplication.applicationContext.getPackageManager()
                    .getPackageInfo(AppApplication.applicationContext.getPackageName(), 0).lastUpdateTime;
            // lastUpdateTime is in milliseconds since the epoch, the unit Date takes.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
