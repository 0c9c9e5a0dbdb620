/*
 * Writes the SMS reminder setting as raw bytes with code 31; nothing is read back.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

public class LDSetSMSRemindOperator extends LDAbstractOperator {
    public LDSetSMSRemindOperator() {
        super(31);
    }

    public void setData(byte[] value) {
        params.putByteArray("KEY_SET_SMS_REMIND_PARAM", value);
    }
}
