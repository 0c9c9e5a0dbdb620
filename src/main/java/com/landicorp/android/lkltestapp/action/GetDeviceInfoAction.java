/*
 * Reads device information from the controller on a background thread and passes the resulting
 * object to the listener on the main thread.
 */
package com.landicorp.android.lkltestapp.action;

import com.fenvetix.platform.watch.bean.LKLDeviceInfo;

public class GetDeviceInfoAction extends BaseAction {
    private final String TAG = this.getClass().getSimpleName();
    private LKLDeviceInfo mLKLDeviceInfo;

    @Override
    public void execAction() {
        mLKLDeviceInfo = getDeviceController().getDeviceInfo();
        // Success is posted without checking for a null result, unlike the alarm and record
        // actions.
        this.execProcessSuccess();
    }

    @Override
    public void processSuccess() {
        ((GetDeviceInfoActionResultListener) this.getActionResultListener()).onGetDeviceInfoSuccess(mLKLDeviceInfo);
    }

    @Override
    public boolean isValidation() {
        return true;
    }

    public interface GetDeviceInfoActionResultListener extends ActionResultListener {
        void onGetDeviceInfoSuccess(LKLDeviceInfo lklDeviceInfo);
    }
}
