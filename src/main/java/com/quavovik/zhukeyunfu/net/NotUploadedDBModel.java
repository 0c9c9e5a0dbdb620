/*
 * A LitePal-backed record of one health reading (heart rate, blood pressure, steps, calories,
 * sleep, blood oxygen, fatigue) plus location, device and user fields, used to keep data that
 * could not be sent. MyStringCallback calls save() on it when an upload request fails.
 * UpLocadCallback and RetryCallback later remove a row through DataSupport.delete by an int id
 * once the server accepts it. Apart from toString, the class only carries values: every field has
 * a plain getter and setter, and LitePal maps the private fields to table columns.
 */
package com.quavovik.zhukeyunfu.net;

import org.litepal.crud.DataSupport;

/**
 * 存储到数据库的数据，用于没有网络时保存数据，等网络连接上时上传数据
 */

public class NotUploadedDBModel extends DataSupport {
	/**
	 * Starts at -1 instead of Java's default 0, so a record built in memory carries -1 until
	 * something assigns it. The delete callbacks find rows only by an int id, so this is the value
	 * they must be given.
	 */
	private     int id = -1;
	/**
	 * MyStringCallback handles the value 6 separately as a WeChat-binding request. A failure of
	 * that request is reported to the user rather than saved for retry.
	 */
	private     int type;//描述上传数据方式
	private     int heartRate;//心率
	private     int bpHigh;//高压
	private     int bpLow;//低压
	/**
	 * Kept as text, unlike the numeric readings, so its format is whatever the caller supplies;
	 * nothing here parses or checks it.
	 */
	private     String timeCount;//时间
	private     long stepCount;//步数
	private     long calory;//卡路里
	private     long sleepShallow;//浅睡
	private     long sleepDeep;//深睡
	private     int wakeupTimes;//醒来的次数
	private     long bloodoxygen;  //血氧
	private     int tired;      //疲劳程度
	private     String openid;	//设备id
	private		double latitude;//纬度
	private		double longitude;//经度
	private		String address;//所在地址名称
	private		String mapcompany;//地图服务商
	private		String locationtype;//location type
	private		String statius;//location  status
	private     String bracelet_mac_value;   //表示设备信息
    private     String userID;
    private     int ifUpdate; //update标志

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getHeartRate() {
		return heartRate;
	}

	public void setHeartRate(int heartRate) {
		this.heartRate = heartRate;
	}

	public int getBpHigh() {
		return bpHigh;
	}

	public void setBpHigh(int bpHigh) {
		this.bpHigh = bpHigh;
	}

	public int getBpLow() {
		return bpLow;
	}

	public void setBpLow(int bpLow) {
		this.bpLow = bpLow;
	}

	public String getTimeCount() {
		return timeCount;
	}

	public void setTimeCount(String timeCount) {
		this.timeCount = timeCount;
	}

	public long getStepCount() {
		return stepCount;
	}

	public void setStepCount(long stepCount) {
		this.stepCount = stepCount;
	}

	public long getCalory() {
		return calory;
	}

	public void setCalory(long calory) {
		this.calory = calory;
	}

	public long getSleepShallow() {
		return sleepShallow;
	}

	public void setSleepShallow(long sleepShallow) {
		this.sleepShallow = sleepShallow;
	}

	public long getSleepDeep() {
		return sleepDeep;
	}

	public void setSleepDeep(long sleepDeep) {
		this.sleepDeep = sleepDeep;
	}

	public int getWakeupTimes() {
		return wakeupTimes;
	}

	public void setWakeupTimes(int wakeupTimes) {
		this.wakeupTimes = wakeupTimes;
	}

	public long getBloodoxygen() {
		return bloodoxygen;
	}

	public void setBloodoxygen(long bloodoxygen) {
		this.bloodoxygen = bloodoxygen;
	}

	public int getTired() {
		return tired;
	}

	public void setTired(int tired) {
		this.tired = tired;
	}

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMapcompany() {
		return mapcompany;
	}

	public void setMapcompany(String mapcompany) {
		this.mapcompany = mapcompany;
	}

	public String getLocationtype() {
		return locationtype;
	}

	public void setLocationtype(String locationtype) {
		this.locationtype = locationtype;
	}

	public String getStatius() {
		return statius;
	}

	public void setStatius(String statius) {
		this.statius = statius;
	}

	public String getBracelet_mac_value() {
		return bracelet_mac_value;
	}

	public void setBracelet_mac_value(String bracelet_mac_value) {
		this.bracelet_mac_value = bracelet_mac_value;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public int getIfUpdate() {
    	return ifUpdate;
    }

	public void setIfUpdate(int ifUpdate) {
    	this.ifUpdate = ifUpdate;
    }

	@Override
	public String toString() {
		// Prints every field in declaration order, with String values in single quotes. A null
		// String therefore shows as 'null', which looks the same as the text null.
		return "NotUploadedDBModel{" +
				"id=" + id +
				", type=" + type +
				", heartRate=" + heartRate +
				", bpHigh=" + bpHigh +
				", bpLow=" + bpLow +
				", timeCount='" + timeCount + '\'' +
				", stepCount=" + stepCount +
				", calory=" + calory +
				", sleepShallow=" + sleepShallow +
				", sleepDeep=" + sleepDeep +
				", wakeupTimes=" + wakeupTimes +
				", bloodoxygen=" + bloodoxygen +
				", tired=" + tired +
				", openid='" + openid + '\'' +
				", latitude=" + latitude +
				", longitude=" + longitude +
				", address='" + address + '\'' +
				", mapcompany='" + mapcompany + '\'' +
				", locationtype='" + locationtype + '\'' +
				", statius='" + statius + '\'' +
				", bracelet_mac_value='" + bracelet_mac_value + '\'' +
				", userID='" + userID + '\'' +
				", ifUpdate=" + ifUpdate +
				'}';
	}
}
