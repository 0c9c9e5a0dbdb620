/*
 * Clears one stored sport record on the device by tag, derived from an index set before start,
 * then posts success to the listener.
 */
package com.landicorp.android.lkltestapp.action;

public class ClearHistorySportRecordAction extends BaseAction {
    private int mIndex;

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        this.mIndex = index;
    }

    @Override
    public void execAction() {
        // With index 5 the tag is 0xDF25. The sleep actions use base 0xDF40, so the two ranges
        // share no tags for indexes below 0x20.
        int index = 0xDF20 + mIndex;// 记录标签基址 + 序号
        getDeviceController().clearHistorySportRecord(index);
        this.execProcessSuccess();
    }

    @Override
    public void processSuccess() {
        ((ClearHistorySportRecordActionResultListener) this.getActionResultListener()).onClearHistorySportRecord();
    }

    @Override
    public boolean isValidation() {
        return true;
    }

    public interface ClearHistorySportRecordActionResultListener extends ActionResultListener {
        void onClearHistorySportRecord();
    }
}
