/*
 * Reads the current sport record with code 14. The calorie and distance operators reuse this
 * request and each reads one field of the record.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

import com.landicorp.android.landibandb3sdk.bean.LDSportRecord;

public class LDGetCurrentSportRecordOperator extends LDAbstractOperator {
    public LDGetCurrentSportRecordOperator() {
        super(14);
    }

    public LDSportRecord getSportRecord() {
        return result.getParcelable("KEY_GET_CURRENT_SPORT_RECORD_RESULT");
    }
}
