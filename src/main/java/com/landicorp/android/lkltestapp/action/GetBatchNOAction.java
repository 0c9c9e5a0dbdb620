/*
 * Fetches the batch number string from the device in the background and hands it to the listener
 * on the main thread. Success is posted even if the string is null.
 */
package com.landicorp.android.lkltestapp.action;

public class GetBatchNOAction extends BaseAction {
    private String mBatchNO;

    @Override
    public void execAction() {
        mBatchNO = getDeviceController().getBatchNum();
        this.execProcessSuccess();
    }

    @Override
    public void processSuccess() {
        ((GetBatchNOResultListener) this.getActionResultListener()).onGetBatchNOSuccess(mBatchNO);
    }

    @Override
    public boolean isValidation() {
        return true;
    }

    public interface GetBatchNOResultListener extends ActionResultListener {
        void onGetBatchNOSuccess(String batchNO);
    }
}
