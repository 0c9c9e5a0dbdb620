/*
 * Turns status bar notifications into in-app broadcasts. Posted and removed events both go through
 * broadcast, which pulls the source package, title and text into a NotificationMessage and sends
 * it under the matching action.
 */
package com.landicorp.android.landibandb3sdk.services;

import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.landicorp.android.landibandb3sdk.services.bean.NotificationMessage;

/**
 * Listens to the status bar and broadcasts each posted or removed notification as a
 * NotificationMessage for LDNotificationMessageReceiver.
 */
public class LDNotificationCenterMonitorService extends NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        broadcast(LDNotificationMessageReceiver.ACTION_POSTED, sbn);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        broadcast(LDNotificationMessageReceiver.ACTION_REMOVED, sbn);
    }

    private void broadcast(String action, StatusBarNotification sbn) {
        if (sbn == null) {
            return;
        }
        // Both values stay null when the notification has no extras.
        String title = null;
        String content = null;
        Notification notification = sbn.getNotification();
        if (notification != null && notification.extras != null) {
            Bundle extras = notification.extras;
            CharSequence t = extras.getCharSequence(Notification.EXTRA_TITLE);
            CharSequence c = extras.getCharSequence(Notification.EXTRA_TEXT);
            title = t == null ? null : t.toString();
            content = c == null ? null : c.toString();
        }
        // Content falls back to the ticker text when there is no EXTRA_TEXT; the title has no
        // fallback. For example, a notification with no text but the ticker "New mail" is sent
        // with content "New mail".
        if (content == null && notification != null && notification.tickerText != null) {
            content = notification.tickerText.toString();
        }
        Intent intent = new Intent(action);
        // Delivery is limited to receivers in this app's own package.
        intent.setPackage(getPackageName());
        intent.putExtra(LDNotificationMessageReceiver.EXTRA_MESSAGE, new NotificationMessage(sbn.getPackageName(), title, content));
        sendBroadcast(intent);
    }
}
