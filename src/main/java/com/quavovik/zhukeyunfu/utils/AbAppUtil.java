package com.quavovik.zhukeyunfu.utils;

import android.content.Context;
import android.location.LocationManager;

/** Device state checks. */
public class AbAppUtil {

    public static boolean isNetworkAvailable(Context context) {
        return IsInternet.isNetworkAvalible(context);
    }

    /** Whether GPS or network location is switched on (BLE scans need it). */
    public static boolean isOpenLocationService(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either provider counts. A missing manager gives false.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
