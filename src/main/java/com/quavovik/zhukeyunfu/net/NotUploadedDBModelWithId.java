/*
 * A plain in-memory copy of the core readings of NotUploadedDBModel together with an id, without
 * the fatigue, location, device, user and flag fields. It does not extend DataSupport, so it
 * cannot be saved or deleted through LitePal itself. It only carries values through getters and
 * setters and prints them in toString.
 */
package com.quavovik.zhukeyunfu.net;

/**
 * 存储到数据库的数据，用于没有网络时保存数据，等网络连接上时上传数据
 */
public class NotUploadedDBModelWithId {
    /**
     * Unlike NotUploadedDBModel, defaults to 0, so an instance whose id was never set looks the
     * same as one set to 0.
     */
    private int id;
    private int type;//描述上传数据方式
    private int heartRate;//心率
    private int bpHigh;//高压
    private int bpLow;//低压
    private long stepCount;//步数
    private long calory;//卡路里
    /**
     * The sleep fields and wakeupTimes keep the same types as in NotUploadedDBModel (long, long,
     * int), so values copy across without casts.
     */
    private long sleepShallow;
    private long sleepDeep;
    private long bloodoxygen;//血氧
    private String timeCount;//时间
    private String openid;	//设备id
    private int wakeupTimes;


    public long getBloodoxygen() {
        return bloodoxygen;
    }

    public void setBloodoxygen(long bloodoxygen) {
        this.bloodoxygen = bloodoxygen;
    }


    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    @Override
    public String toString() {
        // Lists fields in a different order from their declaration, with timeCount placed after
        // calory. String values are printed without quotes, so a null openid shows as the bare
        // word null.
        return "NotUploadedDBModelWithId [id=" + id + ", type=" + type + ", heartRate=" + heartRate + ", bpHigh="
                + bpHigh + ", bpLow=" + bpLow + ", stepCount=" + stepCount + ", calory=" + calory + ", timeCount="
                + timeCount + ", sleepShallow=" + sleepShallow + ", sleepDeep=" + sleepDeep + ", wakeupTimes="
                + wakeupTimes + ", bloodoxygen=" + bloodoxygen + ", openid=" + openid + "]";
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }


    public String getTimeCount() {
        return timeCount;
    }

    public void setTimeCount(String timeCount) {
        this.timeCount = timeCount;
    }

    public int getBpHigh() {
        return bpHigh;
    }

    public void setBpHigh(int bpHigh) {
        this.bpHigh = bpHigh;
    }

    public int getBpLow() {
        return bpLow;
    }

    public void setBpLow(int bpLow) {
        this.bpLow = bpLow;
    }

    public long getStepCount() {
        return stepCount;
    }

    public void setStepCount(long stepCount) {
        this.stepCount = stepCount;
    }

    public long getCalory() {
        return calory;
    }

    public void setCalory(long calory) {
        this.calory = calory;
    }

    public long getSleepShallow() {
        return sleepShallow;
    }

    public void setSleepShallow(long sleepShallow) {
        this.sleepShallow = sleepShallow;
    }

    public long getSleepDeep() {
        return sleepDeep;
    }

    public void setSleepDeep(long sleepDeep) {
        this.sleepDeep = sleepDeep;
    }

    public int getWakeupTimes() {
        return wakeupTimes;
    }

    public void setWakeupTimes(int wakeupTimes) {
        this.wakeupTimes = wakeupTimes;
    }
}
