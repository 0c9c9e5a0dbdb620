/*
 * A request without parameters that reads only the int result code from the reply.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

public class LDEMVStopOperator extends LDAbstractOperator {
    public LDEMVStopOperator() {
        super(56);
    }

    public int getResultCode() {
        return result.getInt("KEY_EMV_STOP_RESULT_CODE");
    }
}
