/*
 * Parcelable carrier for six String fields, so instances can be written to and rebuilt from an
 * Android Parcel. writeToParcel writes the fields in a fixed order. The protected Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so the two must change
 * together.
 */
package com.quavovik.zhukeyunfu.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FacilityBean implements Parcelable{
    /**
     * The fields have no initializers, so a bean built with the no-argument constructor holds
     * nulls, which writeString and readString carry through unchanged.
     */
    private String ODDNUMBER;
    private String EQUIPMENTNAME;
    private String HANDLETYPE;
    private String ORGNAME;
    private String ODDSTATUS;
    private String ROWNUM;

    public String getODDNUMBER() {
        return ODDNUMBER;
    }
    public void setODDNUMBER(String ODDNUMBER) {
        this.ODDNUMBER = ODDNUMBER;
    }

    public String getEQUIPMENTNAME() {
        return EQUIPMENTNAME;
    }
    public void setEQUIPMENTNAME(String EQUIPMENTNAME) {
        this.EQUIPMENTNAME = EQUIPMENTNAME;
    }

    public String getHANDLETYPE() {
        return HANDLETYPE;
    }
    public void setHANDLETYPE(String HANDLETYPE) {
        this.HANDLETYPE = HANDLETYPE;
    }

    public String getORGNAME() {
        return ORGNAME;
    }

    public void setORGNAME(String ORGNAME) {
        this.ORGNAME = ORGNAME;
    }

    public String getODDSTATUS() {
        return ODDSTATUS;
    }

    public void setODDSTATUS(String ODDSTATUS) {
        this.ODDSTATUS = ODDSTATUS;
    }

    public String getROWNUM() {
        return ROWNUM;
    }

    public void setROWNUM(String ROWNUM) {
        this.ROWNUM = ROWNUM;
    }


    /**
     * Android finds this static field by the name CREATOR when unparceling. createFromParcel
     * delegates to the Parcel constructor, and newArray only allocates an array of nulls of the
     * requested size.
     */
    public static final Parcelable.Creator<FacilityBean> CREATOR = new Parcelable.Creator<FacilityBean>() {
        @Override
        public FacilityBean createFromParcel(Parcel source) {
            return new FacilityBean(source);
        }

        @Override
        public FacilityBean[] newArray(int size) {
            return new FacilityBean[size];
        }
    };

    /**
     * The write order is ODDNUMBER, EQUIPMENTNAME, HANDLETYPE, ORGNAME, ODDSTATUS, ROWNUM. A write
     * without a matching read shifts every later field; for example, dropping the EQUIPMENTNAME
     * read would put EQUIPMENTNAME's value into HANDLETYPE.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ODDNUMBER);
        dest.writeString(this.EQUIPMENTNAME);
        dest.writeString(this.HANDLETYPE);
        dest.writeString(this.ORGNAME);
        dest.writeString(this.ODDSTATUS);
        dest.writeString(this.ROWNUM);
    }

    public FacilityBean() {
    }

    /**
     * Reads the strings in exactly the order writeToParcel wrote them. It is protected, so callers
     * outside the package and subclasses go through CREATOR.
     */
    protected FacilityBean(Parcel in) {
        this.ODDNUMBER = in.readString();
        this.EQUIPMENTNAME = in.readString();
        this.HANDLETYPE = in.readString();
        this.ORGNAME = in.readString();
        this.ODDSTATUS = in.readString();
        this.ROWNUM = in.readString();
    }

    /**
     * Returns 0 because no field is a file descriptor or other special object that would need a
     * flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
