/*
 * Starts real-time heart rate on the device and posts the controller's boolean result to the
 * listener on the main thread.
 */
package com.landicorp.android.lkltestapp.action;

public class GetHeartRateCurrentAction extends BaseAction{

    private boolean mHeartRate;

    @Override
    public void execAction() {
        mHeartRate = getDeviceController().startRealTimeHeartRate();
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
     * This is its own nested interface, so a listener for GetHeartRateAction's int callback does
     * not satisfy this cast.
     */
    public interface GetHeartRateResultListener extends ActionResultListener {
        void onGetHeartRateSuccess(boolean heartRate);
    }
}
