/*
 * Stores a step count, a calorie value, sleep durations and a wake-up count against a timestamp,
 * as a LitePal DataSupport row that is also Serializable. Its fields match the step and sleep part
 * of DBModel under the same names and types, except that sleep fields here hold no blood pressure
 * or heart data, so values can be copied across field by field.
 */
package com.quavovik.zhukeyunfu.model;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class StepAndSleepModel extends DataSupport implements Serializable {

    /**
     * Boxed Long, unlike the other fields here, so an unset time is null and toString prints it as
     * null; callers that unbox it must set it first.
     */
    private Long timeInMillis;

    private int stepCount;

    private int calory;//卡路里

    private long shallow_sleep_time;//浅睡时间

    private long deep_sleep_time;//深睡时间

    /**
     * Stored as given; the setter does not compute it from shallow and deep time.
     */
    private long sleep_time;//睡眠总时间

    private int wakeup_times;//唤醒次数

    public long getSleep_time() {
        return sleep_time;
    }

    public void setSleep_time(long sleep_time) {
        this.sleep_time = sleep_time;
    }

    public Long getTimeInMillis() {
        return timeInMillis;
    }

    public void setTimeInMillis(Long timeInMillis) {
        this.timeInMillis = timeInMillis;
    }

    public int getStepCount() {
        return stepCount;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public int getCalory() {
        return calory;
    }

    public void setCalory(int calory) {
        this.calory = calory;
    }

    public long getShallow_sleep_time() {
        return shallow_sleep_time;
    }

    public void setShallow_sleep_time(long shallow_sleep_time) {
        this.shallow_sleep_time = shallow_sleep_time;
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



    /**
     * Prints fields in declaration order as raw numbers.
     */
    @Override
    public String toString() {
        return "StepAndSleepModel{" +
                "timeInMillis=" + timeInMillis +
                ", stepCount=" + stepCount +
                ", calory=" + calory +
                ", shallow_sleep_time=" + shallow_sleep_time +
                ", deep_sleep_time=" + deep_sleep_time +
                ", sleep_time=" + sleep_time +
                ", wakeup_times=" + wakeup_times +
                '}';
    }
}
