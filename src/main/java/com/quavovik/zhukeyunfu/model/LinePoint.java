/*
 * Holds one chart point: a string x label, a float y value and an optional measure time. The
 * two-argument constructor leaves measureTime null.
 */
package com.quavovik.zhukeyunfu.model;

public class LinePoint {

    public String pointX;
    public float pointY;
    public String measureTime;

    public LinePoint(String pointX, float pointY) {
        this.pointX = pointX;
        this.pointY = pointY;
    }

    public LinePoint(String day, float value, String measureTime) {
        this.pointX = day;
        this.pointY = value;
        this.measureTime = measureTime;
    }
}
