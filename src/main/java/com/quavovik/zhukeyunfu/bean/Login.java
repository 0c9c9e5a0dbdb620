/*
 * Holds a login reply: message, code, page and a success flag at the top level, with the signed-in
 * user's profile in a nested DataBean. DataBean also carries a session id, an int interval, one
 * carousel image holder and a list of INFORMATION entries. Every type here is a plain holder whose
 * getters and setters do no checks or copies. Each String field therefore starts as null, the int
 * fields as 0 and success as false, until a setter or some outside filler assigns them.
 */
package com.quavovik.zhukeyunfu.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-level status of the reply. Nothing in this class ties success to code, so a caller that
 * checks one should not assume the other agrees.
 */
public class Login {

  private String message;
  /**
   * Null until set, so callers reading profile fields must check data before calling any of its
   * getters.
   */
  private DataBean data;
  private int page;
  private int code;
  private boolean success;

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public DataBean getData() {
    return data;
  }

  public void setData(DataBean data) {
    this.data = data;
  }

  public int getPage() {
    return page;
  }

  public void setPage(int page) {
    this.page = page;
  }

  public int getCode() {
    return code;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public boolean isSuccess() {
    return success;
  }

  public void setSuccess(boolean success) {
    this.success = success;
  }

  /**
   * Profile of the signed-in user. It is a static nested class, so it can be created and passed
   * around without any Login instance.
   */
  public static class DataBean {

    private String sessionid;
    /**
     * The only int in DataBean, so if it is never assigned it reads 0 rather than null; a caller
     * using it as an interval has to handle 0 itself.
     */
    private int UPLOADINTERVALLONLAT;
    private String USERID;
    /**
     * Kept as a plain String and returned unchanged by getPASSWORD; nothing in this class masks or
     * clears it.
     */
    private String PASSWORD;
    private String NAME;
    private String IMGURL;
    private String WORKTYPEID;
    private String ORGID;
    private String IDENTIFICATION;
    private String UPDATE_DATE;
    private String SYS_COMPANY_CODE;
    private String AGE;
    private String SEXTEXT;
    private String IMGBASE64;
    private String ORGNAME;
    private String LABORTEAMID;
    private String LABORGROUPID;
    private String ONLINESTATUS;
    private String LASTONLINETIME;
    private String IDPHOTOFILE;
    private String WORKTYPE;

    /**
     * A single holder with one image URL, not a list; it is null until set, so
     * getCAROUSEL().getIMGURL() needs a null check first.
     */
    private CAROUSELBean CAROUSEL;
    private String AUTHENTICATIONSTATUS;//1-实名认证 0-未实名认证
    private String RINGMACADDRESS;/*智能戒指的mac地址*/

    private String easemobid;/*环信用户名*/
    private String easemobtoken;/*环信用户token*/
    private String USERNAME;/*登录用户名*/
    private String specialworktype;/*是否是特殊工种，1：是，0：不是*/
    /**
     * The only field whose setter assigns without this. That works because the parameter is
     * spelled pINGASTATUS and so does not shadow the field.
     */
    private String PINGASTATUS;

    public String getSessionid() {
      return sessionid;
    }

    public void setSessionid(String sessionid) {
      this.sessionid = sessionid;
    }

    public String getUSERID() {
      return USERID;
    }

    public void setUSERID(String USERID) {
      this.USERID = USERID;
    }

    public String getPASSWORD() {
      return PASSWORD;
    }

    public void setPASSWORD(String PASSWORD) {
      this.PASSWORD = PASSWORD;
    }

    public String getNAME() {
      return NAME;
    }

    public void setNAME(String NAME) {
      this.NAME = NAME;
    }

    public String getIMGURL() {
      return IMGURL;
    }

    public void setIMGURL(String IMGURL) {
      this.IMGURL = IMGURL;
    }

    public String getWORKTYPEID() {
      return WORKTYPEID;
    }

    public void setWORKTYPEID(String WORKTYPEID) {
      this.WORKTYPEID = WORKTYPEID;
    }

    public String getAUTHENTICATIONSTATUS() {
      return AUTHENTICATIONSTATUS;
    }

    public void setAUTHENTICATIONSTATUS(String AUTHENTICATIONSTATUS) {
      this.AUTHENTICATIONSTATUS = AUTHENTICATIONSTATUS;
    }

    public String getORGID() {
      return ORGID;
    }

    public void setORGID(String ORGID) {
      this.ORGID = ORGID;
    }

    public String getIDENTIFICATION() {
      return IDENTIFICATION;
    }

    public void setIDENTIFICATION(String IDENTIFICATION) {
      this.IDENTIFICATION = IDENTIFICATION;
    }

    public String getUPDATE_DATE() {
      return UPDATE_DATE;
    }

    public void setUPDATE_DATE(String UPDATE_DATE) {
      this.UPDATE_DATE = UPDATE_DATE;
    }

    public String getSYS_COMPANY_CODE() {
      return SYS_COMPANY_CODE;
    }

    public void setSYS_COMPANY_CODE(String SYS_COMPANY_CODE) {
      this.SYS_COMPANY_CODE = SYS_COMPANY_CODE;
    }

    public String getAGE() {
      return AGE;
    }

    public void setAGE(String AGE) {
      this.AGE = AGE;
    }

    public String getSEXTEXT() {
      return SEXTEXT;
    }

    public void setSEXTEXT(String SEXTEXT) {
      this.SEXTEXT = SEXTEXT;
    }

    public String getIMGBASE64() {
      return IMGBASE64;
    }

    public void setIMGBASE64(String IMGBASE64) {
      this.IMGBASE64 = IMGBASE64;
    }

    public String getORGNAME() {
      return ORGNAME;
    }

    public void setORGNAME(String ORGNAME) {
      this.ORGNAME = ORGNAME;
    }

    public String getLABORTEAMID() {
      return LABORTEAMID;
    }

    public void setLABORTEAMID(String LABORTEAMID) {
      this.LABORTEAMID = LABORTEAMID;
    }

    public String getLABORGROUPID() {
      return LABORGROUPID;
    }

    public void setLABORGROUPID(String LABORGROUPID) {
      this.LABORGROUPID = LABORGROUPID;
    }

    public String getONLINESTATUS() {
      return ONLINESTATUS;
    }

    public void setONLINESTATUS(String ONLINESTATUS) {
      this.ONLINESTATUS = ONLINESTATUS;
    }

    public String getLASTONLINETIME() {
      return LASTONLINETIME;
    }

    public void setLASTONLINETIME(String LASTONLINETIME) {
      this.LASTONLINETIME = LASTONLINETIME;
    }

    public String getIDPHOTOFILE() {
      return IDPHOTOFILE;
    }

    public void setIDPHOTOFILE(String IDPHOTOFILE) {
      this.IDPHOTOFILE = IDPHOTOFILE;
    }

    public String getWORKTYPE() {
      return WORKTYPE;
    }

    public void setWORKTYPE(String WORKTYPE) {
      this.WORKTYPE = WORKTYPE;
    }

    public CAROUSELBean getCAROUSEL() {
      return CAROUSEL;
    }

    public void setCAROUSEL(CAROUSELBean CAROUSEL) {
      this.CAROUSEL = CAROUSEL;
    }

    public int getUPLOADINTERVALLONLAT() {
      return UPLOADINTERVALLONLAT;
    }

    public void setUPLOADINTERVALLONLAT(int UPLOADINTERVALLONLAT) {
      this.UPLOADINTERVALLONLAT = UPLOADINTERVALLONLAT;
    }

    /**
     * Public and pre-filled with an empty list, so getINFORMATION returns an empty list rather
     * than null until setINFORMATION replaces it. The setter stores the caller's list itself, null
     * included. The getter hands out that same list, so changes made through it change this bean.
     */
    public List<Information> INFORMATION = new ArrayList<>();

    public List<Information> getINFORMATION() {
      return INFORMATION;
    }

    public void setINFORMATION(List<Information> INFORMATION) {
      this.INFORMATION = INFORMATION;
    }

    public String getEasemobid() {
      return easemobid;
    }

    public void setEasemobid(String easemobid) {
      this.easemobid = easemobid;
    }

    public String getEasemobtoken() {
      return easemobtoken;
    }

    public void setEasemobtoken(String easemobtoken) {
      this.easemobtoken = easemobtoken;
    }

    public String getUSERNAME() {
      return USERNAME;
    }

    public void setUSERNAME(String USERNAME) {
      this.USERNAME = USERNAME;
    }

    public String getRINGMACADDRESS() {
      return RINGMACADDRESS;
    }

    public void setRINGMACADDRESS(String RINGMACADDRESS) {
      this.RINGMACADDRESS = RINGMACADDRESS;
    }

    public String getSpecialworktype() {
      return specialworktype;
    }

    public void setSpecialworktype(String specialworktype) {
      this.specialworktype = specialworktype;
    }

    public String getPINGASTATUS() {
			return PINGASTATUS;
		}

		public void setPINGASTATUS(String pINGASTATUS) {
			PINGASTATUS = pINGASTATUS;
		}

		/**
		 * Holds one image URL under the same field name as DataBean's own IMGURL; the two are
		 * separate values, and setting one leaves the other unchanged.
		 */
		public static class CAROUSELBean {
      private String IMGURL;

      public String getIMGURL() {
        return IMGURL;
      }

      public void setIMGURL(String IMGURL) {
        this.IMGURL = IMGURL;
      }
    }
  }
}
