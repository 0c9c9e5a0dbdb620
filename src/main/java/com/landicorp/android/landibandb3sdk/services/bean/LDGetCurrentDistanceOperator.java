package com.landicorp.android.landibandb3sdk.services.bean;

import com.landicorp.android.landibandb3sdk.bean.LDSportRecord;

/**
 * The service has no distance request, so this reads today's sport record (code 14) and gives its
 * distance.
 */
public class LDGetCurrentDistanceOperator extends LDGetCurrentSportRecordOperator {
    public int getCurrentDistance() {
        LDSportRecord record = getSportRecord();
        // A missing sport record gives 0, the same as a day with no distance.
        return record == null ? 0 : record.getDistance();
    }
}
