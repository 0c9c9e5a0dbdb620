/*
 * Sends a list of AID entries and reads nothing back.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

import com.landicorp.android.landibandb3sdk.bean.LDAIDEntry;

import java.util.ArrayList;
import java.util.List;

public class LDFlushAssignAIDBalanceOperator extends LDAbstractOperator {
    public LDFlushAssignAIDBalanceOperator() {
        super(40);
        // An empty list is set first, so the key is present even if setEntries is never called.
        params.putParcelableArrayList("KEY_FLUSH_BALANCE_PARAM", new ArrayList<LDAIDEntry>());
    }

    public void setEntries(List<LDAIDEntry> entries) {
        // The list is copied, so later changes by the caller are not sent; a null list throws.
        params.putParcelableArrayList("KEY_FLUSH_BALANCE_PARAM", new ArrayList<>(entries));
    }
}
