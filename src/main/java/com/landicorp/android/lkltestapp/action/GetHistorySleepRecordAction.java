/*
 * Reads one stored sleep record from the device by tag and posts it on success, or posts failure
 * when the controller returns null.
 */
package com.landicorp.android.lkltestapp.action;

import com.fenvetix.platform.device.entity.SleepNewRecord;

public class GetHistorySleepRecordAction extends BaseAction {
    private int mIndex;
    private SleepNewRecord mSleepRecord;

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        this.mIndex = index;
    }

    @Override
    public void execAction() {
        // The tag matches ClearHistorySleepRecordAction, so the same index reads and clears the
        // same record; index 2 gives 0xDF42.
        int index = 0xDF40 + mIndex;// 记录标签基址 + 序号
        mSleepRecord = getDeviceController().getHistorySleepRecord(index);
        if (mSleepRecord != null) {
            this.execProcessSuccess();
        } else {
            // Reaches the listener's onActionFailed through BaseAction.processFailed.
            this.execProcessFailed();
        }
    }

    @Override
    public void processSuccess() {
        ((GetHistorySleepRecordActionResultListener) this.getActionResultListener())
                .onGetHistorySleepRecord(mSleepRecord);
    }

    @Override
    public boolean isValidation() {
        return true;
    }

    public interface GetHistorySleepRecordActionResultListener extends ActionResultListener {
        void onGetHistorySleepRecord(SleepNewRecord record);
    }
}
