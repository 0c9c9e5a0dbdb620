/*
 * Stores a merchant name supplied by the caller, passes it to the device controller's
 * setMerchantName, and reports success through the nested listener without checking any result.
 */
package com.landicorp.android.lkltestapp.action;

public class SetMerchantNameAction extends BaseAction {

	private String mMerchantName;
	public String getMerchantName() {
		return mMerchantName;
	}

	public void setMerchantName(String merchantName) {
		this.mMerchantName = merchantName;
	}

	public interface SetMerchantNameActionResultListener extends ActionResultListener {
		public void onSetMerchantNameSuccess();
	}
	
	/**
	 * If setMerchantName was never called, null is what reaches the controller.
	 */
	@Override
	public void execAction() {
		getDeviceController().setMerchantName(mMerchantName);
		execProcessSuccess();
	}

	@Override
	public void processSuccess() {
		((SetMerchantNameActionResultListener)getActionResultListener()).onSetMerchantNameSuccess();
	}

	@Override
	public boolean isValidation() {
		return true;
	}
	
	
}
