package com.landicorp.android.landibandb3sdk.services.bean;

import com.landicorp.android.landibandb3sdk.emv.bean.LDEMVTradeRecord;

import java.util.List;

/**
 * The service has no EMV log request (code 44), so this reads the kernel's trade log (code 47)
 * and keeps the records of the AID set here (all records when it is null).
 */
public class LDGetEMVLogOperator extends LDEMVGetTradeLogOperator {
    private String aid;

    public void setAID(String aid) {
        this.aid = aid;
    }

    public List<LDEMVTradeRecord> getEMVTradeRecords() {
        // Reparsed on every call, and filtered by whatever AID is set when it runs.
        return LDEMVTradeRecord.parseLog(getCardLogList().toByteArray(), aid);
    }
}
