/*
 * Exposes a wristband's settings, health records, secure-element access, EMV payment flow and
 * firmware update as plain method calls, each turned into a message for a bound background
 * service. Nearly every method builds an operator object, fills in its inputs and passes it to
 * sendOperator. sendOperator checks isLegal, sends the operator's message through the
 * ServiceConnector, and hands the reply back to the same operator, so the caller can then read the
 * operator's result getters. connectDevice is the only place that binds the connector, and its
 * connection callback opens the device. Connection and health-data listeners live in static fields
 * shared by every instance, while the trade started by icTransfer keeps its operator and account
 * data in instance fields used by the follow-up EMV methods. Firmware progress reaches the caller
 * through a broadcast receiver that removes itself on success or failure.
 */
package com.landicorp.android.landibandb3sdk;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.landicorp.android.landibandb3sdk.bean.LDAIDEntry;
import com.landicorp.android.landibandb3sdk.bean.LDAlarmClockRecord;
import com.landicorp.android.landibandb3sdk.bean.LDCalCalorieParameter;
import com.landicorp.android.landibandb3sdk.bean.LDCardScriptFile;
import com.landicorp.android.landibandb3sdk.bean.LDConsumeRecord;
import com.landicorp.android.landibandb3sdk.bean.LDDeviceInfo;
import com.landicorp.android.landibandb3sdk.bean.LDHeartRateRecord;
import com.landicorp.android.landibandb3sdk.bean.LDPBOCAccountInfo;
import com.landicorp.android.landibandb3sdk.bean.LDPersonalInfo;
import com.landicorp.android.landibandb3sdk.bean.LDRemindType;
import com.landicorp.android.landibandb3sdk.bean.LDRunningRecord;
import com.landicorp.android.landibandb3sdk.bean.LDSleepRecord;
import com.landicorp.android.landibandb3sdk.bean.LDSportRecord;
import com.landicorp.android.landibandb3sdk.bean.LDStepSize;
import com.landicorp.android.landibandb3sdk.emv.LDEMVGetInfoOperator;
import com.landicorp.android.landibandb3sdk.emv.LDEMVTradeOperator;
import com.landicorp.android.landibandb3sdk.emv.bean.LDCandidateAID;
import com.landicorp.android.landibandb3sdk.emv.bean.LDCardHolderAuthenticationData;
import com.landicorp.android.landibandb3sdk.emv.bean.LDEMVAccountInfo;
import com.landicorp.android.landibandb3sdk.emv.bean.LDEMVTradeRecord;
import com.landicorp.android.landibandb3sdk.emv.bean.LDIssueData;
import com.landicorp.android.landibandb3sdk.emv.interfaces.LDEMVFlowListener;
import com.landicorp.android.landibandb3sdk.emv.interfaces.LDLKLEMVFlowListener;
import com.landicorp.android.landibandb3sdk.interfaces.LDUpdateFirmwareListener;
import com.landicorp.android.landibandb3sdk.services.LDDeviceOperatorServices;
import com.landicorp.android.landibandb3sdk.services.EmvKernelOperations;
import com.landicorp.android.landibandb3sdk.services.ServiceConnector;
import com.landicorp.android.landibandb3sdk.services.ServiceValueGetter;
import com.landicorp.android.landibandb3sdk.services.ServiceValueSetter;
import com.landicorp.android.landibandb3sdk.services.bean.LDAbstractOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDBindingDeviceOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDCancelCommandOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDClearHeartRateOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDClearRunningRecordsOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDClearSleepRecordOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDClearSportRecordOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDCloseDeviceOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDDeleteConsumeReocrdOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDEMVAddAIDOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDEMVAddAidItemOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDEMVAddPukOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDEMVClearAIDOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDEMVClearPuksOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDEMVContinueTradeOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDEMVGetDolDataOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDEMVGetKernelVersionOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDEMVGetTradeLogOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDEMVInitOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDEMVSecondIssuanceOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDEMVStartTradeOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDEMVStopOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDExecApduOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDFindDeviceOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDFlushAssignAIDBalanceOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDFlushBalanceOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDGetAlarmClockOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDGetAppDataOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDGetBalanceRemindOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDGetBatchNOOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDGetBatteryOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDGetConsumeReocrdOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDGetCurrentCalorieOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDGetCurrentDistanceOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDGetCurrentSleepRecordOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDGetCurrentSportRecordOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDGetDeviceConnectOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDGetDeviceInfoOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDGetEMVLogOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDGetEffectiveSleepTagIndexsOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDGetEffectiveSportTagIndexsOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDGetHeartRateOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDGetHeartRateRecordOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDGetHistorySleepRecordOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDGetHistorySportRecordOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDGetPersonalInfoOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDGetRemindOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDGetRunningRecordsOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDGetSittingRemindOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDGetSportGoalsOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDGetStepLengthOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDOpenDeviceOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDOpenDeviceSyncOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDPowerOffSEOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDPowerOnSEOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDRead7816Operator;
import com.landicorp.android.landibandb3sdk.services.bean.LDReadCardScriptFileOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDRestoreFactoryOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDSetAlarmClockOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDSetBTNameOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDSetBTSpeedOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDSetBalanceRemindOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDSetBatchNOOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDSetCallRemindOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDSetMerchantNameOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDSetPersonalInfoOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDSetRemindOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDSetSMSRemindOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDSetSittingRemindOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDSetSocialRemindOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDSetSportGoalsOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDSetSysTimeOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDStartRealTimeHeartRate;
import com.landicorp.android.landibandb3sdk.services.bean.LDStopRealTimeHeartRateOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDUpdateFirmwareOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDWrite7816Operator;
import com.landicorp.android.landibandb3sdk.services.bean.LDWriteBootLogoDataOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDWriteBootLogoFileOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDWriteCardScriptDataOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDWriteCardScriptFileOperator;
import com.landicorp.android.landibandb3sdk.services.bean.SetHeartRateWarningValueOperator;
import com.landicorp.lklB3.BluetoothConnectListener;
import com.landicorp.lklB3.HeathDataChangeListener;
import com.landicorp.lklB3.ICCardSlot;
import com.landicorp.lklB3.LakalaBand;
import com.landicorp.util.BERTLV;
import com.landicorp.util.ByteUtils;
import com.landicorp.util.TlvUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class LDBandControllerProxy {
	/**
	 * Listener for the current firmware update. updateFirmware sets it, and the receiver clears it
	 * once success or failure arrives, so later broadcasts are not forwarded.
	 */
	private LDUpdateFirmwareListener updateListener;
	/**
	 * Application context, used for the service connector, for receiver registration and for the
	 * band singleton in cancelCommand.
	 */
	private Context context;
	/**
	 * Channel to the background device service; every operator in this class passes through it
	 * inside sendOperator.
	 */
	private ServiceConnector serviceConnector;
	/**
	 * Account fields gathered during the current icTransfer trade. Each trade starts with a new
	 * object, and the caller's listener receives it at application selection and at the online
	 * request.
	 */
	private LDPBOCAccountInfo accountInfo;
	/**
	 * Trade operator of the most recent icTransfer. It is null until then, so
	 * setSelectApplicationAid, doSecondIssuance and emvFinish must only be called after
	 * icTransfer.
	 */
	private LDEMVTradeOperator tradeOperator;
	/**
	 * Static, so a single connection listener is shared by every proxy; connectDevice and
	 * registerConnectListener both overwrite it.
	 */
	public static BluetoothConnectListener mBluetoothConnectListener;
	/**
	 * Static health-data listener shared by every proxy, set by setHeathDataChangeListener.
	 */
	public static HeathDataChangeListener HealthDataChangelistener;

	/**
	 * Static copy of the last value passed to setBTEvenCBFlag; it starts as true.
	 */
	public static boolean BTEventCBFlag = true;
	/**
	 * EMV kernel bridge created once in the constructor and handed to the EMV operators built by
	 * icTransfer and getPBOCAccountInfo. Each of its methods becomes one service round trip.
	 */
	private EmvKernelOperations emvTradeInterface;

	/**
	 * Receiver created by the latest updateFirmware call.
	 */
	private FirmwareUpdateReceiver firmwareReceiver;

	/**
	 * Returns the same EmvTradeCallbacks instance for the whole life of the proxy.
	 */
	public EmvKernelOperations getEMVTradeInterface() {
		return this.emvTradeInterface;
	}

	/**
	 * 设置设备重连标志。
	 * 
	 * @param flag
	 *            是否开启重连标志
	 */
	public void setReconnectFlag(boolean flag) {
		// The flag travels as a boxed Boolean inside a value setter. Nothing is read back, so the
		// caller gets no confirmation.
		ServiceValueSetter vs = new ServiceValueSetter(999, "reconnectFlag");
		vs.setValue(Boolean.valueOf(flag));
		sendOperator(vs);
	}

	/**
	 * 设置蓝牙事件回调标志
	 * 
	 * @param flag
	 *            是否开启事件回调标志
	 */
	public void setBTEvenCBFlag(boolean flag) {
		// The static field is updated before the message goes out, so it holds the new value
		// regardless of what the service does with the message.
		BTEventCBFlag = flag;
		ServiceValueSetter vs = new ServiceValueSetter(888, "bteventcbflag");
		vs.setValue(Boolean.valueOf(flag));
		sendOperator(vs);
	}

	/**
	 * LDBandControllerProxy构造函数
	 * 
	 * @param context
	 *            Context
	 */
	public LDBandControllerProxy(Context context) {
		// Keeping the application context instead of the one passed in stops this long-lived proxy
		// and its receivers from holding on to an Activity.
		this.context = context.getApplicationContext();
		// The connector is only created here; it is bound later, in connectDevice.
		this.serviceConnector = new ServiceConnector(this.context, LDDeviceOperatorServices.class);

		this.emvTradeInterface = new EmvTradeCallbacks();
	}

	public void registerConnectListener(BluetoothConnectListener rBluetoothConnectListener) {
		// Only stores the listener. Because the field is static, the disconnect callback set up in
		// connectDevice notifies whichever listener was stored last.
		mBluetoothConnectListener = rBluetoothConnectListener;
	}

	public void setHeathDataChangeListener(HeathDataChangeListener mHeathDataChangeListener) {
		// The listener is stored first. Then an anonymous operator sends a bare message carrying
		// only code 146, and its reply is ignored.
		HealthDataChangelistener = mHeathDataChangeListener;
		sendOperator(new LDAbstractOperator() {
			@Override
			public Message createMessage() {
				Message msg = Message.obtain();
				msg.what = 146;
				return msg;
			}

			@Override
			public void processMessage(Message msg) {
			}


			@Override
			public boolean isLegal() {
				return true;
			}
		});
	}

	/**
	 * 获取心率警告值，当用户运动时， 心率超过此值时， 蓝牙手环会进行提醒
	 * 
	 * @return int
	 */
	public int getHeartRateWarningValue() {
		// The value is cast straight to Integer and unboxed, so the reply is expected to hold an
		// Integer under this key.
		ServiceValueGetter vg = new ServiceValueGetter(117, "KEY_HEART_RATE_WARN_VALUE");
		sendOperator(vg);
		return ((Integer) vg.getValue()).intValue();
	}

	/**
	 * 设置心率警告值，当用户运动时，心率超过此值时，蓝牙手环会进行提醒
	 * 
	 * @param data
	 *            byte 心率值
	 * @return boolean
	 */
	public boolean setHeartRateWarningValue(byte data) {
		// The operator's result is read only after sendOperator has fed it the service reply.
		SetHeartRateWarningValueOperator opt = new SetHeartRateWarningValueOperator();
		opt.setData(data);
		sendOperator(opt);
		return opt.getResult();
	}

	/**
	 * 设置运动显示标志， 当此标志为false时， 用户点击显示跑步时蓝牙手环直接显示里程数 当此标志为true时，
	 * 用户点击显示跑步时， 蓝牙手环会显示跑步时间、里程、卡路里、速度
	 * 
	 * @param data
	 *            byte 显示标志
	 */
	public void setRunningDisplayFlag(byte data) {
		// The byte is boxed as a Byte, which getRunningDisplayFlag casts back.
		ServiceValueSetter vs = new ServiceValueSetter(118, "KEY_RUNNING_DISPLAY_FLAG");
		vs.setValue(Byte.valueOf(data));
		sendOperator(vs);
	}

	/**
	 * 获取运动显示标志， 当此标志为false时， 用户点击显示跑步时蓝牙手环直接显示里程数 当此标志为true时，
	 * 用户点击显示跑步时， 蓝牙手环会显示跑步时间、里程、卡路里、速度
	 * 
	 * @return byte 显示标志
	 */
	public byte getRunningDisplayFlag() {
		// The read uses its own code but the same key as the setter, and casts the reply value to
		// Byte.
		ServiceValueGetter vg = new ServiceValueGetter(119, "KEY_RUNNING_DISPLAY_FLAG");
		sendOperator(vg);
		return ((Byte) vg.getValue()).byteValue();
	}

	/**
	 * @param address
	 *            String
	 */
	public void connectDevice(final String address, BluetoothConnectListener listener) {
		mBluetoothConnectListener = listener;
		// Binding completes asynchronously. The open operator is sent only from onConnected, so
		// this method returns before the device is asked to open.
		this.serviceConnector.bind(new ServiceConnector.ConnectionCallback() {
			@Override
			public void onConnected() {
				// Runs once the service connection exists, opening the address captured from the
				// outer call.
				LDOpenDeviceOperator opt = new LDOpenDeviceOperator();
				opt.setDeviceAddress(address);
				LDBandControllerProxy.this.sendOperator(opt);
			}

			@Override
			public void onDisconnected() {
				// The static field is read at disconnect time, so the listener notified is the
				// latest one stored. It receives false and the code 255.
				if (LDBandControllerProxy.mBluetoothConnectListener != null) {
					LDBandControllerProxy.mBluetoothConnectListener.isConnected(false, 255);
				}
			}
		});
	}

	public void disconnectDevice() {
		// Sends only the close operator; nothing in this class unbinds the connector set up by
		// connectDevice.
		sendOperator(new LDCloseDeviceOperator());
	}

	public boolean connectDeviceSync(String address) {
		// Opens the device through the service and returns the operator's success flag. It does
		// not bind the connector itself, so it relies on an earlier binding.
		LDOpenDeviceSyncOperator opt = new LDOpenDeviceSyncOperator();
		opt.setDeviceAddress(address);
		sendOperator(opt);
		return opt.isSuccessResult();
	}

	public boolean isDeviceConnect() {
		LDGetDeviceConnectOperator opt = new LDGetDeviceConnectOperator();
		sendOperator(opt);
		return opt.isConnected();
	}

	public int getBattery() {
		LDGetBatteryOperator opt = new LDGetBatteryOperator();
		sendOperator(opt);
		return opt.getBattery();
	}

	public LDDeviceInfo getDeviceInfo() {
		LDGetDeviceInfoOperator opt = new LDGetDeviceInfoOperator();
		sendOperator(opt);
		return opt.getDeviceInfo();
	}

	public int getCalorie(LDCalCalorieParameter parameter) {
		// The sex argument is the negation of isFemale, so true selects the male formula in
		// calculateCalorie.
		long calorie = calculateCalorie(!parameter.isFemale(), parameter.getHeight(), parameter.getWeight(),
				parameter.getAge(), parameter.getRunsteps(), parameter.getWalksteps());
		// calorie is in thousandths. decimal is the hundreds digit of the remainder, and 5 or more
		// rounds up. Examples: 45200 gives 45; 12567 gives decimal 5 and returns 13; 12499 gives
		// decimal 4 and returns 12.
		int decimal = (int) (calorie % 1000L) / 100;
		return (int) (calorie / 1000L) + (decimal <= 4 ? 0 : 1);
	}

	public void findDevice(byte[] data) {
		LDFindDeviceOperator opt = new LDFindDeviceOperator();
		opt.setType(data);
		sendOperator(opt);
	}

	public void setSysTime(Date date) {
		LDSetSysTimeOperator opt = new LDSetSysTimeOperator();
		opt.setDate(date);
		sendOperator(opt);
	}

	public void changeBTName(String name) {
		LDSetBTNameOperator opt = new LDSetBTNameOperator();
		opt.setName(name);
		sendOperator(opt);
	}

	public boolean bindingDevice(String data) {
		// Returns the bind outcome that the operator parsed from the service reply.
		LDBindingDeviceOperator opt = new LDBindingDeviceOperator();
		opt.setData(data);
		sendOperator(opt);
		return opt.isBindSuccess();
	}

	public void setSportGoals(int goal) {
		LDSetSportGoalsOperator opt = new LDSetSportGoalsOperator();
		opt.setSportGoals(goal);
		sendOperator(opt);
	}

	public int getSportGoals() {
		LDGetSportGoalsOperator opt = new LDGetSportGoalsOperator();
		sendOperator(opt);
		return opt.getSportGoals();
	}

	public void setSittingRemind(byte[] data) {
		LDSetSittingRemindOperator opt = new LDSetSittingRemindOperator();
		opt.setData(data);
		sendOperator(opt);
	}

	public byte[] getSittingRemind() {
		LDGetSittingRemindOperator opt = new LDGetSittingRemindOperator();
		sendOperator(opt);
		return opt.getData();
	}

	public byte[] getEffectiveSportTagIndexs() {
		LDGetEffectiveSportTagIndexsOperator opt = new LDGetEffectiveSportTagIndexsOperator();
		sendOperator(opt);
		return opt.getTags();
	}

	public LDSportRecord getCurrentSportRecord() {
		LDGetCurrentSportRecordOperator opt = new LDGetCurrentSportRecordOperator();
		sendOperator(opt);
		return opt.getSportRecord();
	}

	public LDStepSize getStepLength() {
		LDGetStepLengthOperator opt = new LDGetStepLengthOperator();
		sendOperator(opt);
		return opt.getStepSize();
	}

	public int getCurrentDistance() {
		LDGetCurrentDistanceOperator opt = new LDGetCurrentDistanceOperator();
		sendOperator(opt);
		return opt.getCurrentDistance();
	}

	public boolean startRealTimeHeartRate() {
		LDStartRealTimeHeartRate opt = new LDStartRealTimeHeartRate();
		sendOperator(opt);
		return opt.getResult();
	}

	public boolean stopRealTimeHeartRate() {
		LDStopRealTimeHeartRateOperator opt = new LDStopRealTimeHeartRateOperator();
		sendOperator(opt);
		return opt.getResult();
	}

	public void setAppData(final String data) {
		// An anonymous operator that sends code 145 with the string in a Bundle under
		// KEY_GET_APPDATA. processMessage ignores the reply, so nothing confirms the write;
		// getAppData reads the value back through its own operator.
		LDAbstractOperator opt = new LDAbstractOperator() {
			@Override
			public Message createMessage() {
				Message msg = Message.obtain();
				msg.what = 145;
				Bundle b = new Bundle();
				b.putString("KEY_GET_APPDATA", data);
				msg.setData(b);
				return msg;
			}

			@Override
			public boolean isLegal() {
				return true;
			}

			@Override
			public void processMessage(Message msg) {
			}
		};
		sendOperator(opt);
	}

	public String getAppData() {
		LDGetAppDataOperator opt = new LDGetAppDataOperator();
		sendOperator(opt);
		return opt.getAppdata();
	}

	public int getCurrentCalorie() {
		LDGetCurrentCalorieOperator opt = new LDGetCurrentCalorieOperator();
		sendOperator(opt);
		return opt.getCurrentCalorie();
	}

	public LDSportRecord getHistorySportRecord(int index) {
		LDGetHistorySportRecordOperator opt = new LDGetHistorySportRecordOperator();
		opt.setIndex(index);
		sendOperator(opt);
		return opt.getSportRecord();
	}

	public void clearHistorySportRecord(int index) {
		LDClearSportRecordOperator opt = new LDClearSportRecordOperator();
		opt.setIndex(index);
		sendOperator(opt);
	}

	public byte[] getEffectiveSleepTagIndexs() {
		LDGetEffectiveSleepTagIndexsOperator opt = new LDGetEffectiveSleepTagIndexsOperator();
		sendOperator(opt);
		return opt.getTags();
	}

	public LDSleepRecord getCurrentSleepReocrd() {
		LDGetCurrentSleepRecordOperator opt = new LDGetCurrentSleepRecordOperator();
		sendOperator(opt);
		return opt.getSleepRecord();
	}

	public LDSleepRecord getHistorySleepRecord(int index) {
		LDGetHistorySleepRecordOperator opt = new LDGetHistorySleepRecordOperator();
		opt.setIndex(index);
		sendOperator(opt);
		return opt.getSleepRecord();
	}

	public void clearHistorySleepRecord(int index) {
		LDClearSleepRecordOperator opt = new LDClearSleepRecordOperator();
		opt.setIndex(index);
		sendOperator(opt);
	}

	@TargetApi(19)
	public byte[] getRemind() {
		LDGetRemindOperator opt = new LDGetRemindOperator();
		sendOperator(opt);
		byte[] result = opt.getData();
		if (result == null) {
			return null;
		}
		// One output byte for each bit of the raw configuration, indexed by each type's Lkl tag.
		// Entries not set below stay 0 because a new array is zero-filled.
		byte[] data = new byte[result.length * 8];


		// BitSet.valueOf reads the bytes little-endian: BitSet bit n is bit n%8 of byte n/8.
		// TargetApi(19) covers these BitSet calls.
		BitSet bs = BitSet.valueOf(ByteBuffer.wrap(result));

		// base is the total number of bits, used to count LD tags from the end of the array.
		int base = result.length * 8;

		for (LDRemindType type : LDRemindType.values()) {


			// bs.size() is the BitSet's storage capacity in bits, a multiple of 64. It is 0 when
			// every input byte is zero, so an all-zero configuration returns an all-zero array.
			if ((type.getLDTag() >= 0) && (type.getLDTag() < bs.size())) {


				// LD tag t picks bit t%8 of byte length-1-t/8, so tag bytes are counted from the
				// last byte backwards. Example: with 4 bytes, tag 10 gives 32 - 16 + 2 = 18, which
				// is bit 2 of byte 2, the second-to-last byte.
				boolean flag = bs.get(base - (type.getLDTag() / 8 + 1) * 8 + type.getLDTag() % 8);
				if (flag) {
					data[type.getLklTag()] = 1;
				} else {
					data[type.getLklTag()] = 0;
				}
			}
		}
		return data;
	}

	@TargetApi(19)
	public void setRemind(byte[] data) {
		// The current configuration is read first, so bits for types the caller does not set keep
		// their current device values.
		LDGetRemindOperator opt = new LDGetRemindOperator();
		sendOperator(opt);
		byte[] ldConfig = opt.getData();
		// Without a current configuration nothing is written.
		if (ldConfig == null) {
			return;
		}


		// valueOf(byte[]) uses the same little-endian layout that getRemind uses.
		BitSet bs = BitSet.valueOf(ldConfig);

		int base = ldConfig.length * 8;

		// Types whose Lkl tag lies beyond the end of the caller's array are skipped and keep their
		// current bit.
		for (LDRemindType type : LDRemindType.values())
			if (data.length > type.getLklTag())

			{


				if (type.getLDTag() >= 0) {


					// Same index formula as getRemind, so a value written here reads back at the
					// same Lkl position.
					int index = base - (type.getLDTag() / 8 + 1) * 8 + type.getLDTag() % 8;
					byte flag = data[type.getLklTag()];
					// Only 0 clears and only 1 sets the bit; any other byte leaves the bit as it
					// was read.
					if (flag == 0) {
						bs.set(index, false);
					} else if (flag == 1) {
						bs.set(index, true);
					}
				}
			}
		// toByteArray drops trailing zero bytes, and copyOf pads back to the original length.
		// Example: 4 bytes whose last byte ends up all zero come out as 3 bytes, and copyOf
		// restores the fourth as zero.
		byte[] result = Arrays.copyOf(bs.toByteArray(), ldConfig.length);


		// The whole modified configuration is written back with one operator.
		LDSetRemindOperator sro = new LDSetRemindOperator();
		sro.setData(result);
		sendOperator(sro);
	}

	public byte[] getBalanceRemind() {
		LDGetBalanceRemindOperator opt = new LDGetBalanceRemindOperator();
		sendOperator(opt);
		return opt.getBalance();
	}

	public void setBalanceRemind(byte[] data) {
		LDSetBalanceRemindOperator opt = new LDSetBalanceRemindOperator();
		opt.setBalance(data);
		sendOperator(opt);
	}

	public void setAlarmClock(int index, LDAlarmClockRecord Record) {
		LDSetAlarmClockOperator opt = new LDSetAlarmClockOperator();
		opt.setIndex(index);
		opt.setAlarmClockRecord(Record);
		sendOperator(opt);
	}

	public LDAlarmClockRecord getAlarmClock(int index) {
		LDGetAlarmClockOperator opt = new LDGetAlarmClockOperator();
		opt.setIndex(index);
		sendOperator(opt);
		return opt.getAlarmClockRecord();
	}

	public void setPersonalInfo(LDPersonalInfo info) {
		LDSetPersonalInfoOperator opt = new LDSetPersonalInfoOperator();
		opt.setPersonalInfo(info);
		sendOperator(opt);
	}

	public LDPersonalInfo getPersonalInfo() {
		LDGetPersonalInfoOperator opt = new LDGetPersonalInfoOperator();
		sendOperator(opt);
		return opt.getPersonalInfo();
	}

	public void setCallRemind(byte[] data) {
		LDSetCallRemindOperator opt = new LDSetCallRemindOperator();
		opt.setData(data);
		sendOperator(opt);
	}

	public void setSMSRemind(byte[] data) {
		LDSetSMSRemindOperator opt = new LDSetSMSRemindOperator();
		opt.setData(data);
		sendOperator(opt);
	}

	public void setSocialRemind(byte[] data) {
		LDSetSocialRemindOperator opt = new LDSetSocialRemindOperator();
		opt.setData(data);
		sendOperator(opt);
	}

	public List<LDConsumeRecord> getLocalConsumeRecords() {
		LDGetConsumeReocrdOperator opt = new LDGetConsumeReocrdOperator();
		sendOperator(opt);
		return opt.getConsumeRecords();
	}

	public void deleteLocalConsumeRecords() {
		sendOperator(new LDDeleteConsumeReocrdOperator());
	}

	public List<LDHeartRateRecord> getLocalHeartRateRecord() {
		LDGetHeartRateRecordOperator opt = new LDGetHeartRateRecordOperator();
		sendOperator(opt);
		return opt.getRecords();
	}

	public ArrayList<LDRunningRecord> getLocalRunningRecord() {
		LDGetRunningRecordsOperator opt = new LDGetRunningRecordsOperator();
		sendOperator(opt);
		return opt.getRecords();
	}

	public boolean clearRunningRecord() {
		LDClearRunningRecordsOperator opt = new LDClearRunningRecordsOperator();
		sendOperator(opt);
		return opt.getResult();
	}

	public boolean clearHeartRateRecord() {
		LDClearHeartRateOperator opt = new LDClearHeartRateOperator();
		sendOperator(opt);
		return opt.getResult();
	}

	public void updateFirmware(String address, String util, LDUpdateFirmwareListener lsnr) {
		// The listener is stored before the receiver registers, so progress broadcasts have a
		// target from the start.
		this.updateListener = lsnr;
		// A new receiver is made for each call. Registering that one instance for all four actions
		// lets a single unregisterReceiver in onReceive remove every registration.
		this.firmwareReceiver = new FirmwareUpdateReceiver();
		this.context.registerReceiver(this.firmwareReceiver, new IntentFilter(
				"com.landicorp.android.ldlklbandcontroller.UpdateFirmwareStartBroadCast"));
		this.context.registerReceiver(this.firmwareReceiver, new IntentFilter(
				"com.landicorp.android.ldlklbandcontroller.UpdateFirmwareProgress"));
		this.context.registerReceiver(this.firmwareReceiver, new IntentFilter(
				"com.landicorp.android.ldlklbandcontroller.UpdateFirmwareSuccess"));
		this.context.registerReceiver(this.firmwareReceiver, new IntentFilter(
				"com.landicorp.android.ldlklbandcontroller.UpdateFirmwareFailed"));

		// The util argument is the file path and the address names the device. Progress and
		// outcome arrive later through broadcasts, not as a return value.
		LDUpdateFirmwareOperator opt = new LDUpdateFirmwareOperator();
		opt.setFilePath(util);
		opt.setAddress(address);
		sendOperator(opt);
	}

	public void writeBootLogoFile(String path) {
		LDWriteBootLogoFileOperator opt = new LDWriteBootLogoFileOperator();
		opt.setFilePath(path);
		sendOperator(opt);
	}

	public void writeCardScriptFile(String path) {
		LDWriteCardScriptFileOperator opt = new LDWriteCardScriptFileOperator();
		opt.setFilePath(path);
		sendOperator(opt);
	}

	public void writeBootLogoData(byte[] data) {
		LDWriteBootLogoDataOperator opt = new LDWriteBootLogoDataOperator();
		opt.setData(data);
		sendOperator(opt);
	}

	public void writeCardScriptData(byte[] data) {
		LDWriteCardScriptDataOperator opt = new LDWriteCardScriptDataOperator();
		opt.setData(data);
		sendOperator(opt);
	}

	public LDCardScriptFile readCardScriptConfigFile() {
		LDReadCardScriptFileOperator opt = new LDReadCardScriptFileOperator();
		sendOperator(opt);
		return opt.getCardScriptFile();
	}

	public void flushBalance() {
		// Refreshes without a list; the overload below limits the refresh to the given AID
		// entries.
		sendOperator(new LDFlushBalanceOperator());
	}

	public void flushBalance(List<LDAIDEntry> aids) {
		LDFlushAssignAIDBalanceOperator opt = new LDFlushAssignAIDBalanceOperator();
		opt.setEntries(aids);
		sendOperator(opt);
	}

	public byte[] execApdu(ICCardSlot slot, byte[] data) {
		LDExecApduOperator opt = new LDExecApduOperator();
		opt.setSendApdu(data);
		sendOperator(opt);
		return opt.getRecvApdu();
	}

	public byte[] powerOn(ICCardSlot slot) {
		LDPowerOnSEOperator opt = new LDPowerOnSEOperator();
		sendOperator(opt);
		return opt.getATR();
	}

	public void powerOff(ICCardSlot slot) {
		sendOperator(new LDPowerOffSEOperator());
	}

	public boolean writeSEL7816(byte page, byte[] data) {
		// Page and data are both set before sending, and the write's success flag is read from the
		// reply.
		LDWrite7816Operator opt = new LDWrite7816Operator();
		opt.setPage(page);
		opt.setWriteData(data);
		sendOperator(opt);
		return opt.isResultSuccess();
	}

	public byte[] readSEL7816(byte page) {
		LDRead7816Operator opt = new LDRead7816Operator();
		opt.setPage(page);
		sendOperator(opt);
		return opt.getReadData();
	}

	public void setBTSpeed(byte btSpeedType) {
		LDSetBTSpeedOperator opt = new LDSetBTSpeedOperator();
		opt.setBTSpeed(btSpeedType);
		sendOperator(opt);
	}

	public void setAutoBTspeed(boolean flag) {
		// Writes the service class's static field directly instead of sending a message through
		// the connector.
		LDDeviceOperatorServices.alwaysSetBtSpeed = flag;
	}

	public void setMerchantName(String merchantName) {
		LDSetMerchantNameOperator opt = new LDSetMerchantNameOperator();
		opt.setMerchantName(merchantName);
		sendOperator(opt);
	}

	public void setBatchNum(String batchNum) {
		LDSetBatchNOOperator opt = new LDSetBatchNOOperator();
		opt.setBatchNO(batchNum);
		sendOperator(opt);
	}

	public String getBatchNum() {
		LDGetBatchNOOperator opt = new LDGetBatchNOOperator();
		sendOperator(opt);
		return opt.getBatchNO();
	}

	public byte[] getNoonBreak() {
		// Get and set use separate codes and keys, and the value is carried as a raw byte array
		// cast from the reply.
		ServiceValueGetter vg = new ServiceValueGetter(83, "KEY_GET_NOONBREAK     ");
		sendOperator(vg);
		return (byte[]) vg.getValue();
	}

	public void setNoonBreak(byte[] data) {
		ServiceValueSetter vs = new ServiceValueSetter(84, "KEY_SET_NOONBREAK     ");
		vs.setValue(data);
		sendOperator(vs);
	}

	public byte[] getHandUpCtrl() {
		ServiceValueGetter vg = new ServiceValueGetter(85, "KEY_GET_HANDUPCTRL    ");
		sendOperator(vg);
		return (byte[]) vg.getValue();
	}

	public void setHandUpCtrl(byte[] data) {
		ServiceValueSetter vs = new ServiceValueSetter(86, "KEY_SET_HANDUPCTRL    ");
		vs.setValue(data);
		sendOperator(vs);
	}

	public void setHandUpCtrlLightTime(int data) {
		ServiceValueSetter vs = new ServiceValueSetter(90, "KEY_SET_HANDUPCTRL_LIGHTTIME");
		vs.setValue(Integer.valueOf(data));
		sendOperator(vs);
	}

	public int getHandUpCtrlLightTime() {
		ServiceValueGetter vg = new ServiceValueGetter(91, "KEY_GET_HANDUPCTRL_LIGHTTIME");
		sendOperator(vg);
		Integer time = (Integer) vg.getValue();
		// A reply without a value yields -1 instead of failing on a null unbox.
		return time == null ? -1 : time.intValue();
	}

	public void setTouchBackLightTime(int data) {
		ServiceValueSetter vs = new ServiceValueSetter(92, "KEY_TOUCHBACK_LIGHTTIME");
		vs.setValue(Integer.valueOf(data));
		sendOperator(vs);
	}

	public int getTouchBackLightTime() {
		ServiceValueGetter vg = new ServiceValueGetter(93, "KEY_TOUCHBACK_LIGHTTIME");
		sendOperator(vg);
		Integer time = (Integer) vg.getValue();
		// Same -1 result for a missing value as getHandUpCtrlLightTime.
		return time == null ? -1 : time.intValue();
	}

	public void setSysDormantTime(int type, int maxTime, int minTime) {
		// The three settings are packed into one int array in the order type, maxTime, minTime.
		int[] data = { type, maxTime, minTime };
		ServiceValueSetter vs = new ServiceValueSetter(87, "KEY_SET_SYSDORMANTTIME");
		vs.setValue(data);
		sendOperator(vs);
	}

	public void setDisplayFlag(byte data) {
		ServiceValueSetter vs = new ServiceValueSetter(89, "KEY_SET_DISPLAYFLAG   ");
		vs.setValue(Byte.valueOf(data));
		sendOperator(vs);
	}

	public byte getDisplayFlag() {
		ServiceValueGetter vg = new ServiceValueGetter(88, "KEY_GET_DISPLAYFLAG   ");
		sendOperator(vg);
		// The reply value is cast to Byte, matching the Byte that setDisplayFlag sends.
		return ((Byte) vg.getValue()).byteValue();
	}

	public int getHeartRate() {
		LDGetHeartRateOperator opt = new LDGetHeartRateOperator();
		sendOperator(opt);
		return opt.getHeartRate();
	}

	public void restoreFactory(int[] restoreTags) {
		LDRestoreFactoryOperator opt = new LDRestoreFactoryOperator();
		opt.setRestoreTags(restoreTags);
		sendOperator(opt);
	}

	public void cancelCommand() {
		// The cancel goes to the band singleton directly first, and only then is the cancel
		// operator sent to the service.
		LakalaBand.getInstance(this.context).cancelCommand();
		LDCancelCommandOperator ccOpt = new LDCancelCommandOperator();
		sendOperator(ccOpt);
	}

	public List<LDEMVTradeRecord> GetEMVLog(String aid) {
		LDGetEMVLogOperator opt = new LDGetEMVLogOperator();
		opt.setAID(aid);
		sendOperator(opt);
		return opt.getEMVTradeRecords();
	}

	public LDEMVAccountInfo getPBOCAccountInfo(String aid) {
		// Runs a separate info operator over the shared EMV kernel bridge and returns whatever its
		// start() produces.
		LDEMVGetInfoOperator opt = new LDEMVGetInfoOperator(getEMVTradeInterface());
		opt.setAID(aid);
		return opt.start();
	}

	/**
	 * Every service call in this class funnels through here. An operator that fails isLegal is
	 * never sent or processed, so its getters return whatever they held before. Every caller in
	 * this class ignores the boolean result.
	 */
	private boolean sendOperator(LDAbstractOperator operator) {
		if (operator.isLegal()) {
			Message sendMessage = operator.createMessage();
			// sendMessage returns the service's reply message, and processMessage unpacks it into
			// the operator's result fields that the caller then reads.
			Message rtnMessage = this.serviceConnector.sendMessage(sendMessage);
			operator.processMessage(rtnMessage);
			return true;
		}
		return false;
	}

	/**
	 * Returns calories in thousandths, which getCalorie rounds. Walk steps use integer math and
	 * run steps use doubles weighted by 1.3. Multiplying by 40L makes the walk product a long, so
	 * it cannot overflow int.
	 */
	private long calculateCalorie(boolean sex, int height, int weight, int age, int runstep, int walkStep) {
		long cal;
		if (sex) {
			// Male example: walk 1000, run 100, weight 60, height 170 gives 40000 + 5200 = 45200.
			// The female branch divides by 160 and scales by 0.9: walk 1000, weight 50, height 160
			// gives 33333, times 0.9 is 29999 after the cast.
			cal = (long) (walkStep * 40L * weight * height / 170L / 60L
					+ runstep * 1.3D * 40.0D * weight * height / 170.0D / 60.0D);
		} else
			cal = (long) ((walkStep * 40L * weight * height / 160L / 60L
					+ runstep * 1.3D * 40.0D * weight * height / 160.0D / 60.0D) * 0.9D);
		return cal;
	}

	public void icTransfer(String aid, int transType, String amount, final LDLKLEMVFlowListener listener) {
		// The secure element is powered on before the trade operator is built and started.
		powerOn(ICCardSlot.IC_SLOT_SLE);
		this.tradeOperator = new LDEMVTradeOperator(getEMVTradeInterface());
		this.tradeOperator.setAID(aid);
		this.tradeOperator.setAmount(amount);
		this.tradeOperator.setTransType(transType);
		// A new account object for each trade; the callbacks below fill it and hand it to the
		// caller.
		this.accountInfo = new LDPBOCAccountInfo();
		this.tradeOperator.setEMVFlowListener(new LDEMVFlowListener() {
			@Override
			public void onRequestSelectApplication(List<LDCandidateAID> appList,
					LDEMVFlowListener.CompleteSelectApplicationListener lsnr) {
				// The candidate list and lsnr are not forwarded. The caller continues by calling
				// setSelectApplicationAid, which reaches the selection listener through
				// tradeOperator.
				try {
					listener.onRequestSelectApplication(LDBandControllerProxy.this.accountInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onRequestCardholderAuthentication(LDCardHolderAuthenticationData data,
					LDEMVFlowListener.CompleteCardholderAuthenticationListener lsnr) {
				// Card data is copied into accountInfo before authentication completes, so the
				// later online request carries it.
				LDBandControllerProxy.this.accountInfo.setAcctNo(data.getPan());
				LDBandControllerProxy.this.accountInfo.setCardSequenceNumber(data.getPanSN());
				LDBandControllerProxy.this.accountInfo.setSecondTrackData(data.getSecondTrackData());
				LDBandControllerProxy.this.accountInfo.setExpiredDate(data.getExpireDate());
				LDBandControllerProxy.this.accountInfo.setCurrencyCode(data.getCurrencyCode());
				// Each of the three listed methods completes authentication at once, and no PIN is
				// gathered here. A method outside these cases does not complete it.
				switch (data.getAuthMethod()) {
				case LD_CARDHOLDER_AUTH_METHOD_NO_AUTH:
					lsnr.onCompleteCardholderAuthentication();
					break;
				case LD_CARDHOLDER_AUTH_METHOD_CREDENTIAL:
					lsnr.onCompleteCardholderAuthentication();
					break;
				case LD_CARDHOLDER_AUTH_METHOD_PIN:
					try {
						lsnr.onCompleteCardholderAuthentication();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			}

			@Override
			public void onRequestOnlineAuthentication(byte[] data, LDEMVFlowListener.CompleteOnlineAuthenticationListener lsnr) {
				try {
					// Field 55 data is set on accountInfo before the caller is asked to go online.
					// doSecondIssuance resumes the trade through the online listener, and
					// emvFinish interrupts it instead.
					LDBandControllerProxy.this.accountInfo.setField55Data(data);
					listener.onRequestOnline(LDBandControllerProxy.this.accountInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onEMVSuccess(Bundle args) {
				// Exceptions thrown by the caller's listener are printed and swallowed, so they do
				// not propagate into the trade operator.
				try {
					listener.onEmvFinished(true, args);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onEMVFailed(int error, String message) {
				try {
					listener.otherError(error, message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// start() comes only after the flow listener is attached, so no callback is missed.
		this.tradeOperator.start();
	}

	public void setSelectApplicationAid(String aid) {
		// aid is a hex string turned into bytes and passed to the trade's selection listener,
		// which requires icTransfer to have run first.
		LDCandidateAID candidAID = new LDCandidateAID();
		candidAID.setAID(ByteUtils.hex2byte(aid));
		this.tradeOperator.getComplteSelectApplicationListener().onCompleteSelectionApplication(candidAID);
	}

	public void doSecondIssuance(String arpc, String script) {
		LDIssueData issuData = new LDIssueData();
		// The script hex is parsed into a TLV map keyed by tag hex strings; a null map means
		// parsing failed.
		Map tlvMap = TlvUtils.parseTLV(ByteUtils.hexString2ByteArray(script));
		if (tlvMap == null) {
			// An unparsable script interrupts the trade instead of completing online
			// authentication.
			this.tradeOperator.interrupt();
			return;
		}
		BERTLV data89 = (BERTLV) tlvMap.get("89");
		BERTLV data91 = (BERTLV) tlvMap.get("91");
		BERTLV data71 = (BERTLV) tlvMap.get("71");
		BERTLV data72 = (BERTLV) tlvMap.get("72");
		StringBuilder dest = new StringBuilder();
		// The issuer data starts with a fixed hex prefix. Tags 89, 91, 71 and 72 are then appended
		// in that order, each re-encoded whole and only when present with a non-zero length.
		// Example: a script holding only 72 and 91 yields the prefix, then 91, then 72.
		dest.append("8a023030");
		if ((data89 != null) && (data89.getTLVLength() > 0)) {
			dest.append(ByteUtils.byteArray2HexString(data89.toBERTLVByteArray()));
		}
		if ((data91 != null) && (data91.getTLVLength() > 0)) {
			dest.append(ByteUtils.byteArray2HexString(data91.toBERTLVByteArray()));
		}
		if ((data71 != null) && (data71.getTLVLength() > 0)) {
			dest.append(ByteUtils.byteArray2HexString(data71.toBERTLVByteArray()));
		}
		if ((data72 != null) && (data72.getTLVLength() > 0)) {
			dest.append(ByteUtils.byteArray2HexString(data72.toBERTLVByteArray()));
		}
		issuData.setIssueData(ByteUtils.hexString2ByteArray(dest.toString()));
		// Hands the built data to the online authentication listener, resuming the trade.
		this.tradeOperator.getCompleteOnlineAuthenticationListener().onCompleteOnlineAuthentication(issuData);
	}

	public void emvFinish(boolean is) {
		// Interrupts the trade started by icTransfer.
		this.tradeOperator.interrupt();
	}

	/**
	 * Implements the kernel interface by turning each call into one operator sent through
	 * sendOperator. Output streams get the reply bytes appended to whatever they already hold, and
	 * each method returns the operator's result code.
	 */
	private class EmvTradeCallbacks implements EmvKernelOperations {
		private EmvTradeCallbacks() {
		}

		@Override
		public int getKernelVersion(int type, ByteArrayOutputStream version) {
			LDEMVGetKernelVersionOperator opt = new LDEMVGetKernelVersionOperator();
			opt.setType(type);
			LDBandControllerProxy.this.sendOperator(opt);
			try {
				// write(byte[]) is inherited from OutputStream and declares IOException, hence the
				// catch. After a failure the result code is still returned.
				version.write(opt.getOutVersion().toByteArray());
			} catch (IOException e) {
				e.printStackTrace();
			}
			return opt.getResultCode();
		}

		@Override
		public int init() {
			LDEMVInitOperator opt = new LDEMVInitOperator();
			LDBandControllerProxy.this.sendOperator(opt);
			return opt.getResultCode();
		}

		@Override
		public int getTradeLog(ByteArrayOutputStream cardLogList) {
			LDEMVGetTradeLogOperator opt = new LDEMVGetTradeLogOperator();
			LDBandControllerProxy.this.sendOperator(opt);
			try {
				cardLogList.write(opt.getCardLogList().toByteArray());
			} catch (IOException e) {
				e.printStackTrace();
			}
			return opt.getResultCode();
		}

		@Override
		public int addAidItem(byte[] root) {
			// The one-argument form uses the whole-AID operator, while the two-argument form below
			// also passes a part selector to a different operator.
			LDEMVAddAIDOperator opt = new LDEMVAddAIDOperator();
			opt.setAID(root);
			LDBandControllerProxy.this.sendOperator(opt);
			return opt.getResultCode();
		}

		@Override
		public int clearAids() {
			LDEMVClearAIDOperator opt = new LDEMVClearAIDOperator();
			LDBandControllerProxy.this.sendOperator(opt);
			return opt.getResultCode();
		}

		@Override
		public int addPuk(byte[] puks) {
			LDEMVAddPukOperator opt = new LDEMVAddPukOperator();
			opt.setPuks(puks);
			LDBandControllerProxy.this.sendOperator(opt);
			return opt.getResultCode();
		}

		@Override
		public int clearPuks() {
			LDEMVClearPuksOperator opt = new LDEMVClearPuksOperator();
			LDBandControllerProxy.this.sendOperator(opt);
			return opt.getResultCode();
		}

		@Override
		public int addAidItem(byte[] item, int part) {
			LDEMVAddAidItemOperator opt = new LDEMVAddAidItemOperator();
			opt.setAID(item);
			opt.setPartSelect(part);
			LDBandControllerProxy.this.sendOperator(opt);
			return opt.getResultCode();
		}

		@Override
		public int startTrade(int tradeType, int amount, byte[] date, int forceOnline,
				ByteArrayOutputStream aidCandiateList) {
			LDEMVStartTradeOperator opt = new LDEMVStartTradeOperator();
			opt.setTradeType(tradeType);
			opt.setAmount(amount);
			opt.setDate(date);
			opt.setForceOnline(forceOnline);
			LDBandControllerProxy.this.sendOperator(opt);
			try {
				// A null stream is replaced by a local one so the write succeeds. The candidate
				// list then reaches no caller, and only the result code comes back.
				if (aidCandiateList == null) {
					aidCandiateList = new ByteArrayOutputStream();
				}
				aidCandiateList.write(opt.getAIDCandiateList().toByteArray());
			} catch (IOException e) {
				e.printStackTrace();
			}
			return opt.getResultCode();
		}

		@Override
		public int continueTrade(int aidNo, ByteArrayOutputStream aidList) {
			LDEMVContinueTradeOperator opt = new LDEMVContinueTradeOperator();
			opt.setAIDNO(aidNo);
			LDBandControllerProxy.this.sendOperator(opt);
			try {
				// Unlike startTrade, aidList is written without a null check.
				aidList.write(opt.getAIDCandiateList().toByteArray());
			} catch (IOException e) {
				e.printStackTrace();
			}
			return opt.getResultCode();
		}

		@Override
		public int secondIssuance(byte[] data, ByteArrayOutputStream scriptRltData) {
			LDEMVSecondIssuanceOperator opt = new LDEMVSecondIssuanceOperator();
			opt.setIssData(data);
			LDBandControllerProxy.this.sendOperator(opt);
			try {
				scriptRltData.write(opt.getScriptRltData().toByteArray());
			} catch (IOException e) {
				e.printStackTrace();
			}
			return opt.getResultCode();
		}

		@Override
		public int stop() {
			LDEMVStopOperator opt = new LDEMVStopOperator();
			LDBandControllerProxy.this.sendOperator(opt);
			return opt.getResultCode();
		}

		@Override
		public int getDolData(byte[] tags, ByteArrayOutputStream dolDatas) {
			LDEMVGetDolDataOperator opt = new LDEMVGetDolDataOperator();
			opt.setDolTags(tags);
			LDBandControllerProxy.this.sendOperator(opt);
			try {
				dolDatas.write(opt.getDolDatas().toByteArray());
			} catch (IOException e) {
				e.printStackTrace();
			}
			return opt.getResultCode();
		}
	}

	/**
	 * Receives the four update actions registered in updateFirmware and forwards them to
	 * updateListener.
	 */
	private class FirmwareUpdateReceiver extends BroadcastReceiver {
		private FirmwareUpdateReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			switch (action) {
			// The start broadcast is accepted but not forwarded.
			case "com.landicorp.android.ldlklbandcontroller.UpdateFirmwareStartBroadCast":
				break;
			case "com.landicorp.android.ldlklbandcontroller.UpdateFirmwareProgress":
				if (LDBandControllerProxy.this.updateListener != null) {
					// A missing progress extra is reported as 0.0.
					float result = intent.getFloatExtra("UPDATE_FIRMWARE_PROGRESS_KEY", 0.0F);
					LDBandControllerProxy.this.updateListener.updateProgress(result);
				}
				break;
			case "com.landicorp.android.ldlklbandcontroller.UpdateFirmwareSuccess":
				if (LDBandControllerProxy.this.updateListener != null) {
					LDBandControllerProxy.this.updateListener.updateComplete();
				}
				// On a terminal outcome the listener is cleared and the receiver removed, so no
				// later broadcast reaches this instance.
				LDBandControllerProxy.this.updateListener = null;
				LDBandControllerProxy.this.context.unregisterReceiver(this);
				break;
			case "com.landicorp.android.ldlklbandcontroller.UpdateFirmwareFailed":
				if (LDBandControllerProxy.this.updateListener != null) {
					// A missing error extra defaults to 255, which is logged before the listener
					// is told.
					int result = intent.getIntExtra("UPDATE_FIRMWARE_ERROR_RESULT_KEY", 255);
					Log.e("LDLKLProxy", "Update Failed:" + result);
					LDBandControllerProxy.this.updateListener.updateError(result);
				}
				LDBandControllerProxy.this.updateListener = null;
				LDBandControllerProxy.this.context.unregisterReceiver(this);
				break;
			default:
				break;
			}
		}
	}
}
