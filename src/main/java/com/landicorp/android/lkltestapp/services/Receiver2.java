/*
 * Logs a debug line under the tag Landi each time a broadcast reaches this receiver, and does
 * nothing else.
 */
package com.landicorp.android.lkltestapp.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class Receiver2 extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("Landi","receiver2 onReceive");
    }
}
