package com.landicorp.android.landibandb3sdk.services.bean;

import com.landicorp.android.landibandb3sdk.bean.LDSportRecord;

/**
 * The service has no calorie request, so this reads today's sport record (code 14) and gives its
 * calorie count.
 */
public class LDGetCurrentCalorieOperator extends LDGetCurrentSportRecordOperator {
    public int getCurrentCalorie() {
        LDSportRecord record = getSportRecord();
        // A missing sport record gives 0, the same as a day with no calories.
        return record == null ? 0 : record.getCalorie();
    }
}
