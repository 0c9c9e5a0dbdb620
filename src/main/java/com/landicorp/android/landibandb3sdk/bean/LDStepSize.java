/*
 * Mutable pair of step lengths, walking and running, in centimetres. Both are 0 until set, and
 * they are parcelled as two ints in that order.
 */
package com.landicorp.android.landibandb3sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Walking and running step lengths in centimetres.
 */
public class LDStepSize implements Parcelable {
    private int walkStep;
    private int runStep;

    public LDStepSize() {
    }

    public int getWalkStep() {
        return walkStep;
    }

    public void setWalkStep(int walkStep) {
        this.walkStep = walkStep;
    }

    public int getRunStep() {
        return runStep;
    }

    public void setRunStep(int runStep) {
        this.runStep = runStep;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Walk first, then run; createFromParcel reads them in the same order, so swapping either
        // side swaps the values.
        dest.writeInt(walkStep);
        dest.writeInt(runStep);
    }

    public static final Creator<LDStepSize> CREATOR = new Creator<LDStepSize>() {
        @Override
        public LDStepSize createFromParcel(Parcel in) {
            // Rebuilds through the no-argument constructor and assigns the fields directly,
            // bypassing the setters.
            LDStepSize size = new LDStepSize();
            size.walkStep = in.readInt();
            size.runStep = in.readInt();
            return size;
        }

        @Override
        public LDStepSize[] newArray(int size) {
            return new LDStepSize[size];
        }
    };
}
