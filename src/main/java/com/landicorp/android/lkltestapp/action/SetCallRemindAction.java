/*
 * Builds a call-remind packet from a CallRemindType and a text message and sends it to the device
 * controller. The packet is one type byte, one length byte and the message encoded as GBK.
 */
package com.landicorp.android.lkltestapp.action;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public class SetCallRemindAction extends BaseAction {
	
	private final String TAG = getClass().getSimpleName();
	private CallRemindType mCallRemindType ;
	private String mRemindMessage;
	
	
	public String getRemindMessage() {
		return mRemindMessage;
	}

	public void setRemindMessage(String remindMessage) {
		this.mRemindMessage = remindMessage;
	}

	public CallRemindType getCallRemindType() {
		return mCallRemindType;
	}

	public void setCallRemindType(CallRemindType callRemindType) {
		this.mCallRemindType = callRemindType;
	}
	
	/**
	 * Each constant carries the numeric code that is written as the first byte of the packet.
	 */
	public static enum CallRemindType{
		CALL_REMIND_TYPE_INCOMING(0),
		CALL_REMIND_TYPE_RECEIVED(1),
		CALL_REMIND_TYPE_MISSED(2),
		CALL_REMIND_TYPE_REJECT(3);
		private int mValue;
		private CallRemindType(int value){
			mValue = value;
		}
		public int getValue() {
			return mValue;
		}

		public void setValue(int value) {
			this.mValue = value;
		}
	}
	
	public interface SetCallRemindActionResultListener extends  ActionResultListener{
		public void onSetCallRemindSuccess();
	}

	@Override
	public void execAction() {
		byte[] remindMessage;
		try {
			byte[] remindMessageBytes = mRemindMessage.getBytes("GBK");
			int len = remindMessageBytes.length;
			byte callRemindTypeByte = (byte)(mCallRemindType.getValue() & 0xFF);
			// For a MISSED remind with a 4-byte message the layout is [2][4][4 message bytes], 6
			// bytes in all.
			ByteBuffer byteBuffer = ByteBuffer.allocate(2+len);
			byteBuffer.put(callRemindTypeByte);
			// Only the low 8 bits of the length fit, so a 300-byte message is announced as 44
			// while all 300 bytes are still written.
			byteBuffer.put((byte)(len&0xFF));
			byteBuffer.put(remindMessageBytes);
			remindMessage = byteBuffer.array();
		} catch (UnsupportedEncodingException e) {
			processFailed();
			return;
		}
		getDeviceController().setCallRemind(remindMessage);
		
		execProcessSuccess();
	}

	@Override
	public void processSuccess() {
		((SetCallRemindActionResultListener)getActionResultListener()).onSetCallRemindSuccess();
	}

	@Override
	public boolean isValidation() {
		return true;
	}

	
}
