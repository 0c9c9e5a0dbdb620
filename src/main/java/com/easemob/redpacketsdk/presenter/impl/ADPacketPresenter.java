/*
 * Runs the ad red packet screen by passing each view request unchanged to a single ADPacketModel
 * and turning the model's callbacks into view calls on mView, the view field from BasePresenter.
 * The constructor registers this presenter as the model's callback, so every result of a request
 * comes back through the on... methods here. On the way back it fills in an empty logo URL and
 * splits the receive result map into separate strings. It also turns error code 60201 from a
 * receive into an auth dialog. Detaching runs the base detach and then detaches the model.
 */
package com.easemob.redpacketsdk.presenter.impl;

import android.text.TextUtils;

import com.easemob.redpacketsdk.model.impl.ADPacketModel;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.contract.ADPacketContract;
import com.easemob.redpacketsdk.presenter.BasePresenter;

import java.util.Map;

public class ADPacketPresenter extends BasePresenter<ADPacketContract.View> implements
        ADPacketModel.ADPacketModelCallback, ADPacketContract.Presenter<ADPacketContract.View> {

    private ADPacketModel mADPacketModel = new ADPacketModel();

    public ADPacketPresenter() {
        // Registers this presenter so the model's results come back through the callback methods
        // below.
        mADPacketModel.setCallback(this);
    }

    @Override
    public void getAuthInfo() {
        mADPacketModel.getAuthInfo();
    }

    @Override
    public void getADPacketDetail(String packetId) {
        mADPacketModel.getADPacketDetail(packetId);
    }

    @Override
    public void receiveADPacket(RedPacketInfo redPacketInfo) {
        mADPacketModel.receiveADPacket(redPacketInfo);
    }

    @Override
    public void uploadAuthInfo(String sign, String jump_sign) {
        mADPacketModel.uploadAuthInfo(sign, jump_sign);
    }

    @Override
    public void sendADStatistics(String redpacketId, String statOption) {
        mADPacketModel.sendADStatistics(redpacketId, statOption);
    }

    @Override
    public void onAuthInfoSuccess(String jsonStr) {
        mView.onAuthInfoSuccess(jsonStr);
    }

    @Override
    public void onAuthInfoError(String errorCode, String errorMsg) {
        mView.onAuthInfoError(errorCode, errorMsg);
    }

    @Override
    public void onDetailSuccess(RedPacketInfo redPacketInfo) {
        // TextUtils.isEmpty is true for both null and "", so either is replaced by the literal
        // "none" and the view never gets an empty logo URL; e.g. logoURL "" becomes "none".
        if (TextUtils.isEmpty(redPacketInfo.logoURL)) redPacketInfo.logoURL = "none";
        mView.showADPacketDetail(redPacketInfo);
    }

    @Override
    public void onDetailError(String errorCode, String errorMsg) {
        mView.onDetailError(errorCode, errorMsg);
    }

    @Override
    public void onUploadAuthSuccess() {
        mView.onUploadAuthInfoSuccess();
    }

    @Override
    public void onUploadAuthError(String errorCode, String errorMsg) {
        mView.onUploadAuthInfoError(errorCode, errorMsg);
    }

    @Override
    public void onReceiveSuccess(Map<String, String> resultMap) {
        // Values are read by key, and a key missing from the map gives null, which goes to the
        // view as is.
        String ID = resultMap.get("ID");
        String MyAmount = resultMap.get("MyAmount");
        String LandingPage = resultMap.get("LandingPage");
        mView.onReceivePacketSuccess(ID, MyAmount, LandingPage);
    }

    @Override
    public void onReceiveError(String errorCode, String errorMsg) {
        // Code 60201 is not shown as an error: the view shows the auth dialog instead, and the
        // early return skips onReceiveError.
        if (errorCode.equals("60201")) {
            mView.showAuthDialog();
            return;
        }
        mView.onReceiveError(errorCode, errorMsg);
    }

    @Override
    public void detach(boolean isMainThread) {
        // The base detach runs first, then the model is detached.
        super.detach(isMainThread);
        mADPacketModel.detach();
    }
}
