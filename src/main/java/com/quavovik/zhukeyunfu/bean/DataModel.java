/*
 * Plain holder of display data: text fields, three Drawables, two color ints and a type int.
 */
package com.quavovik.zhukeyunfu.bean;

import android.graphics.drawable.Drawable;

public class DataModel {

    /**
     * Nothing in this class restricts type to these constants; it is a plain int set by callers.
     */
    public static final int TYPE_ONE = 0;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_LOADMORE = 4;

    public int type;

    public int avatarColor;
    public String title;
    public String content;
    public String name;

    public Drawable imageOne;
    public Drawable imageTwo;
    public Drawable imageThree;

    public int contentColor;
}
