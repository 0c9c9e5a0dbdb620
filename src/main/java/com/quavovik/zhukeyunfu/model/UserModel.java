/*
 * Keeps the wearer's profile as a LitePal row, with every measurement and setting held as the text
 * the user entered, so readers must parse them. getAge is the one derived value: it reads the
 * stored birthday string and works out full years against the device clock.
 */
package com.quavovik.zhukeyunfu.model;

import org.litepal.crud.DataSupport;

import java.io.Serializable;
import java.util.Calendar;

/** The wearer's profile (LitePal table usermodel; one row). Numbers are kept as text, as entered. */
public class UserModel extends DataSupport implements Serializable {

    /**
     * LitePal's primary key for the row; here only toString reads it.
     */
    private int id;
    private String sex;
    private String birthday;
    private String height;
    private String weight;
    private String heightUint;
    private String weightUint;
    private String stepLength;
    private String distanceUnit;
    private String adornHand;
    private String systaltic;
    private String diastolic;
    private String fall_sleep;
    private String wakeupSleep;

    /**
     * Whole years since the birthday, stored "yyyy-M-d" with the month counted from 0 as the date
     * picker gives it; 0 when no birthday is set.
     */
    public int getAge() {
        // A missing birthday, or one that does not split into exactly three parts on '-', gives 0;
        // parts that are not numbers make Integer.parseInt throw NumberFormatException.
        if (birthday == null || birthday.split("-").length != 3) {
            return 0;
        }
        String[] parts = birthday.split("-");
        int year = Integer.parseInt(parts[0].trim());
        int month = Integer.parseInt(parts[1].trim());
        int day = Integer.parseInt(parts[2].trim());
        Calendar now = Calendar.getInstance();
        // Starts from the difference in years, then takes one off below if this year's birthday
        // has not come yet.
        int age = now.get(Calendar.YEAR) - year;
        // Calendar.MONTH is 0-11, matching the stored month, so the two compare directly. Example:
        // birthday "Y-4-15" with today on month index 4, day 10, thirty years after Y gives 30 − 1
        // = 29; on day 15 it stays 30.
        int monthNow = now.get(Calendar.MONTH);
        if (monthNow < month || (monthNow == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
            age--;
        }
        // A birthday later than today would give a negative age; the floor returns 0 instead.
        return Math.max(age, 0);
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getHeightUint() {
        return heightUint;
    }

    public void setHeightUint(String heightUint) {
        this.heightUint = heightUint;
    }

    public String getWeightUint() {
        return weightUint;
    }

    public void setWeightUint(String weightUint) {
        this.weightUint = weightUint;
    }

    public String getStepLength() {
        return stepLength;
    }

    public void setStepLength(String stepLength) {
        this.stepLength = stepLength;
    }

    public String getDistanceUnit() {
        return distanceUnit;
    }

    public void setDistanceUnit(String distanceUnit) {
        this.distanceUnit = distanceUnit;
    }

    public String getAdornHand() {
        return adornHand;
    }

    public void setAdornHand(String adornHand) {
        this.adornHand = adornHand;
    }

    public String getSystaltic() {
        return systaltic;
    }

    public void setSystaltic(String systaltic) {
        this.systaltic = systaltic;
    }

    public String getDiastolic() {
        return diastolic;
    }

    public void setDiastolic(String diastolic) {
        this.diastolic = diastolic;
    }

    public String getFall_sleep() {
        return fall_sleep;
    }

    public void setFall_sleep(String fall_sleep) {
        this.fall_sleep = fall_sleep;
    }

    public String getWakeupSleep() {
        return wakeupSleep;
    }

    public void setWakeupSleep(String wakeupSleep) {
        this.wakeupSleep = wakeupSleep;
    }

    @Override
    public String toString() {
        // Lists every stored field, id included, for logging.
        return "UserModel{id=" + id + ", sex=" + sex + ", birthday=" + birthday + ", height=" + height
                + ", weight=" + weight + ", heightUint=" + heightUint + ", weightUint=" + weightUint
                + ", stepLength=" + stepLength + ", distanceUnit=" + distanceUnit + ", adornHand=" + adornHand
                + ", systaltic=" + systaltic + ", diastolic=" + diastolic + ", fall_sleep=" + fall_sleep
                + ", wakeupSleep=" + wakeupSleep + "}";
    }
}
