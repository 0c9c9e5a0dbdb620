/*
 * Strips a file name's extension, and reads a whole file or stream into memory. The file variant
 * opens a stream and delegates to the stream variant.
 */
package com.landicorp.android.landibandb3sdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LDFileUtils {
    /**
     * "/sdcard/LKL01.bin" gives "LKL01".
     */
    public static String getFileNameWithNOExt(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // The check dot > 0 keeps a leading-dot name such as ".profile" whole, and "a.b.c" gives
        // "a.b".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static byte[] readFile2Bytes(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            return readInputStream2Bytes(in);
        } finally {
            // Runs even when reading throws, so the file handle is always released.
            in.close();
        }
    }

    public static byte[] readInputStream2Bytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Loops until read returns -1, so the whole stream is held in memory; the stream itself is
        // left open for the caller to close.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
