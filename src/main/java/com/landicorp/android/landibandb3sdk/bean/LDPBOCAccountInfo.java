/*
 * Plain mutable holder for the card fields of one EMV trade: account number, sequence number,
 * currency, expiry, track 2 data and the field 55 block. Every field starts null and is set only
 * through its setter. The byte arrays are stored and returned as the same references, so a caller
 * changing one changes what the holder returns.
 */
package com.landicorp.android.landibandb3sdk.bean;

/**
 * The card data gathered during one EMV trade, handed to the online request.
 */
public class LDPBOCAccountInfo {
    private String acctNo;
    private String cardSequenceNumber;
    private String currencyCode;
    /**
     * Kept as a string with no format enforced here; callers decide the digit layout.
     */
    private String expiredDate;
    private byte[] secondTrackData;
    private byte[] field55Data;

    public LDPBOCAccountInfo() {
    }

    public String getAcctNo() {
        return acctNo;
    }

    public void setAcctNo(String acctNo) {
        this.acctNo = acctNo;
    }

    public String getCardSequenceNumber() {
        return cardSequenceNumber;
    }

    public void setCardSequenceNumber(String cardSequenceNumber) {
        this.cardSequenceNumber = cardSequenceNumber;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public void setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
    }

    public byte[] getSecondTrackData() {
        return secondTrackData;
    }

    public void setSecondTrackData(byte[] secondTrackData) {
        this.secondTrackData = secondTrackData;
    }

    public byte[] getField55Data() {
        return field55Data;
    }

    public void setField55Data(byte[] field55Data) {
        this.field55Data = field55Data;
    }
}
