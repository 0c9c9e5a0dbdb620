/*
 * Wraps a card trade log entry and re-expresses its values in another layout. The year gets a
 * century prefix, BCD fen amounts become BigDecimal yuan, and the other fields pass through
 * unchanged. Every getter reads the wrapped record afresh, so nothing is cached.
 */
package com.landicorp.android.landibandb3sdk.bean;

import com.landicorp.android.landibandb3sdk.emv.bean.LDEMVTradeRecord;

import java.math.BigDecimal;

/**
 * A card trade log entry in the Lakala layout: date yyyyMMdd, time HHmmss, amounts in yuan.
 */
public class LDEMVTradeRecordLKLDecorator {
    private final LDEMVTradeRecord record;

    public LDEMVTradeRecordLKLDecorator(LDEMVTradeRecord record) {
        this.record = record;
    }

    public String getTradeDate() {
        // Prefixes the century to the card's YYMMDD, giving eight digits; a missing 9A tag stays
        // null rather than becoming "20null".
        return record.getTradeDate() == null ? null : "20" + record.getTradeDate();
    }

    public String getTradeTime() {
        return record.getTradeTime();
    }

    public BigDecimal getTradeAmount() {
        // Scale 2 turns fen into yuan, so a stored 1234 reads 12.34. A missing amount is 0 in the
        // record, so this gives 0.00 and never null.
        return BigDecimal.valueOf(record.getAmount(), 2);
    }

    public BigDecimal getOtherAmount() {
        return BigDecimal.valueOf(record.getOtherAmount(), 2);
    }

    public String getCountryCode() {
        return record.getCountryCode();
    }

    public String getCurrencyCode() {
        return record.getCurrencyCode();
    }

    public String getMerchantName() {
        return record.getMerchantName();
    }

    public Integer getTradeType() {
        return record.getTradeType();
    }
}
