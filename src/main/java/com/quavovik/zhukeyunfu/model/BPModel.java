/*
 * Carries one blood-pressure reading, the high and low values, with the instant it was taken, as
 * plain fields and accessors.
 */
package com.quavovik.zhukeyunfu.model;

/** A blood-pressure reading just taken (mmHg). */
public class BPModel {

    /**
     * Milliseconds since the epoch, the form Calendar and DateModel take.
     */
    private long timeInMillis;
    private int bloodPressure_high;
    private int bloodPressure_low;

    public long getTimeInMillis() {
        return timeInMillis;
    }

    public void setTimeInMillis(long timeInMillis) {
        this.timeInMillis = timeInMillis;
    }

    public int getBloodPressure_high() {
        return bloodPressure_high;
    }

    public void setBloodPressure_high(int bloodPressure_high) {
        this.bloodPressure_high = bloodPressure_high;
    }

    public int getBloodPressure_low() {
        return bloodPressure_low;
    }

    public void setBloodPressure_low(int bloodPressure_low) {
        this.bloodPressure_low = bloodPressure_low;
    }
}
