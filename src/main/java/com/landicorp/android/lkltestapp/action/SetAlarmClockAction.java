/*
 * Collects an alarm's time, weekday repeats, on/off flag, title and slot index through setters.
 * execAction packs them into one AlarmClockRecord and sends it to the device controller. The seven
 * weekday flags become a space-separated string of day positions, with Monday as 0 and Sunday as
 * 6. Success is reported after the controller call without checking any result.
 */
package com.landicorp.android.lkltestapp.action;

import com.fenvetix.platform.device.entity.AlarmClockRecord;

public class SetAlarmClockAction extends BaseAction {
	private final String TAG = getClass().getSimpleName();
	private int mHour;
	private int mMinutes;
	private boolean mMonSelected;
	private boolean mTueSelected;
	private boolean mWedSelected;
	private boolean mThursSelected;
	private boolean mFriSelected;
	private boolean mSatSelected;
	private boolean mSunSelected;
	
	/**
	 * Slot number, turned into the id passed to setAlarmClock as 0xDF60 + mIndex - 1.
	 */
	private int mIndex;
	private boolean mOpen;
	private String mAlarmClockTitle;
	/**
	 * Created once per action and refilled on every execAction, so repeated runs send the same
	 * instance.
	 */
	private AlarmClockRecord mRecord = new AlarmClockRecord();
	
	

	public int getHour() {
		return mHour;
	}

	public void setHour(int hour) {
		this.mHour = hour;
	}

	public int getMinutes() {
		return mMinutes;
	}

	public void setMinutes(int minutes) {
		this.mMinutes = minutes;
	}

	public boolean isMonSelected() {
		return mMonSelected;
	}

	public void setMonSelected(boolean mondaySelected) {
		this.mMonSelected = mondaySelected;
	}

	public boolean isTueSelected() {
		return mTueSelected;
	}

	public void setTueSelected(boolean tuesdaySelected) {
		this.mTueSelected = tuesdaySelected;
	}

	public boolean isWedSelected() {
		return mWedSelected;
	}

	public void setWedSelected(boolean wednesdaySelected) {
		this.mWedSelected = wednesdaySelected;
	}

	public boolean isThursSelected() {
		return mThursSelected;
	}

	public void setThursSelected(boolean thursdaySelected) {
		this.mThursSelected = thursdaySelected;
	}

	public boolean isFriSelected() {
		return mFriSelected;
	}

	public void setFriSelected(boolean fridaySelected) {
		this.mFriSelected = fridaySelected;
	}

	public boolean isSatSelected() {
		return mSatSelected;
	}

	public void setSatSelected(boolean saturdaySelected) {
		this.mSatSelected = saturdaySelected;
	}

	public boolean isSunSelected() {
		return mSunSelected;
	}

	public void setSunSelected(boolean sundaySelected) {
		this.mSunSelected = sundaySelected;
	}
	
	public int getIndex() {
		return mIndex;
	}

	public void setIndex(int index) {
		this.mIndex = index;
	}

	public boolean isOpen() {
		return mOpen;
	}

	public void setOpen(boolean open) {
		this.mOpen = open;
	}

	public String getAlarmClockTitle() {
		return mAlarmClockTitle;
	}

	public void setAlarmClockTitle(String alarmClockTitle) {
		this.mAlarmClockTitle = alarmClockTitle;
	}

	public interface SetAlarmClockActionResultListener extends ActionResultListener{
		public void onSetAlarmClockSuccess();
	}
	
	@Override
	public void execAction() {
		StringBuffer sb = new StringBuffer();
		// Index 0 is Monday through index 6 for Sunday, matching the checks below.
		byte[] repeatArray = new byte[]{0,0,0,0,0,0,0};
		if(mMonSelected)repeatArray[0] = 1;
		if(mTueSelected)repeatArray[1] = 1;
		if(mWedSelected)repeatArray[2] = 1;
		if(mThursSelected)repeatArray[3] = 1;
		if(mFriSelected)repeatArray[4] = 1;
		if(mSatSelected)repeatArray[5] = 1;
		if(mSunSelected)repeatArray[6] = 1;
		// Builds the repeat text from the selected positions: Monday and Wednesday give "0 2 "
		// before trimming, and with no day selected it stays empty.
		for(int i=0;i<repeatArray.length;i++){
			if(repeatArray[i]==1)
			sb.append(i+" ");
		}
		// drop the trailing space, if any day was selected
		if(sb.length()>0)
		sb.deleteCharAt(sb.length()-1);
		// The & 0xFF keeps the low 8 bits before the byte cast, so 23 stays 23 while 300 becomes
		// 44.
		mRecord.setHour((byte)(mHour & 0xFF));
		mRecord.setMinute((byte)(mMinutes &0xFF));
		mRecord.setOpen(mOpen);
		mRecord.setTitle(mAlarmClockTitle);
		mRecord.setRepeat(sb.toString());
		
		// The id is 0xDF60 plus the zero-based slot: index 1 gives 0xDF60 and index 3 gives
		// 0xDF62.
		getDeviceController().setAlarmClock(0xDF60+mIndex-1	, mRecord);
		execProcessSuccess();
	}

	@Override
	public void processSuccess() {
		((SetAlarmClockActionResultListener)getActionResultListener()).onSetAlarmClockSuccess();
	}

	@Override
	public boolean isValidation() {
		return true;
	}

}
