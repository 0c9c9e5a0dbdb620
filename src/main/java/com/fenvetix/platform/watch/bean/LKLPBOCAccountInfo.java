/*
 * Holds account details read from a PBOC card, with the account number, expiry, currency,
 * application version and card sequence number as Strings and the balance as a BigDecimal. Two raw
 * byte arrays, area55Data and secondTrackData, sit beside them; every accessor stores or returns
 * values as given, with no conversion or copying.
 */
package com.fenvetix.platform.watch.bean;

import java.math.BigDecimal;

public class LKLPBOCAccountInfo {

	private String cardSequenceNumber;

	// iso8583规范接口使用
	private byte[] area55Data;
	private byte[] secondTrackData;
	// end
	private String acctNo;
	/**
	 * BigDecimal keeps decimal amounts exact, e.g. 0.10 plus 0.20 is exactly 0.30, where double
	 * would give 0.30000000000000004.
	 */
	private BigDecimal balance;
	private String expiredDate;
	private String currencyCode;
	private String appVer;

	public String getAcctNo() {
		return acctNo;
	}

	public void setAcctNo(String acctNo) {
		this.acctNo = acctNo;
	}

	public BigDecimal getBalance() {
		return balance;
	}

	public void setBalance(BigDecimal balance) {
		this.balance = balance;
	}

	public String getExpiredDate() {
		return expiredDate;
	}

	public void setExpiredDate(String expiredDate) {
		this.expiredDate = expiredDate;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public String getAppVer() {
		return appVer;
	}

	public void setAppVer(String appVer) {
		this.appVer = appVer;
	}

	public byte[] getSecondTrackData() {
		return secondTrackData;
	}

	public void setSecondTrackData(byte[] secondTrackData) {
		this.secondTrackData = secondTrackData;
	}

	public String getCardSequenceNumber() {
		return cardSequenceNumber;
	}

	public void setCardSequenceNumber(String cardSequenceNumber) {
		this.cardSequenceNumber = cardSequenceNumber;
	}

	public byte[] getArea55Data() {
		return area55Data;
	}

	public void setArea55Data(byte[] area55Data) {
		this.area55Data = area55Data;
	}

}
