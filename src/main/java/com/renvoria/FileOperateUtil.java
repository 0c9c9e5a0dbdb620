package com.renvoria;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Where the camera keeps its pictures: under the app's files folder, one folder per root name,
 * with "image" for the photos and "thumbnail" for their small copies (same file names).
 */
public class FileOperateUtil {

    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_THUMBNAIL = 2;

    public static String getFolderPath(Context context, int type, String rootPath) {
        // getExternalFilesDir gives null when external storage is unavailable; the internal files
        // folder is used then.
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        // Any type other than TYPE_THUMBNAIL gets the image folder.
        File folder = new File(new File(base, rootPath), type == TYPE_THUMBNAIL ? "thumbnail" : "image");
        // The path is returned whether or not the folders could be made.
        folder.mkdirs();
        return folder.getAbsolutePath();
    }

    /** Files in folder whose names end with suffix, newest first; null when the folder is missing. */
    public static List<File> listFiles(String folder, final String suffix) {
        // listFiles gives null when the path is not a readable folder.
        File[] files = new File(folder).listFiles();
        if (files == null) {
            return null;
        }
        List<File> list = new ArrayList<>();
        for (File file : files) {
            // The suffix match ignores case, so ".jpg" also matches ".JPG".
            if (file.isFile() && file.getName().toLowerCase().endsWith(suffix.toLowerCase())) {
                list.add(file);
            }
        }
        sortList(list, false);
        return list;
    }

    /** Sorts by modification time, then name; ascending or newest first. */
    public static void sortList(List<File> list, final boolean ascending) {
        Collections.sort(list, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                int c = Long.compare(a.lastModified(), b.lastModified());
                if (c == 0) {
                    // Equal times fall back to the name so the order is fixed; CameraContainer's
                    // timestamp names then sort in time order as well.
                    c = a.getName().compareTo(b.getName());
                }
                // Negating gives newest first.
                return ascending ? c : -c;
            }
        });
    }
}
