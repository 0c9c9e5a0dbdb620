package com.quavovik.zhukeyunfu.model;

/** One bar of the sleep chart: sleep state {@code type}, its start and end instants and its length. */
public class SleepChartModel {

    private int type;
    private long startTime;
    private long endTime;
    /**
     * Stored on its own, not worked out from startTime and endTime; the setters keep no link
     * between the three.
     */
    private long duration;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
