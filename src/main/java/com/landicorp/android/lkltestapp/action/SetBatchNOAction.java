/*
 * Passes the batch number string held by the action to the device controller's setBatchNum, then
 * reports success to the listener without checking a result.
 */
package com.landicorp.android.lkltestapp.action;

public class SetBatchNOAction extends BaseAction {
	
	private String mBatchNO;

	public String getBatchNO() {
		return mBatchNO;
	}

	public void setBatchNO(String mBatchNO) {
		this.mBatchNO = mBatchNO;
	}

	public interface SetBatchNOActionResultListener extends ActionResultListener {
		public void onSetBatchNOSuccess();
	}
	
	@Override
	public void execAction() {
		getDeviceController().setBatchNum(mBatchNO);
		execProcessSuccess();
	}

	@Override
	public void processSuccess() {
		((SetBatchNOActionResultListener)getActionResultListener()).onSetBatchNOSuccess();
	}

	@Override
	public boolean isValidation() {
		return true;
	}
}
