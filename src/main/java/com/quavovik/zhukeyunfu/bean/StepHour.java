/*
 * Holds one step entry with a long measurement time, step and brun counts, a bracelet address and
 * an isUpdate flag that starts false. Both an empty and an all-field constructor are offered, and
 * toString prints every field.
 */
package com.quavovik.zhukeyunfu.bean;

public class StepHour {

    public int _id = -1;
    public String userID = "-1";
    /**
     * Stored as a long here, while Step keeps measureTime as a String, so values cannot be copied
     * between the two without conversion.
     */
    public long measureTime=0;
    public int StepHour_Step;
    public int StepHour_Brun;
    public String bracelet_mac_value="";//手环地址
    public boolean isUpdate=false;

    public StepHour() {

    }

    public StepHour(int _id, String userID, long measureTime, int stepHourStep, int stepHourBrun, String bracelet_mac_value, boolean isUpdate) {
        this._id = _id;
        this.userID = userID;
        this.measureTime = measureTime;
        // The parameters are named stepHourStep and stepHourBrun, so these bare names can only
        // refer to the fields.
        StepHour_Step = stepHourStep;
        StepHour_Brun = stepHourBrun;
        this.bracelet_mac_value = bracelet_mac_value;
        this.isUpdate = isUpdate;
    }

    @Override
    public String toString() {
        return "StepHour{" +
                "_id=" + _id +
                ", userID=" + userID +
                ", measureTime=" + measureTime +
                ", StepHour_Step=" + StepHour_Step +
                ", StepHour_Brun=" + StepHour_Brun +
                ", bracelet_mac_value='" + bracelet_mac_value + '\'' +
                ", isUpdate=" + isUpdate +
                '}';
    }
}
