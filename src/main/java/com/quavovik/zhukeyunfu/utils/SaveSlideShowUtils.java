/*
 * Follows the same save-and-load flow as for base info, for a SlideShow kept in the slide_show
 * preferences file: serialize then saveObject, and getObject then deserialize.
 */
package com.quavovik.zhukeyunfu.utils;

import android.content.Context;

import com.quavovik.zhukeyunfu.bean.SlideShow;

import java.io.IOException;

/** Keeps the home banner list in the app's preferences (see SerializedPrefs). */
public class SaveSlideShowUtils {

    private static final String FILE_NAME = "slide_show";

    public static String serializeSlideShow(SlideShow object) throws IOException {
        return SerializedPrefs.serialize(object);
    }

    public static SlideShow deSerializationSlideShow(String text) throws IOException, ClassNotFoundException {
        // Text that holds another type fails with ClassCastException on return.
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
     * The commit result from SerializedPrefs is dropped here.
     */
    public static void deletedataSlideShow(Context context) {
        SerializedPrefs.clear(context, FILE_NAME);
    }
}
