/*
 * Fetches the PBOC account info from the device controller, passing null as its argument, and
 * delivers it to the nested listener interface, or signals failure when nothing comes back.
 */
package com.landicorp.android.lkltestapp.action;

import com.fenvetix.platform.watch.bean.LKLPBOCAccountInfo;

public class GetPBOCAccountInfoAction extends BaseAction {
	
	public interface GetPBOCAccountInfoActionResultListener extends ActionResultListener{
		public void onGetPBOCAccountInfoSuccess(LKLPBOCAccountInfo lklPbocAccountInfo);
	}
	
	private LKLPBOCAccountInfo mLKLPBOCAccountInfo;
	

	@Override
	public void execAction() {
		mLKLPBOCAccountInfo = getDeviceController().getPBOCAccountInfo(null);
		if(mLKLPBOCAccountInfo!=null){
			execProcessSuccess();
		}else{
			execProcessFailed();
		}
	}

	/**
	 * The registered listener must implement GetPBOCAccountInfoActionResultListener, or this cast
	 * throws ClassCastException.
	 */
	@Override
	public void processSuccess() {
		((GetPBOCAccountInfoActionResultListener)getActionResultListener()).onGetPBOCAccountInfoSuccess(mLKLPBOCAccountInfo);
	}

	@Override
	public boolean isValidation() {
		return true;
	}

}
