/*
 * Writes one alarm with code 26, the counterpart of code 27. setIndex picks the alarm,
 * setAlarmClockRecord supplies its record, and nothing is read back.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

import com.landicorp.android.landibandb3sdk.bean.LDAlarmClockRecord;

public class LDSetAlarmClockOperator extends LDAbstractOperator {
    public LDSetAlarmClockOperator() {
        super(26);
    }

    public void setIndex(int value) {
        params.putInt("KEY_SET_ALARM_PARAM_INDEX", value);
    }

    public void setAlarmClockRecord(LDAlarmClockRecord value) {
        params.putParcelable("KEY_SET_ALARM_PARAM_RECORD", value);
    }
}
