/*
 * Turns a broadcast carrying a serialized LDDeviceBLEResultState into a connected flag and a
 * numeric state code, and passes both to the static listener held by LDBandControllerProxy.
 */
package com.landicorp.android.landibandb3sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.landicorp.android.landibandb3sdk.services.bean.LDDeviceBLEResultState;

public class LDRemoteBLEStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            LDDeviceBLEResultState state = (LDDeviceBLEResultState) intent.getSerializableExtra("REMOTE_DEVICE_BLE_STATE_KEY");
            Log.e("LDBLEStateReceiver", "LDDeviceBLEResultState:" + state);

            boolean isConnected = false;//蓝牙是否已连接
            int stateCode = 0;//状态码
            // A missing extra makes state null, so this switch throws; an extra of another type
            // fails the cast above. Both land in the catch below, so no callback is made. A state
            // not listed here keeps code 0 and false.
            switch (state) {
                case BLE_RESULT_STATE_CONNECT_SUCCESS:
                    stateCode = 1;
                    isConnected = true;
                    break;
                case BLE_RESULT_STATE_RECONNECT_DISCONNECT:
                    stateCode = 2;
                    isConnected = false;
                    break;
                case BLE_RESULT_STATE_RECONNECT_CONNECT_FAILED:
                    stateCode = 3;
                    isConnected = false;
                    break;
                case BLE_RESULT_STATE_RECONNECT_CONNECT_SUCCESS:
                    stateCode = 4;
                    isConnected = true;
                    break;
                // Both timeout kinds share code 5, so the listener cannot tell a first connect
                // timing out from a reconnect timing out.
                case BLE_RESULT_STATE_CONNECT_TIME_OUT:
                case BLE_RESULT_STATE_RECONNECT_CONNECT_TIME_OUT:
                    stateCode = 5;
                    isConnected = false;
                    break;
                case BLE_RESULT_STATE_CONNECT_FAILED:
                    stateCode = 6;
                    isConnected = false;
                    break;
            }

            if (LDBandControllerProxy.mBluetoothConnectListener != null) {
                LDBandControllerProxy.mBluetoothConnectListener.isConnected(isConnected,stateCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
