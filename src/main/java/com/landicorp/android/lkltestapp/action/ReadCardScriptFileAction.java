/*
 * Fetches the profile of type LKLFileType.SCRIPT from the device controller and passes the
 * resulting LKLFileResult to the listener, or reports failure when the controller returns null.
 */
package com.landicorp.android.lkltestapp.action;

import com.fenvetix.platform.watch.bean.LKLFileResult;
import com.fenvetix.platform.watch.bean.LKLFileType;

public class ReadCardScriptFileAction extends BaseAction {

	public interface ReadCardScriptFileActionResultListener extends ActionResultListener{
		public void onReadCardScriptFileSuccess(LKLFileResult fileResult);
	}
	
	private LKLFileResult mReadCardScriptFileResult;
	@Override
	public void execAction() {
		mReadCardScriptFileResult = getDeviceController().fetchProfile(LKLFileType.SCRIPT);
		if(mReadCardScriptFileResult!=null){
			execProcessSuccess();
		}else{
			execProcessFailed();
		}
		
	}

	/**
	 * Uses the result cached by execAction, so it relies on execAction having run first.
	 */
	@Override
	public void processSuccess() {
		((ReadCardScriptFileActionResultListener)getActionResultListener()).onReadCardScriptFileSuccess(mReadCardScriptFileResult);
	}

	@Override
	public boolean isValidation() {
		return true;
	}
}
