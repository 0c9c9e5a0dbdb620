/*
 * Adds an AID together with a part-select int and reads back the kernel's result code. Either
 * input left unset is simply absent from the parameter Bundle.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

public class LDEMVAddAidItemOperator extends LDAbstractOperator {
    public LDEMVAddAidItemOperator() {
        super(52);
    }

    public void setAID(byte[] value) {
        params.putByteArray("KEY_EMV_ADD_AID_ITEM_PARAM_AID", value);
    }

    public void setPartSelect(int value) {
        params.putInt("KEY_EMV_ADD_AID_ITEM_PARAM_PART_SELECT", value);
    }

    public int getResultCode() {
        return result.getInt("KEY_EMV_ADD_AID_ITEM_RESULT_CODE");
    }
}
