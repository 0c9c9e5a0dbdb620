/*
 * Records one run as an id, a user id, a measurement time as text, and a distance and a duration
 * as floats. The ids default to -1 under the empty constructor.
 */
package com.quavovik.zhukeyunfu.bean;

public class Run {
    public int _id = -1;
    public int userID = -1;
    public String measureTime = "";
    public float rundiastace;
    public float runtime;


    public Run() {
    }

    public Run(int _id, int userID, String measureTime, float rundiastace, float runtime) {
        this._id = _id;
        this.userID = userID;
        this.measureTime = measureTime;
        this.rundiastace = rundiastace;
        this.runtime = runtime;
    }
}
