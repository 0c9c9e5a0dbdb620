/*
 * Carries card data read from EMV tags, with each field marked by LKLEmvTagDefined so that its tag
 * number stays available at run time.
 */
package com.fenvetix.platform.watch.bean;

public class LKLEmvCardInfo {
	@LKLEmvTagDefined(tag = 0x0000005A)
	private String cardNo;
	@LKLEmvTagDefined(tag = 0x00009F1E)
	private String interface_device_serial_number;
	@LKLEmvTagDefined(tag = 0x00005F34)
	private String card_sequence_number;
	@LKLEmvTagDefined(tag = 0x00005F24)
	private String cardExpirationDate;
	/**
	 * The constructor never sets cardBalance and no setter exists, so getCardBalance returns null
	 * for an object built only through the constructor.
	 */
	@LKLEmvTagDefined(tag = 0x00009F79)
	private String cardBalance;

	public LKLEmvCardInfo(String cardNo, String interface_device_serial_number,
			String card_sequence_number, String cardExpirationDate) {
		this.cardNo = cardNo;
		this.interface_device_serial_number = interface_device_serial_number;
		this.card_sequence_number = card_sequence_number;
		this.cardExpirationDate = cardExpirationDate;
	}

	public String getCardNo() {
		return cardNo;
	}

	public String getInterface_device_serial_number() {
		return interface_device_serial_number;
	}

	public String getCard_sequence_number() {
		return card_sequence_number;
	}

	public String getCardExpirationDate() {
		return cardExpirationDate;
	}

	public String getCardBalance() {
		return cardBalance;
	}

}
