/*
 * Holds one maintenance item's name, equipment number, id, status, reason and a selection flag,
 * and can be passed through an Android Parcel. writeToParcel and the Parcel constructor use the
 * same order, five strings then one byte, so the two must be edited together.
 */
package com.quavovik.zhukeyunfu.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MaintainInfoBean implements Parcelable{


  public static final Creator<MaintainInfoBean> CREATOR = new Creator<MaintainInfoBean>() {
    @Override
    public MaintainInfoBean createFromParcel(Parcel in) {
      return new MaintainInfoBean(in);
    }

    @Override
    public MaintainInfoBean[] newArray(int size) {
      return new MaintainInfoBean[size];
    }
  };
  /**
   * Declared first but written last to the Parcel; its place in the stream is set by
   * writeToParcel, not by the order of the fields.
   */
  private boolean isSelected = false;

  private String MAINTAINAME;
  private String EQUIPMENTNUMBER;
  private String MAINTAINID;
  private String STATUS; /*保养状态1：拒绝，2：确认*/
  private String JUSHANGCU; /*拒绝原因*/

  public MaintainInfoBean() {
  }

  protected MaintainInfoBean(Parcel in) {
    MAINTAINAME = in.readString();
    EQUIPMENTNUMBER = in.readString();
    MAINTAINID = in.readString();
    STATUS = in.readString();
    JUSHANGCU = in.readString();
    // Any non-zero byte reads as true; the writer only emits 1 or 0.
    isSelected = in.readByte()!=0;
  }

  public String getMAINTAINAME() {
    return MAINTAINAME;
  }

  public void setMAINTAINAME(String MAINTAINAME) {
    this.MAINTAINAME = MAINTAINAME;
  }

  public String getEQUIPMENTNUMBER() {
    return EQUIPMENTNUMBER;
  }

  public void setEQUIPMENTNUMBER(String EQUIPMENTNUMBER) {
    this.EQUIPMENTNUMBER = EQUIPMENTNUMBER;
  }

  public String getMAINTAINID() {
    return MAINTAINID;
  }

  public void setMAINTAINID(String MAINTAINID) {
    this.MAINTAINID = MAINTAINID;
  }

  public String getSTATUS() {
    return STATUS;
  }

  public void setSTATUS(String STATUS) {
    this.STATUS = STATUS;
  }

  public String getJUSHANGCU() {
    return JUSHANGCU;
  }

  public void setJUSHANGCU(String JUSHANGCU) {
    this.JUSHANGCU = JUSHANGCU;
  }

  public boolean isSelected() {
    return isSelected;
  }

  public void setSelected(boolean selected) {
    isSelected = selected;
  }

  /**
   * Returns 0 because none of the parceled fields is a file descriptor.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(MAINTAINAME);
    dest.writeString(EQUIPMENTNUMBER);
    dest.writeString(MAINTAINID);
    dest.writeString(STATUS);
    dest.writeString(JUSHANGCU);
    dest.writeByte((byte) (isSelected? 1:0));
  }
}
