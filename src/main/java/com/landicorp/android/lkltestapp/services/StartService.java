/*
 * Keeps a device-operator service running from inside another long-lived service. Creation starts
 * the operator service once and registers an inner receiver for the system time tick, which
 * arrives once a minute. On each tick the receiver scans the running services for a fixed class
 * name and starts the operator service again if none matches. onCreate registers the receiver and
 * onDestroy unregisters it through the same field, so the receiver lives exactly as long as this
 * service.
 */
package com.landicorp.android.lkltestapp.services;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import com.landicorp.android.landibandb3sdk.services.LDDeviceOperatorServices;

import java.util.List;

public class StartService extends Service {
    private final String TAG = this.getClass().getSimpleName();
    private TimeTickReceiver mTimeTickReceiver;

    public StartService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "onCreate");
        // register a time tick receiver
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
        mTimeTickReceiver = new TimeTickReceiver();
        // Time tick broadcasts reach only receivers registered in code, not ones declared in the
        // manifest, so registration has to happen here.
        registerReceiver(mTimeTickReceiver, intentFilter);
        // start LDDeviceOperatorService
        Intent intent = new Intent(this, LDDeviceOperatorServices.class);
        startService(intent);
    }

    @Override
    public void onDestroy() {
        // Without unregistering, the receiver registered in onCreate would leak once the service
        // is gone.
        super.onDestroy();
        Log.e(TAG, "onDestroy");
        // unregister time tick receiver
        unregisterReceiver(mTimeTickReceiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Inner rather than static so it can call the enclosing service's getSystemService and
     * startService and share its TAG.
     */
    public class TimeTickReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(TAG, "onReceive");
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_TIME_TICK)) {
                // if LDDeviceOperatorService has been stopped, restart it
                //check running services
                ActivityManager myManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                // Integer.MAX_VALUE asks for every entry; the loop below stops at the first one
                // whose class name equals the string exactly.
                List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(Integer.MAX_VALUE);
                boolean serviceIsRunning = false;
                for (int i = 0; i < runningService.size(); i++) {
                    ActivityManager.RunningServiceInfo serviceInfo = runningService.get(i);
                    if ("com.landicorp.android.ldlklsdkcontroller.services.LDDeviceOperatorServices".equals(serviceInfo.service.getClassName())) {
                        serviceIsRunning = true;
                        break;
                    }
                }
                if (!serviceIsRunning) {
                    //restart the operator service
                    Log.e(TAG, "START SERVICE");
                    Intent start = new Intent(StartService.this, LDDeviceOperatorServices.class);
                    startService(start);
                }
            }
        }
    }
}
