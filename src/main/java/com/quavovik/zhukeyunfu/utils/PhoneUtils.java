/*
 * Looks up a contact name for a phone number through the contacts phone-lookup provider, falling
 * back to the number itself.
 */
package com.quavovik.zhukeyunfu.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

public class PhoneUtils {

    /** The contact's name for the number, or the number itself when no contact has it. */
    public static String getDisplayNameByNumber(Context context, String number) {
        // Null or empty input is returned unchanged, with no query.
        if (number == null || number.isEmpty()) {
            return number;
        }
        // The number is URL-encoded into the lookup URI, so characters such as + and # stay inside
        // one path segment.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // A query error, such as a missing contacts permission, is printed, and the number is
            // returned.
            e.printStackTrace();
        }
        return number;
    }
}
