/*
 * Keeps a caller-supplied list and edits it in place, telling the view about each change. getView
 * only delegates to the subclass's getItemView, and item ids are simply the positions.
 */
package com.quavovik.zhukeyunfu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a list it changes in place; subclasses build the rows in getItemView.
 */
public abstract class MBaseAdapter<T> extends BaseAdapter {

    protected List<T> datas;
    protected Context mContext;

    public MBaseAdapter(List<T> datas, Context context) {
        // The list is stored as a reference, so addAll and deleteItem change the caller's own
        // list. It must be non-null and modifiable.
        this.datas = datas;
        this.mContext = context;
    }

    public abstract View getItemView(int position, View convertView, ViewGroup parent);

    public void addAll(List<T> list) {
        // A null list adds nothing, but the view is still told that the data changed.
        if (list != null) {
            datas.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void deleteItem(int position) {
        // A position outside 0..size-1 is ignored without a refresh.
        if (position >= 0 && position < datas.size()) {
            datas.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }
}
