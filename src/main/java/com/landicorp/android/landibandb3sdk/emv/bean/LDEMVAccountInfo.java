package com.landicorp.android.landibandb3sdk.emv.bean;

import java.util.Map;

/**
 * The account data of one card application, read by LDEMVGetInfoOperator.
 */
public class LDEMVAccountInfo extends LDCardHolderAuthenticationData {
    private byte[] field55Data;

    public LDEMVAccountInfo(Map<String, byte[]> tags) {
        super(tags);
    }

    /**
     * The electronic cash balance in fen (tag 9F79).
     */
    public long getBalance() {
        // A missing 9F79 gives 0, the same as an empty balance.
        return LDTlv.bcd(tags.get("9F79"));
    }

    public String getAppVersion() {
        return LDTlv.hex(tags.get("9F08"));
    }

    public byte[] getField55Data() {
        // Null unless the field 55 read succeeded.
        return field55Data;
    }

    public void setField55Data(byte[] field55Data) {
        this.field55Data = field55Data;
    }
}
