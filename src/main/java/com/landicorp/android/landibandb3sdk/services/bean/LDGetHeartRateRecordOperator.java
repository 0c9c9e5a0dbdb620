/*
 * Fetches heart rate records with code 81. Code 68 returns a single int, but this answer comes
 * back as a parcelable list.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

import com.landicorp.android.landibandb3sdk.bean.LDHeartRateRecord;
import java.util.List;

public class LDGetHeartRateRecordOperator extends LDAbstractOperator {
    public LDGetHeartRateRecordOperator() {
        super(81);
    }

    public List<LDHeartRateRecord> getRecords() {
        return result.getParcelableArrayList("KEY_GET_HEART_RATE_RECORDS");
    }
}
