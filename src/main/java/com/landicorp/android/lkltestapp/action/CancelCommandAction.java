/*
 * Sends no device command: execAction only logs and posts success, then processSuccess logs and
 * calls the listener.
 */
package com.landicorp.android.lkltestapp.action;

public class CancelCommandAction extends BaseAction {

    @Override
    public void execAction() {
        super.execAction();
        this.execProcessSuccess();
    }

    @Override
    public void processSuccess() {
        // The listener must implement CancelCommandActionListener, or the cast after this throws.
        super.processSuccess();
        ((CancelCommandActionListener) this.getActionResultListener()).CancelCommandSuccessed();
    }



    public interface CancelCommandActionListener extends ActionResultListener{
        void CancelCommandSuccessed();
    }
}
