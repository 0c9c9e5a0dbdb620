/*
 * Holds three string fields for one list entry. Each starts as an empty string, so getters return
 * "" rather than null until a setter stores something else.
 */
package com.quavovik.zhukeyunfu.bean;

import java.io.Serializable;

public class FiendsList implements Serializable{

    private String PEOPLENAME="";
    private String IDENTIFICATION="";
    private String EASEMOBID="";

    public String getPEOPLENAME() {
        return PEOPLENAME;
    }

    /**
     * Each setter stores its argument unchanged, so passing null replaces the "" default.
     */
    public void setPEOPLENAME(String PEOPLENAME) {
        this.PEOPLENAME = PEOPLENAME;
    }

    public String getIDENTIFICATION() {
        return IDENTIFICATION;
    }

    public void setIDENTIFICATION(String IDENTIFICATION) {
        this.IDENTIFICATION = IDENTIFICATION;
    }

    public String getEASEMOBID() {
        return EASEMOBID;
    }

    public void setEASEMOBID(String EASEMOBID) {
        this.EASEMOBID = EASEMOBID;
    }
}
