/*
 * Starts an over-the-air firmware update for a Bluetooth device address and firmware path through
 * updateInOTAMode. It relays the update listener's callbacks to the registered
 * UpdateFirmwareActionResultListener. Progress and error callbacks are posted to the main thread,
 * while completion calls execProcessSuccess directly on whatever thread delivers it. execAction
 * itself reports nothing, so results come only through these callbacks.
 */
package com.landicorp.android.lkltestapp.action;

import android.os.Handler;
import android.os.Looper;

import com.fenvetix.platform.watch.listener.LKLUpdateInOTAListener;

public class UpdateFirmwareAction extends BaseAction {

    @Override
    public boolean isValidation() {
        return true;
    }

    public interface UpdateFirmwareActionResultListener extends ActionResultListener {
        void onUpdateFirmwareProgress(int progress, int currentPart, int totalParts);

        void onUpdateFirmwareError(int errorCode);

        void onUpdateFirmwareSuccess();
    }

    private String mFirmwarePath;
    private String mBluetoothDeviceAddress;

    public String getFirmwarePath() {
        return mFirmwarePath;
    }

    public void setFirmwarePath(String mFirmwarePath) {
        this.mFirmwarePath = mFirmwarePath;
    }

    public String getBluetoothDeviceAddress() {
        return mBluetoothDeviceAddress;
    }

    public void setBluetoothDeviceAddress(String mBluetoothDeviceAddress) {
        this.mBluetoothDeviceAddress = mBluetoothDeviceAddress;
    }

    @Override
    public void execAction() {
        getDeviceController().updateInOTAMode(mBluetoothDeviceAddress, mFirmwarePath, new LKLUpdateInOTAListener() {
            @Override
            public void onOTAProgress(final int progress, final int currentpart, final int totalparts) {
                // A new main-looper Handler is created for each callback, so the listener's
                // progress code runs on the UI thread. The final parameters are captured by the
                // Runnable.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ((UpdateFirmwareActionResultListener) getActionResultListener()).onUpdateFirmwareProgress(progress, currentpart, totalparts);
                    }
                });
            }

            @Override
            public void onOTAError(final int errorcode) {
                // The error code is only forwarded, so execProcessFailed is never called from this
                // path.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ((UpdateFirmwareActionResultListener) getActionResultListener()).onUpdateFirmwareError(errorcode);
                    }
                });

            }

            @Override
            public void onOTACompleted() {
                // This call is not posted to the main thread, so processSuccess may run on the
                // update's callback thread.
                execProcessSuccess();
            }
        });
    }

    /**
     * The cast requires the registered listener to implement UpdateFirmwareActionResultListener,
     * because the progress and error relays depend on the same interface.
     */
    @Override
    public void processSuccess() {
        ((UpdateFirmwareActionResultListener) getActionResultListener()).onUpdateFirmwareSuccess();
    }
}
