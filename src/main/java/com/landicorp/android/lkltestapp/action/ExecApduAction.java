/*
 * Sends a hex-string APDU to the device and returns the response as a hex string to the listener
 * on the main thread.
 */
package com.landicorp.android.lkltestapp.action;

import com.landicorp.util.ByteUtils;

public class ExecApduAction extends BaseAction {
    private final String TAG = this.getClass().getSimpleName();

    private String mApdu;
    private String resultstr;

    public String getApdu() {
        return mApdu;
    }

    public void setApdu(String apdu) {
        this.mApdu = apdu;
    }

    @Override
    public void execAction() {
        // setApdu must be called first, because the hex text becomes bytes here, on the worker
        // thread.
        byte[] apdu = ByteUtils.hexString2ByteArray(mApdu);
        byte[] result = getDeviceController().execAPDU(apdu);
        // Kept in a field so processSuccess, running later on the main thread, can pass it on.
        resultstr = ByteUtils.byteArray2HexString(result);
        this.execProcessSuccess();
    }

    @Override
    public void processSuccess() {
        ((ExecApduActionResultListener) this.getActionResultListener()).onExecApduSuccess(resultstr);
    }

    @Override
    public boolean isValidation() {
        return true;
    }

    public interface ExecApduActionResultListener extends ActionResultListener {
        void onExecApduSuccess(String result);
    }
}
