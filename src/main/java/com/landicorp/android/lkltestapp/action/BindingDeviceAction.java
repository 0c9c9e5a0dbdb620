/*
 * Sends binding data to the device on a background thread, then reports success to the listener on
 * the main thread.
 */
package com.landicorp.android.lkltestapp.action;

public class BindingDeviceAction extends BaseAction {
    private final String TAG = this.getClass().getSimpleName();

    /**
     * Default payload of 32 '1' characters, used unless setBindingData replaces it before start.
     */
    private String mBindingData = "11111111111111111111111111111111";

    public String getBindingData() {
        return mBindingData;
    }

    public void setBindingData(String bindingData) {
        this.mBindingData = bindingData;
    }

    @Override
    public void execAction() {
        getDeviceController().deviceBinding(mBindingData);
        // Success is posted once deviceBinding returns, and its result is not inspected.
        this.execProcessSuccess();
    }

    @Override
    public void processSuccess() {
        ((BindingDeviceActionResultListener) this.getActionResultListener()).onBindingDeviceSuccess();
    }

    @Override
    public boolean isValidation() {
        return true;
    }

    public interface BindingDeviceActionResultListener extends ActionResultListener {
        void onBindingDeviceSuccess();
    }
}
