/*
 * Opens a received red packet and handles the related auth steps. It forwards requests to one
 * UnfoldPacketModel and passes that model's callbacks on to the view. The packet's redPacketType
 * is kept from the unfold request, so an error with code 3013 can show the matching "packet out"
 * screen. Code 60201 opens the auth dialog, and other unfold errors reach the view with the
 * server's own code.
 */
package com.easemob.redpacketsdk.presenter.impl;

import com.easemob.redpacketsdk.model.impl.UnfoldPacketModel;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.contract.UnfoldPacketContract;
import com.easemob.redpacketsdk.presenter.BasePresenter;

import java.util.Map;

public class UnfoldPacketPresenter extends BasePresenter<UnfoldPacketContract.View> implements
        UnfoldPacketModel.UnfoldPacketModelCallback, UnfoldPacketContract.Presenter<UnfoldPacketContract.View> {

    private UnfoldPacketModel mUnfoldPacketModel = new UnfoldPacketModel();
    /**
     * Type of the last packet passed to unfoldRedPacket; only onUnfoldError reads it.
     */
    private String mRedPacketType;

    public UnfoldPacketPresenter() {
        mUnfoldPacketModel.setCallback(this);
    }

    @Override
    public void getAuthInfo() {
        mUnfoldPacketModel.getAuthInfo();
    }

    @Override
    public void unfoldRedPacket(RedPacketInfo redPacketInfo) {
        mUnfoldPacketModel.unfoldRedPacket(redPacketInfo);
        // Recorded after the request is handed to the model, then compared with "avg" and "rand"
        // when code 3013 arrives.
        mRedPacketType = redPacketInfo.redPacketType;
    }

    @Override
    public void uploadAuthInfo(String userSign, String userNick) {
        mUnfoldPacketModel.uploadAuthInfo(userSign, userNick);
    }

    @Override
    public void onAuthInfoSuccess(String jsonStr) {
        mView.onAuthInfoSuccess(jsonStr);
    }

    @Override
    public void onAuthInfoError(String errorCode, String errorMsg) {
        // Auth errors replace the server code with 1, whereas unfold errors keep the server code.
        mView.onAuthInfoError(1, errorMsg);
    }

    @Override
    public void onUnfoldSuccess(Map<String, String> resultMap) {
        // Values are read by key, and a missing key hands null to the view.
        String ID = resultMap.get("ID");
        String MyAmount = resultMap.get("MyAmount");
        mView.showRedPacketDetail(ID, MyAmount);
    }

    @Override
    public void onUnfoldError(String errorCode, String errorMsg) {
        if (errorCode.equals("3013")) {
            // With code 3013 and a type other than "avg" or "rand", no branch matches, so nothing
            // reaches the view.
            if (mRedPacketType.equals("avg"))
                mView.showAveragePacketOut();
            else if (mRedPacketType.equals("rand"))
                mView.showRandomPacketOut();
        } else if (errorCode.equals("60201")) {
            mView.showAuthDialog();
        } else
            mView.onUnfoldPacketError(errorCode, errorMsg);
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
    public void detach(boolean isMainThread) {
        // Base detach first, then the model.
        super.detach(isMainThread);
        mUnfoldPacketModel.detach();
    }
}
