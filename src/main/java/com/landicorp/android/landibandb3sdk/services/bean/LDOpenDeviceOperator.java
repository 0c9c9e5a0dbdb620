/*
 * Opens the device at the given address with code 1; this operator reads no result.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

public class LDOpenDeviceOperator extends LDAbstractOperator {
    public LDOpenDeviceOperator() {
        super(1);
    }

    public void setDeviceAddress(String value) {
        params.putString("KEY_ADDRESS", value);
    }
}
