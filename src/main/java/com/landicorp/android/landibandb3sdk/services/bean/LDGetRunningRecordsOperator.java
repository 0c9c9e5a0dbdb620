/*
 * Fetches running records with code 121 and no parameters. getRecords returns them as the
 * parcelable ArrayList held in result.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

import com.landicorp.android.landibandb3sdk.bean.LDRunningRecord;
import java.util.ArrayList;

public class LDGetRunningRecordsOperator extends LDAbstractOperator {
    public LDGetRunningRecordsOperator() {
        super(121);
    }

    public ArrayList<LDRunningRecord> getRecords() {
        return result.getParcelableArrayList("KEY_GET_RUNNING_RECORDS");
    }
}
