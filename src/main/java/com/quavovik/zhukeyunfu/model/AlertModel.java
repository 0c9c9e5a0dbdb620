/*
 * Holds one alarm for saving with LitePal and for sending to the band: time of day, a repeat mask,
 * an on/off status and seven per-day flags. The mask and the day flags are separate fields, and no
 * setter here keeps them in step, so code that changes one must update the other.
 */
package com.quavovik.zhukeyunfu.model;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * One band alarm (LitePal table alertmodel). {@code repeat} is the band's day mask: bit 0 Monday …
 * bit 6 Sunday, 128 = ring once. The fields the band frame reads are public.
 */
public class AlertModel extends DataSupport implements Serializable {

    /**
     * LitePal treats this as the primary key and fills it when the row is saved.
     */
    private int id;
    public int identifier;
    public int hour;
    public int minute;
    /**
     * Starts as an empty string, so a fresh alarm has a non-null mode.
     */
    private String mode = "";
    /**
     * Example: an alarm for Monday and Wednesday has bits 0 and 2 set, 1 + 4 = 5; a one-time alarm
     * has 128.
     */
    public int repeat;
    /**
     * Private with isStatus/setStatus, unlike the band fields, which are public.
     */
    private boolean status;
    /**
     * One flag per weekday, Monday to Sunday, for the day picker; each getter and setter reads or
     * writes the field directly.
     */
    public boolean isMondayWarnOn;
    public boolean isTuesdayWarnOn;
    public boolean isWednesdayWarnOn;
    public boolean isThursdayWarnOn;
    public boolean isFridayWarnOn;
    public boolean isSaturdayWarnOn;
    public boolean isSundayWarnOn;

    public int getIdentifier() {
        return identifier;
    }

    public void setIdentifier(int identifier) {
        this.identifier = identifier;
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

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean isMondayWarnOn() {
        return isMondayWarnOn;
    }

    public void setMondayWarnOn(boolean on) {
        isMondayWarnOn = on;
    }

    public boolean isTuesdayWarnOn() {
        return isTuesdayWarnOn;
    }

    public void setTuesdayWarnOn(boolean on) {
        isTuesdayWarnOn = on;
    }

    public boolean isWednesdayWarnOn() {
        return isWednesdayWarnOn;
    }

    public void setWednesdayWarnOn(boolean on) {
        isWednesdayWarnOn = on;
    }

    public boolean isThursdayWarnOn() {
        return isThursdayWarnOn;
    }

    public void setThursdayWarnOn(boolean on) {
        isThursdayWarnOn = on;
    }

    public boolean isFridayWarnOn() {
        return isFridayWarnOn;
    }

    public void setFridayWarnOn(boolean on) {
        isFridayWarnOn = on;
    }

    public boolean isSaturdayWarnOn() {
        return isSaturdayWarnOn;
    }

    public void setSaturdayWarnOn(boolean on) {
        isSaturdayWarnOn = on;
    }

    public boolean isSundayWarnOn() {
        return isSundayWarnOn;
    }

    public void setSundayWarnOn(boolean on) {
        isSundayWarnOn = on;
    }

    @Override
    public String toString() {
        // Prints the seven day flags in order Monday to Sunday, comma-separated after days=.
        return "AlertModel{id=" + id + ", identifier=" + identifier + ", hour=" + hour + ", minute=" + minute
                + ", mode=" + mode + ", repeat=" + repeat + ", status=" + status
                + ", days=" + isMondayWarnOn + "," + isTuesdayWarnOn + "," + isWednesdayWarnOn + "," + isThursdayWarnOn
                + "," + isFridayWarnOn + "," + isSaturdayWarnOn + "," + isSundayWarnOn + "}";
    }
}
