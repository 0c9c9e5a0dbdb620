/*
 * Stores a tiredness reading, made of an int value, a text type and a millisecond time, as a
 * LitePal DataSupport row that is also Serializable.
 */
package com.quavovik.zhukeyunfu.model;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class TiredModel extends DataSupport implements Serializable {

    private long timeInMillis;

    private int tiredValue;

    /**
     * Text here, while DBModel keeps tiredType as an int, so moving a value between them needs a
     * conversion.
     */
    private String tiredType;

    public long getTimeInMillis() {
        return timeInMillis;
    }

    public void setTimeInMillis(long timeInMillis) {
        this.timeInMillis = timeInMillis;
    }

    public int getTiredValue() {
        return tiredValue;
    }

    public void setTiredValue(int tiredValue) {
        this.tiredValue = tiredValue;
    }

    public String getTiredType() {
        return tiredType;
    }

    public void setTiredType(String tiredType) {
        this.tiredType = tiredType;
    }

    /**
     * Quotes tiredType, so an unset type prints as tiredType='null'.
     */
    @Override
    public String toString() {
        return "TiredModel{" +
                "timeInMillis=" + timeInMillis +
                ", tiredValue=" + tiredValue +
                ", tiredType='" + tiredType + '\'' +
                '}';
    }
}
