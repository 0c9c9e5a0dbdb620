/*
 * Reads one stored sleep record with code 20. setIndex chooses the record before the request, and
 * getSleepRecord reads it from result afterwards.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

import com.landicorp.android.landibandb3sdk.bean.LDSleepRecord;

public class LDGetHistorySleepRecordOperator extends LDAbstractOperator {
    public LDGetHistorySleepRecordOperator() {
        super(20);
    }

    public void setIndex(int value) {
        params.putInt("KEY_GET_HISTORY_SLEEP_RECORD_PARAM", value);
    }

    public LDSleepRecord getSleepRecord() {
        return result.getParcelable("KEY_GET_HISTORY_SLEEP_RECORD_RESULT");
    }
}
