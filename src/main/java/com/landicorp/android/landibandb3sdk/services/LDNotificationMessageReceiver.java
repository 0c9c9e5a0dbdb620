/*
 * Dispatches the two notification broadcasts, by action, to an OnNotificationListener given at
 * construction.
 */
package com.landicorp.android.landibandb3sdk.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the broadcasts of LDNotificationCenterMonitorService and hands them to the listener.
 */
public class LDNotificationMessageReceiver extends BroadcastReceiver {
    /**
     * These action strings and the extra key must match what LDNotificationCenterMonitorService
     * sends, which builds its intents from these same constants.
     */
    public static final String ACTION_POSTED = "com.landicorp.ios.LD_NOTIFICATION_BROADCAST";
    public static final String ACTION_REMOVED = "com.landicorp.ios.LD_REMOVE_NOTIFICATION_BROADCAST";
    public static final String EXTRA_MESSAGE = "LD_NOTIFICATION_BROADCAST_STATUS_BAR_NOTIFICATION";

    public interface OnNotificationListener {
        /**
         * Each callback gets the raw intent; the NotificationMessage is read from it under
         * EXTRA_MESSAGE.
         */
        void onNotificationPosted(Context context, Intent intent);

        void onNotificationRemoved(Context context, Intent intent);
    }

    private final OnNotificationListener listener;

    public LDNotificationMessageReceiver(OnNotificationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null listener makes the receiver ignore everything, and intents with any other action
        // are also dropped.
        if (listener == null) {
            return;
        }
        if (ACTION_POSTED.equals(intent.getAction())) {
            listener.onNotificationPosted(context, intent);
        } else if (ACTION_REMOVED.equals(intent.getAction())) {
            listener.onNotificationRemoved(context, intent);
        }
    }
}
