/*
 * Records one step entry for a user and a bracelet: the measurement time as text, a step count, a
 * brun value, and an isUpdate flag that starts false. Ids default to -1 under the empty
 * constructor.
 */
package com.quavovik.zhukeyunfu.bean;

public class Step {

	public int _id = -1;
	public String userID = "-1";
	public String measureTime = "";
	public int step;
	public int brun;
	public String bracelet_mac_value="";//手环地址
	public boolean isUpdate=false;


	public Step() {

	}

	public Step(int _id, String userID, String measureTime, int step, int brun, String bracelet_mac_value, boolean isUpdate) {
		this._id = _id;
		this.userID = userID;
		this.measureTime = measureTime;
		this.step = step;
		this.brun = brun;
		this.bracelet_mac_value = bracelet_mac_value;
		this.isUpdate = isUpdate;
	}
}
