/*
 * Writes the batch number string with code 66; code 67 reads it back.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

public class LDSetBatchNOOperator extends LDAbstractOperator {
    public LDSetBatchNOOperator() {
        super(66);
    }

    public void setBatchNO(String value) {
        params.putString("KEY_SET_BATCH_NO_PARAM", value);
    }
}
