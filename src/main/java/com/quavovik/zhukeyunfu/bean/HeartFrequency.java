/*
 * Holds one heart-rate reading as public fields, which default to -1, "-1", "", 0 and false until
 * set.
 */
package com.quavovik.zhukeyunfu.bean;

import java.io.Serializable;

public class HeartFrequency  implements Serializable{

    public int _id = -1;  //平台产生的数据id
    public String userID = "-1";//用户ID
    public String measureTime = ""; //测量时间
    public int heartFrequencydata = 0;  //心率数值
    public String bracelet_mac_value = ""; //手环标识
    public boolean isUpdate = false; //是否已经上传

    public HeartFrequency() {
    }

    /**
     * Copies all six values unchanged. Passing isUpdate as false gives the same not-yet-uploaded
     * state that the no-argument constructor leaves.
     */
    public HeartFrequency(int _id, String userID, String measureTime, int heartFrequencydata, String bracelet_mac_value,boolean isUpdate) {
        this._id = _id;
        this.userID = userID;
        this.measureTime = measureTime;
        this.heartFrequencydata = heartFrequencydata;
        this.bracelet_mac_value = bracelet_mac_value;
        this.isUpdate = isUpdate;

    }
}
