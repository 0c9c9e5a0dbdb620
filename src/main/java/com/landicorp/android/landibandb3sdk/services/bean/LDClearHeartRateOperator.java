/*
 * A request without parameters; getResult reads one boolean from the reply under its key.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

public class LDClearHeartRateOperator extends LDAbstractOperator {
    public LDClearHeartRateOperator() {
        super(82);
    }

    public boolean getResult() {
        return result.getBoolean("KEY_CLEAR_HEART_RATE_RECORDS");
    }
}
