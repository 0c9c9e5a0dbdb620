/*
 * Each start command starts LDDeviceOperatorServices, so restarts by Receiver1 or by the system
 * keep that service running; binding is refused with null.
 */
package com.landicorp.android.lkltestapp.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.landicorp.android.landibandb3sdk.services.LDDeviceOperatorServices;

/**
 * The daemon's guarded process: keeps LDDeviceOperatorServices running.
 */
public class DaemonService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startService(new Intent(this, LDDeviceOperatorServices.class));
        // START_STICKY asks the system to recreate this service after it is killed, which calls
        // onStartCommand again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
