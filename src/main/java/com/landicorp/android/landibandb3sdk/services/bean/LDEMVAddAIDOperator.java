/*
 * Sends one AID byte array; getResultCode returns the kernel's int result from the reply.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

public class LDEMVAddAIDOperator extends LDAbstractOperator {
    public LDEMVAddAIDOperator() {
        super(48);
    }

    public void setAID(byte[] value) {
        params.putByteArray("KEY_EMV_ADD_AID_PARAM", value);
    }

    public int getResultCode() {
        return result.getInt("KEY_EMV_ADD_AID_RESULT_CODE");
    }
}
