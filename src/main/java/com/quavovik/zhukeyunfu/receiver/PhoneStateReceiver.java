/*
 * Turns phone call broadcasts into call alerts on a connected wristband. An outgoing-call
 * broadcast only clears the static incoming flag. Any other broadcast reads the current call state
 * from TelephonyManager, records it in AppApplication.PHONE_STATE (1 ringing, 2 off-hook, 0 idle)
 * and, if the incall-warning switch is on, starts or stops the band alert. The static flag
 * outlives each broadcast, so off-hook and idle stop an alert only for a call that rang first. The
 * band is reached through callRemind when the stored device name contains the ble_name string, and
 * through CommandManager otherwise.
 */
package com.quavovik.zhukeyunfu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.manager.CommandManager;
import com.quavovik.zhukeyunfu.utils.PhoneUtils;
import com.quavovik.zhukeyunfu.utils.SPUtils;

/**
 * 
 * @ClassName: PhoneStateReceiver
 * @Description: 电话广播
 *
 */
public class PhoneStateReceiver extends BroadcastReceiver {
	// 定义来电标志
	private static boolean incomingFlag = false;

	@Override
	public void onReceive(Context context, Intent intent) {

		// 如果是去电
		if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
			// Clearing the flag here keeps the off-hook and idle broadcasts of an outgoing call
			// from sending a stop-alert command.
			incomingFlag = false;
			String phoneNumber = intent
					.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
			Log.i("lq", "call OUT:" + phoneNumber);
		} else {
			// 通话状态变化
			TelephonyManager tManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// The state comes from TelephonyManager at receive time, not from the intent, so all
			// three cases share this one read.
			switch (tManager.getCallState()) {
			case TelephonyManager.CALL_STATE_RINGING:
				incomingFlag = true;// 标识当前是来电
				AppApplication.PHONE_STATE = 1;
				String phoneNumber = intent
						.getStringExtra("incoming_number"); // 来电号码
				Log.i("lq", "RINGING :" + phoneNumber);

				// 来电提醒开关
				if (AppApplication.isIncallWarnOn) {
					// 连接的是指定名称的手环时 来电提醒
					String str = SPUtils.getString(context,
							"connectedDeviceName", "");
					String name = context.getString(R.string.ble_name);
					// A substring match, so any stored name that contains ble_name picks the
					// callRemind path, where touchType 0 carries the caller's number.
					if (str.contains(name)) {
						AppApplication.mApplication.callRemind(0, phoneNumber);
						return;
					}

					// 这两种手环直接推送号码
					if (AppApplication.band_type == 106
							|| AppApplication.band_type == 183) {
						// Band types 106 and 183 get the raw number instead of a contact name;
						// both early returns skip the lookup below.
						CommandManager.getInstance(context).smartWarnInfo(1, 2,
								phoneNumber);
						return;
					}

					// Any band not matched above gets the contact's display name for the number in
					// the same smartWarnInfo(1, 2, ...) call.
					String displayNameByNumber = PhoneUtils
							.getDisplayNameByNumber(context, phoneNumber); // 获取号码对应的联系人姓名，无论有无命名
					CommandManager.getInstance(context).smartWarnInfo(1, 2,
							displayNameByNumber);

				}
				break;

			case TelephonyManager.CALL_STATE_OFFHOOK:
				Log.i("lq", "CALL_STATE_OFFHOOK");
				AppApplication.PHONE_STATE = 2;
				// 如果是来电
				if (incomingFlag) {
					// 来电提醒开关
					if (AppApplication.isIncallWarnOn) {
						// 连接的是指定名称的手环时 结束提醒
						String str = SPUtils.getString(context,
								"connectedDeviceName", "");
						String name = context.getString(R.string.ble_name);
						if (str.contains(name)) {
							// 参数： 如果touchType为0，那么接下来的参数为通话号码；
							// 如果touchType为1，那么不用传递数据
							// 接电话结束振动提醒
							AppApplication.mApplication.callRemind(1, "");
						} else {
							// Other bands are told to end the alert with smartWarn(2, 2), the same
							// call the idle case uses.
							CommandManager.getInstance(context).smartWarn(2, 2);
						}

					}
				}
				Log.i("lq", "接通电话");

				break;

			// Idle after a ring, whether the call was answered or not, also stops the alert.
			// incomingFlag stays true here; only an outgoing-call broadcast clears it.
			case TelephonyManager.CALL_STATE_IDLE:
				Log.i("lq", "CALL_STATE_IDLE");
				AppApplication.PHONE_STATE = 0;
				// 如果是来电
				if (incomingFlag) {
					// 通话结束
					if (AppApplication.isIncallWarnOn) {
						// 连接的是指定名称的手环时 取消提醒
						String str = SPUtils.getString(context,
								"connectedDeviceName", "");
						String name = context.getString(R.string.ble_name);
						if (str.contains(name)) {
							// 参数： 如果touchType为0，那么接下来的参数为通话号码；
							// 如果touchType为1，那么不用传递数据
							// 结束振动提醒
							AppApplication.mApplication.callRemind(1, "");
						} else {
							CommandManager.getInstance(context).smartWarn(2, 2);
						}

					}
				}
				break;

			}

		}

	}

}
