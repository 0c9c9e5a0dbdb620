/*
 * Reads one stored sport record with code 16. setIndex chooses the record before the request, and
 * getSportRecord reads it from result afterwards.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

import com.landicorp.android.landibandb3sdk.bean.LDSportRecord;

public class LDGetHistorySportRecordOperator extends LDAbstractOperator {
    public LDGetHistorySportRecordOperator() {
        super(16);
    }

    public void setIndex(int value) {
        params.putInt("KEY_GET_HISTORY_SPORT_RECORD_PARAM", value);
    }

    public LDSportRecord getSportRecord() {
        return result.getParcelable("KEY_GET_HISTORY_SPORT_RECORD_RESULT");
    }
}
