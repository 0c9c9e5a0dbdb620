/*
 * Stops real-time heart rate on the device and reports the controller's boolean result on the main
 * thread, even when it is false.
 */
package com.landicorp.android.lkltestapp.action;

public class GetHeartRateStopCurrentAction extends BaseAction{

    private boolean mHeartRate;

    @Override
    public void execAction() {
        mHeartRate = getDeviceController().stopRealTimeHeartRate();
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
     * This is separate from the same-named interface in the start action, so one listener must
     * implement both to serve both.
     */
    public interface GetHeartRateResultListener extends ActionResultListener {
        void onGetHeartRateSuccess(boolean heartRate);
    }
}
