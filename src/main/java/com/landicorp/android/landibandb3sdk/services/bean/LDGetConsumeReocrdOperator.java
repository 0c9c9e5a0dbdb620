/*
 * Fetches consume records with code 32 and no parameters. getConsumeRecords then reads them from
 * result as a parcelable list.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

import com.landicorp.android.landibandb3sdk.bean.LDConsumeRecord;
import java.util.List;

public class LDGetConsumeReocrdOperator extends LDAbstractOperator {
    public LDGetConsumeReocrdOperator() {
        super(32);
    }

    public List<LDConsumeRecord> getConsumeRecords() {
        return result.getParcelableArrayList("KEY_GET_LOCAL_CONSUME_RESULT");
    }
}
