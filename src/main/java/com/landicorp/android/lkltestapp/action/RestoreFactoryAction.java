/*
 * Triggers restoreFactory on the device controller, then notifies the listener that it finished;
 * unlike the other actions here, it first calls the BaseAction versions of execAction and
 * processSuccess.
 */
package com.landicorp.android.lkltestapp.action;

public class RestoreFactoryAction extends BaseAction {

	public interface RestoreFactoryActionListener extends ActionResultListener{
		public void onRestoreFactoryFinished();
	}
	
	
	@Override
	public void execAction() {
		super.execAction();
		getDeviceController().restoreFactory();
		execProcessSuccess();
	}

	@Override
	public void processSuccess() {
		super.processSuccess();
		((RestoreFactoryActionListener)getActionResultListener()).onRestoreFactoryFinished();
	}

}
