/*
 * Carries one picture URL and can travel inside an Intent or Bundle as a Parcelable; the parcel
 * holds just that one string.
 */
package com.quavovik.zhukeyunfu.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A picture of a work order or maintenance order (IMAGEBEFORE, IMAGEAFTER, FAULTIMAGE). */
public class ImageBean implements Parcelable {

    private String IMAGEURL;

    public String getIMAGEURL() {
        return IMAGEURL;
    }

    /**
     * Reads fields in the same order writeToParcel writes them, so adding a field means changing
     * both methods together.
     */
    protected ImageBean(Parcel in) {
        IMAGEURL = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(IMAGEURL);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageBean> CREATOR = new Creator<ImageBean>() {
        @Override
        public ImageBean createFromParcel(Parcel in) {
            return new ImageBean(in);
        }

        @Override
        public ImageBean[] newArray(int size) {
            return new ImageBean[size];
        }
    };
}
