/*
 * Mutable holder for one platform-side alarm: hour and minute as bytes, an on/off flag, a title
 * and the repeat days as text. No setter checks ranges or formats, so an hour above 23 or a null
 * title is kept as given.
 */
package com.fenvetix.platform.device.entity;

/**
 * One band alarm. The repeat text lists the weekday indexes (0-6) separated by spaces, e.g. "0 2 4".
 */
public class AlarmClockRecord {
    private byte hour;
    private byte minute;
    private boolean open;
    private String title;
    /**
     * The days stay as text and nothing in this class parses them, unlike the seven-entry list and
     * bit mask of LDAlarmClockRecord.
     */
    private String repeat;

    public byte getHour() {
        return hour;
    }

    public void setHour(byte hour) {
        this.hour = hour;
    }

    public byte getMinute() {
        return minute;
    }

    public void setMinute(byte minute) {
        this.minute = minute;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }
}
