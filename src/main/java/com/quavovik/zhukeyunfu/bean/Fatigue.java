/*
 * Holds one fatigue measurement as public fields, where -1, "-1", "" and 0 are the defaults until
 * a value is set.
 */
package com.quavovik.zhukeyunfu.bean;

import java.io.Serializable;

public class Fatigue implements Serializable {

    public int _id = -1;  //平台产生的数据id
    public String userID = "-1";//用户ID
    public String measureTime = ""; //测量时间
    public String Fatigue_Status = ""; //疲劳检测结果
    public int Fatigue_Data = 0;  //疲劳数值

    public Fatigue() {
    }

    /**
     * Copies all five values as given, without checks.
     */
    public Fatigue(int _id, String userID, String measureTime,String fatigue_Status,int fatigue_Data) {
        this._id = _id;
        this.userID = userID;
        this.measureTime = measureTime;
        this.Fatigue_Status = fatigue_Status;
        this.Fatigue_Data = fatigue_Data;

    }
}
