/*
 * Reads the consume records stored locally through the device controller and hands the list to a
 * listener that implements the nested interface, treating a null list as failure.
 */
package com.landicorp.android.lkltestapp.action;

import com.fenvetix.platform.watch.bean.LKLConsumeRecord;

import java.util.List;

public class GetLocalConsumeRecordsAction extends BaseAction {
	
	public interface GetLocalConsumeRecordsActionResultListener extends ActionResultListener{
		public void onGetLocalConsumeRecordsSuccess(List<LKLConsumeRecord> comsumeRecords);
	}
	private List<LKLConsumeRecord> mLKLConsumeRecords;

	@Override
	public void execAction() {
		mLKLConsumeRecords = getDeviceController().fetchLocalConsumeRecords();
		// Only a null result counts as failure, so an empty list still takes the success path and
		// reaches the listener.
		if(mLKLConsumeRecords!=null){
			execProcessSuccess();
		}else{
			execProcessFailed();
		}
		
	}

	@Override
	public void processSuccess() {
		((GetLocalConsumeRecordsActionResultListener) getActionResultListener()).onGetLocalConsumeRecordsSuccess(mLKLConsumeRecords);
	}

	@Override
	public boolean isValidation() {
		return true;
	}

}
