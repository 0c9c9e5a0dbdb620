/*
 * Bottom level of a three-level structure: CompanyProject holds CompanyTeam entries in its LIST,
 * and each CompanyTeam holds CompanyPersonal entries in its own LIST. All three extend
 * BaseItemData and implement Serializable. Every field here is a private String that starts empty
 * and is exposed through its own getter and setter.
 */
package com.quavovik.zhukeyunfu.bean;

import com.quavovik.zhukeyunfu.treerecyclerview.base.BaseItemData;

import java.io.Serializable;

public class CompanyPersonal extends BaseItemData implements Serializable{
    private String ORGID="";
    private String ORGNAME="";
    private String ORGCODE="";
    private String LABORGROUPNAME="";
    private String PEOPLENAME="";
    private String IDENTIFICATION="";
    private String LABORGROUPID="";
    private String GROUPNUMS="";
    /**
     * Only this level carries USERNAME and EASEMOBID; neither CompanyTeam nor CompanyProject
     * declares them.
     */
    private String USERNAME="";
    private String EASEMOBID="";
    private String WORKTYPENAME="";

    public String getORGID() {
        return ORGID;
    }

    /**
     * Setters store the given value as is, so passing null overrides the empty-string default and
     * later getters return null.
     */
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

    public String getLABORGROUPNAME() {
        return LABORGROUPNAME;
    }

    public void setLABORGROUPNAME(String LABORGROUPNAME) {
        this.LABORGROUPNAME = LABORGROUPNAME;
    }

    public String getPEOPLENAME() {
        return PEOPLENAME;
    }

    public void setPEOPLENAME(String PEOPLENAME) {
        this.PEOPLENAME = PEOPLENAME;
    }

    public String getIDENTIFICATION() {
        return IDENTIFICATION;
    }

    public void setIDENTIFICATION(String IDENTIFICATION) {
        this.IDENTIFICATION = IDENTIFICATION;
    }

    public String getLABORGROUPID() {
        return LABORGROUPID;
    }

    public void setLABORGROUPID(String LABORGROUPID) {
        this.LABORGROUPID = LABORGROUPID;
    }

    public String getGROUPNUMS() {
        return GROUPNUMS;
    }

    public void setGROUPNUMS(String GROUPNUMS) {
        this.GROUPNUMS = GROUPNUMS;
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

    public String getWORKTYPENAME() {
        return WORKTYPENAME;
    }

    public void setWORKTYPENAME(String WORKTYPENAME) {
        this.WORKTYPENAME = WORKTYPENAME;
    }
}
