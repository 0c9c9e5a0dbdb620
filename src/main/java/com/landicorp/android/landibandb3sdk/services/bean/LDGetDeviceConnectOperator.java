/*
 * Asks with code 60 whether the device is connected; the answer comes back as a boolean.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

public class LDGetDeviceConnectOperator extends LDAbstractOperator {
    public LDGetDeviceConnectOperator() {
        super(60);
    }

    public boolean isConnected() {
        return result.getBoolean("KEY_IS_CONNNECT");
    }
}
