/*
 * Builds a 12-byte remind option table, sends it with setRemind on the device controller, then
 * reports success. Every slot starts at 3. Slots 0, 1 and 2 take the incoming-call, SMS and raise
 * settings. Four more slots, placed by each LDRemindType's getLklTag, take the values from the
 * setm… setters. Fields keep their values between runs, and any field never set is sent as 0.
 */
package com.landicorp.android.lkltestapp.action;

import com.landicorp.android.landibandb3sdk.bean.LDRemindType;

public class SetRemindAction extends BaseAction {

    private final String TAG = this.getClass().getSimpleName();


    public interface SetRemindActionResultListener extends ActionResultListener {
        void onSetRemindSuccess();
    }

    private byte mHeartRemind;
    private byte mWechatRemind;
    private byte mWEIBOREMIND;
    private byte mQQRemind;
    private byte mInComingCallNotice;
    private byte mSMSNotice;
    private byte mRaiseNotice;

    public byte getInComingCallNotice() {
        return mInComingCallNotice;
    }

    public void setInComingCallNotice(byte mInComingCallNotice) {
        this.mInComingCallNotice = mInComingCallNotice;
    }

    public byte getSMSNotice() {
        return mSMSNotice;
    }

    public void setSMSNotice(byte mSMSNotice) {
        this.mSMSNotice = mSMSNotice;
    }

    public byte getRaiseNotice() {
        return mRaiseNotice;
    }

    public void setRaiseNotice(byte mRaiseNotice) {
        this.mRaiseNotice = mRaiseNotice;
    }

    @Override
    public void execAction() {
        // The table is fixed at 12 slots, and any slot not assigned below keeps the default 3.
        byte[] options = new byte[12];
        for (int i = 0; i < 12; i++) {
            options[i] = 3;
        }
        options[0] = mInComingCallNotice;
        options[1] = mSMSNotice;
        options[2] = mRaiseNotice;
        // The assignments run in order, so a tag equal to 0, 1 or 2 replaces the value written
        // above. A tag of 12 or more throws ArrayIndexOutOfBoundsException before anything is
        // sent.
        options[LDRemindType.HEART_REMIND.getLklTag()] = mHeartRemind;
        options[LDRemindType.WECHAT_REMIND.getLklTag()] = mWechatRemind;
        options[LDRemindType.WEIBO_REMIND.getLklTag()] = mWEIBOREMIND;
        options[LDRemindType.QQ_REMIND.getLklTag()] = mQQRemind;
        getDeviceController().setRemind(options);
        execProcessSuccess();
    }

    /**
     * The cast requires the registered listener to implement SetRemindActionResultListener.
     */
    @Override
    public void processSuccess() {
        ((SetRemindActionResultListener) getActionResultListener()).onSetRemindSuccess();
    }

    public void setmHeartRemind(byte mHeartRemind) {
        this.mHeartRemind = mHeartRemind;
    }

    public void setmWEIBOREMIND(byte mWEIBOREMIND) {
        this.mWEIBOREMIND = mWEIBOREMIND;
    }

    public void setmWechatRemind(byte mWechatRemind) {
        this.mWechatRemind = mWechatRemind;
    }

    public void setmQQRemind(byte mQQRemind) {
        this.mQQRemind = mQQRemind;
    }

    @Override
    public boolean isValidation() {
        return true;
    }

}
