// Stand-in for Mob's MobSDK: init only keeps the context and the app key/secret; nothing is sent anywhere.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context sContext;
    private static String sAppkey;
    private static String sAppSecret;

    public static synchronized void init(Context context, String appkey, String appSecret) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sAppkey = appkey;
        sAppSecret = appSecret;
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getAppkey() {
        return sAppkey;
    }

    public static String getAppSecret() {
        return sAppSecret;
    }
}
