/*
 * Serializable record made up mostly of public String fields such as ID, PEOPLENAME and ORGID.
 * Each starts as an empty string, so it reads as empty rather than null until assigned. It also
 * holds a CAROUSEL object and a list of Information entries, both created along with the instance.
 * The no-argument constructor keeps all those defaults, while the long constructor fills twenty
 * String fields and CAROUSEL.
 */
package com.quavovik.zhukeyunfu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaseInfo implements Serializable {
    public String ID = "";
    public String PASSWORD = "";
    public String PEOPLENAME = "";
    public String IMGURL = "";
    public String WORKTYPEID = "";
    public String AUTHENTICATIONSTATUS = "";
    public String ORGID = "";
    public String IDENTIFICATION = "";
    public String UPDATE_DATE = "";
    public String SYS_COMPANY_CODE = "";
    public String AGE = "";
    public String SEXTEXT = "";
    public String IMGBASE64 = "";
    public String ORGNAME = "";
    public String LABORTEAMID = "";
    public String LABORGROUPID = "";
    public String ONLINESTATUS = "";
    public String LASTONLINETIME = "";
    public String IDPHOTOFILE = "";
    public String WORKTYPE = "";
    public String sessionid = "";
    /**
     * The field has the same name as its type. In expressions CAROUSEL resolves to this field,
     * while in type positions it names the inner class.
     */
    public CAROUSEL CAROUSEL = new CAROUSEL();
    /**
     * Starts as an empty list, so callers can iterate or add to it without a null check.
     */
    public List<Information> INFORMATION = new ArrayList<>();
    public String USERNAME = "";
    public String easemobid = "";
    public String easemobtoken = "";
    public String RINGMACADDRESS = "";

    /**
     * The only numeric field; as an int it defaults to 0, and neither constructor sets it.
     */
    public int UPLOADINTERVALLONLAT;
    public String specialworktype = "";
    public String PINGASTATUS = "";

    public BaseInfo() {
        super();
    }

    /**
     * Assigns the twenty String fields and CAROUSEL in parameter order. sessionid, INFORMATION,
     * USERNAME, easemobid, easemobtoken, RINGMACADDRESS, UPLOADINTERVALLONLAT, specialworktype and
     * PINGASTATUS keep their defaults. Passing null for CAROUSEL replaces the pre-built instance
     * with null.
     */
    public BaseInfo(String ID, String PASSWORD, String PEOPLENAME, String IMGURL, String WORKTYPEID, String AUTHENTICATIONSTATUS, String ORGID, String IDENTIFICATION, String UPDATE_DATE, String SYS_COMPANY_CODE, String AGE, String SEXTEXT, String IMGBASE64, String ORGNAME, String LABORTEAMID, String LABORGROUPID, String ONLINESTATUS, String LASTONLINETIME, String IDPHOTOFILE, String WORKTYPE, CAROUSEL CAROUSEL) {
        this.ID = ID;
        this.PASSWORD = PASSWORD;
        this.PEOPLENAME = PEOPLENAME;
        this.IMGURL = IMGURL;
        this.WORKTYPEID = WORKTYPEID;
        this.AUTHENTICATIONSTATUS = AUTHENTICATIONSTATUS;
        this.ORGID = ORGID;
        this.IDENTIFICATION = IDENTIFICATION;
        this.UPDATE_DATE = UPDATE_DATE;
        this.SYS_COMPANY_CODE = SYS_COMPANY_CODE;
        this.AGE = AGE;
        this.SEXTEXT = SEXTEXT;
        this.IMGBASE64 = IMGBASE64;
        this.ORGNAME = ORGNAME;
        this.LABORTEAMID = LABORTEAMID;
        this.LABORGROUPID = LABORGROUPID;
        this.ONLINESTATUS = ONLINESTATUS;
        this.LASTONLINETIME = LASTONLINETIME;
        this.IDPHOTOFILE = IDPHOTOFILE;
        this.WORKTYPE = WORKTYPE;
        this.CAROUSEL = CAROUSEL;
    }

/**
 * As a non-static inner class, each CAROUSEL holds a reference to its enclosing BaseInfo. Since
 * BaseInfo is also Serializable, serializing one carries the other along.
 */
public class CAROUSEL implements Serializable {
    public String IMAURL = "";
    }

    @Override
    public String toString() {
        // Prints the twenty constructor strings, then sessionid, CAROUSEL and
        // UPLOADINTERVALLONLAT. AGE appears without quotes. CAROUSEL prints through
        // Object.toString, because the inner class does not override it.
        return "BaseInfo{" +
                "ID='" + ID + '\'' +
                ", PASSWORD='" + PASSWORD + '\'' +
                ", PEOPLENAME='" + PEOPLENAME + '\'' +
                ", IMGURL='" + IMGURL + '\'' +
                ", WORKTYPEID='" + WORKTYPEID + '\'' +
                ", AUTHENTICATIONSTATUS='" + AUTHENTICATIONSTATUS + '\'' +
                ", ORGID='" + ORGID + '\'' +
                ", IDENTIFICATION='" + IDENTIFICATION + '\'' +
                ", UPDATE_DATE='" + UPDATE_DATE + '\'' +
                ", SYS_COMPANY_CODE='" + SYS_COMPANY_CODE + '\'' +
                ", AGE=" + AGE +
                ", SEXTEXT='" + SEXTEXT + '\'' +
                ", IMGBASE64='" + IMGBASE64 + '\'' +
                ", ORGNAME='" + ORGNAME + '\'' +
                ", LABORTEAMID='" + LABORTEAMID + '\'' +
                ", LABORGROUPID='" + LABORGROUPID + '\'' +
                ", ONLINESTATUS='" + ONLINESTATUS + '\'' +
                ", LASTONLINETIME='" + LASTONLINETIME + '\'' +
                ", IDPHOTOFILE='" + IDPHOTOFILE + '\'' +
                ", WORKTYPE='" + WORKTYPE + '\'' +
                ", sessionid='" + sessionid + '\'' +
                ", CAROUSEL=" + CAROUSEL +
                ", UPLOADINTERVALLONLAT="+UPLOADINTERVALLONLAT+
                '}';
    }
}
