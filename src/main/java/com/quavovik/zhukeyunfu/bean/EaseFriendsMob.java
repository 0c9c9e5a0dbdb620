/*
 * Serializable record of eleven private String fields, USERNAME through WORKTYPENAME, each
 * starting empty and exposed through a getter and setter. It shares USERNAME, PEOPLENAME and
 * IDPHOTOFILE with EaseMob but has no EASEMOBID. Instead it adds AGE, GENDER, NATION, ADDRESS,
 * ORGNAME, LABORTEAMNAME, LABORGROUPNAME and WORKTYPENAME.
 */
package com.quavovik.zhukeyunfu.bean;

import java.io.Serializable;

public class EaseFriendsMob implements Serializable {
    private String USERNAME = "";
    private String PEOPLENAME = "";
    /**
     * AGE is stored as a String, so no numeric range or format is enforced on it.
     */
    private String AGE = "";
    private String GENDER = "";
    private String NATION = "";
    private String ADDRESS = "";
    private String IDPHOTOFILE = "";
    private String ORGNAME = "";
    private String LABORTEAMNAME = "";
    private String LABORGROUPNAME = "";
    private String WORKTYPENAME = "";


    public String getUSERNAME() {
        return USERNAME;
    }

    /**
     * Each setter assigns the argument directly; a null argument replaces the empty default and is
     * returned as null afterwards.
     */
    public void setUSERNAME(String USERNAME) {
        this.USERNAME = USERNAME;
    }

    public String getPEOPLENAME() {
        return PEOPLENAME;
    }

    public void setPEOPLENAME(String PEOPLENAME) {
        this.PEOPLENAME = PEOPLENAME;
    }

    public String getAGE() {
        return AGE;
    }

    public void setAGE(String AGE) {
        this.AGE = AGE;
    }

    public String getGENDER() {
        return GENDER;
    }

    public void setGENDER(String GENDER) {
        this.GENDER = GENDER;
    }

    public String getNATION() {
        return NATION;
    }

    public void setNATION(String NATION) {
        this.NATION = NATION;
    }

    public String getADDRESS() {
        return ADDRESS;
    }

    public void setADDRESS(String ADDRESS) {
        this.ADDRESS = ADDRESS;
    }

    public String getIDPHOTOFILE() {
        return IDPHOTOFILE;
    }

    public void setIDPHOTOFILE(String IDPHOTOFILE) {
        this.IDPHOTOFILE = IDPHOTOFILE;
    }

    public String getORGNAME() {
        return ORGNAME;
    }

    public void setORGNAME(String ORGNAME) {
        this.ORGNAME = ORGNAME;
    }

    public String getLABORTEAMNAME() {
        return LABORTEAMNAME;
    }

    public void setLABORTEAMNAME(String LABORTEAMNAME) {
        this.LABORTEAMNAME = LABORTEAMNAME;
    }

    public String getLABORGROUPNAME() {
        return LABORGROUPNAME;
    }

    public void setLABORGROUPNAME(String LABORGROUPNAME) {
        this.LABORGROUPNAME = LABORGROUPNAME;
    }

    public String getWORKTYPENAME() {
        return WORKTYPENAME;
    }

    public void setWORKTYPENAME(String WORKTYPENAME) {
        this.WORKTYPENAME = WORKTYPENAME;
    }

    /**
     * Prints all eleven fields in declaration order, each in single quotes; a field set to null
     * appears as 'null'.
     */
    @Override
    public String toString() {
        return "EaseFriendsMob{" +
                "USERNAME='" + USERNAME + '\'' +
                ", PEOPLENAME='" + PEOPLENAME + '\'' +
                ", AGE='" + AGE + '\'' +
                ", GENDER='" + GENDER + '\'' +
                ", NATION='" + NATION + '\'' +
                ", ADDRESS='" + ADDRESS + '\'' +
                ", IDPHOTOFILE='" + IDPHOTOFILE + '\'' +
                ", ORGNAME='" + ORGNAME + '\'' +
                ", LABORTEAMNAME='" + LABORTEAMNAME + '\'' +
                ", LABORGROUPNAME='" + LABORGROUPNAME + '\'' +
                ", WORKTYPENAME='" + WORKTYPENAME + '\'' +
                '}';
    }
}
