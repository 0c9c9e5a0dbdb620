/*
 * Combines heart rate, blood pressure, step, calorie, sleep, wake-up, blood oxygen and tiredness
 * figures with a type code and time into one LitePal DataSupport row, and makes it Parcelable so
 * it can pass between Android components. writeToParcel and the private Parcel constructor must
 * handle the same fields in the same order, and Android uses the CREATOR field to rebuild
 * instances from a parcel. Only nine fields cross a parcel; the others arrive with Java defaults.
 */
package com.quavovik.zhukeyunfu.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;

import org.litepal.crud.DataSupport;

public class DBModel extends DataSupport implements Parcelable {

    /**
     * Has a getter but no setter in this class, and is not written to the parcel.
     */
    private int id;

    public boolean isOpenBPReference() {
        return isOpenBPReference;
    }

    public void setOpenBPReference(boolean openBPReference) {
        isOpenBPReference = openBPReference;
    }

    /**
     * Its accessors are isOpenBPReference() and setOpenBPReference(), named from the field without
     * its 'is' prefix; the flag is not written to the parcel.
     */
    private boolean isOpenBPReference;

    private int type;//测量类型

    private int tiredValue;//疲劳值

    private int tiredType;//疲劳模式

    private int bloodOxygen;//血氧

    private long shallow_sleep_time;//浅睡时间

    private long deep_sleep_time;//深睡时间

    private long sleep_time;//睡眠总时间

    private int wakeup_times;//唤醒次数

    private int calory;//卡路里

    public int getId() {
        return id;
    }

    public int getTiredValue() {
        return tiredValue;
    }

    public void setTiredValue(int tiredValue) {
        this.tiredValue = tiredValue;
    }

    public int getTiredType() {
        return tiredType;
    }

    public void setTiredType(int tiredType) {
        this.tiredType = tiredType;
    }

    public int getBloodOxygen() {
        return bloodOxygen;
    }

    public void setBloodOxygen(int bloodOxygen) {
        this.bloodOxygen = bloodOxygen;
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

    public long getSleep_time() {
        return sleep_time;
    }

    public void setSleep_time(long sleep_time) {
        this.sleep_time = sleep_time;
    }

    public int getWakeup_times() {
        return wakeup_times;
    }

    public void setWakeup_times(int wakeup_times) {
        this.wakeup_times = wakeup_times;
    }

    public int getCalory() {
        return calory;
    }

    public void setCalory(int calory) {
        this.calory = calory;
    }

    /**
     * The pattern gives month-day and 24-hour time with seconds; a new formatter is created for
     * each instance, including ones rebuilt from a parcel.
     */
    SimpleDateFormat myFmt = new SimpleDateFormat("MM-dd HH:mm:ss");

    /**
     * Boxed Long, so it is null until set; writeToParcel unboxes it, so it must be set before an
     * object is parceled.
     */
    private Long timeInMillis;

    private String measureTime;

    private int heartRate;

    private int bloodPressure_low;

    private int bloodPressure_high;

    private int stepCount;


    public Long getTimeInMillis() {
        return timeInMillis;
    }

    public void setTimeInMillis(Long timeInMillis) {
        this.timeInMillis = timeInMillis;
    }

    public String getMeasureTime() {
        return measureTime;
    }

    public void setMeasureTime(String measureTime) {
        this.measureTime = measureTime;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public int getBloodPressure_low() {
        return bloodPressure_low;
    }

    public void setBloodPressure_low(int bloodPressure_low) {
        this.bloodPressure_low = bloodPressure_low;
    }

    public int getBloodPressure_high() {
        return bloodPressure_high;
    }

    public void setBloodPressure_high(int bloodPressure_high) {
        this.bloodPressure_high = bloodPressure_high;
    }

    public int getStepCount() {
        return stepCount;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    @Override
    public String toString() {
        // Lists every instance field; myFmt shows as the formatter object's own text rather than a
        // time, and an unset timeInMillis or measureTime prints as null.
        return "DBModel{" +
                "myFmt=" + myFmt +
                ", timeInMillis=" + timeInMillis +
                ", measureTime='" + measureTime + '\'' +
                ", heartRate=" + heartRate +
                ", isOpenBPReference=" + isOpenBPReference +
                ", bloodPressure_low=" + bloodPressure_low +
                ", bloodPressure_high=" + bloodPressure_high +
                ", stepCount=" + stepCount +
                ", calory=" + calory +
                ", shallow_sleep_time=" + shallow_sleep_time +
                ", deep_sleep_time=" + deep_sleep_time +
                ", sleep_time=" + sleep_time +
                ", wakeup_times=" + wakeup_times +
                ", bloodOxygen=" + bloodOxygen +
                ", tiredValue=" + tiredValue +
                ", tiredType=" + tiredType +
                ", type=" + type +
                ", id=" + id +
                '}';
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nine fields in a fixed order that the private Parcel constructor reads back one for
     * one; changing either side alone shifts every later value. type, id, measureTime, sleep_time,
     * bloodOxygen, tiredValue, tiredType and isOpenBPReference are not written.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(timeInMillis);
        parcel.writeInt(heartRate);
        parcel.writeInt(bloodPressure_low);
        parcel.writeInt(bloodPressure_high);
        parcel.writeInt(stepCount);
        parcel.writeInt(calory);
        parcel.writeLong(shallow_sleep_time);
        parcel.writeLong(deep_sleep_time);
        parcel.writeInt(wakeup_times);
    }

    /**
     * Reads in the order writeToParcel wrote: one long, five ints, two longs, one int. Fields not
     * read keep their defaults of 0, false or null.
     */
    private DBModel(Parcel parcel) {
        timeInMillis = parcel.readLong();
        heartRate = parcel.readInt();
        bloodPressure_low = parcel.readInt();
        bloodPressure_high = parcel.readInt();
        stepCount = parcel.readInt();
        calory = parcel.readInt();
        shallow_sleep_time = parcel.readLong();
        deep_sleep_time = parcel.readLong();
        wakeup_times = parcel.readInt();
    }

    /**
     * Android looks up this public static field by name to create DBModel objects and typed arrays
     * from a parcel.
     */
    public static final Creator<DBModel> CREATOR = new Creator<DBModel>() {

        @Override
        public DBModel createFromParcel(Parcel source) {
            return new DBModel(source);
        }

        @Override
        public DBModel[] newArray(int i) {
            return new DBModel[i];
        }
    };

    /**
     * The Parcel constructor is private, so other code creates instances here, with all fields at
     * their defaults.
     */
    public DBModel() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
