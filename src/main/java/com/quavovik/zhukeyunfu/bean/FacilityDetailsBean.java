/*
 * Holds one facility record of thirteen string fields and lets Android pass it between components
 * through a Parcel. writeToParcel flattens the fields in a fixed sequence. The Parcel constructor,
 * reached through CREATOR, reads them back in that same sequence, so the two lists must stay
 * aligned field for field. The getters and setters store and return references without any checks.
 */
package com.quavovik.zhukeyunfu.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FacilityDetailsBean implements Parcelable {

    /**
     * Neither constructor assigns defaults, so on a bean built with the empty constructor every
     * getter returns null until its setter runs.
     */
    private String ID;
    private String EQUIPMENTNAME;
    private String EQUIPNUMBER;
    private String DEVICEMOLDNAME;
    private String MANUFACTURER;
    private String ORGNAME;
    private String ADDRESS;
    private String LONGITUDE;
    private String LATITUDE;
    private String HANDLEPERSON;
    private String HANDLETIMENOW;
    private String ODDNUMBER;
    private String ODDSTATUS;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getEQUIPMENTNAME() {
        return EQUIPMENTNAME;
    }

    public void setEQUIPMENTNAME(String EQUIPMENTNAME) {
        this.EQUIPMENTNAME = EQUIPMENTNAME;
    }

    public String getEQUIPNUMBER() {
        return EQUIPNUMBER;
    }

    public void setEQUIPNUMBER(String EQUIPNUMBER) {
        this.EQUIPNUMBER = EQUIPNUMBER;
    }

    public String getDEVICEMOLDNAME() {
        return DEVICEMOLDNAME;
    }

    public void setDEVICEMOLDNAME(String DEVICEMOLDNAME) {
        this.DEVICEMOLDNAME = DEVICEMOLDNAME;
    }

    public String getMANUFACTURER() {
        return MANUFACTURER;
    }

    public void setMANUFACTURER(String MANUFACTURER) {
        this.MANUFACTURER = MANUFACTURER;
    }

    public String getORGNAME() {
        return ORGNAME;
    }

    public void setORGNAME(String ORGNAME) {
        this.ORGNAME = ORGNAME;
    }

    public String getADDRESS() {
        return ADDRESS;
    }

    public void setADDRESS(String ADDRESS) {
        this.ADDRESS = ADDRESS;
    }

    public String getLONGITUDE() {
        return LONGITUDE;
    }

    public void setLONGITUDE(String LONGITUDE) {
        this.LONGITUDE = LONGITUDE;
    }

    public String getLATITUDE() {
        return LATITUDE;
    }

    public void setLATITUDE(String LATITUDE) {
        this.LATITUDE = LATITUDE;
    }

    public String getHANDLEPERSON() {
        return HANDLEPERSON;
    }

    public void setHANDLEPERSON(String HANDLEPERSON) {
        this.HANDLEPERSON = HANDLEPERSON;
    }

    public String getHANDLETIMENOW() {
        return HANDLETIMENOW;
    }

    public void setHANDLETIMENOW(String HANDLETIMENOW) {
        this.HANDLETIMENOW = HANDLETIMENOW;
    }

    public String getODDNUMBER() {
        return ODDNUMBER;
    }

    public void setODDNUMBER(String ODDNUMBER) {
        this.ODDNUMBER = ODDNUMBER;
    }

    public String getODDSTATUS() {
        return ODDSTATUS;
    }

    public void setODDSTATUS(String ODDSTATUS) {
        this.ODDSTATUS = ODDSTATUS;
    }

    /**
     * Returns 0 because only strings are written, so no file descriptors need to be flagged.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the thirteen fields in declaration order, and writeString accepts null. The Parcel
     * constructor reads them back by position, so inserting, removing or reordering a line here
     * without the matching change there shifts every later field into the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ID);
        dest.writeString(this.EQUIPMENTNAME);
        dest.writeString(this.EQUIPNUMBER);
        dest.writeString(this.DEVICEMOLDNAME);
        dest.writeString(this.MANUFACTURER);
        dest.writeString(this.ORGNAME);
        dest.writeString(this.ADDRESS);
        dest.writeString(this.LONGITUDE);
        dest.writeString(this.LATITUDE);
        dest.writeString(this.HANDLEPERSON);
        dest.writeString(this.HANDLETIMENOW);
        dest.writeString(this.ODDNUMBER);
        dest.writeString(this.ODDSTATUS);
    }

    /**
     * Empty constructor for building a bean by hand and then filling it with setters.
     */
    public FacilityDetailsBean() {
    }

    /**
     * Rebuilds a bean by reading strings in exactly the order writeToParcel wrote them, and a null
     * written for a field comes back as null. If ADDRESS were written before ORGNAME but read
     * after it, the two values would swap.
     */
    protected FacilityDetailsBean(Parcel in) {
        this.ID = in.readString();
        this.EQUIPMENTNAME = in.readString();
        this.EQUIPNUMBER = in.readString();
        this.DEVICEMOLDNAME = in.readString();
        this.MANUFACTURER = in.readString();
        this.ORGNAME = in.readString();
        this.ADDRESS = in.readString();
        this.LONGITUDE = in.readString();
        this.LATITUDE = in.readString();
        this.HANDLEPERSON = in.readString();
        this.HANDLETIMENOW = in.readString();
        this.ODDNUMBER = in.readString();
        this.ODDSTATUS = in.readString();
    }

    /**
     * The Parcelable contract needs a public static field named CREATOR. The platform calls
     * createFromParcel to unparcel a single bean and newArray to unparcel an array of them.
     */
    public static final Creator<FacilityDetailsBean> CREATOR = new Creator<FacilityDetailsBean>() {
        @Override
        public FacilityDetailsBean createFromParcel(Parcel source) {
            return new FacilityDetailsBean(source);
        }

        // Returns an array of nulls of the requested length, which the platform then fills.
        @Override
        public FacilityDetailsBean[] newArray(int size) {
            return new FacilityDetailsBean[size];
        }
    };
}
