/*
 * Writes the social reminder setting as raw bytes with code 71; no result is read.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

public class LDSetSocialRemindOperator extends LDAbstractOperator {
    public LDSetSocialRemindOperator() {
        super(71);
    }

    public void setData(byte[] value) {
        params.putByteArray("KEY_SET_SOCIAL_REMIND_PARAM", value);
    }
}
