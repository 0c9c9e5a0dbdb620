/*
 * Any broadcast it receives starts DaemonService, which in turn starts LDDeviceOperatorServices;
 * the intent's action is not checked.
 */
package com.landicorp.android.lkltestapp.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The daemon's wake-up receiver: starts DaemonService again.
 */
public class Receiver1 extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, DaemonService.class));
    }
}
