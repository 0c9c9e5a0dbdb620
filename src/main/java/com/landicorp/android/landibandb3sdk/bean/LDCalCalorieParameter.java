/*
 * Carries the inputs for a calorie calculation (sex, height, weight, age, and run and walk step
 * counts) as a mutable bean that can travel in an Android Parcel. The Parcel holds one int for the
 * sex flag, then one int array with the five numbers, and CREATOR reads them back in that same
 * order.
 */
package com.landicorp.android.landibandb3sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LDCalCalorieParameter implements Parcelable {
    private boolean female;
    private int height;
    private int weight;
    private int age;
    private int runsteps;
    private int walksteps;

    public LDCalCalorieParameter() {
    }

    public boolean isFemale() {
        return female;
    }

    public void setFemale(boolean female) {
        this.female = female;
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

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getRunsteps() {
        return runsteps;
    }

    public void setRunsteps(int runsteps) {
        this.runsteps = runsteps;
    }

    public int getWalksteps() {
        return walksteps;
    }

    public void setWalksteps(int walksteps) {
        this.walksteps = walksteps;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(female ? 1 : 0);
        // Array order is height, weight, age, runsteps, walksteps; CREATOR reads by index, so a
        // new value must go at the same position on both sides.
        dest.writeIntArray(new int[]{height, weight, age, runsteps, walksteps});
    }

    public static final Creator<LDCalCalorieParameter> CREATOR = new Creator<LDCalCalorieParameter>() {
        @Override
        public LDCalCalorieParameter createFromParcel(Parcel in) {
            LDCalCalorieParameter p = new LDCalCalorieParameter();
            // Any nonzero int reads as female, which matches the 1 or 0 written by writeToParcel.
            p.female = in.readInt() != 0;
            int[] v = in.createIntArray();
            p.height = v[0];
            p.weight = v[1];
            p.age = v[2];
            p.runsteps = v[3];
            p.walksteps = v[4];
            return p;
        }

        @Override
        public LDCalCalorieParameter[] newArray(int size) {
            return new LDCalCalorieParameter[size];
        }
    };
}
