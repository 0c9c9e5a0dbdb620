/*
 * Default action in which every step only logs and isValidation returns true, so subclasses
 * override just the steps they need.
 */
package com.landicorp.android.lkltestapp.action;

import android.util.Log;

public class BaseAction extends AbstractAction {
    private final String TAG = this.getClass().getSimpleName();

    @Override
    public void execAction() {
        Log.e(TAG, "execAction");
    }

    @Override
    public void cancelAction() {
        Log.e(TAG, "cancelAction");
    }

    @Override
    public void processSuccess() {
        Log.e(TAG, "processSuccess");
    }

    @Override
    public void processFailed() {
        Log.e(TAG, "processFailed");
        // Requires setActionResultListener to have been called, or this throws on the main thread.
        this.getActionResultListener().onActionFailed();
    }

    @Override
    public void processProgress() {
        Log.e(TAG, "processProgress");
    }

    @Override
    public boolean isValidation() {
        return true;
    }
}
