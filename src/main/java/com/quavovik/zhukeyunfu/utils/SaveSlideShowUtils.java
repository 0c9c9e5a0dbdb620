package com.quavovik.zhukeyunfu.utils;

import android.content.Context;
import android.util.Base64;

import com.quavovik.zhukeyunfu.bean.SlideShow;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** Keeps the home banner list as a Base64 string of its Java serialization in the app's preferences. */
public class SaveSlideShowUtils {

    private static final String FILE_NAME = "slide_show";
    private static final String KEY = "object";

    public static String serializeSlideShow(SlideShow object) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(object);
        out.close();
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    public static SlideShow deSerializationSlideShow(String text) throws IOException, ClassNotFoundException {
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
        try {
            return (SlideShow) in.readObject();
        } finally {
            in.close();
        }
    }

    public static void saveObject(String text, Context context) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(KEY, text).commit();
    }

    /** The saved text, "" when nothing is saved. */
    public static String getObject(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(KEY, "");
    }

    public static void deletedataSlideShow(Context context) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
