/*
 * Sends the bytes given to setPuks under KEY_EMV_ADD_PUK_PARAM and reads back the int result code.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

public class LDEMVAddPukOperator extends LDAbstractOperator {
    public LDEMVAddPukOperator() {
        super(50);
    }

    public void setPuks(byte[] value) {
        params.putByteArray("KEY_EMV_ADD_PUK_PARAM", value);
    }

    public int getResultCode() {
        return result.getInt("KEY_EMV_ADD_PUK_RESULT_CODE");
    }
}
