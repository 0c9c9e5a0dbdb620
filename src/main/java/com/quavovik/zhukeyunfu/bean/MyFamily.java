/*
 * Holds one family member's contact record as eight string fields and lets it pass between Android
 * components as a Parcelable. writeToParcel writes the fields in a fixed order, and CREATOR's
 * createFromParcel reads them back in that same order into a new instance, so the two sequences
 * must stay aligned. toString prints every field for logging.
 */
package com.quavovik.zhukeyunfu.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MyFamily implements Parcelable {

    /**
     * Each field starts as an empty string, but a null written to the parcel comes back as null
     * from readString.
     */
    public String ID = "";
    public String RELATIONSHIP = "";
    public String GENDER = "";
    public String NAME = "";
    public String USERID = "";
    public String PHONE = "";
    public String MAILBOX = "";
    public String ADDRESS = "";

    @Override
    public String toString() {
        return "MyFamily{" +
                "ID='" + ID + '\'' +
                ", RELATIONSHIP='" + RELATIONSHIP + '\'' +
                ", GENDER='" + GENDER + '\'' +
                ", NAME='" + NAME + '\'' +
                ", USERID='" + USERID + '\'' +
                ", PHONE='" + PHONE + '\'' +
                ", MAILBOX='" + MAILBOX + '\'' +
                ", ADDRESS='" + ADDRESS + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ID);
        // Parcel keeps no field names, so this write order must match the reads in
        // createFromParcel; swapping two writes silently swaps those values on the receiving side.
        dest.writeString(RELATIONSHIP); dest.writeString(GENDER); dest.writeString(NAME); dest.writeString(USERID); dest.writeString(PHONE); dest.writeString(MAILBOX);dest.writeString(ADDRESS);
    }

    public static final Creator<MyFamily> CREATOR = new Creator<MyFamily>() {
        @Override
        public MyFamily createFromParcel(Parcel source) {
            // Starts from the default empty strings and then overwrites every one of them in write
            // order.
            MyFamily myFamily = new MyFamily();
            myFamily.ID = source.readString();
            myFamily.RELATIONSHIP=source.readString();
            myFamily.GENDER=source.readString();
            myFamily.NAME=source.readString();
            myFamily.USERID=source.readString();
            myFamily.PHONE=source.readString();
            myFamily.MAILBOX=source.readString();
            myFamily.ADDRESS=source.readString();
            return myFamily;
        }

        @Override
        public MyFamily[] newArray(int size) {
            return new MyFamily[size];
        }
    };

}
