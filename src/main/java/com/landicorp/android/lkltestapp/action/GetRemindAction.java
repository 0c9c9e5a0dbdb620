/*
 * Asks the device controller for the remind data as raw bytes and forwards the array unchanged to
 * the listener, failing only when the array is null.
 */
package com.landicorp.android.lkltestapp.action;

public class GetRemindAction extends BaseAction {
	
	public interface GetRemindActionResultListener extends ActionResultListener{
		public void onGetRemindSuccess(byte[] remindBytes);
	}
	
	private byte[] mRemindBytes;

	@Override
	public void execAction() {
		mRemindBytes = getDeviceController().getRemind();
		// A zero-length array is not null, so it counts as success.
		if(mRemindBytes!=null){
			execProcessSuccess();
		}else{
			execProcessFailed();
		}
	}

	@Override
	public void processSuccess() {
		((GetRemindActionResultListener)getActionResultListener()).onGetRemindSuccess(mRemindBytes);
	}

	@Override
	public boolean isValidation() {
		return true;
	}

}
