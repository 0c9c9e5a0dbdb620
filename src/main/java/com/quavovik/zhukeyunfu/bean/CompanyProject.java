/*
 * Top level of the CompanyProject, CompanyTeam, CompanyPersonal tree. Besides its own private
 * String fields, all empty by default, it owns a LIST of CompanyTeam children. Because CompanyTeam
 * is also Serializable, serializing a project carries its teams and their members along.
 */
package com.quavovik.zhukeyunfu.bean;

import com.quavovik.zhukeyunfu.treerecyclerview.base.BaseItemData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CompanyProject extends BaseItemData implements Serializable{
    private String ORGID="";
    private String ORGNAME="";
    private String ORGCODE="";
    private String GROUPNUMS="";
    private String LABORGROUPID="";
    private String LABORGROUPNAME="";
    private String PEOPLENAME="";
    private String IDENTIFICATION="";
    private String WORKTYPENAME="";
    /**
     * Starts as an empty ArrayList, so a project with no teams yields an empty list rather than
     * null.
     */
    private List<CompanyTeam> LIST=new ArrayList<>();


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

    public String getGROUPNUMS() {
        return GROUPNUMS;
    }

    public void setGROUPNUMS(String GROUPNUMS) {
        this.GROUPNUMS = GROUPNUMS;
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
     * Returns the stored list itself, so adding or removing entries through it changes this
     * project's children.
     */
    public List<CompanyTeam> getLIST() {
        return LIST;
    }

    /**
     * Replaces the list reference without copying it; a null argument makes getLIST return null.
     */
    public void setLIST(List<CompanyTeam> LIST) {
        this.LIST = LIST;
    }
}
