package com.quavovik.zhukeyunfu.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Decodes pictures for upload at a reduced size. */
public class ImageUtils {

    /** The picture decoded so that its longer side is at most 1280 pixels. */
    public static Bitmap compressScale(String path) {
        return decode(path, 1280);
    }

    /** The picture decoded so that its longer side is at most 480 pixels. */
    public static Bitmap compressScale2(String path) {
        return decode(path, 480);
    }

    private static Bitmap decode(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Halves in powers of two: a 4000-pixel side gives sample 4 and 1000 pixels under the 1280
        // limit.
        while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
