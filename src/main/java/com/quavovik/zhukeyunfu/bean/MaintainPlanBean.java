/*
 * Plain holder of six String fields for one piece of equipment, with getters and setters that
 * store and return values as given. Unlike MaintainInfoBean and MaintainDetailsBean, it is not
 * Parcelable, so it cannot be put into a Parcel or Bundle as a Parcelable without further code.
 */
package com.quavovik.zhukeyunfu.bean;

public class MaintainPlanBean {

  private String EQUIPMENTID;
  private String EQUIPMENTNUMBER;
  private String HANDLETIMENOW;
  private String EQUIPMENTNAME;
  private String ADDRESS;
  /**
   * Same name as the reason field in MaintainInfoBean, but nothing in this code links the two
   * values.
   */
  private String JUSHANGCU;

  public String getEQUIPMENTID() {
    return EQUIPMENTID;
  }

  public void setEQUIPMENTID(String EQUIPMENTID) {
    this.EQUIPMENTID = EQUIPMENTID;
  }

  public String getEQUIPMENTNUMBER() {
    return EQUIPMENTNUMBER;
  }

  public void setEQUIPMENTNUMBER(String EQUIPMENTNUMBER) {
    this.EQUIPMENTNUMBER = EQUIPMENTNUMBER;
  }

  public String getHANDLETIMENOW() {
    return HANDLETIMENOW;
  }

  public void setHANDLETIMENOW(String HANDLETIMENOW) {
    this.HANDLETIMENOW = HANDLETIMENOW;
  }

  public String getEQUIPMENTNAME() {
    return EQUIPMENTNAME;
  }

  public void setEQUIPMENTNAME(String EQUIPMENTNAME) {
    this.EQUIPMENTNAME = EQUIPMENTNAME;
  }

  public String getADDRESS() {
    return ADDRESS;
  }

  public void setADDRESS(String ADDRESS) {
    this.ADDRESS = ADDRESS;
  }

  public String getJUSHANGCU() {
    return JUSHANGCU;
  }

  public void setJUSHANGCU(String JUSHANGCU) {
    this.JUSHANGCU = JUSHANGCU;
  }
}
