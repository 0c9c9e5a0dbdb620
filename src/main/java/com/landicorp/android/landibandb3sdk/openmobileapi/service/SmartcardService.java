/*
 * An Android service that creates the SEService when it starts and shuts it down when it is
 * destroyed.
 */
package com.landicorp.android.landibandb3sdk.openmobileapi.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.landicorp.android.landibandb3sdk.openmobileapi.LDSEServiceFactory;
import com.landicorp.android.landibandb3sdk.openmobileapi.SEService;

/**
 * Keeps the band's secure element open for the life of LDDeviceOperatorServices.
 */
public class SmartcardService extends Service {
    private SEService seService;

    @Override
    public void onCreate() {
        super.onCreate();
        // There is no callback, because the service only holds the connection and never uses the
        // reader.
        seService = LDSEServiceFactory.newInstance(this, null);
    }

    @Override
    public void onDestroy() {
        if (seService != null) {
            seService.shutdown();
            seService = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to the service; it runs only when started.
        return null;
    }
}
