/*
 * Reports a date to the listener on the main thread; execAction makes no device call and only
 * posts success.
 */
package com.landicorp.android.lkltestapp.action;

import java.util.Date;

public class GetDateTimeAction extends BaseAction {
    private Date mDateTime;

    @Override
    public void execAction() {
        // No work happens on the background thread beyond posting the callback.
        this.execProcessSuccess();
    }

    @Override
    public void processSuccess() {
        ((GetDateTimeActionResultListener) this.getActionResultListener()).onGetDateTimeSuccess(mDateTime);
    }

    @Override
    public boolean isValidation() {
        return true;
    }

    public interface GetDateTimeActionResultListener extends ActionResultListener {
        void onGetDateTimeSuccess(Date date);
    }
}
