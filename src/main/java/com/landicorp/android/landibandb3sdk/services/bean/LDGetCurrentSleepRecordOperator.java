/*
 * Reads the current sleep record with code 19. Unlike code 20, which fetches stored records, it
 * takes no index parameter.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

import com.landicorp.android.landibandb3sdk.bean.LDSleepRecord;

public class LDGetCurrentSleepRecordOperator extends LDAbstractOperator {
    public LDGetCurrentSleepRecordOperator() {
        super(19);
    }

    public LDSleepRecord getSleepRecord() {
        return result.getParcelable("KEY_GET_CURRENT_SLEEP_RECORD_RESULT");
    }
}
