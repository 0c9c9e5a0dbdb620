/*
 * Writes the sitting reminder as raw bytes with code 11; code 12 reads it back.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

public class LDSetSittingRemindOperator extends LDAbstractOperator {
    public LDSetSittingRemindOperator() {
        super(11);
    }

    public void setData(byte[] value) {
        params.putByteArray("KEY_SET_SITTING_REMIND_PARAM", value);
    }
}
