package com.quavovik.zhukeyunfu.utils;

import android.content.Context;
import android.util.Base64;

import com.quavovik.zhukeyunfu.bean.CompanyProject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/** Keeps the company contact tree as a Base64 string of its Java serialization in the app's preferences. */
public class CompanyProjectUtils {

    private static final String FILE_NAME = "company_project";
    private static final String KEY = "object";

    public static String serialize(List<CompanyProject> object) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(object);
        out.close();
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    @SuppressWarnings("unchecked")
    public static List<CompanyProject> deSerialization(String text) throws IOException, ClassNotFoundException {
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
        try {
            return (List<CompanyProject>) in.readObject();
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

    public static void deletedata(Context context) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
