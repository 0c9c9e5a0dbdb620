package com.quavovik.zhukeyunfu.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoader {

    /** Shows the image at the local path or URL in the view. */
    public static void load(Context context, String path, ImageView view) {
        // Glide ties the request to the context's lifecycle and loads off the main thread.
        Glide.with(context).load(path).into(view);
    }
}
