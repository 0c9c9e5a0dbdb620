/*
 * Packs the birthday, height, weight and sex given through the setters into an LKLPersonalInfo and
 * hands it to setPersonalParams on the device controller. execAction reads the fields when it
 * runs, so the setters must be called before it; an int that was never set goes out as 0, and a
 * birthday that was never set goes out as null. Success is reported right after the call, and
 * processSuccess casts the base listener, so the caller must register a
 * SetPersonalInfoActionResultListener.
 */
package com.landicorp.android.lkltestapp.action;

import com.fenvetix.platform.watch.bean.LKLPersonalInfo;

public class SetPersonalInfoAction extends BaseAction {

    /**
     * No input is checked, so any values, zeros included, are accepted.
     */
    @Override
    public boolean isValidation() {
        return true;
    }

    public interface SetPersonalInfoActionResultListener extends ActionResultListener {
        void onSetPersonalInfoSuccess();
    }

    private String mBirthday;
    private int mHeight;
    private int mWeight;
    private int mSex;

    public String getBirthday() {
        return mBirthday;
    }

    public void setBirthday(String mBirthday) {
        this.mBirthday = mBirthday;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int mHeight) {
        this.mHeight = mHeight;
    }

    public int getWeight() {
        return mWeight;
    }

    public void setWeight(int mWeight) {
        this.mWeight = mWeight;
    }

    public int getSex() {
        return mSex;
    }

    public void setSex(int mSex) {
        this.mSex = mSex;
    }

    @Override
    public void execAction() {
        // mBirthday is copied into info together with height, weight and sex.
        LKLPersonalInfo info = new LKLPersonalInfo();
        info.setBirthday(mBirthday);
        info.setHeight(mHeight);
        info.setWeight(mWeight);
        info.setSex(mSex);
        getDeviceController().setPersonalParams(info);
        // This method has no failure path. Success is signalled as soon as setPersonalParams
        // returns without throwing.
        execProcessSuccess();
    }

    /**
     * The cast throws ClassCastException if the registered listener does not implement
     * SetPersonalInfoActionResultListener.
     */
    @Override
    public void processSuccess() {
        ((SetPersonalInfoActionResultListener) getActionResultListener()).onSetPersonalInfoSuccess();
    }
}
