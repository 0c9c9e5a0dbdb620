/*
 * Handles SMS_RECEIVED broadcasts. The message parts from the intent are joined in order into one
 * text and passed, with the first part's sender, to the listener.
 */
package com.landicorp.android.landibandb3sdk.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

/**
 * Joins the parts of a received SMS and hands sender and text to the listener.
 */
public class LDSMSReceiver extends BroadcastReceiver {

    public interface OnSmsReceivedListener {
        void onSmsReceived(String number, String content);
    }

    private OnSmsReceivedListener listener;

    public void setListener(OnSmsReceivedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null || !Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())) {
            return;
        }
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        // With no parts there is nothing to report, so the listener is not called.
        if (messages == null || messages.length == 0) {
            return;
        }
        StringBuilder content = new StringBuilder();
        for (SmsMessage message : messages) {
            // Parts that are null or have no body are skipped. For example, the bodies "Hel", null
            // and "lo" give "Hello".
            if (message != null && message.getMessageBody() != null) {
                content.append(message.getMessageBody());
            }
        }
        // The sender comes from the first part only and is null when that part is null.
        String number = messages[0] == null ? null : messages[0].getOriginatingAddress();
        listener.onSmsReceived(number, content.toString());
    }
}
