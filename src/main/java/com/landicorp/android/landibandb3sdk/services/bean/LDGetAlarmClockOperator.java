/*
 * Requests one alarm clock with code 27. setIndex puts the alarm index into params, and after the
 * request getAlarmClockRecord reads that alarm's record from result.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

import com.landicorp.android.landibandb3sdk.bean.LDAlarmClockRecord;

public class LDGetAlarmClockOperator extends LDAbstractOperator {
    public LDGetAlarmClockOperator() {
        super(27);
    }

    public void setIndex(int value) {
        params.putInt("KEY_GET_ALARM_PARAM_INDEX", value);
    }

    public LDAlarmClockRecord getAlarmClockRecord() {
        return result.getParcelable("KEY_GET_ALARM_RESULT");
    }
}
