/*
 * Mutable user profile for the band (height, weight, sex, birthday) that travels through a Parcel
 * as three ints and a string. The sex goes as its enum ordinal, so the order of the SEX constants
 * is part of the parcel format.
 */
package com.landicorp.android.landibandb3sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LDPersonalInfo implements Parcelable {
    public enum SEX {
        SEX_MALE, SEX_FEMALE
    }

    private int height;
    private int weight;
    /**
     * Defaults to male, so a profile that is never given a sex still parcels.
     */
    private SEX sex = SEX.SEX_MALE;
    private String birthday;

    public LDPersonalInfo() {
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public SEX getSex() {
        return sex;
    }

    public void setSex(SEX sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(height);
        dest.writeInt(weight);
        // The ordinal is the wire value: SEX_MALE is 0 and SEX_FEMALE is 1. Reordering or
        // inserting constants changes what earlier parcels decode to.
        dest.writeInt(sex.ordinal());
        dest.writeString(birthday);
    }

    public static final Creator<LDPersonalInfo> CREATOR = new Creator<LDPersonalInfo>() {
        @Override
        public LDPersonalInfo createFromParcel(Parcel in) {
            LDPersonalInfo info = new LDPersonalInfo();
            info.height = in.readInt();
            info.weight = in.readInt();
            // Indexes values() with the ordinal written above; the reads follow the write order of
            // height, weight, sex, birthday.
            info.sex = SEX.values()[in.readInt()];
            info.birthday = in.readString();
            return info;
        }

        @Override
        public LDPersonalInfo[] newArray(int size) {
            return new LDPersonalInfo[size];
        }
    };
}
