/*
 * Reads a heart rate from the device in the background and hands the integer to the listener on
 * the main thread.
 */
package com.landicorp.android.lkltestapp.action;

public class GetHeartRateAction extends BaseAction {
    private int mHeartRate;

    @Override
    public void execAction() {
        mHeartRate = getDeviceController().getHeartRate();
        this.execProcessSuccess();
    }

    @Override
    public void processSuccess() {
        ((GetHeartRateResultListener) this.getActionResultListener()).onGetHeartRateSuccess(mHeartRate);
    }

    @Override
    public boolean isValidation() {
        return true;
    }

    /**
     * This is distinct from the same-named nested interfaces in the real-time actions, which take
     * a boolean.
     */
    public interface GetHeartRateResultListener extends ActionResultListener {
        void onGetHeartRateSuccess(int heartRate);
    }
}
