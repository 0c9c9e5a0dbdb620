/*
 * Holds a float average and an int color as public fields.
 */
package com.quavovik.zhukeyunfu.model;

public class LineAvg {

    public float avg;
    public int color;

    public LineAvg(float avg, int color) {
        this.avg = avg;
        this.color=color;
    }

}
