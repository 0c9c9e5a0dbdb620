/*
 * Stores one sleep record as a LitePal DataSupport row: total, shallow and deep durations, wake-up
 * count, bedtime, getting-up time and a timestamp. Each is a primitive, so unset values read 0.
 * Setters store values as given; the total is not derived from the two phases and nothing checks
 * that they add up.
 */
package com.quavovik.zhukeyunfu.model;

import org.litepal.crud.DataSupport;

public class SleepWeekModel extends DataSupport {

    private long sleep_time;//睡眠总时长

    /**
     * Spelled shadow_sleep_time here, while DBModel and StepAndSleepModel use shallow_sleep_time,
     * so code copying between them must map the names by hand.
     */
    private long shadow_sleep_time;//浅睡时长

    private long deep_sleep_time;//深睡时长

    private int wakeup_times;//唤醒次数

    private long startTime;//就寝时间

    private long timeInMillis;//时间

    private long wakeup_time;//起床时间

    public long getSleep_time() {
        return sleep_time;
    }

    public void setSleep_time(long sleep_time) {
        this.sleep_time = sleep_time;
    }

    public long getShadow_sleep_time() {
        return shadow_sleep_time;
    }

    public void setShadow_sleep_time(long shadow_sleep_time) {
        this.shadow_sleep_time = shadow_sleep_time;
    }

    public long getDeep_sleep_time() {
        return deep_sleep_time;
    }

    public void setDeep_sleep_time(long deep_sleep_time) {
        this.deep_sleep_time = deep_sleep_time;
    }

    public int getWakeup_times() {
        return wakeup_times;
    }

    public void setWakeup_times(int wakeup_times) {
        this.wakeup_times = wakeup_times;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getTimeInMillis() {
        return timeInMillis;
    }

    public void setTimeInMillis(long timeInMillis) {
        this.timeInMillis = timeInMillis;
    }

    public long getWakeup_time() {
        return wakeup_time;
    }

    public void setWakeup_time(long wakeup_time) {
        this.wakeup_time = wakeup_time;
    }

    /**
     * Prints every field as the raw numbers stored, with no time formatting, so durations and
     * times appear as long counts.
     */
    @Override
    public String toString() {
        return "SleepWeekModel{" +
                "sleep_time=" + sleep_time +
                ", shadow_sleep_time=" + shadow_sleep_time +
                ", deep_sleep_time=" + deep_sleep_time +
                ", wakeup_times=" + wakeup_times +
                ", startTime=" + startTime +
                ", timeInMillis=" + timeInMillis +
                ", wakeup_time=" + wakeup_time +
                '}';
    }
}
