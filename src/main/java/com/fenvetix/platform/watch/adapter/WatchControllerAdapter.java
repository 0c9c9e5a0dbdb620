/*
 * Declares, without any implementation, every operation a concrete watch controller must supply:
 * Bluetooth connection and teardown, device identity and info, secure element and APDU exchange,
 * profile and firmware writes, payment logs and balances, OTA updates, clock, alarms and
 * reminders, heart rate, sleep and sport data, and display settings. Callers hold a reference of
 * this type and reach the device only through a subclass, so each behaviour, blocking style and
 * error path is defined there. This class holds no state and imposes no call order itself.
 */
package com.fenvetix.platform.watch.adapter;

import com.fenvetix.platform.bean.HeartRateItemBean;
import com.fenvetix.platform.device.entity.AlarmClockRecord;
import com.fenvetix.platform.device.entity.SportsRecord;
import com.fenvetix.platform.watch.bean.LKLAIDEntry;
import com.fenvetix.platform.watch.bean.LKLConsumeRecord;
import com.fenvetix.platform.watch.bean.LKLDeviceInfo;
import com.fenvetix.platform.watch.bean.LKLFileResult;
import com.fenvetix.platform.watch.bean.LKLFileType;
import com.fenvetix.platform.watch.bean.LKLPBOCAccountInfo;
import com.fenvetix.platform.watch.bean.LKLPersonalInfo;
import com.fenvetix.platform.watch.bean.LKLTradeDetail;
import com.fenvetix.platform.watch.listener.LKLDeviceConnectListener;
import com.fenvetix.platform.watch.listener.LKLUpdateInOTAListener;
import com.fenvetix.platform.watch.listener.WatchControllerListener;
import com.landicorp.android.landibandb3sdk.bean.LDHeartRateRecord;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public abstract class WatchControllerAdapter {

	public abstract void setControllerListener(WatchControllerListener listener);
	
	/**
	 * Returns the underlying controller as a plain Object, so callers must cast it to whatever
	 * concrete type the subclass uses.
	 */
	public abstract Object getInnerController();
	
	public abstract boolean isInitConnectListener();

	//连接蓝牙接口
	public abstract void connectBLEBlueTooth(LKLDeviceConnectListener listener);
	
	public abstract void disConnect();

	/**
	 * Takes a HashMap rather than a Map, so callers must pass that concrete type; which keys and
	 * values are read is decided by the implementation.
	 */
	public abstract void setConnectParams(HashMap<String, String> hashMap);

	public abstract String getDeviceSeId();

	public abstract String getOSVersion();

	public abstract void restoreFactory();

	public abstract void setPersonalParams(LKLPersonalInfo personalInfo);

	public abstract LKLPersonalInfo getPersonalParams();

	public abstract List<LKLConsumeRecord> fetchLocalConsumeRecords();

	public abstract void clearLocalConsumeRecords();

	public abstract LKLFileResult fetchProfile(LKLFileType profleTxt_v1_0);

	/**
	 * Text profile write; failures surface as a checked exception, as with the stream overload.
	 */
	public abstract void writeProfile(String profileData, LKLFileType profleTxt_v1_0) throws Exception;

	/**
	 * Declares only IOException, so unlike the text overload callers need not catch a general
	 * Exception; the version string travels alongside the stream.
	 */
	public abstract void writeProfile(InputStream inputStream, String binUpdateVer, LKLFileType firmwareBin) throws IOException;

	public abstract void icTransfer(String dataStr, String funcFlag);

	public abstract void setAppData(String pay_bank);

	public abstract LKLDeviceInfo getDeviceInfo();

	/**
	 * readSEL78 and writeSEL78 both work on raw byte arrays, and only the read form takes an extra
	 * int size.
	 */
	public abstract byte[] readSEL78(byte[] data, int size);

	/**
	 * Takes one command as raw bytes and returns the response bytes; framing and any status word
	 * handling belong to the implementation.
	 */
	public abstract byte[] execAPDU(byte[] command);

	public abstract byte[] writeSEL78(byte[] data);

	public abstract List<LKLTradeDetail> fetchPbocLog(String aid);

	public abstract LKLPBOCAccountInfo getPBOCAccountInfo(String aid);

	public abstract void setDisplayOptions(String options);

	public abstract void flushBalance(List<LKLAIDEntry> flushList);

	/**
	 * Pairs with the list overload above; which entries this no-argument form refreshes is left to
	 * the implementation.
	 */
	public abstract void flushBalance();

	public abstract void setMerchantName(String merchantName);

	public abstract void updateInOTAMode(String cosFilePath, String version, LKLUpdateInOTAListener updateListener);

	public abstract void stopOTAUpdate();

	public abstract void changeOTAMode(byte data);

	public abstract String getBatchNum();

	public abstract void setBatchNum(String batchNum);

	public abstract void setSysTime(Date date);

	public abstract AlarmClockRecord getAlarmClock(int id);

	public abstract void setAlarmClock(int id, AlarmClockRecord record);

	public abstract byte[] getSittingRemind();

	public abstract void setSittingRemind(byte[] data);

	/**
	 * Returns an untyped int array, while the setter below takes six named ints; the array layout
	 * is set by the implementation, not by this signature.
	 */
	public abstract int[] getSittingRemindOptions();

	public abstract void setSittingRemindOptions(int beginHour, int beginMinute, int endHour, int endMinute, int span, int week);

	public abstract void setSelectApplicationAid(String aid);

	public abstract byte[] getRemind();

	public abstract void setRemind(byte[] data);

	public abstract byte[] getBalanceRemind();

	public abstract void setBalanceRemind(byte[] data);

	public abstract void setShortMsgRemind(byte[] data);

	public abstract void setCallRemind(byte[] data);

	public abstract String getAppData();

	public abstract void powerOn();

	public abstract void powerOff();

	/**
	 * The two heart-rate list calls return different element types: this one the SDK's
	 * LDHeartRateRecord, the next the platform's HeartRateItemBean.
	 */
	public abstract List<LDHeartRateRecord> getHeartRateRecords();
	
	public abstract List<HeartRateItemBean> getHistoryHeartRateRecords();

	/**
	 * Reports success as a boolean, whereas clearing sleep or sport history returns nothing.
	 */
	public abstract boolean clearHeartRateRecords();

	public abstract void vibrate(byte[] options);

	public abstract int getBattery();

	public abstract byte[] effectiveSleepTaglist();

	public abstract byte[] effectiveSprotTaglist();

	/**
	 * Sleep records come back as Object, unlike the typed SportsRecord calls, so callers must cast
	 * to the implementation's record type.
	 */
	public abstract Object getHistorySleepRecord(int id);

	public abstract Object getCurrentSleepRecord();

	public abstract void clearHistorySleepRecord(int i);

	public abstract SportsRecord getHistorySportRecord(int id);

	public abstract SportsRecord getCurrentSportRecord();

	public abstract void setCurrentSportTarget(int target);

	public abstract int getCurrentSportTarget();

	public abstract void clearHistorySportRecord(int i);

	public abstract boolean startRealTimeHeartRate();

	public abstract boolean stopRealTimeHeartRate();

	public abstract boolean setHeartRateWarningValue(int i);

	public abstract int getHeartRateWarningValue();
	
	public abstract int[] getRaise2WakeOptions();

	public abstract void setRaise2WakeOptions(int beginHour,int beginMinute,int disableTime);

	public abstract void setLightScreenTime(int seconds);

	public abstract int getLightScreenTime();

	public abstract void setRunningDisplayFlag(String data);

	public abstract void setAutoBtSpeed(boolean auto);

	public abstract void setBtSpeed(byte type);

	public abstract void emvFinish(boolean redo);

	public abstract void doSecondIssuance(String info2, String info4);

	public abstract int getHeartRate();

	public abstract String getRunningDisplayFlag();

	public abstract String getDisplayOptions();

	public abstract boolean deviceBinding(String sn);

	/**
	 * All six inputs and the result are plain ints; units and the codes for sex and sportState are
	 * set by the implementation.
	 */
	public abstract int getCalorie(int sex, int age, int height, int weight, int sportState, int stepTime);

}
