/*
 * Turns a Serializable object into Base64 text and back, and stores that text under one fixed key
 * in a named private preferences file. The base-info and slide-show helpers call it with their own
 * file names. Writes use commit, which blocks until the file is written and reports success.
 */
package com.quavovik.zhukeyunfu.utils;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** An object kept as a Base64 string of its Java serialization under one key of its own preferences file. */
final class SerializedPrefs {

    /**
     * With one key per file, each file holds at most one object.
     */
    private static final String KEY = "object";

    private SerializedPrefs() {
    }

    static String serialize(Object object) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(object);
        // Closing flushes the object stream's buffer into the byte array before the bytes are
        // taken, so they include the whole object.
        out.close();
        // NO_WRAP keeps the text on one line, and decoding uses the same flag to match.
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    @SuppressWarnings("unchecked")
    static <T> T deSerialize(String text) throws IOException, ClassNotFoundException {
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
        try {
            // The caller's target type is checked only where the result is assigned, not here.
            return (T) in.readObject();
        } finally {
            in.close();
        }
    }

    static void save(Context context, String file, String text) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(KEY, text).commit();
    }

    /** The saved text, "" when nothing is saved. */
    static String load(Context context, String file) {
        // An empty string marks the unsaved state, and it cannot be deserialized.
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(KEY, "");
    }

    static boolean clear(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
