/*
 * Thin wrappers around SerializedPrefs. The list is turned into text and back, and that text is
 * saved, read and cleared under one fixed name.
 */
package com.quavovik.zhukeyunfu.utils;

import android.content.Context;

import com.quavovik.zhukeyunfu.bean.CompanyProject;

import java.io.IOException;
import java.util.List;

/** Keeps the company contact tree in the app's preferences (see SerializedPrefs). */
public class CompanyProjectUtils {

    /**
     * Save, load and clear all use this name, so they act on the same stored text.
     */
    private static final String FILE_NAME = "company_project";

    public static String serialize(List<CompanyProject> object) throws IOException {
        return SerializedPrefs.serialize(object);
    }

    /**
     * Expects text produced by serialize; both conversion exceptions reach the caller.
     */
    public static List<CompanyProject> deSerialization(String text) throws IOException, ClassNotFoundException {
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
