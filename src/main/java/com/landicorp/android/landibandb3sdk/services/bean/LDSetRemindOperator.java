/*
 * Writes the reminder settings as raw bytes with code 22; code 23 reads them.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

public class LDSetRemindOperator extends LDAbstractOperator {
    public LDSetRemindOperator() {
        super(22);
    }

    public void setData(byte[] value) {
        params.putByteArray("KEY_SET_REMIND_PARAM", value);
    }
}
