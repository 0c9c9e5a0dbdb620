/*
 * Pairs a measureTime string with a BOValue string. Set them through the two-argument constructor,
 * or through the setters after the no-argument one; neither value is checked or converted.
 */
package com.quavovik.zhukeyunfu.bean;

public class BOBean {
    private String measureTime;
    private String BOValue;

    public BOBean() {
    }

    public BOBean(String measureTime, String BOValue) {
        this.measureTime = measureTime;
        this.BOValue = BOValue;
    }

    public String getMeasureTime() {
        return measureTime;
    }

    public void setMeasureTime(String measureTime) {
        this.measureTime = measureTime;
    }

    public String getBOValue() {
        return BOValue;
    }

    public void setBOValue(String BOValue) {
        this.BOValue = BOValue;
    }
}
