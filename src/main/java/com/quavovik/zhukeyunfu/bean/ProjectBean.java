/*
 * Carries one project row as four strings, named after the reply's upper-case keys, and lets it
 * travel between screens as a Parcelable. There are no setters, so values arrive through the
 * Parcel constructor or through a reflective parser.
 */
package com.quavovik.zhukeyunfu.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A project in the maintenance summary (ORGLIST of rest/home/getTaskPlan, specialworktype 3); SALSTATUS "1" marks it. */
public class ProjectBean implements Parcelable {

    private String ORGID;
    private String ORGNAME;
    private String COUNT;
    private String SALSTATUS;

    public String getORGID() {
        return ORGID;
    }

    public String getORGNAME() {
        return ORGNAME;
    }

    /**
     * The count is held as a string; parse it before doing any arithmetic or comparison with it.
     */
    public String getCOUNT() {
        return COUNT;
    }

    public String getSALSTATUS() {
        return SALSTATUS;
    }

    /**
     * The field order here must match writeToParcel: ORGID, ORGNAME, COUNT, SALSTATUS.
     */
    protected ProjectBean(Parcel in) {
        ORGID = in.readString();
        ORGNAME = in.readString();
        COUNT = in.readString();
        SALSTATUS = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ORGID);
        dest.writeString(ORGNAME);
        dest.writeString(COUNT);
        dest.writeString(SALSTATUS);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProjectBean> CREATOR = new Creator<ProjectBean>() {
        @Override
        public ProjectBean createFromParcel(Parcel in) {
            return new ProjectBean(in);
        }

        @Override
        public ProjectBean[] newArray(int size) {
            return new ProjectBean[size];
        }
    };
}
