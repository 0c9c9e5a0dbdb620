/*
 * Holds one trade record as plain values with setters and getters and no checks: date, time,
 * country and currency codes and merchant name as Strings, two amounts as BigDecimal and the trade
 * type as an Integer.
 */
package com.fenvetix.platform.watch.bean;

import java.math.BigDecimal;

public class LKLTradeDetail {
	
	private String tradeDate;
	
	private String tradeTime;
	
	/**
	 * BigDecimal equals also compares scale, so 1.0 and 1.00 are not equal; use compareTo to
	 * compare amounts by value.
	 */
	private BigDecimal tradeAmount;
	
	private BigDecimal otherAmount; 
	
	private String countryCode;
	
	private String currencyCode;
	
	private String merchantName;
	
	private Integer tradeType;

	public void setTradeDate(String tradeDate) {
		this.tradeDate = tradeDate;
	}

	public void setTradeTime(String tradeTime) {
		this.tradeTime = tradeTime;
	}

	public void setTradeAmount(BigDecimal tradeAmount) {
		this.tradeAmount = tradeAmount;
	}

	public void setOtherAmount(BigDecimal otherAmount) {
		this.otherAmount = otherAmount;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}
	
	public void setTradeType(Integer tradeType) {
		this.tradeType = tradeType;
	}

	public String getTradeDate() {
		return tradeDate;
	}

	public String getTradeTime() {
		return tradeTime;
	}

	public BigDecimal getTradeAmount() {
		return tradeAmount;
	}

	public BigDecimal getOtherAmount() {
		return otherAmount;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public String getMerchantName() {
		return merchantName;
	}

	/**
	 * Returns null when no type was set; unboxing that into an int throws NullPointerException.
	 */
	public Integer getTradeType() {
		return tradeType;
	}


}
