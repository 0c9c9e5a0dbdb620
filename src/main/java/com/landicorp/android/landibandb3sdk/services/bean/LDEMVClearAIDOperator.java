/*
 * A request without parameters; only the int result code is read from the reply.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

public class LDEMVClearAIDOperator extends LDAbstractOperator {
    public LDEMVClearAIDOperator() {
        super(49);
    }

    public int getResultCode() {
        return result.getInt("KEY_EMV_CLEAR_AID_RESULT_CODE");
    }
}
