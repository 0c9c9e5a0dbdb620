/*
 * Sends a byte array under KEY_FIND_DEVICE_PARAM; the reply is not read.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

public class LDFindDeviceOperator extends LDAbstractOperator {
    public LDFindDeviceOperator() {
        super(6);
    }

    public void setType(byte[] value) {
        params.putByteArray("KEY_FIND_DEVICE_PARAM", value);
    }
}
