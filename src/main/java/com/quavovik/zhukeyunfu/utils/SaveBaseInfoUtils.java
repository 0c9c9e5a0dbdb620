/*
 * Stores a BaseInfo in two steps: serialize turns it into text, then saveObject writes that text.
 * Reading reverses this with getObject and deSerialization. All storage goes through
 * SerializedPrefs in the base_info preferences file.
 */
package com.quavovik.zhukeyunfu.utils;

import android.content.Context;

import com.quavovik.zhukeyunfu.bean.BaseInfo;

import java.io.IOException;

/** Keeps the logged-in user's BaseInfo in the app's preferences (see SerializedPrefs). */
public class SaveBaseInfoUtils {

    private static final String FILE_NAME = "base_info";

    public static String serialize(BaseInfo object) throws IOException {
        return SerializedPrefs.serialize(object);
    }

    /**
     * The cast to BaseInfo happens on return, so text that holds another type fails here with
     * ClassCastException. The empty text of the unsaved state fails with an IOException, since it
     * has no stream header.
     */
    public static BaseInfo deSerialization(String text) throws IOException, ClassNotFoundException {
        return SerializedPrefs.deSerialize(text);
    }

    public static void saveObject(String text, Context context) {
        SerializedPrefs.save(context, FILE_NAME, text);
    }

    /** The saved text, "" when nothing is saved. */
    public static String getObject(Context context) {
        return SerializedPrefs.load(context, FILE_NAME);
    }

    /**
     * Returns whether the clear was committed to disk.
     */
    public static boolean deletedata(Context context) {
        return SerializedPrefs.clear(context, FILE_NAME);
    }
}
