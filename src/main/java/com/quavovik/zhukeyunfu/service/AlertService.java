/*
 * Forwards notifications from a fixed set of messaging apps to the band. The ticker text is cut to
 * the band's length limit and stripped of spaces. The package name is then mapped to an internal
 * category, and each category to its own AppApplication switch and smartWarnInfo type code.
 * mManager is set in onCreate and used for each posted notification. Removed notifications are
 * ignored.
 */
package com.quavovik.zhukeyunfu.service;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.manager.CommandManager;

public class AlertService extends NotificationListenerService {
	private CommandManager mManager;

	@Override
	public void onCreate() {
		super.onCreate();
		mManager = CommandManager.getInstance(this);
	}

	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		String packageName = sbn.getPackageName();
		CharSequence ticker = sbn.getNotification().tickerText;
		// Stays empty when there is no ticker, so an enabled app still triggers an alert with no
		// text.
		String messageContent = "";
		if (ticker != null) {
			int len;
			// 这几种手环内容长度可以是21个字节
			if (AppApplication.band_type == 193 || AppApplication.band_type == 195 || AppApplication.band_type == 192) {
				// The limit counts chars, not bytes. For example, a 30-char ticker on band 193
				// becomes its first 21 chars plus "...", 24 chars in all.
				len = 21;
			} else {
				// 其余手环最长11个字节
				len = 11;
			}
			if (ticker.length() > len) {
				messageContent = ticker.subSequence(0, len).toString() + "...";
			} else {
				messageContent = ticker.toString();
			}

			Log.e("alert", "packageName:" + packageName + ", " + "messageContent:" + messageContent);
			// Spaces are removed after truncation, so the sent text can end up shorter than the
			// limit.
			if (messageContent.contains(" ")) {
				Log.i("alert", "contains");
				messageContent = messageContent.replace(" ", "");
				Log.i("alert", messageContent);
			}
		}
		// -1 is left for any package not listed below, and it matches no case in the next switch,
		// so nothing is sent.
		int category = -1;
		switch (sbn.getPackageName()) {
		case "com.tencent.mm": // 微信
			category = 1;
			break;
		case "com.sina.weibo": // 新浪微博
			category = 2;
			break;
		case "com.facebook.katana": // Facebook
			category = 3;
			break;
		case "com.twitter.android": // Twitter
			category = 4;
			break;
		case "com.whatsapp": // WhatsApp
			category = 5;
			break;
		case "jp.naver.line.android": // line
			category = 6;
			break;
		case "com.kakao.talk": // KakaoTalk
			category = 7;
			break;
		case "com.tencent.mobileqq": // QQ
			category = 0;
			break;
		case "com.android.mms": // 短信
			category = 8;
			break;

		}
		// The category numbers stay inside this method. The first argument to smartWarnInfo is the
		// code sent to the band, e.g. WeChat is category 1 and sends 9, and SMS is category 8 and
		// sends 3.
		switch (category) {
		case 0:

			if (AppApplication.isQQWarnOn)
				mManager.smartWarnInfo(7, 2, messageContent);
			break;

		case 1:

			if (AppApplication.isWeiXinWarnOn)
				mManager.smartWarnInfo(9, 2, messageContent);
			break;

		case 2:
			if (AppApplication.isWeiBoWarnOn)
				mManager.smartWarnInfo(19, 2, messageContent);
			break;

		case 3:
			if (AppApplication.isFacebookOn)
				mManager.smartWarnInfo(16, 2, messageContent);
			break;

		case 4:
			if (AppApplication.isTwitterOn)
				mManager.smartWarnInfo(15, 2, messageContent);
			break;

		case 5:
			if (AppApplication.isWhatsAppOn)
				mManager.smartWarnInfo(10, 2, messageContent);
			break;

		case 6:

			if (AppApplication.isLineOn)
				mManager.smartWarnInfo(14, 2, messageContent);
			break;

		case 7:

			if (AppApplication.isKakaoTalkOn)
				mManager.smartWarnInfo(20, 2, messageContent);
			break;

		case 8:
			if (AppApplication.isInSMSWarnOn) {
				mManager.smartWarnInfo(3, 2, messageContent);
			}

			break;
		}

	}

	@Override
	public void onNotificationRemoved(StatusBarNotification sbn) {

	}

}
