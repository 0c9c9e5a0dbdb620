/*
 * Holds a sitting-reminder setup. In execAction it passes the interval and two start/end time
 * pairs to setSittingRemindOptions on the controller's current adapter, then reports success. All
 * time setters, including setmStartTime1 and setmEndTime1, should be called before execAction,
 * because unset times go out as 0. Each time is multiplied by 100 on the way out, so a start of 9
 * reaches the adapter as 900. The weekday flags are stored through their own setters and getters.
 */
package com.landicorp.android.lkltestapp.action;

import com.landicorp.util.ByteUtils;

import java.nio.ByteBuffer;
import java.util.BitSet;

public class SetSittingRemindAction extends BaseAction {

    public interface SetSittingRemindActionResultListener extends ActionResultListener{
        void onSetSittingRemindSuccess();
    }
    private final String TAG = this.getClass().getSimpleName();

    /**
     * Sent to the adapter as given, without scaling.
     */
    private int mInterval;
    /**
     * Together with mEndTime this forms the first window, and each is multiplied by 100 before it
     * is sent.
     */
    private int mStartTime;
    private int mEndTime;
    private boolean mMonSelected;
    private boolean mTueSelected;
    private boolean mWedSelected;
    private boolean mThursSelected;
    private boolean mFriSelected;
    private boolean mSatSelected;
    private boolean mSunSelected;

    public int getInterval() {
        return mInterval;
    }

    public void setInterval(int mInterval) {
        this.mInterval = mInterval;
    }

    public int getStartTime() {
        return mStartTime;
    }

    public void setStartTime(int mStartTime) {
        this.mStartTime = mStartTime;
    }

    public int getEndTime() {
        return mEndTime;
    }

    public void setEndTime(int mEndTime) {
        this.mEndTime = mEndTime;
    }

    public boolean isMonSelected() {
        return mMonSelected;
    }

    public void setMonSelected(boolean mMonSelected) {
        this.mMonSelected = mMonSelected;
    }

    public boolean isTueSelected() {
        return mTueSelected;
    }

    public void setTueSelected(boolean mTueSelected) {
        this.mTueSelected = mTueSelected;
    }

    public boolean isWedSelected() {
        return mWedSelected;
    }

    public void setWedSelected(boolean mWedSelected) {
        this.mWedSelected = mWedSelected;
    }

    public boolean isThursSelected() {
        return mThursSelected;
    }

    public void setThursSelected(boolean mThursSelected) {
        this.mThursSelected = mThursSelected;
    }

    public boolean isFriSelected() {
        return mFriSelected;
    }

    public void setFriSelected(boolean mFriSelected) {
        this.mFriSelected = mFriSelected;
    }

    public boolean isSatSelected() {
        return mSatSelected;
    }

    public void setSatSelected(boolean mSatSelected) {
        this.mSatSelected = mSatSelected;
    }

    public boolean isSunSelected() {
        return mSunSelected;
    }

    public void setSunSelected(boolean mSunSelected) {
        this.mSunSelected = mSunSelected;
    }

    @Override
    public void execAction() {
        ByteBuffer byteBuffer = ByteBuffer.allocate(4);
        String startEndTimeStr = String.format("%02d%02d", mStartTime,mEndTime);
        byteBuffer.put(ByteUtils.hexString2ByteArray(startEndTimeStr));
        BitSet bitSet = new BitSet();
        if (mMonSelected){
            bitSet.set(0,true);
        }else {
            bitSet.set(0,false);
        }
        if (mTueSelected){
            bitSet.set(1,true);
        }else {
            bitSet.set(1,false);
        }
        if (mWedSelected){
            bitSet.set(2,true);
        }else {
            bitSet.set(2,false);
        }
        if (mThursSelected){
            bitSet.set(3,true);
        }else {
            bitSet.set(3,false);
        }
        if (mFriSelected){
            bitSet.set(4,true);
        }else {
            bitSet.set(4,false);
        }
        if (mSatSelected){
            bitSet.set(5,true);
        }else {
            bitSet.set(5,false);
        }
        if (mSunSelected){
            bitSet.set(6,true);
        }else {
            bitSet.set(6,false);
        }
        bitSet.set(7,true);
        byteBuffer.put(bitSet.toByteArray());
        //间隔时间，两位数。
        byteBuffer.put((byte)(mInterval & 0XFF));
        // The four times are scaled by 100 while the interval passes unchanged. For example, start
        // 9, end 18, interval 60 and a second window of 13 to 14 give the arguments 900, 1800, 60,
        // 1300, 1400 and 1. A time above about 21 million overflows int when multiplied.
        getDeviceController().getCurrentAdapter().setSittingRemindOptions(mStartTime*100,mEndTime*100,mInterval,mStartTime1*100,mEndTime1*100,1);

        // Success is reported once the adapter call returns without throwing, because no failure
        // path exists here.
        execProcessSuccess();
    }

    @Override
    public void processSuccess() {
        ((SetSittingRemindActionResultListener)getActionResultListener()).onSetSittingRemindSuccess();
    }

    /**
     * This is the second start/end pair, read only by the adapter call as its fourth and fifth
     * arguments.
     */
    private int mStartTime1;
    private int mEndTime1;

    public int getmStartTime1() {
        return mStartTime1;
    }

    public void setmStartTime1(int mStartTime1) {
        this.mStartTime1 = mStartTime1;
    }

    public int getmEndTime1() {
        return mEndTime1;
    }

    public void setmEndTime1(int mEndTime1) {
        this.mEndTime1 = mEndTime1;
    }

    /**
     * This always returns true, so start and end times are not compared or range-checked.
     */
    @Override
    public boolean isValidation() {
        return true;
    }
}
