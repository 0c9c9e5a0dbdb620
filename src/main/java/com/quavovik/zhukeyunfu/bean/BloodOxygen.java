/*
 * Serializable record of a single BloodOxygen_data value with its measureTime, userID,
 * bracelet_mac_value, an isUpdate flag and an _id. The no-argument constructor keeps the field
 * defaults, and toString prints every field, with userID unquoted.
 */
package com.quavovik.zhukeyunfu.bean;

import java.io.Serializable;

public class BloodOxygen implements Serializable{
    /**
     * _id starts at -1 and userID at the string "-1" until they are set by the six-argument
     * constructor or assigned directly.
     */
    public int _id = -1;
    public String userID = "-1";
    public String  measureTime = "";
    public int BloodOxygen_data = 0;
    public String bracelet_mac_value = "";
    public boolean isUpdate = false;
    public BloodOxygen() {
    }

    public BloodOxygen(int _id, String userID, String measureTime, int BloodOxygen_data, String bracelet_mac_value, boolean isUpdate) {
        this._id = _id;
        this.userID = userID;
        this.measureTime = measureTime;
        this.BloodOxygen_data = BloodOxygen_data;
        this.bracelet_mac_value = bracelet_mac_value;
        this.isUpdate = isUpdate;
    }

    @Override
    public String toString() {
        return "BloodOxygen{" +
                "_id=" + _id +
                ", userID=" + userID +
                ", measureTime='" + measureTime + '\'' +
                ", BloodOxygen_data=" + BloodOxygen_data +
                ", bracelet_mac_value='" + bracelet_mac_value + '\'' +
                ", isUpdate=" + isUpdate +
                '}';
    }
}
