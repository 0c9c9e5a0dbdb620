/*
 * Adapts card account data to another set of getter names, renaming PAN to account number and PAN
 * sequence number to card sequence number, and converting the fen balance to yuan. A null wrapped
 * object is allowed and makes every getter return null instead of throwing.
 */
package com.landicorp.android.landibandb3sdk.bean;

import com.landicorp.android.landibandb3sdk.emv.bean.LDEMVAccountInfo;

import java.math.BigDecimal;

/**
 * LDEMVAccountInfo in the Lakala layout; the balance is in yuan. A null account gives null values.
 */
public class LDPBOCAccountInfoLKLDecorator {
    private final LDEMVAccountInfo info;

    public LDPBOCAccountInfoLKLDecorator(LDEMVAccountInfo info) {
        this.info = info;
    }

    public String getAcctNo() {
        return info == null ? null : info.getPan();
    }

    public BigDecimal getBalance() {
        // Scale 2 shifts the fen count two places, so 5000 becomes 50.00.
        return info == null ? null : BigDecimal.valueOf(info.getBalance(), 2);
    }

    public String getExpiredDate() {
        return info == null ? null : info.getExpireDate();
    }

    public String getCurrencyCode() {
        return info == null ? null : info.getCurrencyCode();
    }

    public String getAppVer() {
        return info == null ? null : info.getAppVersion();
    }

    public byte[] getSecondTrackData() {
        return info == null ? null : info.getSecondTrackData();
    }

    public String getCardSequenceNumber() {
        return info == null ? null : info.getPanSN();
    }

    public byte[] getArea55Data() {
        return info == null ? null : info.getField55Data();
    }
}
