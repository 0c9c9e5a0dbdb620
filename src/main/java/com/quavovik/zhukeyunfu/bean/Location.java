/*
 * Holds one position sample as public fields, and latitude and longitude default to 0. Here userID
 * is an int, unlike the string userID in Fatigue and HeartFrequency.
 */
package com.quavovik.zhukeyunfu.bean;

public class Location {

    public int _id = -1;  //平台产生的数据id
    public int userID = -1;//用户ID
    public String measureTime = ""; //测量时间
    public double latitude = 0d;  //纬度
    public double longitude = 0d;  //经度

    public Location() {
    }

    public Location(int _id, int userID, String measureTime, double latitude,double longitude) {
        this._id = _id;
        this.userID = userID;
        this.measureTime = measureTime;
        this.latitude = latitude;
        this.longitude = longitude;

    }
}
