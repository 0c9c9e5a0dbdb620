/*
 * Holds fourteen string fields for one person's details, all starting as empty strings. It carries
 * the same fields as FriendsAdd except ROWNUM_, and adds ORGNAME, WORKTYPE and WORKTYPENAME.
 * Neither class converts to the other, so code moving data between them must copy field by field.
 * Because it is Serializable, the whole record can be written and read back with Java object
 * serialization.
 */
package com.quavovik.zhukeyunfu.bean;

import java.io.Serializable;

public class FriendsInformation implements Serializable{

    private String ORGNAME="";
    private String PEOPLENAME="";
    private String USERNAME="";
    private String IDPHOTOFILE="";
    private String IDENTIFICATION="";
    private String ID="";
    private String EMAIL="";
    private String QQCODE="";
    private String WECHAT="";
    private String CONADDRESS="";
    /**
     * WORKTYPE and WORKTYPENAME are independent fields, and setting one does not update the other,
     * so callers must keep the pair consistent themselves.
     */
    private String WORKTYPE="";
    private String WORKTYPENAME="";
    private String FRIENDSTATU="";
    private String EASEMOBID="";

    public String getORGNAME() {
        return ORGNAME;
    }

    /**
     * Setters store their argument unchanged, including null, after which the getter returns null
     * rather than "".
     */
    public void setORGNAME(String ORGNAME) {
        this.ORGNAME = ORGNAME;
    }

    public String getPEOPLENAME() {
        return PEOPLENAME;
    }

    public void setPEOPLENAME(String PEOPLENAME) {
        this.PEOPLENAME = PEOPLENAME;
    }

    public String getUSERNAME() {
        return USERNAME;
    }

    public void setUSERNAME(String USERNAME) {
        this.USERNAME = USERNAME;
    }

    public String getIDPHOTOFILE() {
        return IDPHOTOFILE;
    }

    public void setIDPHOTOFILE(String IDPHOTOFILE) {
        this.IDPHOTOFILE = IDPHOTOFILE;
    }

    public String getIDENTIFICATION() {
        return IDENTIFICATION;
    }

    public void setIDENTIFICATION(String IDENTIFICATION) {
        this.IDENTIFICATION = IDENTIFICATION;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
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

    public String getWORKTYPE() {
        return WORKTYPE;
    }

    public void setWORKTYPE(String WORKTYPE) {
        this.WORKTYPE = WORKTYPE;
    }

    public String getWORKTYPENAME() {
        return WORKTYPENAME;
    }

    public void setWORKTYPENAME(String WORKTYPENAME) {
        this.WORKTYPENAME = WORKTYPENAME;
    }

    public String getFRIENDSTATU() {
        return FRIENDSTATU;
    }

    public void setFRIENDSTATU(String FRIENDSTATU) {
        this.FRIENDSTATU = FRIENDSTATU;
    }

    public String getEASEMOBID() {
        return EASEMOBID;
    }

    public void setEASEMOBID(String EASEMOBID) {
        this.EASEMOBID = EASEMOBID;
    }
}
