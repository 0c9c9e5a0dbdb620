/*
 * Reads the battery level from the device and passes the integer to onGetBatterySuccess on the
 * main thread.
 */
package com.landicorp.android.lkltestapp.action;

public class GetBatteryAction extends BaseAction {
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Stays 0 until execAction stores the controller's reading.
     */
    private int mBatterPercent = 0;

    @Override
    public void execAction() {
        mBatterPercent = getDeviceController().getBattery();
        this.execProcessSuccess();
    }

    @Override
    public void processSuccess() {
        ((GetBatteryActionResultListener) this.getActionResultListener()).onGetBatterySuccess(mBatterPercent);
    }

    @Override
    public boolean isValidation() {
        return true;
    }

    public interface GetBatteryActionResultListener extends ActionResultListener {
        void onGetBatterySuccess(int percent);
    }
}
