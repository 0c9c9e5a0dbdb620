/*
 * Holds nine string fields describing a person, each defaulting to an empty string. Compared with
 * FriendsInformation it has no ID, IDENTIFICATION, IDPHOTOFILE, FRIENDSTATU or EASEMOBID, so it
 * carries contact and work details without those fields. Because it is Serializable, an instance
 * can be written and restored with Java object serialization.
 */
package com.quavovik.zhukeyunfu.bean;

import java.io.Serializable;

public class FriendsInformation2 implements Serializable{

    private String PEOPLENAME="";
    /**
     * WORKTYPE and WORKTYPENAME are stored separately, and neither is derived from the other.
     */
    private String WORKTYPE="";
    private String ORGNAME="";
    private String USERNAME="";
    private String EMAIL="";
    private String QQCODE="";
    private String WECHAT="";
    private String CONADDRESS="";
    private String WORKTYPENAME="";

    public String getPEOPLENAME() {
        return PEOPLENAME;
    }

    /**
     * Each setter stores its argument unchanged, so passing null replaces the "" default and the
     * getter then returns null.
     */
    public void setPEOPLENAME(String PEOPLENAME) {
        this.PEOPLENAME = PEOPLENAME;
    }

    public String getWORKTYPE() {
        return WORKTYPE;
    }

    public void setWORKTYPE(String WORKTYPE) {
        this.WORKTYPE = WORKTYPE;
    }

    public String getORGNAME() {
        return ORGNAME;
    }

    public void setORGNAME(String ORGNAME) {
        this.ORGNAME = ORGNAME;
    }

    public String getUSERNAME() {
        return USERNAME;
    }

    public void setUSERNAME(String USERNAME) {
        this.USERNAME = USERNAME;
    }

    public String getEMAIL() {
        return EMAIL;
    }

    public void setEMAIL(String EMAIL) {
        this.EMAIL = EMAIL;
    }

    public String getQQCODE() {
        return QQCODE;
    }

    public void setQQCODE(String QQCODE) {
        this.QQCODE = QQCODE;
    }

    public String getWECHAT() {
        return WECHAT;
    }

    public void setWECHAT(String WECHAT) {
        this.WECHAT = WECHAT;
    }

    public String getCONADDRESS() {
        return CONADDRESS;
    }

    public void setCONADDRESS(String CONADDRESS) {
        this.CONADDRESS = CONADDRESS;
    }

    public String getWORKTYPENAME() {
        return WORKTYPENAME;
    }

    public void setWORKTYPENAME(String WORKTYPENAME) {
        this.WORKTYPENAME = WORKTYPENAME;
    }
}
