/*
 * Sends the Date held in settingDateTime to the device controller as the system time, then reports
 * success to the nested listener.
 */
package com.landicorp.android.lkltestapp.action;

import java.util.Date;

public class SetDateTimeAction extends BaseAction {

	private final String TAG = getClass().getSimpleName();
	private Date settingDateTime;

	public interface SetDateTimeActionResultListener extends ActionResultListener {
		public void onSetDateTimeSuccess();
	}
	
	@Override
	public void execAction() {
		// The controller call returns nothing that is checked, so success follows regardless.
		getDeviceController().setSysTime(this.settingDateTime);
		execProcessSuccess();
	}

	@Override
	public void processSuccess() {
		((SetDateTimeActionResultListener)getActionResultListener()).onSetDateTimeSuccess();
	}

	@Override
	public boolean isValidation() {
		return true;
	}

}
