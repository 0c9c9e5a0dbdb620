/*
 * Parses the balance threshold text as a short, converts it to bytes with
 * ByteUtils.shortToByteArray, and sends those bytes to the device controller as the balance
 * remind.
 */
package com.landicorp.android.lkltestapp.action;

import com.landicorp.android.landibandb3sdk.utils.ByteUtils;

public class SetBalanceRemindAction extends BaseAction {
	private final String TAG = getClass().getSimpleName();
	private String mBalance;

	public String getBalance() {
		return mBalance;
	}

	public void setBalance(String balance) {
		this.mBalance = balance;
	}

	public interface SetBalanceRemindActionResultListener extends ActionResultListener {
		public void onSetBalanceRemindSuccess();
	}
	
	@Override
	public void execAction() {
		// Short.parseShort throws NumberFormatException for null, non-numeric text or values
		// outside -32768 to 32767; nothing here turns that into a failure callback.
		short balance =  Short.parseShort(mBalance);
		byte[] balanceBytes = ByteUtils.shortToByteArray(balance);
		getDeviceController().setBalanceRemind(balanceBytes);
		execProcessSuccess();
	}

	@Override
	public void processSuccess() {
		((SetBalanceRemindActionResultListener)getActionResultListener()).onSetBalanceRemindSuccess();
	}

	@Override
	public boolean isValidation() {
		return true;
	}

}
