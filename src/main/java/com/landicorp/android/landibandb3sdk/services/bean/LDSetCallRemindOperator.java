/*
 * Writes the call reminder setting as raw bytes with code 30; no result is read.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

public class LDSetCallRemindOperator extends LDAbstractOperator {
    public LDSetCallRemindOperator() {
        super(30);
    }

    public void setData(byte[] value) {
        params.putByteArray("KEY_SET_CALL_REMIND_PARAM", value);
    }
}
