/*
 * Drives sending a red packet paid through Alipay. It passes view requests for id generation, auth
 * info, order info, payment check, sending and statistics to one AliSendPacketModel, and turns the
 * model's callbacks into view calls. The packet given to sendRedPacket is kept in mRedPacketInfo,
 * and both a successful send and a successful status check post its redPacketId to chat.
 * sendRedPacket must therefore run before those callbacks arrive. Error callbacks that reach the
 * view pass a fixed numeric code instead of the server code: 1, or 3 for the payment check.
 */
package com.easemob.redpacketsdk.presenter.impl;

import android.text.TextUtils;

import com.easemob.redpacketsdk.RedPacket;
import com.easemob.redpacketsdk.model.impl.AliSendPacketModel;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.contract.AliSendPacketContract;
import com.easemob.redpacketsdk.presenter.BasePresenter;

public class AliSendPacketPresenter extends BasePresenter<AliSendPacketContract.View> implements
        AliSendPacketModel.AliSendPacketModelCallback, AliSendPacketContract.Presenter<AliSendPacketContract.View> {

    private AliSendPacketModel mAliSendPacketModel = new AliSendPacketModel();
    /**
     * Packet from the latest sendRedPacket call, read by the send and status callbacks for its
     * redPacketId; it is null until sendRedPacket runs.
     */
    private RedPacketInfo mRedPacketInfo;

    public AliSendPacketPresenter() {
        mAliSendPacketModel.setCallback(this);
    }

    @Override
    public void generatePacketId() {
        mAliSendPacketModel.generatePacketId();
    }

    @Override
    public void getAuthInfo() {
        mAliSendPacketModel.getAuthInfo();
    }

    @Override
    public void sendRedPacket(RedPacketInfo redPacketInfo) {
        // Stored before the request so the result callbacks can read its redPacketId.
        mRedPacketInfo = redPacketInfo;
        mAliSendPacketModel.sendRedPacket(redPacketInfo);
    }

    @Override
    public void getOrderInfo(String packetID) {
        mAliSendPacketModel.getOrderInfo(packetID);
    }

    @Override
    public void verifyAliPayOrder(String packetID) {
        mAliSendPacketModel.verifyAliPayOrder(packetID);
    }

    @Override
    public void uploadAuthInfo(String userService, String accountService) {
        mAliSendPacketModel.uploadAuthInfo(userService, accountService);
    }

    @Override
    public void sendStatistics() {
        mAliSendPacketModel.sendStatistics();
    }

    @Override
    public void onGenerateIdSuccess(String redPacketId) {
        // The globally registered send callback, if one is set, learns the new id before the view
        // does; with none set, only the view is told.
        if (RedPacket.getInstance().getRPSendPacketCallback() != null) {
            RedPacket.getInstance().getRPSendPacketCallback().onGenerateRedPacketId(redPacketId);
        }
        mView.onGeneratePacketIdSuccess(redPacketId);
    }

    @Override
    public void onGenerateIdError(String errorCode, String errorMsg) {
        mView.onGeneratePacketIdError(1, errorMsg);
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
    public void onStatusSuccess(RedPacketInfo redPacketInfo) {
        mView.sendPacketToChat(mRedPacketInfo.redPacketId);
    }

    @Override
    public void onStatusError(String code, String errorMsg) {
        String showMsg = errorMsg;
        // Only code 3011 swaps the server message for a fixed message; an empty, null or other
        // code keeps errorMsg as it is.
        if (!TextUtils.isEmpty(code) && code.equals("3011")) {
            showMsg = "红包发送失败，若已扣款，24小时后会为您退款。";
        }
        mView.sendPacketError(1, showMsg);
    }

    @Override
    public void onOrderInfoSuccess(String orderInfo, String orderId) {
        mView.toAliPay(orderInfo, orderId);
    }

    @Override
    public void onOrderInfoError(String errorCode, String errorMsg) {
        // Code 60201 opens the auth dialog and returns, so no order error is shown.
        if (errorCode.equals("60201")) {
            mView.showAuthDialog();
            return;
        }
        mView.onOrderError(1, errorMsg);
    }

    @Override
    public void onVerifyAliPaySuccess(int orderStatus) {
        mView.onVerifyAliPayOrderSuccess();
    }

    @Override
    public void onVerifyAliPayError(String errorCode, String errorMsg) {
        // Unlike the other error callbacks, this one reports code 3 to the view.
        mView.onVerifyAliPayOrderError(3, errorMsg);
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
    public void onSendPacketSuccess(String jsonResult) {
        mView.sendPacketToChat(mRedPacketInfo.redPacketId);
    }

    @Override
    public void onSendPacketError(String code, String errorMsg) {
        if (!TextUtils.isEmpty(code)) {
            // Code -100 does not fail the send at once: the packet's status is queried by its
            // stored id, and the answer arrives in onStatusSuccess or onStatusError.
            if (code.equals("-100")) {
                mAliSendPacketModel.getPacketStatus(mRedPacketInfo.redPacketId);
            } else {
                mView.sendPacketError(1, errorMsg);
            }
        }
    }

    @Override
    public void detach(boolean isMainThread) {
        // Base detach first, then the model.
        super.detach(isMainThread);
        mAliSendPacketModel.detach();
    }
}
