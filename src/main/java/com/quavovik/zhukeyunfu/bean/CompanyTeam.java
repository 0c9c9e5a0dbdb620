/*
 * Middle level of the tree: a team with private String fields, all empty by default, and a LIST of
 * CompanyPersonal members below it, while CompanyProject lists teams above it. Its String fields
 * are the same set as CompanyProject's, declared in a different order.
 */
package com.quavovik.zhukeyunfu.bean;

import com.quavovik.zhukeyunfu.treerecyclerview.base.BaseItemData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CompanyTeam extends BaseItemData implements Serializable{
    private String ORGID = "";
    private String ORGNAME = "";
    private String ORGCODE  = "";
    private String LABORGROUPID  = "";
    private String LABORGROUPNAME  = "";
    private  String GROUPNUMS  = "";
    private String PEOPLENAME  = "";
    private String IDENTIFICATION  = "";
    private String WORKTYPENAME  = "";
    /**
     * Starts as an empty ArrayList, so a team with no members yields an empty list instead of
     * null.
     */
    private List<CompanyPersonal> LIST = new ArrayList<>();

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

    public String getLABORGROUPID() {
        return LABORGROUPID;
    }

    public void setLABORGROUPID(String LABORGROUPID) {
        this.LABORGROUPID = LABORGROUPID;
    }

    public String getLABORGROUPNAME() {
        return LABORGROUPNAME;
    }

    public void setLABORGROUPNAME(String LABORGROUPNAME) {
        this.LABORGROUPNAME = LABORGROUPNAME;
    }

    public String getGROUPNUMS() {
        return GROUPNUMS;
    }

    public void setGROUPNUMS(String GROUPNUMS) {
        this.GROUPNUMS = GROUPNUMS;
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

    public String getWORKTYPENAME() {
        return WORKTYPENAME;
    }

    public void setWORKTYPENAME(String WORKTYPENAME) {
        this.WORKTYPENAME = WORKTYPENAME;
    }

    /**
     * Returns the live list, so changes made through it alter this team's members directly.
     */
    public List<CompanyPersonal> getLIST() {
        return LIST;
    }

    /**
     * Stores the reference as given, with no copy and no null check.
     */
    public void setLIST(List<CompanyPersonal> LIST) {
        this.LIST = LIST;
    }


}
