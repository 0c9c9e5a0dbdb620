/*
 * A request without parameters whose reply carries one boolean, read by getResult under
 * KEY_CLEAR_RUNNING_RECORDS.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

public class LDClearRunningRecordsOperator extends LDAbstractOperator {
    public LDClearRunningRecordsOperator() {
        super(120);
    }

    public boolean getResult() {
        return result.getBoolean("KEY_CLEAR_RUNNING_RECORDS");
    }
}
