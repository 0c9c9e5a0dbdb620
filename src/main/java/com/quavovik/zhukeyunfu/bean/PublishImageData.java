package com.quavovik.zhukeyunfu.bean;

import android.graphics.Bitmap;

/** A picture picked for upload: the file path and its decoded bitmap. */
public class PublishImageData {

    /**
     * The decoded bitmap is held here, so its pixels stay in memory while this object is
     * referenced.
     */
    private Bitmap bitmap;
    private String picPath;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }
}
