/*
 * Pairs an int heart rate with a Date in a plain mutable bean; neither setter checks its value,
 * and the date stays null until set.
 */
package com.fenvetix.platform.bean;

import java.util.Date;

public class HeartRateItemBean {
    private int heartRate;
    private Date date;

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
