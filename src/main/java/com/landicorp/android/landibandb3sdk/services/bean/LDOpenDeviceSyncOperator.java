/*
 * Opens the device at the given address with code 61. Unlike code 1, it reads a boolean success
 * flag back from result.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

public class LDOpenDeviceSyncOperator extends LDAbstractOperator {
    public LDOpenDeviceSyncOperator() {
        super(61);
    }

    public void setDeviceAddress(String value) {
        params.putString("KEY_CONNECT_DEVICE_SYNC_PARAM_ADDRESS", value);
    }

    public boolean isSuccessResult() {
        return result.getBoolean("KEY_CONNECT_DEVICE_SYNC_RESULT");
    }
}
