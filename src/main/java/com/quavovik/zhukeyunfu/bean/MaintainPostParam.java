/*
 * Bundles the values sent when a maintenance result is submitted: the target url, account and
 * session ids, order ids and type, a time, a position, a result status, a remark, two string lists
 * and an item-status string. It is Parcelable, so a whole submission can be handed between Android
 * components. writeToParcel and the Parcel constructor both go from url through QRcode in one
 * fixed order, and that order must stay in step. Getters and setters store and return values
 * unchanged.
 */
package com.quavovik.zhukeyunfu.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MaintainPostParam implements Parcelable {

    public static final Creator<MaintainPostParam> CREATOR = new Creator<MaintainPostParam>() {
        @Override
        public MaintainPostParam createFromParcel(Parcel in) {
            return new MaintainPostParam(in);
        }

        @Override
        public MaintainPostParam[] newArray(int size) {
            return new MaintainPostParam[size];
        }
    };

    /**
     * The url is parceled with the other fields, so the receiver gets the endpoint together with
     * its data.
     */
    private String url;/*接口url*/

    private String accountid;/*用户id*/
    private String sessionid;/*穿越登录后的sessionid*/

    private String assignmentid;/*待维保工单id*/
    private String type;/*1：普通维护，2：故障维修*/
    private String saleafterid;/*普通维护单id*/
    private String handletimenow;/*提交维保结果时间*/

    private String longitude;/*经度*/
    private String latitude;/*纬度*/

    private String oddstatus; /*维修结果，11：维修完成等*/

    private String remark ;/*说明*/
    /**
     * Both lists are null until set. writeStringList writes a null list as null and
     * createStringArrayList reads it back as null, so receivers must check before iterating.
     */
    private List<String> filename;/*维修后图片的base64编码*/

    private List<String> filename2;/*维修单生成的位置*/
    /**
     * A single String rather than a list, so whoever fills it must already have encoded the item
     * statuses into text.
     */
    private String maintaininfos;/*维保项状态及不合格处理意见*/

    private String QRcode;/*二维码*/
    /**
     * Starts remark as an empty string so it is not null when never set; the other fields stay
     * null. The Parcel constructor does not do this, so a remark set to null before parceling
     * comes back null.
     */
    public MaintainPostParam() {
        remark = "";
    }

    /**
     * Reads fifteen values in the same order writeToParcel writes them: eleven strings, two string
     * lists, then two more strings. A mismatch would, for example, put a latitude into oddstatus.
     */
    protected MaintainPostParam(Parcel in) {
        url = in.readString();
        accountid = in.readString();
        sessionid = in.readString();
        assignmentid = in.readString();
        type = in.readString();
        saleafterid = in.readString();
        handletimenow = in.readString();
        longitude = in.readString();
        latitude = in.readString();
        oddstatus = in.readString();
        remark = in.readString();
        filename = in.createStringArrayList();
        filename2 = in.createStringArrayList();
        maintaininfos = in.readString();
        QRcode = in.readString();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAccountid() {
        return accountid;
    }

    public void setAccountid(String accountid) {
        this.accountid = accountid;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getAssignmentid() {
        return assignmentid;
    }

    public void setAssignmentid(String assignmentid) {
        this.assignmentid = assignmentid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSaleafterid() {
        return saleafterid;
    }

    public void setSaleafterid(String saleafterid) {
        this.saleafterid = saleafterid;
    }

    public String getHandletimenow() {
        return handletimenow;
    }

    public void setHandletimenow(String handletimenow) {
        this.handletimenow = handletimenow;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getOddstatus() {
        return oddstatus;
    }

    public void setOddstatus(String oddstatus) {
        this.oddstatus = oddstatus;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<String> getFilename() {
        return filename;
    }

    public void setFilename(List<String> filename) {
        this.filename = filename;
    }

    public List<String> getFilename2() {
        return filename2;
    }

    public void setFilename2(List<String> filename2) {
        this.filename2 = filename2;
    }

    public String getMaintaininfos() {
        return maintaininfos;
    }

    public void setMaintaininfos(String maintaininfos) {
        this.maintaininfos = maintaininfos;
    }

    public String getQRcode() {
        return QRcode;
    }

    public void setQRcode(String QRcode) {
        this.QRcode = QRcode;
    }

    /**
     * Returns the same static CREATOR instance and adds nothing beyond the field itself.
     */
    public static Creator<MaintainPostParam> getCREATOR() {
        return CREATOR;
    }

    /**
     * Returns 0 because none of the parceled fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored; every field, including url and both lists, is written on each call.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(accountid);
        dest.writeString(sessionid);
        dest.writeString(assignmentid);
        dest.writeString(type);
        dest.writeString(saleafterid);
        dest.writeString(handletimenow);
        dest.writeString(longitude);
        dest.writeString(latitude);
        dest.writeString(oddstatus);
        dest.writeString(remark);
        dest.writeStringList(filename);
        dest.writeStringList(filename2);
        dest.writeString(maintaininfos);
        dest.writeString(QRcode);
    }
}
