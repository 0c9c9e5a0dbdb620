/*
 * Clears one stored sleep record on the device, addressed by a tag built from the caller's index,
 * then reports success on the main thread.
 */
package com.landicorp.android.lkltestapp.action;

public class ClearHistorySleepRecordAction extends BaseAction {
    private int mIndex;

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        this.mIndex = index;
    }

    @Override
    public void execAction() {
        // For example, index 3 gives tag 0xDF43, while the sport actions use base 0xDF20 instead.
        int index = 0xDF40 + mIndex;// 记录标签基址 + 序号
        getDeviceController().clearHistorySleepRecord(index);
        this.execProcessSuccess();
    }

    @Override
    public void processSuccess() {
        ((ClearHistorySleepRecordActionResultListener) this.getActionResultListener()).onClearHistorySleepRecord();
    }

    @Override
    public boolean isValidation() {
        return true;
    }

    public interface ClearHistorySleepRecordActionResultListener extends ActionResultListener {
        void onClearHistorySleepRecord();
    }
}
