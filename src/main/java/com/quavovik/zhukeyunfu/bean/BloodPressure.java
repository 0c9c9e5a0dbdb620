/*
 * Serializable record holding SBP and DBP integers with a measureTime, userID, bracelet_mac_value,
 * _id and isUpdate flag. It matches BloodOxygen field for field, except that it carries two
 * integer values instead of one.
 */
package com.quavovik.zhukeyunfu.bean;

import java.io.Serializable;

public class BloodPressure implements Serializable {
    public int _id = -1;
    public String userID = "-1";
    public String measureTime = "";
    /**
     * SBP and DBP are separate ints, both 0 by default, and the seven-argument constructor takes
     * SBP before DBP.
     */
    public int SBP = 0;
    public int DBP = 0;
    public String bracelet_mac_value = "";
    public boolean isUpdate = false;
    public BloodPressure() {
    }

    public BloodPressure(int _id, String userID, String measureTime, int SBP, int DBP, String bracelet_mac_value, boolean isUpdate) {
        this._id = _id;
        this.userID = userID;
        this.measureTime = measureTime;
        this.SBP = SBP;
        this.DBP = DBP;
        this.bracelet_mac_value = bracelet_mac_value;
        this.isUpdate = isUpdate;
    }

    @Override
    public String toString() {
        return "BloodPressure{" +
                "_id=" + _id +
                ", userID=" + userID +
                ", measureTime='" + measureTime + '\'' +
                ", SBP=" + SBP +
                ", DBP=" + DBP +
                ", bracelet_mac_value='" + bracelet_mac_value + '\'' +
                ", isUpdate=" + isUpdate +
                '}';
    }
}
