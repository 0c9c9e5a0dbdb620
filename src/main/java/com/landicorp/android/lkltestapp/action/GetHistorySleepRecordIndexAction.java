/*
 * Fetches the device's list of sleep record tags as raw bytes and passes the array to the listener
 * on the main thread.
 */
package com.landicorp.android.lkltestapp.action;

public class GetHistorySleepRecordIndexAction extends BaseAction {
    private final String TAG = this.getClass().getSimpleName();
    private byte[] mSleepRecordTags = null;

    @Override
    public void execAction() {
        mSleepRecordTags = getDeviceController().effectiveSleepTaglist();
        // Success is posted whether the array is null or empty, so the listener must handle both.
        this.execProcessSuccess();
    }

    @Override
    public void processSuccess() {
        ((GetHistorySleepRecordIndexActionResultListener) this.getActionResultListener())
                .onGetSleepRecordIndexSuccess(mSleepRecordTags);
    }

    @Override
    public boolean isValidation() {
        return true;
    }

    public interface GetHistorySleepRecordIndexActionResultListener extends ActionResultListener {
        void onGetSleepRecordIndexSuccess(byte[] tags);
    }
}
