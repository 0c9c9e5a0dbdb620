/*
 * Holds the data items of one EMV card transaction as plain fields with getters and setters, and
 * every field except the AID map carries its EMV tag number in an LKLEmvTagDefined annotation. The
 * class itself does no parsing, encoding or checking: each setter stores its argument as given and
 * each getter hands the same value back, with arrays kept by reference rather than copied. Raw tag
 * values sit in byte arrays while some tags are kept already decoded as String or Integer, so the
 * Java type of a field, not its tag, tells a caller what form to expect. AIDSelect entries live
 * apart in a map keyed by AID bytes.
 */
package com.fenvetix.platform.watch.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * Every tag field starts as null except the single byte field, which starts as 0, while the AID
 * map starts empty, so an untouched instance reads as a transaction with no tags present.
 */
public class LKLEmvTransInfo {
	

	/**
	 * 0x4F
	 */
	@LKLEmvTagDefined(tag = 0x4F)
	private byte[] aid_card;

	/**
	 * 0x84
	 */
	@LKLEmvTagDefined(tag = 0x84)
	private byte[] dedicatedFileName;

	/**
	 * 0x9F06
	 */
	@LKLEmvTagDefined(tag = 0x9F06)
	private byte[] aid_terminal;
	
	

	/**
	 * 0xDF7C
	 */
	@LKLEmvTagDefined(tag = 0xDF7C)
	private byte[] inner_transaction_type;

	/**
	 * 0x57 二磁道等效数据
	 */
	@LKLEmvTagDefined(tag = 0x57)
	private byte[] track_2_eqv_data;

	/**
	 * 0x82
	 */
	@LKLEmvTagDefined(tag = 0x82)
	private byte[] applicationInterchangeProfile;

	/**
	 * 0x9F74
	 */
	@LKLEmvTagDefined(tag = 0x9F74)
	private byte[] ecIssuerAuthorizationCode;

	/**
	 * 0x9F36
	 */
	@LKLEmvTagDefined(tag = 0x9F36)
	private byte[] appTransactionCounter;

	/**
	 * 0x9F26
	 */
	@LKLEmvTagDefined(tag = 0x9F26)
	private byte[] appCryptogram;

	/**
	 * 0x9F27
	 */
	@LKLEmvTagDefined(tag = 0x9F27)
	private byte cryptogramInformationData;

	/**
	 * 0x9F10
	 */
	@LKLEmvTagDefined(tag = 0x9F10)
	private byte[] issuerApplicationData;

	/**
	 * 0x9F37
	 */
	@LKLEmvTagDefined(tag = 0x9F37)
	private byte[] unpredictableNumber;

	/**
	 * 0x95
	 */
	@LKLEmvTagDefined(tag = 0x95)
	private byte[] terminalVerificationResults;

	/**
	 * 0x9A
	 */
	@LKLEmvTagDefined(tag = 0x9A)
	private String transactionDate;

	/**
	 * 0x9C
	 */
	@LKLEmvTagDefined(tag = 0x9C)
	private Integer transactionType;

	/**
	 * Two-byte tags are written as one int with the first tag byte high, so 0x9F02 stands for the
	 * bytes 9F 02; EMV codes this amount as 12 digits in minor units, e.g. 000000001234 for 12.34
	 * in a two-decimal currency, and the String keeps whatever text the setter got, so any scaling
	 * is up to the reader.
	 */
	@LKLEmvTagDefined(tag = 0x9F02)
	private String amountAuthorisedNumeric;

	/**
	 * Kept as a String, so leading zeros in the numeric currency code survive, which an Integer
	 * field would drop.
	 */
	@LKLEmvTagDefined(tag = 0x5F2A)
	private String transactionCurrencyCode;

	
	/**
	 * 交易时间,HHMMSS
	 */
	@LKLEmvTagDefined(tag = 0x9f21)
	private String transaction_time;

	/**
	 * 交易服务点输入方式,2
	 */
	@LKLEmvTagDefined(tag = 0x9f39)
	private String point_of_service_entry_mode;

	/**
	 * 0x9F1A
	 */
	@LKLEmvTagDefined(tag = 0x9F1A)
	private String terminalCountryCode;

	/**
	 * Tag 0x9F03 is the other amount and uses the same 12-digit layout as 0x9F02.
	 */
	@LKLEmvTagDefined(tag = 0x9F03)
	private String amountOtherNumeric;

	/**
	 * Raw bytes; EMV defines this tag as a bit field in which each bit flags one terminal
	 * capability, so callers test bits rather than compare text.
	 */
	@LKLEmvTagDefined(tag = 0x9F40)
	private byte[] additionalTerminalCapabilities;

	/**
	 * Tag 0x9F34 holds the cardholder verification results, kept as raw bytes.
	 */
	@LKLEmvTagDefined(tag = 0x9F34)
	private byte[] cvmRslt;

	/**
	 * Tag 0x9F35 is a one-byte numeric in EMV, but here it is a String, so callers see it in
	 * whatever text form the setter was given.
	 */
	@LKLEmvTagDefined(tag = 0x9F35)
	private String terminalType;

	@LKLEmvTagDefined(tag = 0x9F09)
	private String appVersionNumberTerminal;

	@LKLEmvTagDefined(tag = 0x9F41)
	private byte[] transactionSequenceCounter;

	/**
	 * Tag 0x91 comes from the issuer's response rather than the card, and is kept raw.
	 */
	@LKLEmvTagDefined(tag = 0x91)
	private byte[] issuerAuthenticationData;

	
	/**
	 * 0x71
	 */
	@LKLEmvTagDefined(tag = 0x71)
	private byte[] issuerScriptTemplate1;

	/**
	 * 0x72
	 */
	@LKLEmvTagDefined(tag = 0x72)
	private byte[] issuerScriptTemplate2;

	/**
	 * Tags starting 0xDF fall in the BER-TLV private class, so EMV fixes no layout for this or the
	 * other DF tags here and their contents are defined outside EMV.
	 */
	@LKLEmvTagDefined(tag = 0xdf31)
	private byte[] scriptExecuteRslt;
	
	/**
	 * 执行结果
	 */
	@LKLEmvTagDefined(tag = 0xdf75)
	private Integer executeRslt;

	@LKLEmvTagDefined(tag = 0x9F63)
	private byte[] cardProductIdatification;
	
	/**
	 * 联机码
	 */
	@LKLEmvTagDefined(tag = 0x8a)
	private String authorisationResponseCode;
	
	@LKLEmvTagDefined(tag = 0xdf32)
	private byte[] chipSerialNo;
	
	/**
	 * The array is stored by reference, so clearing the caller's array after the call also clears
	 * what this field returns.
	 */
	@LKLEmvTagDefined(tag = 0xdf33)
	private byte[] sessionKeyData;
	
	/**
	 * 读卡时间
	 */
	@LKLEmvTagDefined(tag = 0xdf34)
	private String terminalReadingTime;
	
	@LKLEmvTagDefined(tag = 0xdf37)
	private Integer onLinePin;
	
	/**
	 * EMV codes tag 0x5A as BCD digits padded with a trailing F to a whole byte, e.g. a 13-digit
	 * number fills 7 bytes; as a String, whether that padding is kept or removed depends on the
	 * code that sets it.
	 */
	@LKLEmvTagDefined(tag = 0x5a)
	private String cardNo;
	
	@LKLEmvTagDefined(tag = 0x9f1e)
	private String interface_device_serial_number;

	/**
	 * Tag 0x5F34 is a one-byte sequence number that tells apart cards sharing one card number.
	 */
	@LKLEmvTagDefined(tag = 0x5f34)
	private String cardSequenceNumber;
	
	/**
	 * EMV codes the expiry as YYMMDD; the String here does no date checking.
	 */
	@LKLEmvTagDefined(tag = 0x5f24)
	private String cardExpirationDate;
	
	
	/**
	 * Card funds are kept as a String here, unlike the BigDecimal balance in LKLPBOCAccountInfo,
	 * so no numeric conversion or rounding happens in this class.
	 */
	@LKLEmvTagDefined(tag = 0x9f79)
	private String pbocCardFunds;
	
	
	/**
	 * Same String handling as pbocCardFunds, under tag 0x9F5D.
	 */
	@LKLEmvTagDefined(tag = 0x9f5d)
	private String qpbocCardFunds;
	
	
	/**
	 * Tag 0x9F33 is the base terminal capabilities bit field, read alongside the additional
	 * capabilities under 0x9F40.
	 */
	@LKLEmvTagDefined(tag = 0x9f33)
	private byte[] terminal_capabilities;
	
	@LKLEmvTagDefined(tag = 0xdf77)
	private byte[] ecashDetails;

	/**
	 * 错误码
	 */
	@LKLEmvTagDefined(tag = 0xdf76)
	private byte[] errorcode;
	
    /**
     * Keys are byte arrays, which use identity equals and hashCode, so a get only finds an entry
     * when passed the very array instance used in put; two arrays with equal AID bytes count as
     * different keys.
     */
    private Map<byte[], AIDSelect> aidSelectMap = new HashMap<byte[], AIDSelect>();

	
	/**
	 * Groups an index, AID bytes and a name; with no setters the three values stay as passed to
	 * the constructor, though the aid array is the caller's own reference and can still change
	 * under it.
	 */
	public static final class AIDSelect {
		private int index;
		private byte[] aid;
		private String name;

		public AIDSelect(int index, byte[] aid, String name) {
			super();
			this.index = index;
			this.aid = aid;
			this.name = name;
		}

		public int getIndex() {
			return index;
		}

		public byte[] getAid() {
			return aid;
		}

		public String getName() {
			return name;
		}

	}
	
	

	public byte[] getAppCryptogram() {
		return appCryptogram;
	}

	/**
	 * Stores the caller's array as is, like every byte[] setter in this class; copy it first if
	 * the source buffer gets reused.
	 */
	public void setAppCryptogram(byte[] appCryptogram) {
		this.appCryptogram = appCryptogram;
	}

	/**
	 * May return null like getTransactionType, and unboxing that null into an int throws
	 * NullPointerException.
	 */
	public Integer getExecuteRslt() {
		return executeRslt;
	}

	public void setExecuteRslt(Integer executeRslt) {
		this.executeRslt = executeRslt;
	}
	
	/**
	 * Returns a primitive, so a tag never set reads as 0 and cannot be told apart from a real 0x00
	 * value.
	 */
	public byte getCryptogramInformationData() {
		return cryptogramInformationData;
	}

	public void setCryptogramInformationData(byte cryptogramInformationData) {
		this.cryptogramInformationData = cryptogramInformationData;
	}

	public byte[] getIssuerApplicationData() {
		return issuerApplicationData;
	}

	public void setIssuerApplicationData(byte[] issuerApplicationData) {
		this.issuerApplicationData = issuerApplicationData;
	}

	public byte[] getUnpredictableNumber() {
		return unpredictableNumber;
	}

	public void setUnpredictableNumber(byte[] unpredictableNumber) {
		this.unpredictableNumber = unpredictableNumber;
	}

	public byte[] getAppTransactionCounter() {
		return appTransactionCounter;
	}

	public void setAppTransactionCounter(byte[] appTransactionCounter) {
		this.appTransactionCounter = appTransactionCounter;
	}

	public byte[] getTerminalVerificationResults() {
		return terminalVerificationResults;
	}

	public void setTerminalVerificationResults(byte[] terminalVerificationResults) {
		this.terminalVerificationResults = terminalVerificationResults;
	}

	/**
	 * EMV codes tag 0x9A as YYMMDD; the String is returned as stored with no parsing.
	 */
	public String getTransactionDate() {
		return transactionDate;
	}

	public void setTransactionDate(String transactionDate) {
		this.transactionDate = transactionDate;
	}

	/**
	 * Returns null when the tag was never set; assigning that to an int unboxes it and throws
	 * NullPointerException.
	 */
	public Integer getTransactionType() {
		return transactionType;
	}

	public void setTransactionType(Integer transactionType) {
		this.transactionType = transactionType;
	}

	public String getAmountAuthorisedNumeric() {
		return amountAuthorisedNumeric;
	}

	public void setAmountAuthorisedNumeric(String amountAuthorisedNumeric) {
		this.amountAuthorisedNumeric = amountAuthorisedNumeric;
	}

	public String getTransactionCurrencyCode() {
		return transactionCurrencyCode;
	}

	public void setTransactionCurrencyCode(String transactionCurrencyCode) {
		this.transactionCurrencyCode = transactionCurrencyCode;
	}

	public byte[] getApplicationInterchangeProfile() {
		return applicationInterchangeProfile;
	}

	public void setApplicationInterchangeProfile(byte[] applicationInterchangeProfile) {
		this.applicationInterchangeProfile = applicationInterchangeProfile;
	}

	public String getTerminalCountryCode() {
		return terminalCountryCode;
	}

	public void setTerminalCountryCode(String terminalCountryCode) {
		this.terminalCountryCode = terminalCountryCode;
	}

	public String getAmountOtherNumeric() {
		return amountOtherNumeric;
	}

	public void setAmountOtherNumeric(String amountOtherNumeric) {
		this.amountOtherNumeric = amountOtherNumeric;
	}

	public byte[] getAdditionalTerminalCapabilities() {
		return additionalTerminalCapabilities;
	}

	public void setAdditionalTerminalCapabilities(byte[] additionalTerminalCapabilities) {
		this.additionalTerminalCapabilities = additionalTerminalCapabilities;
	}

	public byte[] getEcIssuerAuthorizationCode() {
		return ecIssuerAuthorizationCode;
	}

	public void setEcIssuerAuthorizationCode(byte[] ecIssuerAuthorizationCode) {
		this.ecIssuerAuthorizationCode = ecIssuerAuthorizationCode;
	}

	public byte[] getCvmRslt() {
		return cvmRslt;
	}

	public void setCvmRslt(byte[] cvmRslt) {
		this.cvmRslt = cvmRslt;
	}

	public String getTerminalType() {
		return terminalType;
	}

	public void setTerminalType(String terminalType) {
		this.terminalType = terminalType;
	}

	public byte[] getDedicatedFileName() {
		return dedicatedFileName;
	}

	public void setDedicatedFileName(byte[] dedicatedFileName) {
		this.dedicatedFileName = dedicatedFileName;
	}

	public String getAppVersionNumberTerminal() {
		return appVersionNumberTerminal;
	}

	public void setAppVersionNumberTerminal(String appVersionNumberTerminal) {
		this.appVersionNumberTerminal = appVersionNumberTerminal;
	}

	public byte[] getTransactionSequenceCounter() {
		return transactionSequenceCounter;
	}

	public void setTransactionSequenceCounter(byte[] transactionSequenceCounter) {
		this.transactionSequenceCounter = transactionSequenceCounter;
	}

	public byte[] getIssuerAuthenticationData() {
		return issuerAuthenticationData;
	}

	public void setIssuerAuthenticationData(byte[] issuerAuthenticationData) {
		this.issuerAuthenticationData = issuerAuthenticationData;
	}

	public byte[] getIssuerScriptTemplate1() {
		return issuerScriptTemplate1;
	}

	public void setIssuerScriptTemplate1(byte[] issuerScriptTemplate1) {
		this.issuerScriptTemplate1 = issuerScriptTemplate1;
	}
	
	public byte[] getIssuerScriptTemplate2() {
		return issuerScriptTemplate2;
	}

	public void setIssuerScriptTemplate2(byte[] issuerScriptTemplate2) {
		this.issuerScriptTemplate2 = issuerScriptTemplate2;
	}

	public byte[] getScriptExecuteRslt() {
		return scriptExecuteRslt;
	}

	public void setScriptExecuteRslt(byte[] scriptExecuteRslt) {
		this.scriptExecuteRslt = scriptExecuteRslt;
	}

	public byte[] getCardProductIdatification() {
		return cardProductIdatification;
	}

	public void setCardProductIdatification(byte[] cardProductIdatification) {
		this.cardProductIdatification = cardProductIdatification;
	}

	public String getAuthorisationResponseCode() {
		return authorisationResponseCode;
	}

	public void setAuthorisationResponseCode(String authorisationResponseCode) {
		this.authorisationResponseCode = authorisationResponseCode;
	}

	public byte[] getChipSerialNo() {
		return chipSerialNo;
	}

	public void setChipSerialNo(byte[] chipSerialNo) {
		this.chipSerialNo = chipSerialNo;
	}

	public byte[] getSessionKeyData() {
		return sessionKeyData;
	}

	public void setSessionKeyData(byte[] sessionKeyData) {
		this.sessionKeyData = sessionKeyData;
	}

	public String getTerminalReadingTime() {
		return terminalReadingTime;
	}

	public void setTerminalReadingTime(String terminalReadingTime) {
		this.terminalReadingTime = terminalReadingTime;
	}

	/**
	 * Null when unset; check before unboxing.
	 */
	public Integer getOnLinePin() {
		return onLinePin;
	}

	public void setOnLinePin(Integer onLinePin) {
		this.onLinePin = onLinePin;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getInterface_device_serial_number() {
		return interface_device_serial_number;
	}

	public void setInterface_device_serial_number(String interface_device_serial_number) {
		this.interface_device_serial_number = interface_device_serial_number;
	}

	public String getCardSequenceNumber() {
		return cardSequenceNumber;
	}

	public void setCardSequenceNumber(String cardSequenceNumber) {
		this.cardSequenceNumber = cardSequenceNumber;
	}

	public byte[] getAid_card() {
		return aid_card;
	}

	public void setAid_card(byte[] aid_card) {
		this.aid_card = aid_card;
	}

	public String getCardExpirationDate() {
		return cardExpirationDate;
	}

	public void setCardExpirationDate(String cardExpirationDate) {
		this.cardExpirationDate = cardExpirationDate;
	}

	public String getPbocCardFunds() {
		return pbocCardFunds;
	}

	public void setPbocCardFunds(String pbocCardFunds) {
		this.pbocCardFunds = pbocCardFunds;
	}

	public String getQpbocCardFunds() {
		return qpbocCardFunds;
	}

	public void setQpbocCardFunds(String qpbocCardFunds) {
		this.qpbocCardFunds = qpbocCardFunds;
	}

	public byte[] getTerminal_capabilities() {
		return terminal_capabilities;
	}

	public void setTerminal_capabilities(byte[] terminal_capabilities) {
		this.terminal_capabilities = terminal_capabilities;
	}

	public byte[] getInner_transaction_type() {
		return inner_transaction_type;
	}

	public void setInner_transaction_type(byte[] inner_transaction_type) {
		this.inner_transaction_type = inner_transaction_type;
	}

	public byte[] getTrack_2_eqv_data() {
		return track_2_eqv_data;
	}

	public void setTrack_2_eqv_data(byte[] track_2_eqv_data) {
		this.track_2_eqv_data = track_2_eqv_data;
	}

	public String getTransaction_time() {
		return transaction_time;
	}

	public void setTransaction_time(String transaction_time) {
		this.transaction_time = transaction_time;
	}

	public byte[] getErrorcode() {
		return errorcode;
	}

	public void setErrorcode(byte[] errorcode) {
		this.errorcode = errorcode;
	}

	public String getPoint_of_service_entry_mode() {
		return point_of_service_entry_mode;
	}

	public void setPoint_of_service_entry_mode(String point_of_service_entry_mode) {
		this.point_of_service_entry_mode = point_of_service_entry_mode;
	}
	
	public byte[] getAid_terminal() {
		return aid_terminal;
	}

	public void setAid_terminal(byte[] aid_terminal) {
		this.aid_terminal = aid_terminal;
	}

	/**
	 * Returns the live map, not a copy, so entries put through it change this object directly.
	 */
	public Map<byte[], AIDSelect> getAidSelectMap() {
		return aidSelectMap;
	}

	/**
	 * Replaces the map wholesale; the caller's map becomes this object's state, and a null
	 * argument leaves later getters returning null.
	 */
	public void setAidSelectMap(Map<byte[], AIDSelect> aidSelectMap) {
		this.aidSelectMap = aidSelectMap;
	}

	public byte[] getEcashDetails() {
		return ecashDetails;
	}

	public void setEcashDetails(byte[] ecashDetails) {
		this.ecashDetails = ecashDetails;
	}

}
