/*
 * Keeps one process-wide object that saves, reads and removes a single Bluetooth device address in
 * app-private shared preferences. createInstance must run before getInstance, which returns null
 * until then.
 */
package com.landicorp.android.lkltestapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class LDLKLConnectConfig {
    /**
     * Both factory methods lock on this, so concurrent first calls to createInstance still build
     * just one instance.
     */
    private static Object mLock = new Object();
    private static LDLKLConnectConfig mReconnectConfig;
    private final String TAG = this.getClass().getSimpleName();
    /**
     * The file is named after this class's simple name, so renaming the class would make reads go
     * to a new, empty file.
     */
    private final String FILE_NAME = TAG;
    private final int mPreferencesModel = Context.MODE_PRIVATE;

    @SuppressLint("StaticFieldLeak")
    private Context mContext;

    private final String BLE_DEVICE_ADDRESS_KEY = "LD_LKL_DEVICE_ADDRESS_KEY";

    private LDLKLConnectConfig(Context context) {
        mContext = context;
    }

    /**
     * Only the first caller's context is stored; later calls ignore their argument and return the
     * existing instance.
     */
    public static LDLKLConnectConfig createInstance(Context context) {
        synchronized (mLock) {
            if (mReconnectConfig != null) {
                return mReconnectConfig;
            } else {
                mReconnectConfig = new LDLKLConnectConfig(context);
                return mReconnectConfig;
            }
        }
    }

    public static LDLKLConnectConfig getInstance() {
        synchronized (mLock) {
            return mReconnectConfig;
        }
    }

    public void writeBLEDeviceAddress(String address) {
        SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, mPreferencesModel);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(BLE_DEVICE_ADDRESS_KEY, address);
        editor.apply();
    }

    public String readBLEDeviceAddress() {
        SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, mPreferencesModel);
        // Returns null when no address has been written, or after removeBLEDeviceAddress has run.
        return sp.getString(BLE_DEVICE_ADDRESS_KEY, null);
    }

    public void removeBLEDeviceAddress() {
        SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, mPreferencesModel);
        sp.edit().remove(BLE_DEVICE_ADDRESS_KEY).apply();
    }

}
