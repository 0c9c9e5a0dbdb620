/*
 * Shared static exact screen height and width, zero until assigned.
 */
package com.quavovik.zhukeyunfu.ui.widget.imagedialog;

public class Config {

    public static int EXACT_SCREEN_HEIGHT;
    public static int EXACT_SCREEN_WIDTH;
}
