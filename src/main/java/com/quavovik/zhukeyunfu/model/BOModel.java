/*
 * Carries one blood-oxygen value with the instant it was taken; it has no storage of its own, only
 * fields and accessors.
 */
package com.quavovik.zhukeyunfu.model;

/** A blood-oxygen reading just taken (percent). */
public class BOModel {

    private long timeInMillis;
    private int bloodOxygen;

    public long getTimeInMillis() {
        return timeInMillis;
    }

    public void setTimeInMillis(long timeInMillis) {
        this.timeInMillis = timeInMillis;
    }

    public int getBloodOxygen() {
        return bloodOxygen;
    }

    public void setBloodOxygen(int bloodOxygen) {
        this.bloodOxygen = bloodOxygen;
    }
}
