/*
 * Holds one reading of heart rate plus low and high blood pressure together with its time, kept
 * both as a display string and as a millisecond count, in a Serializable bean with a no-argument
 * constructor. The two time fields are set separately and nothing keeps them in step, so callers
 * must fill both.
 */
package com.quavovik.zhukeyunfu.model;

import java.io.Serializable;

public class ActiveMeasureModel implements Serializable {

    private String measureTime;

    private int heartRate;

    private int bloodPressure_low;

    private int bloodPressure_high;

    /**
     * Primitive long, so an unset time reads as 0 rather than null, unlike the boxed Long used in
     * DBModel.
     */
    private long timeInMillis;

    public long getTimeInMillis() {
        return timeInMillis;
    }

    public void setTimeInMillis(long timeInMillis) {
        this.timeInMillis = timeInMillis;
    }

    public String getMeasureTime() {
        return measureTime;
    }

    public void setMeasureTime(String measureTime) {
        this.measureTime = measureTime;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public int getBloodPressure_low() {
        return bloodPressure_low;
    }

    public void setBloodPressure_low(int bloodPressure_low) {
        this.bloodPressure_low = bloodPressure_low;
    }

    public int getBloodPressure_high() {
        return bloodPressure_high;
    }

    public void setBloodPressure_high(int bloodPressure_high) {
        this.bloodPressure_high = bloodPressure_high;
    }

    public ActiveMeasureModel() {
    }
}
