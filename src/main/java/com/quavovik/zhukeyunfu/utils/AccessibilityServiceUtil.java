/*
 * Returns true only when accessibility is on as a whole and the system's list of enabled services
 * holds a service of this package.
 */
package com.quavovik.zhukeyunfu.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/** Whether one of this app's accessibility services is switched on. */
public class AccessibilityServiceUtil {

    public static boolean isAccessibilitySettingsOn(Context context) {
        // A missing setting reads as 0, which counts as off.
        int enabled = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0);
        if (enabled != 1) {
            return false;
        }
        String services = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (TextUtils.isEmpty(services)) {
            return false;
        }
        // The setting holds colon-separated component names of the form package/class.
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
        splitter.setString(services);
        while (splitter.hasNext()) {
            // Matching the package name plus the slash avoids a hit on another package whose name
            // merely begins with this one.
            if (splitter.next().startsWith(context.getPackageName() + "/")) {
                return true;
            }
        }
        return false;
    }
}
