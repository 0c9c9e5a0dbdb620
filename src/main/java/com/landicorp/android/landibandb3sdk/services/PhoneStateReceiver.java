package com.landicorp.android.landibandb3sdk.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells the listener that the phone state changed or a call is being placed, so the call
 * listener can be attached again.
 */
public class PhoneStateReceiver extends BroadcastReceiver {

    public interface OnPhoneStateListener {
        void onPhoneStateChanged();
    }

    private OnPhoneStateListener listener;

    public void setListener(OnPhoneStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any action it is registered for triggers this; the intent is never inspected, so
        // filtering happens at registration.
        if (listener != null) {
            listener.onPhoneStateChanged();
        }
    }
}
