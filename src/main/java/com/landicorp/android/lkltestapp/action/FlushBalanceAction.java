/*
 * Asks the device to refresh balances, either for a caller-given list of AIDs or, when none are
 * given, through the controller's no-argument flushBalance. Success is posted after either call
 * returns.
 */
package com.landicorp.android.lkltestapp.action;

import com.fenvetix.platform.watch.bean.LKLAIDEntry;

import java.util.ArrayList;

public class FlushBalanceAction extends BaseAction {
    private final String TAG = this.getClass().getSimpleName();
    private ArrayList<String> mAIDs = null;

    public ArrayList<String> getAIDs() {
        return mAIDs;
    }

    public void setAIDs(ArrayList<String> AIDs) {
        mAIDs = AIDs;
    }

    @Override
    public void execAction() {
        // A null list and an empty list both take the no-argument path.
        if (mAIDs != null && mAIDs.size() > 0) {
            ArrayList<LKLAIDEntry> lklAIDEntries = new ArrayList<>();
            for (String aid : mAIDs) {
                // Each entry pairs the AID string with its character count, so a 16-character AID
                // gets length 16.
                lklAIDEntries.add(new LKLAIDEntry(aid.length(), aid));
            }
            getDeviceController().flushBalance(lklAIDEntries);
        } else {
            getDeviceController().flushBalance();
        }
        this.execProcessSuccess();
    }

    @Override
    public void processSuccess() {
        ((FlushBalanceActionResultListener) this.getActionResultListener()).onFlushBalanceSuccess();
    }

    @Override
    public boolean isValidation() {
        return true;
    }

    public interface FlushBalanceActionResultListener extends ActionResultListener {
        void onFlushBalanceSuccess();
    }
}
