/*
 * Fetches the current sports record from the device controller and hands it to the nested
 * listener, reporting failure when the record is null.
 */
package com.landicorp.android.lkltestapp.action;

import com.fenvetix.platform.device.entity.SportsRecord;

public class GetTodaySportRecordAction extends BaseAction {

	public interface GetTodaySportRecordActionResultListener extends ActionResultListener{
		public void onGetSportSportRecord(SportsRecord sportsRecord);
	}
	
	private SportsRecord mSportRecord;

	@Override
	public void execAction() {
		mSportRecord = getDeviceController().getCurrentSportRecord();
		if(mSportRecord!=null){
			execProcessSuccess();
		}else{
			execProcessFailed();
		}
	}

	/**
	 * Delivers the record stored by execAction; the registered listener must implement
	 * GetTodaySportRecordActionResultListener for this cast to succeed.
	 */
	@Override
	public void processSuccess() {
		((GetTodaySportRecordActionResultListener)getActionResultListener()).onGetSportSportRecord(mSportRecord);
	}

	@Override
	public boolean isValidation() {
		return true;
	}
	
	
	
}
