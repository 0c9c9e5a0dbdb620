/*
 * Keeps downloaded pictures on disk in the images directory under the cache folder, one PNG per
 * URL, named by the URL's MD5 hex. getBitmapFromLocal reads the stored copy, getbitmap downloads
 * from the network, and setBitmapToLocal stores a bitmap. The three share only the URL-to-file
 * mapping in fileOf.
 */
package com.quavovik.zhukeyunfu.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quavovik.zhukeyunfu.AppApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloaded pictures kept in the app's cache folder, one file per URL. */
public class ImageCache {

    /**
     * Hashing the URL gives a fixed-length name that the file system accepts. The folder is
     * created on every call, so both reads and writes find it.
     */
    private static File fileOf(String url) {
        File dir = new File(AppApplication.applicationContext.getCacheDir(), "images");
        dir.mkdirs();
        return new File(dir, Md5Util.toMD5(url) + ".png");
    }

    public static Bitmap getBitmapFromLocal(String url) {
        File file = fileOf(url);
        // No stored copy yet, so null tells the caller to download.
        if (!file.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // decodeStream also returns null when the file is not a readable image.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** Downloads the picture; null when that fails. */
    public static Bitmap getbitmap(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Each timeout is 10000 ms, or ten seconds, one for connecting and one for reading.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static void setBitmapToLocal(String url, Bitmap bitmap) {
        // Nothing is stored when the download produced no bitmap.
        if (bitmap == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(fileOf(url))) {
            // PNG is lossless, so the encoder ignores the quality argument of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
