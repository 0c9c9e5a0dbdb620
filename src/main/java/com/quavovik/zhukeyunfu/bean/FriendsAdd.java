/*
 * Holds twelve string fields for one person's record. Each starts as an empty string, so a getter
 * returns "" instead of null unless a setter stored null. The class is Serializable, so a whole
 * record can be written with Java object serialization. The fields it shares with
 * FriendsInformation use the same names.
 */
package com.quavovik.zhukeyunfu.bean;

import java.io.Serializable;

public class FriendsAdd implements Serializable{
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
     * ROWNUM_ is kept as a string like every other field here, so any numeric ordering on it must
     * parse it first. Comparing the raw strings puts "10" before "9".
     */
    private String ROWNUM_="";
    /**
     * FRIENDSTATU is stored as free text, and the bean does not limit it to any set of values.
     */
    private String FRIENDSTATU="";
    private String EASEMOBID="";

    public String getPEOPLENAME() {
        return PEOPLENAME;
    }

    /**
     * Each setter stores its argument as given, so passing null overrides the empty-string
     * default.
     */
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

    public String getROWNUM_() {
        return ROWNUM_;
    }

    public void setROWNUM_(String ROWNUM_) {
        this.ROWNUM_ = ROWNUM_;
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
