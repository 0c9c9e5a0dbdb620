/*
 * Holds one device's identity and status values as mutable strings plus an authorization flag,
 * filled either through setters or in one pass from an Android Cursor row. The no-argument
 * constructor leaves sn, seid, organization and typeCode as empty strings and bindFlag at "0",
 * while the Cursor constructor overwrites all of these except seid with column values. The
 * authorization flag is stored as an int and exposed only as a boolean.
 */
package com.fenvetix.platform.watch.bean;

import android.database.Cursor;

public class LKLDeviceInfo {
	private String sn = "";
	private String name;
	private String firmwareVersion;
	private String profileVer;
	private String seid = "";
	private String ksn;
	private String bindFlag = "0";
	private String organization = "";
	private String typeCode = "";
	private String userId;
	private String syncTime;
	private int isAuthoritied;
	private String address;
	private String value0;
	private String value1;
	private String value2;
	private String value3;
	private String value4;
	
	public LKLDeviceInfo(){}
	/**
	 * The cursor must already sit on a row and expose every named column; getColumnIndex returns
	 * -1 for a missing one. The cursor is neither moved nor closed here, so it stays with the
	 * caller.
	 */
	public LKLDeviceInfo(Cursor cursor) {
		sn = cursor.getString(cursor.getColumnIndex("sn"));
		// seid is not read from the row, so a device loaded from a cursor has an empty seid until
		// setSeid is called.
		seid = "";
		name = cursor.getString(cursor.getColumnIndex("name"));
		address = cursor.getString(cursor.getColumnIndex("address"));
		userId = cursor.getString(cursor.getColumnIndex("userId"));
		syncTime  = cursor.getString(cursor.getColumnIndex("syncTime"));
		ksn = cursor.getString(cursor.getColumnIndex("ksn"));
		typeCode = cursor.getString(cursor.getColumnIndex("typeCode"));
		organization = cursor.getString(cursor.getColumnIndex("organization"));
		// Read as an int, so the column value alone decides isAuthoritied: 1 gives true, and 0, 2
		// or any other value gives false.
		isAuthoritied = cursor.getInt(cursor.getColumnIndex("isAuthoritied"));
		// Overwrites the "0" default with whatever the row holds for this column.
		bindFlag = cursor.getString(cursor.getColumnIndex("bindFlag"));
		firmwareVersion = cursor.getString(cursor.getColumnIndex("firmwareVersion"));
		profileVer = cursor.getString(cursor.getColumnIndex("profileVer"));
		value0 = cursor.getString(cursor.getColumnIndex("value0"));
		value1 = cursor.getString(cursor.getColumnIndex("value1"));
		value2 = cursor.getString(cursor.getColumnIndex("value2"));
		value3 = cursor.getString(cursor.getColumnIndex("value3"));
		value4 = cursor.getString(cursor.getColumnIndex("value4"));
	}
	public String getKsn() {
		return ksn;
	}
	public void setKsn(String ksn) {
		this.ksn = ksn;
	}
	public boolean isAuthoritied() {
		return this.isAuthoritied == 1;
	}
	/**
	 * Stores true as 1 and false as 0, so a round trip through isAuthoritied returns the flag that
	 * was set.
	 */
	public void setIsAuthoritied(boolean flag) {
		this.isAuthoritied = flag ? 1 : 0;
	}
	public String getSyncTime() {
		return syncTime;
	}
	public void setSyncTime(String syncTime) {
		this.syncTime = syncTime;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getSeid() {
		return seid;
	}
	public void setSeid(String seid) {
		this.seid = seid;
	}
	public String getSN() {
		return sn;
	}
	public void setSN(String sn) {
		this.sn = sn;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getProfileVer() {
		return profileVer;
	}
	public void setProfileVer(String profileVer) {
		this.profileVer = profileVer;
	}
	public String getFirmwareVersion() {
		return firmwareVersion;
	}
	public void setFirmwareVersion(String firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}
	public String getBindFlag() {
		return bindFlag;
	}
	public void setBindFlag(String bindFlag) {
		this.bindFlag = bindFlag;
	}
	public String getOrganization() {
		return organization;
	}
	public void setOrganization(String organization) {
		this.organization = organization;
	}
	public String getTypeCode() {
		return typeCode;
	}
	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}
	public String getValue0() {
		return value0;
	}
	public void setValue0(String value0) {
		this.value0 = value0;
	}
	public String getValue1() {
		return value1;
	}
	public void setValue1(String value1) {
		this.value1 = value1;
	}
	public String getValue2() {
		return value2;
	}
	public void setValue2(String value2) {
		this.value2 = value2;
	}
	public String getValue3() {
		return value3;
	}
	public void setValue3(String value3) {
		this.value3 = value3;
	}
	public String getValue4() {
		return value4;
	}
	public void setValue4(String value4) {
		this.value4 = value4;
	}
}
