/*
 * Loads the red packet record list and manages the bound Alipay account for one packet type, which
 * is chosen when the presenter is built. Each list request carries an event tag, which is stored
 * in mEventTag and read again when the model answers. The tag decides whether the answer refreshes
 * the whole list or appends another page, and it also labels a load error to match. A later
 * getRecordList call overwrites the tag, so an answer still pending from an earlier call is routed
 * by the later event. Auth, user-info and unbind requests go straight to the model, and their
 * error callbacks replace the server code with 1.
 */
package com.easemob.redpacketsdk.presenter.impl;

import com.easemob.redpacketsdk.model.impl.RPRecordModel;
import com.easemob.redpacketsdk.bean.PageInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.contract.RPRecordContract;
import com.easemob.redpacketsdk.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.Map;

public class RPRecordPresenter extends BasePresenter<RPRecordContract.View> implements RPRecordModel.RPRecordModelCallback, RPRecordContract.Presenter<RPRecordContract.View> {

    private RPRecordModel mRecordModel;
    /**
     * Event of the latest getRecordList call, read by both list callbacks.
     */
    private int mEventTag;

    public RPRecordPresenter(int packetType) {
        // The model is bound to the packet type given here, though getRecordList also passes a
        // packetType on each call.
        mRecordModel = new RPRecordModel(packetType);
        mRecordModel.setCallback(this);
    }

    @Override
    public void unBindAliUser() {
        mRecordModel.unBindAliUser();
    }

    @Override
    public void getRecordList(int event, int currentPage, int packetType) {
        // Set before the request so the callback can tell which event it is answering.
        this.mEventTag = event;
        mRecordModel.getRecordList(currentPage, packetType);
    }

    @Override
    public void getAliUserInfo() {
        mRecordModel.getAliUserInfo();
    }

    @Override
    public void getAuthInfo() {
        mRecordModel.getAuthInfo();
    }

    @Override
    public void uploadAuthInfo(String partner, String userService) {
        mRecordModel.uploadAuthInfo(partner, userService);
    }

    @Override
    public void onAuthInfoSuccess(String jsonInfo) {
        mView.onAuthInfoSuccess(jsonInfo);
    }

    @Override
    public void onAuthInfoError(String errorCode, String errorMsg) {
        mView.onAuthInfoError(1, errorMsg);
    }

    @Override
    public void onUploadAuthSuccess() {
        mView.onUploadAuthInfoSuccess();
    }

    @Override
    public void onUploadAuthError(String errorCode, String errorMsg) {
        mView.onUploadAuthInfoError(1, errorMsg);
    }

    @Override
    public void onUnbindAliSuccess() {
        mView.unBindAliSuccess();
    }

    @Override
    public void onUnbindAliError(String errorCode, String errorMsg) {
        mView.unBindAliError(1,errorMsg);
    }

    @Override
    public void onRecordListSuccess(Map<String, Object> recordMap) {
        // event 20 refreshes the list, any other event appends to it
        if(mEventTag==20) {
            // The refresh branch reads the keys list, head and page, and the casts rely on the
            // model storing those types under them.
            ArrayList<RedPacketInfo> recordList = (ArrayList<RedPacketInfo>) recordMap.get("list");
            RedPacketInfo headerData = (RedPacketInfo) recordMap.get("head");
            PageInfo pageInfo = (PageInfo) recordMap.get("page");
            mView.refreshListData(recordList,headerData,pageInfo);
        }else{
            // Appending reads only list and page; any head entry is ignored.
            ArrayList<RedPacketInfo> moreList = (ArrayList<RedPacketInfo>)recordMap.get("list");
            PageInfo pageInfo = (PageInfo)recordMap.get("page");
            mView.addMoreListData(moreList,pageInfo);
        }
    }

    @Override
    public void onRecordListError(String errorCode, String errorMsg) {
        // Event 20 is reported as "20", and every other event, e.g. 30 or 0, is reported as "30".
        mView.onLoadError(mEventTag==20?"20":"30",errorMsg);
    }

    @Override
    public void onAliUserInfoSuccess(String aliUserInfo) {
        mView.showAliUserInfo(aliUserInfo);
    }

    @Override
    public void onAliUserInfoError(String errorCode, String errorMsg) {
        mView.onAliUserInfoError(1, errorMsg);
    }

    @Override
    public void detach(boolean isMainThread) {
        // Base detach first, then the model.
        super.detach(isMainThread);
        mRecordModel.detach();
    }
}
