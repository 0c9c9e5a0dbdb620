/*
 * Fetches the current sleep record from the device controller and delivers it to the nested
 * listener, reporting a null record as failure.
 */
package com.landicorp.android.lkltestapp.action;

import com.fenvetix.platform.device.entity.SleepNewRecord;

public class GetTodaySleepRecordAction  extends BaseAction {

	public interface GetTodaySleepRecordActionResultListener extends ActionResultListener{
		public void onGetTodaySleepRecord(SleepNewRecord record);
	}
	
	private SleepNewRecord mSleepRecord;

	@Override
	public void execAction() {
		mSleepRecord = getDeviceController().getCurrentSleepRecord();
		if(mSleepRecord!=null){
			execProcessSuccess();
		}else{
			execProcessFailed();
		}
	}

	/**
	 * Passes the record cached by execAction; the listener must implement
	 * GetTodaySleepRecordActionResultListener or the cast fails.
	 */
	@Override
	public void processSuccess() {
		((GetTodaySleepRecordActionResultListener)getActionResultListener()).onGetTodaySleepRecord(mSleepRecord);
	}

	@Override
	public boolean isValidation() {
		return true;
	}
	
	
}
