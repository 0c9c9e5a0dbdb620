/*
 * A request without parameters that reads a single int result code from the reply.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

public class LDEMVInitOperator extends LDAbstractOperator {
    public LDEMVInitOperator() {
        super(57);
    }

    public int getResultCode() {
        return result.getInt("KEY_GET_EMV_KERNEL_VERSION_RESULT");
    }
}
