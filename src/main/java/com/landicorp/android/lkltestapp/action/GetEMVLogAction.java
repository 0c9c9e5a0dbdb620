/*
 * Fetches the device's transaction log as a list and reports it on success, or reports failure
 * through BaseAction when the controller returns null.
 */
package com.landicorp.android.lkltestapp.action;

import com.fenvetix.platform.watch.bean.LKLTradeDetail;

import java.util.List;

public class GetEMVLogAction extends BaseAction {

    private List<LKLTradeDetail> mLKLTradeDetails;

    @Override
    public void execAction() {
        mLKLTradeDetails = getDeviceController().fetchPbocLog(null);
        // An empty list still counts as success; only a null result leads to the failure callback.
        if(mLKLTradeDetails != null){
            this.execProcessSuccess();
        }else {
            this.execProcessFailed();
        }

    }

    @Override
    public void processSuccess() {
        ((GetEMVLogActionResultListener) this.getActionResultListener()).onGetEMVLogSuccess(mLKLTradeDetails);
    }

    @Override
    public boolean isValidation() {
        return true;
    }

    public interface GetEMVLogActionResultListener extends ActionResultListener {
        void onGetEMVLogSuccess(List<LKLTradeDetail> lklTradeDetails);
    }
}
