/*
 * Wraps one private preferences file named config in typed get and put pairs. Every call reopens
 * the file through the Context, and writes go through apply. The key constants name the stored
 * settings, but any key string works, since every method takes the key as a plain argument.
 */
package com.quavovik.zhukeyunfu.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's settings, kept in one SharedPreferences file. */
public class SPUtils {

    /**
     * All these settings share this file, kept apart from the base_info and slide_show files that
     * SerializedPrefs writes.
     */
    private static final String FILE_NAME = "config";

    /**
     * Keys carry no type, so a key must be read with the type it was written with; reading a
     * stored string as an int throws ClassCastException.
     */
    public static final String BAND_VERSION = "band_version";
    public static final String BAND_VERSION_STATUS = "band_version_status";
    public static final String BAND_VERSION_TYPE = "band_version_type";
    public static final String BINDINGDEVICE = "bindingdevice";
    public static final String EMERGENCY_CONTACT = "emergency_contact";
    public static final String FACEBOOK_NOTI_SWITCH = "facebook_noti_switch";
    public static final String FIRMWARE_PATH = "firmware_path";
    public static final String IN_ANTI_LOST_SWITCH = "in_anti_lost_switch";
    public static final String IN_CALL_WARN_SWITCH = "in_call_warn_switch";
    public static final String IN_HOUR_SYSTEM_SWITCH = "in_hour_system_switch";
    public static final String IN_SMS_WARN_SWITCH = "in_sms_warn_switch";
    public static final String IS_BIND_WEIXING = "is_bind_weixing";
    public static final String IS_OPEN_BLOOD_PRESSURE_REFERENCE = "is_open_blood_pressure_reference";
    public static final String IS_USER_INFO_INITIAL = "is_user_info_initial";
    public static final String IS_USER_INFO_SET = "is_user_info_set";
    public static final String IS_USER_INFO_UPDATED = "is_user_info_updated";
    public static final String KAKAOTALK_NOTI_SWITCH = "kakaotalk_noti_switch";
    public static final String LINE_NOTI_SWITCH = "line_noti_switch";
    public static final String ON_TIME_MEASURE_TIME = "on_time_measure_time";
    public static final String QQ_NOTI_SWITCH = "qq_noti_switch";
    public static final String SLEEP_START_TIME = "sleep_start_time";
    public static final String TARGET_STEP_COUNT_STRING = "target_step_count_string";
    public static final String TWITTER_NOTI_SWITCH = "twitter_noti_switch";
    public static final String UPDATE_FAILED_DEVICE_ADDRESS = "update_failed_device_address";
    public static final String WEIBO_NOTI_SWITCH = "weibo_noti_switch";
    public static final String WEIXIN_NOTI_SWITCH = "weixin_noti_switch";
    public static final String WHATSAPP_NOTI_SWITCH = "whatsapp_noti_switch";

    /**
     * getSharedPreferences returns the same cached instance for a name within a process, so
     * reopening it on each call is cheap.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // Missing keys read as an empty string here rather than null.
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply returns before the disk write ends, but a read right after still sees the new
        // value in memory.
        sp(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        // The short forms default to false for booleans and 0 for ints.
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return getInt(context, key, 0);
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    /**
     * Longs and floats have only the forms with an explicit default.
     */
    public static long getLong(Context context, String key, long defValue) {
        return sp(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    public static float getFloat(Context context, String key, float defValue) {
        return sp(context).getFloat(key, defValue);
    }

    public static void putFloat(Context context, String key, float value) {
        sp(context).edit().putFloat(key, value).apply();
    }
}
