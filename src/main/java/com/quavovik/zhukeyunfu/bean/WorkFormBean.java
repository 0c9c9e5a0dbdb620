/*
 * Describes a dispatch order with thirteen strings for ids, organisation, work type, assignment,
 * creator, description and status, plus before and after image lists, and passes it between
 * Android components as a Parcelable. writeToParcel writes the thirteen strings and then the two
 * lists. The Parcel constructor, which CREATOR calls, reads them back in the same order and
 * rebuilds each list with ImageBean.CREATOR. Fields have no defaults, so they stay null until a
 * setter or a parcel read fills them.
 */
package com.quavovik.zhukeyunfu.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 派工单信息及对照图片
 **/
public class WorkFormBean implements Parcelable {
    /**
     * Every field starts as null, so each getter returns null until its value is set.
     */
    private String ID;
    private String ASSIGNMENTODD;
    private String ORGID;
    private String ORGNAME;
    private String ORGCODE;
    private String WORKTYPENAME;
    private String ASSIGN_TIME;
    private String ROWNUM;
    private String ASSIGNPERSON;
    private String CREATE_NAME;
    private String CREATE_TIME;
    private String DESCRIBE;
    private String STATUS;
    /**
     * writeTypedList requires ImageBean to be a Parcelable, and ImageBean's CREATOR is what
     * rebuilds these lists.
     */
    private List<ImageBean> IMAGEBEFORE;
    private List<ImageBean> IMAGEAFTER;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getASSIGNMENTODD() {
        return ASSIGNMENTODD;
    }

    public void setASSIGNMENTODD(String ASSIGNMENTODD) {
        this.ASSIGNMENTODD = ASSIGNMENTODD;
    }

    public String getORGID() {
        return ORGID;
    }

    public void setORGID(String ORGID) {
        this.ORGID = ORGID;
    }

    public String getORGNAME() {
        return ORGNAME;
    }

    public void setORGNAME(String ORGNAME) {
        this.ORGNAME = ORGNAME;
    }

    public String getORGCODE() {
        return ORGCODE;
    }

    public void setORGCODE(String ORGCODE) {
        this.ORGCODE = ORGCODE;
    }

    public String getWORKTYPENAME() {
        return WORKTYPENAME;
    }

    public void setWORKTYPENAME(String WORKTYPENAME) {
        this.WORKTYPENAME = WORKTYPENAME;
    }

    public String getASSIGN_TIME() {
        return ASSIGN_TIME;
    }

    public void setASSIGN_TIME(String ASSIGN_TIME) {
        this.ASSIGN_TIME = ASSIGN_TIME;
    }

    public String getROWNUM() {
        return ROWNUM;
    }

    public void setROWNUM(String ROWNUM) {
        this.ROWNUM = ROWNUM;
    }

    public String getASSIGNPERSON() {
        return ASSIGNPERSON;
    }

    public void setASSIGNPERSON(String ASSIGNPERSON) {
        this.ASSIGNPERSON = ASSIGNPERSON;
    }

    public String getCREATE_NAME() {
        return CREATE_NAME;
    }

    public void setCREATE_NAME(String CREATE_NAME) {
        this.CREATE_NAME = CREATE_NAME;
    }

    public String getCREATE_TIME() {
        return CREATE_TIME;
    }

    public void setCREATE_TIME(String CREATE_TIME) {
        this.CREATE_TIME = CREATE_TIME;
    }

    public String getDESCRIBE() {
        return DESCRIBE;
    }

    public void setDESCRIBE(String DESCRIBE) {
        this.DESCRIBE = DESCRIBE;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order defines the parcel layout. The Parcel constructor reads the same fields
        // in the same order, so a new field must be added at the same position in both places, or
        // every later value shifts.
        dest.writeString(this.ID);
        dest.writeString(this.ASSIGNMENTODD);
        dest.writeString(this.ORGID);
        dest.writeString(this.ORGNAME);
        dest.writeString(this.ORGCODE);
        dest.writeString(this.WORKTYPENAME);
        dest.writeString(this.ASSIGN_TIME);
        dest.writeString(this.ROWNUM);
        dest.writeString(this.ASSIGNPERSON);
        dest.writeString(this.CREATE_NAME);
        dest.writeString(this.CREATE_TIME);
        dest.writeString(this.DESCRIBE);
        dest.writeString(this.STATUS);
        // For a null list, writeTypedList writes a length of -1 and createTypedArrayList then
        // returns null, so a null list comes back as null rather than empty.
        dest.writeTypedList(this.IMAGEBEFORE);
        dest.writeTypedList(this.IMAGEAFTER);
    }

    /**
     * Used for building an instance field by field through the setters.
     */
    public WorkFormBean() {
    }

    /**
     * Reads mirror writeToParcel exactly: thirteen strings, then the before list, then the after
     * list.
     */
    protected WorkFormBean(Parcel in) {
        this.ID = in.readString();
        this.ASSIGNMENTODD = in.readString();
        this.ORGID = in.readString();
        this.ORGNAME = in.readString();
        this.ORGCODE = in.readString();
        this.WORKTYPENAME = in.readString();
        this.ASSIGN_TIME = in.readString();
        this.ROWNUM = in.readString();
        this.ASSIGNPERSON = in.readString();
        this.CREATE_NAME = in.readString();
        this.CREATE_TIME = in.readString();
        this.DESCRIBE = in.readString();
        this.STATUS = in.readString();
        // Each list comes back as a new ArrayList of ImageBean built by ImageBean.CREATOR; the
        // before list is read first because it was written first.
        this.IMAGEBEFORE = in.createTypedArrayList(ImageBean.CREATOR);
        this.IMAGEAFTER = in.createTypedArrayList(ImageBean.CREATOR);
    }

    public static final Creator<WorkFormBean> CREATOR = new Creator<WorkFormBean>() {
        @Override
        public WorkFormBean createFromParcel(Parcel source) {
            return new WorkFormBean(source);
        }

        @Override
        public WorkFormBean[] newArray(int size) {
            // Returns an array of nulls of the requested size for the Parcelable framework.
            return new WorkFormBean[size];
        }
    };
}
