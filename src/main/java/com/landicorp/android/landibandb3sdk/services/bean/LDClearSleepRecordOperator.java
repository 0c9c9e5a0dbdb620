/*
 * Sends one int index under KEY_CLEAR_SLEEP_RECORD_PARAM; no reply value is read.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

public class LDClearSleepRecordOperator extends LDAbstractOperator {
    public LDClearSleepRecordOperator() {
        super(21);
    }

    public void setIndex(int value) {
        params.putInt("KEY_CLEAR_SLEEP_RECORD_PARAM", value);
    }
}
