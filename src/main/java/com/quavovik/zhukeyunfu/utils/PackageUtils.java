/*
 * Reads the version name of the running app from its own package info, passing on any
 * NameNotFoundException from the package manager.
 */
package com.quavovik.zhukeyunfu.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {

    public static String getAppVersonName(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }
}
