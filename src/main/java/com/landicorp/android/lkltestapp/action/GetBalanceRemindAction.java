/*
 * Reads the balance reminder value from the device as bytes, converts it to an int and passes it
 * to the listener on the main thread. Success is posted without checking the returned bytes.
 */
package com.landicorp.android.lkltestapp.action;

import com.landicorp.android.landibandb3sdk.utils.ByteUtils;

public class GetBalanceRemindAction extends BaseAction {
    private int mBalance;

    public void setBalance(int mBalance) {
        // Any value set here is overwritten when execAction runs.
        this.mBalance = mBalance;
    }

    @Override
    public void execAction() {
        byte[] remind = getDeviceController().getBalanceRemind();
        mBalance = ByteUtils.bytesToInt(remind);
        this.execProcessSuccess();
    }

    @Override
    public void processSuccess() {
        ((GetBalanceRemindActionResultListener) this.getActionResultListener()).onGetBalanceRemindSuccess(mBalance);
    }

    @Override
    public boolean isValidation() {
        return true;
    }

    public interface GetBalanceRemindActionResultListener extends ActionResultListener {
        void onGetBalanceRemindSuccess(int balance);
    }
}
