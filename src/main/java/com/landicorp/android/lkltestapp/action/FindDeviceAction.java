/*
 * Makes the device vibrate with a one-byte pattern, then reports success to the listener on the
 * main thread.
 */
package com.landicorp.android.lkltestapp.action;

public class FindDeviceAction extends BaseAction {
    private final String TAG = this.getClass().getSimpleName();
    /**
     * The same single-byte pattern is sent on every run, and no setter changes it.
     */
    private byte[] vibrateType = new byte[]{(byte) 0x00};

    @Override
    public void execAction() {
        getDeviceController().vibrate(vibrateType);
        execProcessSuccess();
    }

    @Override
    public void processSuccess() {
        ((FindDeviceActionResultListener) this.getActionResultListener()).onSearchDeviceSuccess();
    }

    @Override
    public boolean isValidation() {
        return true;
    }

    public interface FindDeviceActionResultListener extends ActionResultListener {
        void onSearchDeviceSuccess();
    }
}
