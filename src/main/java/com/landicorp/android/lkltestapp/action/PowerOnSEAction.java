/*
 * Asks the device controller to power on, then reports success right away through the nested
 * listener, with no result checked.
 */
package com.landicorp.android.lkltestapp.action;

public class PowerOnSEAction extends BaseAction {

	public interface PowerOnSEActionResultListener extends ActionResultListener{
		public void onPowerOnSESuccess();
	}
	
	@Override
	public void execAction() {
		getDeviceController().powerOn();
		execProcessSuccess();
	}

	@Override
	public void processSuccess() {
		((PowerOnSEActionResultListener)getActionResultListener()).onPowerOnSESuccess();
	}

	@Override
	public boolean isValidation() {
		return true;
	}

}
