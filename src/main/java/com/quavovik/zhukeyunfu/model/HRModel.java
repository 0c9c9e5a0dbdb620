/*
 * Carries one heart-rate value with the instant it was taken, in milliseconds, as plain fields and
 * accessors with no storage of its own.
 */
package com.quavovik.zhukeyunfu.model;

/** A heart-rate reading just taken (beats per minute). */
public class HRModel {

    private long timeInMillis;
    private int heartRate;

    public long getTimeInMillis() {
        return timeInMillis;
    }

    public void setTimeInMillis(long timeInMillis) {
        this.timeInMillis = timeInMillis;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }
}
