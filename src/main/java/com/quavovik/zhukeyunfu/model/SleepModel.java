/*
 * Describes one sleep segment both as calendar fields and as a millisecond range, saved as a
 * LitePal row and tagged with the band it came from. The class derives none of these from the
 * others, so whoever fills it must keep year to minute, startTimeInMillis and sleep_time
 * consistent.
 */
package com.quavovik.zhukeyunfu.model;

import org.litepal.crud.DataSupport;

/**
 * One sleep segment reported by the band (LitePal table sleepmodel): start date and time,
 * {@code sleep_id} the band's sleep-state code, {@code sleep_time} its length in
 * minutes, and the start/end instants in milliseconds.
 */
public class SleepModel extends DataSupport {

    /**
     * LitePal's primary key, set when the row is saved; here only toString reads it.
     */
    private int id;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int sleep_id;
    private int sleep_time;
    /**
     * Both are primitives, so a segment whose times were never set reads 0 for each.
     */
    private long startTimeInMillis;
    private long entTimeInMillis;
    /**
     * Records which band the segment came from.
     */
    private String bandAddress;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getSleep_id() {
        return sleep_id;
    }

    public void setSleep_id(int sleep_id) {
        this.sleep_id = sleep_id;
    }

    public int getSleep_time() {
        return sleep_time;
    }

    public void setSleep_time(int sleep_time) {
        this.sleep_time = sleep_time;
    }

    public String getBandAddress() {
        return bandAddress;
    }

    public void setBandAddress(String bandAddress) {
        this.bandAddress = bandAddress;
    }

    /**
     * Returns the primitive boxed as Long, so it is never null; use equals or longValue() to
     * compare two results, since == compares objects.
     */
    public Long getStartTimeInMillis() {
        return startTimeInMillis;
    }

    public void setStartTimeInMillis(long startTimeInMillis) {
        this.startTimeInMillis = startTimeInMillis;
    }

    public Long getEntTimeInMillis() {
        return entTimeInMillis;
    }

    public void setEntTimeInMillis(long entTimeInMillis) {
        this.entTimeInMillis = entTimeInMillis;
    }

    @Override
    public String toString() {
        // Prints the start as year-month-day hour:minute without zero padding.
        return "SleepModel{id=" + id + ", " + year + "-" + month + "-" + day + " " + hour + ":" + minute
                + ", sleep_id=" + sleep_id + ", sleep_time=" + sleep_time + ", startTimeInMillis=" + startTimeInMillis
                + ", entTimeInMillis=" + entTimeInMillis + ", bandAddress=" + bandAddress + "}";
    }
}
