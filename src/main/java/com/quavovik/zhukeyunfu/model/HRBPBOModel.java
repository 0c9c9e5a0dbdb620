/*
 * Keeps one process-wide set of the latest heart rate, high and low blood pressure, blood oxygen
 * and measure time. The constructor is private, so the only way to reach the object is
 * getInstance. Every caller shares it, so a value set anywhere is what later gets return until it
 * is overwritten.
 */
package com.quavovik.zhukeyunfu.model;

public class HRBPBOModel {

    private static HRBPBOModel instance;
    private HRBPBOModel(){

    }
    /**
     * The first call builds the instance; synchronized stops two threads arriving together from
     * each building one. The getters and setters are not synchronized.
     */
    public static synchronized HRBPBOModel getInstance(){

        if (instance==null){
            instance=new HRBPBOModel();
        }
        return instance;
    }


    public Long getMeasureTimeInMillis() {
        return measureTimeInMillis;
    }

    public void setMeasureTimeInMillis(Long measureTimeInMillis) {
        this.measureTimeInMillis = measureTimeInMillis;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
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

    public int getBloodOxygen() {
        return BloodOxygen;
    }

    public void setBloodOxygen(int bloodOxygen) {
        BloodOxygen = bloodOxygen;
    }

    private Long measureTimeInMillis;
    private int heartRate;
    private int bloodPressure_high;
    private int bloodPressure_low;
    private int BloodOxygen;
}
