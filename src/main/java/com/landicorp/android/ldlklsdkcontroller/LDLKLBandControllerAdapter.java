/*
 * Wraps an LDBandControllerProxy and exposes band features as mostly one-line delegations:
 * connection, device info, sport, sleep, heart-rate and running records, reminders, alarms,
 * profile files, card-slot APDUs, EMV/PBOC trade steps and display settings. Its own logic
 * translates between caller and band formats. Reminder byte arrays gain or lose padding bytes,
 * times are packed as four-digit decimal strings read as hex bytes, and display flags are
 * converted between a byte and an eight-character bit string. setConnectParams must run before
 * connectBLEBlueTooth, because it supplies the address.
 */
package com.landicorp.android.ldlklsdkcontroller;

import android.content.Context;
import android.util.Log;

import com.landicorp.android.landibandb3sdk.LDBandControllerProxy;
import com.landicorp.android.landibandb3sdk.bean.LDAIDEntry;
import com.landicorp.android.landibandb3sdk.bean.LDAlarmClockRecord;
import com.landicorp.android.landibandb3sdk.bean.LDCalCalorieParameter;
import com.landicorp.android.landibandb3sdk.bean.LDCardScriptFile;
import com.landicorp.android.landibandb3sdk.bean.LDConsumeRecord;
import com.landicorp.android.landibandb3sdk.bean.LDDeviceInfo;
import com.landicorp.android.landibandb3sdk.bean.LDHeartRateRecord;
import com.landicorp.android.landibandb3sdk.bean.LDPBOCAccountInfo;
import com.landicorp.android.landibandb3sdk.bean.LDPersonalInfo;
import com.landicorp.android.landibandb3sdk.bean.LDRestoreType;
import com.landicorp.android.landibandb3sdk.bean.LDRunningRecord;
import com.landicorp.android.landibandb3sdk.bean.LDSleepRecord;
import com.landicorp.android.landibandb3sdk.bean.LDSportRecord;
import com.landicorp.android.landibandb3sdk.bean.LDStepSize;
import com.landicorp.android.landibandb3sdk.emv.LDEMVTradeOperator;
import com.landicorp.android.landibandb3sdk.emv.LDGetEMVLogOperator;
import com.landicorp.android.landibandb3sdk.emv.bean.LDEMVAccountInfo;
import com.landicorp.android.landibandb3sdk.emv.bean.LDEMVTradeRecord;
import com.landicorp.android.landibandb3sdk.emv.interfaces.LDLKLEMVFlowListener;
import com.landicorp.android.landibandb3sdk.interfaces.LDUpdateFirmwareListener;
import com.landicorp.android.landibandb3sdk.utils.LDFileUtils;
import com.landicorp.lklB3.BluetoothConnectListener;
import com.landicorp.lklB3.ICCardSlot;
import com.landicorp.util.ByteUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class LDLKLBandControllerAdapter {
	private String TAG = this.getClass().getSimpleName();
	
	private LDBandControllerProxy mController;
	
	private HashMap<String, String> mParams;
	
	/**
	 * Set from the "btaddr" entry by setConnectParams; it is null until then, and
	 * connectBLEBlueTooth passes it on as it is.
	 */
	private String mBlueAddress ;
	
	private LDPBOCAccountInfo info;
	
	private LDEMVTradeOperator mEMVTradeOperator;
	
	/**
	 * Only the application context is handed to the proxy, so the proxy does not hold on to the
	 * caller's own context.
	 */
	public LDLKLBandControllerAdapter(Context context) {
		mController = new LDBandControllerProxy(context.getApplicationContext());
	}

	public void setConnectParams(HashMap<String, String> params){
		mParams = params;
		mBlueAddress = mParams.get("btaddr");
	}
	
	public void connectBLEBlueTooth(BluetoothConnectListener listener){
		mController.connectDevice(mBlueAddress, listener);
	}
	
	public void setBTEvenCBFlag(boolean start){
		mController.setBTEvenCBFlag(start);
	}
	
	public void setReconnectFlag(boolean isReconnect){
		mController.setReconnectFlag(isReconnect);
	}
	
	/**
	 * The seId returned here is the KSN from device info; it is null when device info cannot be
	 * read.
	 */
	public String getDeviceSeId(){
		LDDeviceInfo deviceInfo = mController.getDeviceInfo();
		if (deviceInfo==null) {
			return null;
		}
		return deviceInfo.getKsn();
	}
	
	/**
	 * Any non-zero genter is treated as female and only 0 as male; the calorie value itself is
	 * computed by the proxy.
	 */
	public int getCalorie(int genter, int height, int weight, int age, int run ,int walk){
		boolean isFemale = false;
		if (genter != 0) {
			isFemale = true;
		}
		LDCalCalorieParameter param = new LDCalCalorieParameter();
		param.setFemale(isFemale);
		param.setHeight(height);
		param.setWeight(weight);
		param.setAge(age);
		param.setRunsteps(run);
		param.setWalksteps(walk);
		int calorie = mController.getCalorie(param);
		return calorie;
	}
	
	/**
	 * Converts each restore type to its tag in the same order; an empty array passes an empty tag
	 * list.
	 */
	public void restoreFactory(LDRestoreType[] restoreTypes){
		int[] types = new int[restoreTypes.length];
		for (int i = 0; i < restoreTypes.length; i++) {
			types[i] = restoreTypes[i].getTag();
		}
		mController.restoreFactory(types);
	}
	
	public void setSysTime(Date date){
		 mController. setSysTime(date);
	}
	
	public int getBattery(){
		return mController.getBattery();
	}
	
	public void vibrate(byte[] content){
		// Vibration is carried out through the proxy's findDevice call with the given content.
		mController.findDevice(content);
	}
	
	public boolean deviceBinding(String mBindKey){
		return mController.bindingDevice(mBindKey);
	}
	
	public LDDeviceInfo getDeviceInfo(){
		return mController.getDeviceInfo();
	}
	
	public String getOSVersion(){
		LDDeviceInfo deviceInfo = mController.getDeviceInfo();
		if (deviceInfo==null) {
			return null;
		}
		return deviceInfo.getFirmwareVersion();
	}
	
	public void disConnect(){
		mController.disconnectDevice();
	}
	
	public void setCurrentSportTarget(int target){
		mController.setSportGoals(target);
	}
	
	public int getCurrentSportTarget(){
		return mController.getSportGoals();
	}
	
	/**
	 * Inserts a zero byte after data[0] and after data[1], so [a, b, c, d] becomes [a, 0, b, 0, c,
	 * d]; data needs at least two bytes or the puts fail.
	 */
	public void setSittingRemind(byte[] data){
		ByteBuffer byteBuffer = ByteBuffer.allocate(data.length+2);
		byteBuffer.put(data[0]).put((byte) 0).put(data[1]).put((byte) 0).put(data, 2, data.length-2);
		byte[] gData = byteBuffer.array();
		mController.setSittingRemind(gData);
	}
	
	/**
	 * Reverses the padding that setSittingRemind adds by dropping bytes 1 and 3, so [a, 0, b, 0,
	 * c, d] returns [a, b, c, d]; a response of four bytes or fewer gives null.
	 */
	public byte[] getSittingRemind(){
		byte[] data = mController.getSittingRemind();
		if (data==null||data.length<=4) {
			return null;
		}
		ByteBuffer byteBuffer = ByteBuffer.allocate(data.length-2);
		byteBuffer.put(data[0]).put(data[2]).put(data, 4, data.length-4);
		byte[] gData = byteBuffer.array();
		return gData;
	}
	
	public byte[] effectiveSprotTaglist(){
		return mController.getEffectiveSportTagIndexs();
	}
	
	public LDSportRecord getCurrentSportRecord(){
		return mController.getCurrentSportRecord();
	}
	
	public LDSportRecord getHistorySportRecord(int dateOffset){
		return mController.getHistorySportRecord(dateOffset);
	}
	
	public LDStepSize getStepSize(){
		return mController.getStepLength();
	}
	
	public void clearHistorySportRecord(int dateOffset){
		mController.clearHistorySportRecord(dateOffset);
	}
	
	public byte[] effectiveSleepTaglist(){
		return mController.getEffectiveSleepTagIndexs();
	}
	
	public LDSleepRecord getCurrentSleepRecord(){
		return mController.getCurrentSleepReocrd();
	}
	
	public LDSleepRecord getHistorySleepRecord(int dateOffset){
		return mController.getHistorySleepRecord(dateOffset);
	}
	
	public void clearHistorySleepRecord(int dateOffset){
		mController.clearHistorySleepRecord(dateOffset);
	}
	
	public byte[] getRemind(){
		return mController.getRemind();
	}
	
	public void setRemind(byte[]remind){
		mController.setRemind(remind);
	}
	
		public void setBalanceRemind(byte[] balanceRemindData) {
			mController.setBalanceRemind(balanceRemindData);
		}

		public byte[] getBalanceRemind() {
			return mController.getBalanceRemind();
		}
		
	
	public LDAlarmClockRecord getAlarmClock(int index){
		return mController.getAlarmClock(index);
	}
	
	public void setAlarmClock(int index, LDAlarmClockRecord alarmClockRecord){
		 mController.setAlarmClock(index, alarmClockRecord);
	}
	
	public LDPersonalInfo getPersonalParams(){
		return mController. getPersonalInfo();
	}
	
	/**
	 * A null info is ignored without contacting the band.
	 */
	public void setPersonalParams(LDPersonalInfo info){
		if (info==null) {
			return;
		}
		mController.setPersonalInfo(info);
	}
	
	public void setCallRemind(byte[]remind){
		mController.setCallRemind(remind);
	}
	
	public void setShortMsgRemind(byte[]remind){
		mController.setSMSRemind(remind);
	}
	
	public List<LDConsumeRecord> fetchLocalConsumeRecords(){
		return mController.getLocalConsumeRecords();
	}
	
	public void clearLocalConsumeRecords(){
		mController.deleteLocalConsumeRecords();
	}
	
	public void updateInOTAMode(String fName, String fkey, LDUpdateFirmwareListener listener){
		mController.updateFirmware(fName, fkey, listener);
	}
	
	public void stopOTAUpdate(){
		
	}
	
	/**
	 * Type 1 writes a card script file only when its main name, read from the file contents,
	 * equals the file name without extension, ignoring case. Type 0 writes the file as the boot
	 * logo, and other types do nothing.
	 */
	public void writeProfile(String filePath, int type) throws Exception{
	switch (type) {
			case 1:
				String name = LDFileUtils.getFileNameWithNOExt(filePath);
				byte[] fileData = LDFileUtils.readFile2Bytes(filePath);
				LDCardScriptFile cardScriptFile = new LDCardScriptFile();
				cardScriptFile.generateFromLandiBytes(fileData);
				String clientName = cardScriptFile.getMainName();
				if (clientName.equalsIgnoreCase(name)) {
					mController.writeCardScriptFile(filePath);
				}
				break;
				
			case 0:
				mController.writeBootLogoFile(filePath);
				break;
			default:
				break;
			}
	}
	
	/**
	 * The whole stream is read into memory before parsing; types other than 0 and 1 leave the
	 * stream unread.
	 */
	public void writeProfile(InputStream is, String profileName, int type) throws IOException{
		switch (type) {
		case 1:
			try {
				byte[] data = LDFileUtils.readInputStream2Bytes(is);
				LDCardScriptFile cardScriptFile = new LDCardScriptFile();
				cardScriptFile.generateFromLandiBytes(data);
				String clientName = cardScriptFile.getMainName();
				// As with the file variant, a mismatched name is skipped silently. Read errors are
				// printed and passed on to the caller.
				if (clientName.equalsIgnoreCase(profileName)) {
					mController.writeCardScriptData(data);
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw new IOException(e);
			}
			break;
			
		case 0:
			try {
				byte[] data = LDFileUtils.readInputStream2Bytes(is);
				mController.writeBootLogoData(data);
			} catch (Exception e) {
				e.printStackTrace();
				throw new IOException(e);
			}
			break;
		default:
			break;
		}
	}
	
	
	
		
	/**
	 * Only type 1 is handled and returns the card script config read from the band; every other
	 * type, or a failed read, gives null.
	 */
	public LDCardScriptFile fetchProfile(int type){
		switch (type) {
		case 1:
			LDCardScriptFile scriptFile = mController.readCardScriptConfigFile();
			if (scriptFile==null) {
				return null;
			}
			return scriptFile;
		default:
			break;
		}
		return null;
	}
	
	/**刷新银包*/
	public void flushBalance(){
		mController.flushBalance();
	}
	
	/**刷新银包*/
	public void flushBalance(List<LDAIDEntry> entries){
		mController.flushBalance(entries);
	}
	
	/**
	 * APDUs and power control all target the IC_SLOT_SLE card slot.
	 */
	public byte[] execAPDU(byte[] cmd) {
		return mController.execApdu(ICCardSlot.IC_SLOT_SLE, cmd);
	}
	
	
	public void powerOn(){
		mController.powerOn(ICCardSlot.IC_SLOT_SLE);
	}
	
	
	public void powerOff(){
		mController.powerOff(ICCardSlot.IC_SLOT_SLE);
	}
	
	
	
	public void setMerchantName(String merchantName){
		mController.setMerchantName(merchantName);
	}
	
	/**
	 * Expects at least six bytes: data[1] divided by 8 gives the block address and bytes 2 to 5
	 * are the four bytes written, so data[1] = 16 writes block 2. The result is always null.
	 */
	public byte[] writeSEL78(byte[] data){
		if (data==null||data.length<6) {
			return null;
		}
		byte addr = (byte) (data[1]/8);
		byte[] content = new byte[4];
		System.arraycopy(data, 2, content, 0, content.length);
		mController.writeSEL7816(addr, content);
		return null;
	}
	
	/**
	 * Ignores both arguments and reads blocks 0 to 3, four bytes each, into one 16-byte array; a
	 * missing or wrongly sized block makes the whole result null.
	 */
	public byte[] readSEL78(byte[] data, int blockAddress){
		ByteBuffer lByteBuffer = ByteBuffer.allocate(16);
		for (byte i = 0; i < 4; i++) {
			byte[] content = mController.readSEL7816(i);
			if (content==null) {
				return null;
			}
			if (content.length!=4) {
				return null;
			}
			lByteBuffer.put(content);
		}
		return lByteBuffer.array();
	
	}
	
	/**
	 * Powers on the card slot before reading the trade log through the proxy's EMV interface.
	 */
	public List<LDEMVTradeRecord> fetchPbocLog(String aid){
		mController.powerOn(ICCardSlot.IC_SLOT_SLE);
		return new LDGetEMVLogOperator(mController.getEMVTradeInterface()).start();
	}
	
	/**
	 * Powers on the slot first, as fetchPbocLog does, then looks up account info for aid.
	 */
	public LDEMVAccountInfo getPBOCAccountInfo(String aid){
		mController.powerOn(ICCardSlot.IC_SLOT_SLE);
		LDEMVAccountInfo emvAccountInfo = mController.getPBOCAccountInfo(aid);
		if (emvAccountInfo==null) {
			return null;
		}
		return emvAccountInfo;
	}
	
	
	public void icTransfer(String amount, int tlvListCount, String aid, LDLKLEMVFlowListener ldlklemvFlowListener){
		mController.icTransfer(amount, tlvListCount, aid, ldlklemvFlowListener);
	}
	
	public void setSelectApplicationAid(String aid){
		mController.setSelectApplicationAid(aid);
	}
	
	public void doSecondIssuance(String arpc, String md5){
		mController.doSecondIssuance(arpc, md5);
	}
	
	public void emvFinish(boolean success){
		mController.emvFinish(success);
	}
	
	public void setBatchNum(String batchNum){
		mController.setBatchNum(batchNum);
	}
	
	public String getBatchNum(){
		return mController.getBatchNum();
	}
	 
	 public int getHeartRate(){
		 return mController.getHeartRate();
	 }
	 
	 public List<LDHeartRateRecord> getHearRateHistoryRecord(){
		 return mController.getLocalHeartRateRecord();
	 }
	 
	 public void setAutoBtSpeed(boolean auto){
		 mController.setAutoBTspeed(auto);
	 }
	 
	 public void setBtSpeed(byte speed){
		 mController.setBTSpeed(speed);
	 }
	 
	 public void setAppData(String appData){
		 mController.setAppData(appData);
	 }
	 
	 public String getAppData(){
		 if (mController!=null) {
			 return mController.getAppData();
		}
		 return null;
	 }
	 
	 public boolean clearHeartRateRecords(){
		 return mController.clearHeartRateRecord();
	 }
	 
	 public boolean startRealTimeHearRate(){
		 return mController.startRealTimeHeartRate();
	 }
	 
	 public boolean stopRealTimeHearRate(){
		return  mController.stopRealTimeHeartRate();
	 }
	 
	 public void cancelCommand(){
		 mController.cancelCommand();
	 }
	 
	 /**
	  * Sends two commands. The sitting remind data is the start time packed as four decimal digits
	  * per value read as hex, then ff, then the interval as hex, so 9, 30 and 60 give
	  * "00090030ff3c", six bytes 00 09 00 30 FF 3C. The noon break data is a switch byte, 01 only
	  * when switchControl is 1 and 00 otherwise, followed by the noon time packed the same way,
	  * five bytes in all.
	  */
	 public void setSittingRemindOptions(int beginHour, int beginMinute,int interval, int noonBeginHour, int noonBeginMinute, int switchControl){
		 String intervalHex = Integer.toHexString(interval);
		 // Pads a single hex digit, so an interval of 5 becomes "05".
		 if (intervalHex.length()==1) {
			 intervalHex = "0"+intervalHex;
		}
		 StringBuffer sb=new StringBuffer();
		 sb.append(formatIntToTimeStr(beginHour, beginMinute)).append("ff").append(intervalHex);
		 mController.setSittingRemind(ByteUtils.hexString2ByteArray(sb.toString()));
		 sb.delete(0, sb.length());
		 String switchFlag = "00";
		 if (switchControl==1) {
			 switchFlag = "01";
		}
		 sb.append(switchFlag).append(formatIntToTimeStr(noonBeginHour, noonBeginMinute));
		 mController.setNoonBreak(ByteUtils.hexString2ByteArray(sb.toString()));
	 }
	 
	 /**
	  * Left-pads each value with zeros to four decimal digits and joins the results, so (7, 5)
	  * gives "00070005"; values with more digits are kept whole.
	  */
	 private String formatIntToTimeStr(int... args){
		 StringBuilder sb=new StringBuilder();
		 for (int j = 0, len=args.length; j < len; j++) {
			String tmpStr = ""+args[j];
			while (tmpStr.length()<4) {
				tmpStr = "0"+tmpStr;
			}
			sb.append(tmpStr);
		}
		 return sb.toString();
	 }
	 
	 /**
	  * Reverses setSittingRemindOptions into begin hour, begin minute, interval, noon hour, noon
	  * minute and switch. Each two-byte time value is printed as hex and parsed as decimal, so
	  * bytes 00 09 give 9, while the interval byte is parsed as hex, so 3C gives 60. Returns null
	  * if either response is shorter than its expected length.
	  */
	 public int[] getSittingRemindOptions(){
		 byte[] noonBreak =  mController.getNoonBreak();
		 byte[] sittingRemind = mController.getSittingRemind();
		 if (noonBreak==null||noonBreak.length<5||sittingRemind==null||sittingRemind.length<6) {
			return null;
		}
		 /*[0~1] startH  [2~3] startM  [4] ff  [5] space
		  * */
		 int[] options = new int[6];
		 options[0] = Integer.parseInt(ByteUtils.byteArray2HexString(Arrays.copyOfRange(sittingRemind, 0, 2)));
		 options[1] = Integer.parseInt(ByteUtils.byteArray2HexString(Arrays.copyOfRange(sittingRemind, 2, 4)));
		 options[2] = Integer.parseInt(ByteUtils.byteArray2HexString(Arrays.copyOfRange(sittingRemind, 5, 6)), 16);
		 options[3] = Integer.parseInt(ByteUtils.byteArray2HexString(Arrays.copyOfRange(noonBreak, 1, 3)));
		 options[4] = Integer.parseInt(ByteUtils.byteArray2HexString(Arrays.copyOfRange(noonBreak, 3, 5)));
		 // The switch byte is parsed as decimal, so 01 gives 1.
		 options[5] = Integer.parseInt(ByteUtils.byteArray2HexString(Arrays.copyOfRange(noonBreak, 0, 1)));
		 return options;
	 }
	 
	 /**
	  * The hand-up control data is 01 followed by the packed start time, five bytes in all; the
	  * light time is sent in a separate call.
	  */
	 public void setRaise2WakeOptions(int beginHour, int beginMinute, int light){
		 StringBuffer sb=new StringBuffer("01");
		 sb.append(formatIntToTimeStr(beginHour, beginMinute));
		 mController.setHandUpCtrl(ByteUtils.hexString2ByteArray(sb.toString()));
		 mController.setHandUpCtrlLightTime(light);
	 }
	 
	 /**
	  * Decodes the start time from bytes 1 to 4 of the hand-up data, as getSittingRemindOptions
	  * does, and appends the light time; the leading byte is not returned.
	  */
	 public int[] getRaise2WakeOptions(){
		 byte[] handUpCtrl = mController.getHandUpCtrl();
		 int handUpCtrlLightTime = mController.getHandUpCtrlLightTime();
		 if (handUpCtrl==null||handUpCtrl.length<5) {
			 return null;
		 }
		 int[] options = new int[3];
		 options[0] = Integer.parseInt(ByteUtils.byteArray2HexString(Arrays.copyOfRange(handUpCtrl, 1, 3)));
		 options[1] = Integer.parseInt(ByteUtils.byteArray2HexString(Arrays.copyOfRange(handUpCtrl, 3, 5)));
		 options[2] = handUpCtrlLightTime;
		 return options;
	 }
	 
	 public void setLightScreenTime(int seconds){
		 mController. setTouchBackLightTime(seconds);
	 }
	 
	 public int getLightScreenTime(){
		 return mController.getTouchBackLightTime();
	 }
	 
	 /**
	  * BitSet bit 0 is the least significant bit of the flag; the string is built from bit 0
	  * upward and then reversed, so 0x05 gives "00000101" with the most significant bit first.
	  */
	 public String getDisplayOptions(){
		 byte displayFlag = mController.getDisplayFlag();
		BitSet bitSet = BitSet.valueOf(new byte[]{displayFlag}); 
		StringBuilder sb=new StringBuilder();
		for (int j = 0; j < 8; j++) {
			if (bitSet.get(j)) {
				sb.append("1");
			}else {
				sb.append("0");
			}
		}
		return sb.reverse().toString();
	 }
	 
	 /**
	  * Starts from the band's current flag and walks the string from its last character, which
	  * maps to bit 0. Characters other than '0' and '1' keep their bit unchanged but still use up
	  * a position, so "1x0" clears bit 0, keeps bit 1 and sets bit 2. Positions beyond the eighth
	  * fall outside the byte that is sent.
	  */
	 public void setDisplayOptions(String displayOptions){
		 BitSet bitSet = BitSet.valueOf(new byte[]{mController.getDisplayFlag()});
		 char[] chars = displayOptions.toCharArray();
		 int m = 0;
		 for (int i = chars.length; i > 0; i--) {
			char tmpC = chars[i-1];
			if (tmpC=='0'||tmpC=='1') {
				bitSet.set(m, tmpC=='1');
			}
			m++;
		}
		 // toByteArray is empty when no bit is set, which is why 0 is sent in that case; otherwise
		 // element 0 holds bits 0 to 7.
		 if (bitSet!=null&&bitSet.toByteArray()!=null&&bitSet.toByteArray().length>0) {
			mController.setDisplayFlag(bitSet.toByteArray()[0]);
		}else {
			mController.setDisplayFlag((byte)0);
		}
	 }
	 
	 public boolean clearRunningRecords(){
		 return mController.clearRunningRecord();
	 }
	 
	 public ArrayList<LDRunningRecord> getLocalRunningRecords(){
		 return mController.getLocalRunningRecord();
	 }
	 
	 public int getHeartRateWarningValue(){
		 return  mController.getHeartRateWarningValue();
	 }
	 
	 public boolean setHeartRateWarningValue(int value){
		// Only element 3 of the array that ByteUtils.intToByteArray returns is sent as the warning
		// value.
		return  mController.setHeartRateWarningValue(ByteUtils.intToByteArray(value)[3]);
	 }
	 
	 /**
	  * Uses the same bit-string handling as setDisplayOptions, applied to the running display
	  * flag, and logs the input.
	  */
	 public void setRunningDisplayFlag(String displayOptions){
		 Log.e(TAG, "setRunningDisplayFlag:"+displayOptions);
		 BitSet bitSet = BitSet.valueOf(new byte[]{mController.getRunningDisplayFlag()});
		 char[] chars = displayOptions.toCharArray();
		 int m = 0;
		 for (int i = chars.length; i > 0; i--) {
			char tmpC = chars[i-1];
			if (tmpC=='0'||tmpC=='1') {
				bitSet.set(m, tmpC=='1');
			}
			m++;
		}
		 if (bitSet!=null&&bitSet.toByteArray()!=null&&bitSet.toByteArray().length>0) {
				mController.setRunningDisplayFlag(bitSet.toByteArray()[0]);
			}else {
				mController.setRunningDisplayFlag((byte)0);
			}
	 }
	 
	 /**
	  * Uses the same conversion as getDisplayOptions for the running display flag, and logs the
	  * result before returning it.
	  */
	 public String getRunningDisplauFlag(){
		 byte setRunningDisplayFlag = mController.getRunningDisplayFlag();
		 BitSet bitSet = BitSet.valueOf(new byte[]{setRunningDisplayFlag}); 
			StringBuilder sb=new StringBuilder();
			for (int j = 0; j < 8; j++) {
				if (bitSet.get(j)) {
					sb.append("1");
				}else {
					sb.append("0");
				}
			}
			String flag = sb.reverse().toString();
			Log.e(TAG, "getRunningDisplauFlag:" + flag);
		return  flag;
	 }

	public void changeOTAMode(byte mode) {
		
	}

	public byte[] transmit(byte[] barry) {
		return null;
	}

	public void closeChannel(String name) {
		
	}

	public void openChannel(String name, boolean p) {
		
	}

	public boolean isChannelOpen(String name) {
		return false;
	}

}
