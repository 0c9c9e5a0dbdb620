/*
 * Wraps a list of strings for reading by index. The context argument is not kept, and the index
 * must lie within 0..size-1.
 */
package com.quavovik.zhukeyunfu.adapter;

import android.content.Context;

import java.util.List;

/**
 * Text items for a {@link com.quavovik.zhukeyunfu.wheelview.WheelView}.
 */
public class WheelViewAdapter {

    private final List<String> mItems;

    public WheelViewAdapter(Context context, List<String> items) {
        mItems = items;
    }

    public int getItemsCount() {
        return mItems.size();
    }

    public String getItemText(int index) {
        return mItems.get(index);
    }
}
