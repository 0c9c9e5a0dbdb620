package com.landicorp.android.landibandb3sdk.emv.bean;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One entry of the card's trade log. The kernel writes the log as "70" templates holding 9A
 * (date YYMMDD), 9F21 (time), 9F02/9F03 (amounts, BCD fen), 9F1A (country), 5F2A (currency),
 * 9F4E (merchant, GBK), 9C (trade type) and optionally 4F (AID).
 */
public class LDEMVTradeRecord {
    private final Map<String, byte[]> tags;

    public LDEMVTradeRecord(Map<String, byte[]> tags) {
        this.tags = tags;
    }

    /**
     * The log records, only those of the given AID when it is not null and a record names its AID.
     */
    public static List<LDEMVTradeRecord> parseLog(byte[] log, String aid) {
        List<LDEMVTradeRecord> records = new ArrayList<>();
        for (byte[] entry : LDTlv.templates(log, "70")) {
            LDEMVTradeRecord record = new LDEMVTradeRecord(LDTlv.map(entry));
            String recordAid = LDTlv.hex(record.tags.get("4F"));
            // A record without 4F cannot be matched, so it is kept under any filter.
            if (aid == null || recordAid == null || aid.equalsIgnoreCase(recordAid)) {
                records.add(record);
            }
        }
        return records;
    }

    public String getTradeDate() {
        return LDTlv.hex(tags.get("9A"));
    }

    public String getTradeTime() {
        return LDTlv.hex(tags.get("9F21"));
    }

    public long getAmount() {
        // BCD fen; a missing amount reads 0, not null.
        return LDTlv.bcd(tags.get("9F02"));
    }

    public long getOtherAmount() {
        return LDTlv.bcd(tags.get("9F03"));
    }

    public String getCountryCode() {
        return LDTlv.hex(tags.get("9F1A"));
    }

    public String getCurrencyCode() {
        return LDTlv.hex(tags.get("5F2A"));
    }

    public String getMerchantName() {
        byte[] name = tags.get("9F4E");
        // NUL bytes are removed wherever they appear before trimming, so an all-padding name gives
        // an empty string.
        return name == null ? null : new String(name, Charset.forName("GBK")).replace("\0", "").trim();
    }

    public Integer getTradeType() {
        byte[] type = tags.get("9C");
        // Unsigned, 0 to 255; null when the tag is missing.
        return type == null || type.length == 0 ? null : type[0] & 0xFF;
    }
}
