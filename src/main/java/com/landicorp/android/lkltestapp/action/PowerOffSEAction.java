/*
 * Tells the device controller to power off, then reports success to the listener without checking
 * any result.
 */
package com.landicorp.android.lkltestapp.action;

public class PowerOffSEAction extends BaseAction {

	public interface PowerOffSEActionResultListener extends ActionResultListener{
		public void onPowerOffSESuccess();
	}
	
	@Override
	public void execAction() {
		getDeviceController().powerOff();
		execProcessSuccess();
	}

	@Override
	public void processSuccess() {
		((PowerOffSEActionResultListener)getActionResultListener()).onPowerOffSESuccess();
	}

	@Override
	public boolean isValidation() {
		return true;
	}

}
