/*
 * Reads the batch number string with code 67, which is the counterpart of code 66 that sets it.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

public class LDGetBatchNOOperator extends LDAbstractOperator {
    public LDGetBatchNOOperator() {
        super(67);
    }

    public String getBatchNO() {
        return result.getString("KEY_GET_BATCH_NO_RESULT");
    }
}
