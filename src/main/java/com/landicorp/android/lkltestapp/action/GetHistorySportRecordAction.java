/*
 * Reads one stored sport record by tag and posts it to the listener, or posts failure when the
 * controller returns null.
 */
package com.landicorp.android.lkltestapp.action;

import com.fenvetix.platform.device.entity.SportsRecord;

public class GetHistorySportRecordAction extends BaseAction {
    private int mIndex;
    private SportsRecord mSportRecord;

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        this.mIndex = index;
    }

    @Override
    public void execAction() {
        // This uses the same tag scheme as ClearHistorySportRecordAction, so a given index reads
        // and clears one record; index 7 gives 0xDF27.
        int index = 0xDF20 + mIndex;// 记录标签基址 + 序号
        mSportRecord = getDeviceController().getHistorySportRecord(index);
        if (mSportRecord != null) {
            this.execProcessSuccess();
        } else {
            // Handled by BaseAction.processFailed, which calls onActionFailed on the listener.
            this.execProcessFailed();
        }
    }

    @Override
    public void processSuccess() {
        ((GetHistorySportRecordActionResultListener) this.getActionResultListener())
                .onGetHistorySportRecord(mSportRecord);
    }

    @Override
    public boolean isValidation() {
        return true;
    }

    public interface GetHistorySportRecordActionResultListener extends ActionResultListener {
        void onGetHistorySportRecord(SportsRecord record);
    }
}
