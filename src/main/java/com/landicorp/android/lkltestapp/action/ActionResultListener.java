/*
 * Shared callbacks that each action's own listener interface extends with a success method.
 */
package com.landicorp.android.lkltestapp.action;

public interface ActionResultListener {
    void onActionFailed();

    void onActionProgress();
}
