/*
 * Fetches the sport record tag list from the device as a byte array and hands it to the listener
 * on the main thread.
 */
package com.landicorp.android.lkltestapp.action;

public class GetHistorySportRecordIndexAction extends BaseAction {
    private final String TAG = this.getClass().getSimpleName();
    private byte[] mSportRecordTags = null;

    @Override
    public void execAction() {
        mSportRecordTags = getDeviceController().effectiveSprotTaglist();
        // Success is posted without checking the array, so the listener also sees null or empty
        // results.
        this.execProcessSuccess();
    }

    @Override
    public void processSuccess() {
        ((GetHistorySportRecordIndexActionResultListener) this.getActionResultListener())
                .onGetSportRecordIndexSuccess(mSportRecordTags);
    }

    @Override
    public boolean isValidation() {
        return true;
    }

    public interface GetHistorySportRecordIndexActionResultListener extends ActionResultListener {
        void onGetSportRecordIndexSuccess(byte[] tags);
    }
}
