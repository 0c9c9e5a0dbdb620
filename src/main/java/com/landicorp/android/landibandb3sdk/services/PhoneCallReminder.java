/*
 * Listens to phone call state changes and relays them to the device service. When a call rings, it
 * resolves the caller's contact name and sends it; when a ringing call is answered or ends, it
 * sends a one-byte flag. ringing, lastState and lastChangeTime persist between callbacks, so those
 * flags go out only for calls that rang. Each send runs on a new thread, leaving the telephony
 * callback free.
 */
package com.landicorp.android.landibandb3sdk.services;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

public class PhoneCallReminder extends PhoneStateListener {
    private LDDeviceOperatorServices service;
    private long lastChangeTime;

    private boolean ringing = false;
    private String callerName;

    private Context context;

    /**
     * Starts at 0, which equals CALL_STATE_IDLE, so the first IDLE callback counts as following
     * IDLE.
     */
    private int lastState;

    public PhoneCallReminder(LDDeviceOperatorServices service) {
        this.service = service;
        context = service.getApplicationContext();
    }

    /**
     * On IDLE after ringing, flag 3 is sent only if at least 2000 ms passed since the previous
     * callback or the previous state was also IDLE; otherwise ringing is cleared silently. For
     * example, RINGING at t=0 then IDLE at t=1500 sends nothing, while IDLE at t=2500 sends flag
     * 3. OFFHOOK after ringing sends flag 1.
     */
    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);

        long currentTime = System.currentTimeMillis();


        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                if (((currentTime - lastChangeTime) >= 2000) || (lastState == TelephonyManager.CALL_STATE_IDLE)) {
                    if (ringing) {
                        ringing = false;

                        notifyFlag(3);
                    }
                } else {
                    ringing = false;
                }

                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                if (ringing) {
                    ringing = false;
                    notifyFlag(1);
                }
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                ringing = true;
                if (incomingNumber == null) {
                    incomingNumber = "";
                }

                // The name is resolved on the callback thread before notifyCaller starts its
                // thread, and it falls back to the number itself.
                callerName = resolveContactName(context, incomingNumber);
                notifyCaller();
                break;
            default:
                break;
        }

        // Both values are updated for every state, including ones the switch ignores, so the next
        // callback measures from this one.
        lastState = state;
        lastChangeTime = currentTime;
    }

    /**
     * Returns incomingNumber unchanged when contacts cannot be read or nothing matches. Otherwise
     * it scans every phone row in order and returns the display name of the first row whose
     * digits-only number has at least 8 digits and occurs inside incomingNumber. For example, a
     * stored "+1 (555) 123-4567" reduces to 15551234567, which matches an incoming "+15551234567".
     */
    private String resolveContactName(Context context, String incomingNumber) {
        Log.e("phoneReminder", "incomingNumber is" + incomingNumber);
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.DATA1};
        if (incomingNumber == null) {
            return "";
        }

        // Runtime permissions exist from API 23; below that, the contacts query runs without this
        // check.
        if(Build.VERSION.SDK_INT >= 23) {
            PackageManager pm = context.getPackageManager();
            boolean permission = (pm.checkPermission("android.permission.READ_CONTACTS", context.getPackageName()) == PackageManager.PERMISSION_GRANTED);
            // without contacts permission the raw number is shown
            if (!permission) {
                return incomingNumber;
            }
        }

        String contactName = incomingNumber;
        try {
            Cursor cursor1 = context.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                    null, null, null);

            if (cursor1 != null) {
                int count = cursor1.getCount();
                for (int index = 0; index < count; index++) {
                    cursor1.moveToPosition(index);

                    int index_name = cursor1.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                    int index_number = cursor1.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1);

                    String displayName = cursor1.getString(index_name);
                    String number = cursor1.getString(index_number);

                    if (TextUtils.isEmpty(number)) {
                        continue;
                    }

                    String digits = number.replaceAll("[^0-9]", "");
                    if (TextUtils.isEmpty(digits)) {
                        continue;
                    }
                    // Numbers under 8 digits are skipped, so short entries never match by being
                    // contained in the incoming number.
                    if (digits.length() < 8) {
                        continue;
                    }
                    if (incomingNumber.contains(digits)) {
                        Log.e("phoneReminder", "number is" + number + " displayName is" + displayName);
                        contactName = displayName;
                        break;
                    }
                }

                cursor1.close();
            }

        } catch (Exception e1) {
            // A query or read failure is printed, and whatever contactName holds at that point,
            // the number or a name already found, is returned.
            e1.printStackTrace();
        }

        return contactName;
    }

    private void notifyCaller() {
        new Thread() {
            @Override
            public void run() {
                super.run();

                service.sendCallRemind(callerName);


            }
        }.start();
    }


    /**
     * Maps 1, 2 and 3 to the same byte values, and any other argument sends 0; the value is copied
     * into a final local for use inside the thread.
     */
    private void notifyFlag(final int i) {
        byte flag = 0;
        switch (i) {
            case 1:
                flag = 0x01;
                break;
            case 2:
                flag = 0x02;
                break;
            case 3:
                flag = 0x03;
                break;
        }

        final byte sFlag = flag;
        new Thread() {
            @Override
            public void run() {
                super.run();

                service.sendCallRemindFlag(sFlag);
            }
        }.start();
    }
}
