/*
 * Reads the current sport target from the device controller and reports it to the listener as a
 * plain int.
 */
package com.landicorp.android.lkltestapp.action;

public class GetSportGoalsAction extends BaseAction {
	
	public interface GetSportGoalsActionResultListener extends ActionResultListener{
		public void onGetSportGoalsSuccess(int sportGoals);
	}
	
	private int mSportGoals;

	@Override
	public void execAction() {
		// An int result has no null case, so this action never takes the failure path.
		mSportGoals = getDeviceController().getCurrentSportTarget();
		execProcessSuccess();
	}

	@Override
	public void processSuccess() {
		((GetSportGoalsActionResultListener)getActionResultListener()).onGetSportGoalsSuccess(mSportGoals);
	}

	@Override
	public boolean isValidation() {
		return true;
	}

}
