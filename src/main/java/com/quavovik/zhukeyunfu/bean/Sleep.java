/*
 * Holds one sleep reading tied to a user and a bracelet: a long measurement time, integer status
 * and data, and an isUpdate flag that starts false. It is Serializable, offers an all-field
 * constructor and prints every field in toString.
 */
package com.quavovik.zhukeyunfu.bean;

import java.io.Serializable;

public class Sleep implements Serializable {

	public int _id = -1;
	public String userID = "-1";
	public long measureTime = 0;
	public int Sleep_Status = 0;
	public int Sleep_Data=0;
	public String bracelet_mac_value="";//手环地址
	public boolean isUpdate=false;

	public Sleep() {

	}

	public Sleep(int _id, String userID, long measureTime, int sleep_Status, int sleep_Data, String bracelet_mac_value, boolean isUpdate) {
		this._id = _id;
		this.userID = userID;
		this.measureTime = measureTime;
		// These lines need no this prefix because the parameters are spelled sleep_Status and
		// sleep_Data, so the bare names can only be the fields.
		Sleep_Status = sleep_Status;
		Sleep_Data = sleep_Data;
		this.bracelet_mac_value = bracelet_mac_value;
		this.isUpdate = isUpdate;
	}

	@Override
	public String toString() {
		return "Sleep{" +
				"_id=" + _id +
				", userID=" + userID +
				", measureTime=" + measureTime +
				", Sleep_Status=" + Sleep_Status +
				", Sleep_Data=" + Sleep_Data +
				", bracelet_mac_value='" + bracelet_mac_value + '\'' +
				", isUpdate=" + isUpdate +
				'}';
	}
}
