/*
 * Serializable record of five private String fields, all empty by default, each reached through
 * its own getter and setter. It keeps EASEMOB_ID and EASEMOBID as independent values, and nothing
 * here links or synchronizes them.
 */
package com.quavovik.zhukeyunfu.bean;

import java.io.Serializable;

public class EaseMob implements Serializable {
    private String EASEMOB_ID = "";
    private String USERNAME = "";
    private String EASEMOBID = "";
    private String PEOPLENAME = "";
    private String IDPHOTOFILE = "";


    public String getEASEMOB_ID() {
        return EASEMOB_ID;
    }

    public void setEASEMOB_ID(String EASEMOB_ID) {
        this.EASEMOB_ID = EASEMOB_ID;
    }

    public String getUSERNAME() {
        return USERNAME;
    }

    public void setUSERNAME(String USERNAME) {
        this.USERNAME = USERNAME;
    }

    public String getEASEMOBID() {
        return EASEMOBID;
    }

    public void setEASEMOBID(String EASEMOBID) {
        this.EASEMOBID = EASEMOBID;
    }

    public String getPEOPLENAME() {
        return PEOPLENAME;
    }

    public void setPEOPLENAME(String PEOPLENAME) {
        this.PEOPLENAME = PEOPLENAME;
    }

    public String getIDPHOTOFILE() {
        return IDPHOTOFILE;
    }

    public void setIDPHOTOFILE(String IDPHOTOFILE) {
        this.IDPHOTOFILE = IDPHOTOFILE;
    }

    /**
     * Prints USERNAME, EASEMOBID, PEOPLENAME and IDPHOTOFILE but leaves out EASEMOB_ID, so two
     * instances that differ only in that field print the same.
     */
    @Override
    public String toString() {
        return "EaseMob{" +
                "USERNAME='" + USERNAME + '\'' +
                ", EASEMOBID='" + EASEMOBID + '\'' +
                ", PEOPLENAME='" + PEOPLENAME + '\'' +
                ", IDPHOTOFILE='" + IDPHOTOFILE + '\'' +
                '}';
    }
}
