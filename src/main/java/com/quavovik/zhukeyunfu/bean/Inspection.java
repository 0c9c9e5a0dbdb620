/*
 * Holds one inspection's identifier, time and status together with three lists: two of BeforeTime
 * entries (BEFORETIME and LASTTIME) and one of InspectRecord entries. Each InspectRecord has
 * coordinates and its own list of ImageUrlList entries. All three nested types are non-static
 * inner classes, so each instance is tied to an enclosing Inspection. Every list starts empty, and
 * the getters return the stored list itself, so changes made through a getter change this bean.
 * Each image entry pairs a URL string with a Bitmap that serialization leaves out.
 */
package com.quavovik.zhukeyunfu.bean;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Inspection  implements Serializable{

    private String ID;
    private String INSPECTIONTIME;
    private String STATUS;
    /**
     * The lists start as empty ArrayLists, so getters never return null unless a setter stored
     * null.
     */
    private List<BeforeTime> BEFORETIME = new ArrayList<>();
    private List<BeforeTime> LASTTIME = new ArrayList<>();
    private List<InspectRecord> INSPECTRECORD = new ArrayList<>();

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getINSPECTIONTIME() {
        return INSPECTIONTIME;
    }

    public void setINSPECTIONTIME(String INSPECTIONTIME) {
        this.INSPECTIONTIME = INSPECTIONTIME;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public List<BeforeTime> getBEFORETIME() {
        return BEFORETIME;
    }

    /**
     * Stores the caller's list reference, not a copy, so any later change the caller makes shows
     * up here.
     */
    public void setBEFORETIME(List<BeforeTime> BEFORETIME) {
        this.BEFORETIME = BEFORETIME;
    }

    public List<BeforeTime> getLASTTIME() {
        return LASTTIME;
    }

    public void setLASTTIME(List<BeforeTime> LASTTIME) {
        this.LASTTIME = LASTTIME;
    }

    public List<InspectRecord> getINSPECTRECORD() {
        return INSPECTRECORD;
    }

    public void setINSPECTRECORD(List<InspectRecord> INSPECTRECORD) {
        this.INSPECTRECORD = INSPECTRECORD;
    }

    /**
     * As a non-static inner class, it can only be created with an enclosing instance, as in
     * inspection.new BeforeTime(). Java serialization writes that enclosing Inspection along with
     * it.
     */
    public class BeforeTime  implements Serializable{

        private String ID;
        private String INSPECTIONTIME;
        private String STATUS;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getINSPECTIONTIME() {
            return INSPECTIONTIME;
        }

        public void setINSPECTIONTIME(String INSPECTIONTIME) {
            this.INSPECTIONTIME = INSPECTIONTIME;
        }

        public String getSTATUS() {
            return STATUS;
        }

        public void setSTATUS(String STATUS) {
            this.STATUS = STATUS;
        }
    }

    /**
     * It has the same tie to an enclosing Inspection as BeforeTime. LONGITUDE and LATITUDE are
     * strings here, so code that needs numbers must parse them.
     */
    public class InspectRecord  implements Serializable{

        private String ID;
        private String PLACEID;
        private String PLACENAME;
        private String INSPECTCODE;
        private String LONGITUDE;
        private String LATITUDE;
        private String INSPECTTIME;
        /**
         * Starts empty, so a record with no images loops zero times instead of failing on null.
         */
        private List<ImageUrlList> IMAGEURLLIST = new ArrayList<>();

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getPLACEID() {
            return PLACEID;
        }

        public void setPLACEID(String PLACEID) {
            this.PLACEID = PLACEID;
        }

        public String getPLACENAME() {
            return PLACENAME;
        }

        public void setPLACENAME(String PLACENAME) {
            this.PLACENAME = PLACENAME;
        }

        public String getINSPECTCODE() {
            return INSPECTCODE;
        }

        public void setINSPECTCODE(String INSPECTCODE) {
            this.INSPECTCODE = INSPECTCODE;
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

        public String getINSPECTTIME() {
            return INSPECTTIME;
        }

        public void setINSPECTTIME(String INSPECTTIME) {
            this.INSPECTTIME = INSPECTTIME;
        }

        public List<ImageUrlList> getIMAGEURLLIST() {
            return IMAGEURLLIST;
        }

        public void setIMAGEURLLIST(List<ImageUrlList> IMAGEURLLIST) {
            this.IMAGEURLLIST = IMAGEURLLIST;
        }
    }

    public class ImageUrlList  implements Serializable{

        private String IMAGEURL;
        /**
         * Marked transient because Bitmap does not implement Serializable. After deserialization
         * this is null, and the image must be loaded again from IMAGEURL.
         */
        private transient Bitmap bitmap = null;

        public Bitmap getBitmap() {
            return bitmap;
        }

        /**
         * Setting the bitmap leaves IMAGEURL unchanged, because the two are kept independently.
         */
        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public String getIMAGEURL() {
            return IMAGEURL;
        }

        public void setIMAGEURL(String IMAGEURL) {
            this.IMAGEURL = IMAGEURL;
        }
    }
}
