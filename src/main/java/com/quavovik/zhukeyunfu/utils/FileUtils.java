/*
 * Small file helpers that work on plain paths: an existence test that is true only for regular
 * files, a delete that leaves folders alone, and a UTF-8 text writer.
 */
package com.quavovik.zhukeyunfu.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

public class FileUtils {

    public static boolean isFileExist(String path) {
        return new File(path).isFile();
    }

    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.isFile()) {
            file.delete();
        }
    }

    /** Writes (or with {@code append} adds) the text to the file, creating its folder. */
    public static void writeFile(String path, String content, boolean append) {
        File file = new File(path);
        File parent = file.getParentFile();
        // A bare file name has no parent, so the folder step is skipped for it.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file, append), StandardCharsets.UTF_8)) {
            writer.write(content);
        } catch (IOException e) {
            // Write errors are printed and not rethrown, so the method returns normally either
            // way.
            e.printStackTrace();
        }
    }
}
