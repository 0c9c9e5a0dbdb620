/*
 * Receives a broadcast, logs its "deviceState" string extra and then notifies the one listener
 * registered through setListener, if any. The listener gets no state value, so it has to look up
 * the current state itself.
 */
package com.landicorp.android.landibandb3sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class LDBLEStateReceiver extends BroadcastReceiver {

    public static interface OnDeviceStateListener {
        void onStateChanged();
    }

    private final String tag = getClass().getSimpleName();


    private LDBLEStateReceiver.OnDeviceStateListener listener;

    public void setListener(LDBLEStateReceiver.OnDeviceStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String deviceState = intent.getStringExtra("deviceState");
        Log.e(tag , "DeviceState:"+deviceState);
        if(this.listener != null){
            this.listener.onStateChanged();
        }
    }
}
