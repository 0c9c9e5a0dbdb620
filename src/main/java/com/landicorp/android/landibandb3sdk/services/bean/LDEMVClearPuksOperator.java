/*
 * A request without parameters that reads one int result code from its reply.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

public class LDEMVClearPuksOperator extends LDAbstractOperator {
    public LDEMVClearPuksOperator() {
        super(4147);
    }

    public int getResultCode() {
        return result.getInt("KEY_EMV_CLEAR_PUK_RESULT_CODE");
    }
}
