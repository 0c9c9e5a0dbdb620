/*
 * Event that carries the next measurement time as a string. The time is given at construction and
 * can be replaced through the setter, and its format is never checked here.
 */
package com.quavovik.zhukeyunfu.model.event;

/**
 * 接收下次测量时间
 */

public class NextMeasureTimeEvent extends BaseEvent {

    private String nextMeasureTime;

    public NextMeasureTimeEvent(String nextMeasureTime){
        this.nextMeasureTime = nextMeasureTime;
    }

    public String getNextMeasureTime() {
        return nextMeasureTime;
    }

    public void setNextMeasureTime(String nextMeasureTime) {
        this.nextMeasureTime = nextMeasureTime;
    }
}
