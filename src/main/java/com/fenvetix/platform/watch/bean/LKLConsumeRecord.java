/*
 * Holds one consume record as an aid with its length, a data length, a record count, raw data and
 * a list of per-item strings, exposed through plain getters and setters that do no checks.
 */
package com.fenvetix.platform.watch.bean;

import java.util.List;

public class LKLConsumeRecord {
	/**
	 * aidLen and dataLen are stored apart from aid and data; nothing here keeps them in step.
	 */
	private int aidLen;
	private String aid;
	private int dataLen;
	private int dataNum;
	private String data;
	private List<String> eachData;
	
	public int getAidLen() {
		return aidLen;
	}
	public void setAidLen(int aidLen) {
		this.aidLen = aidLen;
	}
	public String getAid() {
		return aid;
	}
	public void setAid(String aid) {
		this.aid = aid;
	}
	public int getDataLen() {
		return dataLen;
	}
	public void setDataLen(int dataLen) {
		this.dataLen = dataLen;
	}
	public int getDataNum() {
		return dataNum;
	}
	public void setDataNum(int dataNum) {
		this.dataNum = dataNum;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
	public List<String> getEachData() {
		return eachData;
	}
	public void setEachData(List<String> eachData) {
		this.eachData = eachData;
	}
	public void unPack(byte[] bs) {
	}
}
