/*
 * Loads the personal parameters from the device controller into mPersonalInfo and passes them to
 * the nested listener when they are not null; a null result takes the failure path.
 */
package com.landicorp.android.lkltestapp.action;

import com.fenvetix.platform.watch.bean.LKLPersonalInfo;

public class GetPersonalInfoAction extends BaseAction {
	private final String TAG = getClass().getSimpleName();
	
	public interface GetPersonalInfoActionResultListener extends ActionResultListener{
		public void onGetPersonalInfoSuccess(LKLPersonalInfo lklPersonalInfo);
	}
	
	private LKLPersonalInfo mPersonalInfo;

	@Override
	public void execAction() {
		mPersonalInfo = getDeviceController().getPersonalParams();
		if(mPersonalInfo!=null){
			execProcessSuccess();
		}else{
			execProcessFailed();
		}
	}

	/**
	 * Hands over the object cached by execAction, so execAction must have stored it first.
	 */
	@Override
	public void processSuccess() {
		((GetPersonalInfoActionResultListener)getActionResultListener()).onGetPersonalInfoSuccess(mPersonalInfo);
	}

	@Override
	public boolean isValidation() {
		return true;
	}

}
