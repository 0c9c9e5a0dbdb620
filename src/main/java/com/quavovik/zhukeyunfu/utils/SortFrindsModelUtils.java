/*
 * Stores the friend list as text. serialize turns a list into a string through SerializedPrefs,
 * saveObject stores that string under the "sort_friends" name, getObject reads it back, and
 * deSerialization rebuilds the list from it.
 */
package com.quavovik.zhukeyunfu.utils;

import android.content.Context;

import com.quavovik.zhukeyunfu.choosecity.SortFriendsModel;

import java.io.IOException;
import java.util.List;

/** Keeps the sorted friend list in the app's preferences (see SerializedPrefs). */
public class SortFrindsModelUtils {

    /**
     * Shared by save, load and clear, so all three address the same stored entry.
     */
    private static final String FILE_NAME = "sort_friends";

    public static String serialize(List<SortFriendsModel> object) throws IOException {
        return SerializedPrefs.serialize(object);
    }

    /**
     * Expects text produced by serialize; other text can end in the declared IOException or
     * ClassNotFoundException.
     */
    public static List<SortFriendsModel> deSerialization(String text) throws IOException, ClassNotFoundException {
        return SerializedPrefs.deSerialize(text);
    }

    public static void saveObject(String text, Context context) {
        SerializedPrefs.save(context, FILE_NAME, text);
    }

    /** The saved text, "" when nothing is saved. */
    public static String getObject(Context context) {
        return SerializedPrefs.load(context, FILE_NAME);
    }

    public static void deletedata(Context context) {
        SerializedPrefs.clear(context, FILE_NAME);
    }
}
