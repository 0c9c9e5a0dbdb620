/*
 * Carries one maintenance record and lets Android pass it between components as a Parcelable:
 * string fields, four lists of image and item beans, and a selection flag. writeToParcel writes
 * every field in a fixed order, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order, so the two methods must always change together. Getters and setters do
 * no checks or copies.
 */
package com.quavovik.zhukeyunfu.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MaintainDetailsBean implements Parcelable {

    /**
     * Android uses this to rebuild instances. createFromParcel defers to the protected
     * constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<MaintainDetailsBean> CREATOR = new Creator<MaintainDetailsBean>() {
        @Override
        public MaintainDetailsBean createFromParcel(Parcel in) {
            return new MaintainDetailsBean(in);
        }

        @Override
        public MaintainDetailsBean[] newArray(int size) {
            return new MaintainDetailsBean[size];
        }
    };

    private String ID;
    private String ODDNUMBER;
    private String ORGNAME;
    private String EQUIPMENTNAME;
    private String DEVICEMOLDNAME;
    private String SUBMISSIONTIME;
    private String ADDRESS;

    private String ODDSTATUS;
    private String SUBMISSION;
    private String HANDLETIME;
    private String HANDLEPERSON;
    private String HANDLETIMENOW;
    private String LONGITUDE;
    private String LATITUDE;
    private String DESCRIBE;/*故障描述*/
    private String REMARK;/*语音备注*/
    private String QRCODE;

    /**
     * The four lists start empty, but the setters accept null and the Parcel constructor replaces
     * them. Callers therefore cannot rely on them being non-null after either.
     */
    private List<ImageBean> IMAGEBEFORE = new ArrayList<>();
    private List<ImageBean> IMAGEAFTER = new ArrayList<>();
    private List<MaintainInfoBean> MAINTAININFOS = new ArrayList<>();
    private List<ImageBean> FAULTIMAGE = new ArrayList<>();


    /**
     * Selection state, and it is parceled too, so a selected record stays selected after passing
     * through a Parcel.
     */
    private boolean isSelected = false;

    /**
     * Leaves every String null and the four lists empty; the bean is then filled through its
     * setters.
     */
    public MaintainDetailsBean() {
    }

    /**
     * Reads seventeen strings, then four typed lists, then one byte, exactly mirroring
     * writeToParcel. For example, if writeToParcel gained a string after ID that this constructor
     * did not read, ODDNUMBER would receive that string and every later field would shift by one.
     */
    protected MaintainDetailsBean(Parcel in) {
        ID = in.readString();
        ODDNUMBER = in.readString();
        ORGNAME = in.readString();
        EQUIPMENTNAME = in.readString();
        DEVICEMOLDNAME = in.readString();
        SUBMISSIONTIME = in.readString();
        ADDRESS = in.readString();
        ODDSTATUS = in.readString();
        SUBMISSION = in.readString();
        HANDLETIME = in.readString();
        HANDLEPERSON = in.readString();
        HANDLETIMENOW = in.readString();
        LONGITUDE = in.readString();
        LATITUDE = in.readString();
        DESCRIBE = in.readString();
        REMARK = in.readString();
        QRCODE =  in.readString();
        // Each list is rebuilt with its element type's CREATOR, so ImageBean and MaintainInfoBean
        // must keep their own write and read orders matched. A list written as null comes back as
        // null, not as an empty list.
        IMAGEBEFORE = in.createTypedArrayList(ImageBean.CREATOR);
        IMAGEAFTER = in.createTypedArrayList(ImageBean.CREATOR);
        MAINTAININFOS = in.createTypedArrayList(MaintainInfoBean.CREATOR);
        FAULTIMAGE = in.createTypedArrayList(ImageBean.CREATOR);
        // Any non-zero byte reads as true; writeToParcel only ever writes 1 or 0.
        isSelected = in.readByte()!=0 ;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getODDNUMBER() {
        return ODDNUMBER;
    }

    public void setODDNUMBER(String ODDNUMBER) {
        this.ODDNUMBER = ODDNUMBER;
    }

    public String getORGNAME() {
        return ORGNAME;
    }

    public void setORGNAME(String ORGNAME) {
        this.ORGNAME = ORGNAME;
    }

    public String getEQUIPMENTNAME() {
        return EQUIPMENTNAME;
    }

    public void setEQUIPMENTNAME(String EQUIPMENTNAME) {
        this.EQUIPMENTNAME = EQUIPMENTNAME;
    }

    public String getDEVICEMOLDNAME() {
        return DEVICEMOLDNAME;
    }

    public void setDEVICEMOLDNAME(String DEVICEMOLDNAME) {
        this.DEVICEMOLDNAME = DEVICEMOLDNAME;
    }

    public String getSUBMISSIONTIME() {
        return SUBMISSIONTIME;
    }

    public void setSUBMISSIONTIME(String SUBMISSIONTIME) {
        this.SUBMISSIONTIME = SUBMISSIONTIME;
    }

    public String getADDRESS() {
        return ADDRESS;
    }

    public void setADDRESS(String ADDRESS) {
        this.ADDRESS = ADDRESS;
    }

    public String getODDSTATUS() {
        return ODDSTATUS;
    }

    public void setODDSTATUS(String ODDSTATUS) {
        this.ODDSTATUS = ODDSTATUS;
    }

    public String getSUBMISSION() {
        return SUBMISSION;
    }

    public void setSUBMISSION(String SUBMISSION) {
        this.SUBMISSION = SUBMISSION;
    }

    public String getHANDLETIME() {
        return HANDLETIME;
    }

    public void setHANDLETIME(String HANDLETIME) {
        this.HANDLETIME = HANDLETIME;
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

    public String getDESCRIBE() {
        return DESCRIBE;
    }

    public void setDESCRIBE(String DESCRIBE) {
        this.DESCRIBE = DESCRIBE;
    }

    public String getREMARK() {
        return REMARK;
    }

    public void setREMARK(String REMARK) {
        this.REMARK = REMARK;
    }

    public String getQRCODE() {
        return QRCODE;
    }

    public void setQRCODE(String QRCODE) {
        this.QRCODE = QRCODE;
    }

    public List<ImageBean> getIMAGEBEFORE() {
        return IMAGEBEFORE;
    }

    public void setIMAGEBEFORE(List<ImageBean> IMAGEBEFORE) {
        this.IMAGEBEFORE = IMAGEBEFORE;
    }

    public List<ImageBean> getIMAGEAFTER() {
        return IMAGEAFTER;
    }

    public void setIMAGEAFTER(List<ImageBean> IMAGEAFTER) {
        this.IMAGEAFTER = IMAGEAFTER;
    }

    public List<MaintainInfoBean> getMAINTAININFOS() {
        return MAINTAININFOS;
    }

    public void setMAINTAININFOS(List<MaintainInfoBean> MAINTAININFOS) {
        this.MAINTAININFOS = MAINTAININFOS;
    }

    public List<ImageBean> getFAULTIMAGE() {
        return FAULTIMAGE;
    }

    public void setFAULTIMAGE(List<ImageBean> FAULTIMAGE) {
        this.FAULTIMAGE = FAULTIMAGE;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }


    /**
     * The field order here is the contract with the Parcel constructor. flags is ignored, and
     * writeTypedList writes each element through that element's own writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ID);
        dest.writeString(ODDNUMBER);
        dest.writeString(ORGNAME);
        dest.writeString(EQUIPMENTNAME);
        dest.writeString(DEVICEMOLDNAME);
        dest.writeString(SUBMISSIONTIME);
        dest.writeString(ADDRESS);
        dest.writeString(ODDSTATUS);
        dest.writeString(SUBMISSION);
        dest.writeString(HANDLETIME);
        dest.writeString(HANDLEPERSON);
        dest.writeString(HANDLETIMENOW);
        dest.writeString(LONGITUDE);
        dest.writeString(LATITUDE);
        dest.writeString(DESCRIBE);
        dest.writeString(REMARK);
        dest.writeString(QRCODE);
        dest.writeTypedList(IMAGEBEFORE);
        dest.writeTypedList(IMAGEAFTER);
        dest.writeTypedList(MAINTAININFOS);
        dest.writeTypedList(FAULTIMAGE);
        dest.writeByte((byte) (isSelected? 1:0));
    }

    /**
     * Returns 0 because none of the parceled fields holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

}
