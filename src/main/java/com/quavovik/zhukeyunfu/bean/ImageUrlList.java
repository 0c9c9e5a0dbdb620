package com.quavovik.zhukeyunfu.bean;

/** A picture of an inspection point. */
public class ImageUrlList {

    /**
     * The name follows the reply's key; renaming it leaves it null.
     */
    private String IMAGEURL;

    public String getIMAGEURL() {
        return IMAGEURL;
    }
}
