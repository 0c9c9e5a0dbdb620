/*
 * Reads the sitting-remind options as an int array from the device controller's current adapter
 * and passes them to the listener, or reports failure if the array is null.
 */
package com.landicorp.android.lkltestapp.action;

public class GetSittingRemindAction extends BaseAction {
	
	public interface GetSittingRemindActionResultListener extends ActionResultListener{
		public void onGetSittingRemindSuccess(int[] sittingReminders);
	}
	
	private int[] mSittingRemindBytes;

	@Override
	public void execAction() {
		// getCurrentAdapter() is dereferenced directly, so a null adapter throws
		// NullPointerException here instead of taking the failure path.
		mSittingRemindBytes = getDeviceController().getCurrentAdapter().getSittingRemindOptions();
		if(mSittingRemindBytes!=null){
			execProcessSuccess();
		}else{
			execProcessFailed();
		}
	}

	@Override
	public void processSuccess() {
		((GetSittingRemindActionResultListener)getActionResultListener()).onGetSittingRemindSuccess(mSittingRemindBytes);
	}

	@Override
	public boolean isValidation() {
		return true;
	}

	
	

}
