package com.quavovik.zhukeyunfu.treerecyclerview.item;

import android.content.Context;

import com.quavovik.zhukeyunfu.treerecyclerview.base.ViewHolder;

/**
 * One row of the tree, showing {@code data} with the layout it names.
 */
public abstract class TreeItem<D> {

    /**
     * Set by ItemHelperFactory after construction; null until setData is called.
     */
    protected D data;
    private TreeItemGroup parentItem;

    public abstract int getLayoutId();

    public abstract void onBindViewHolder(ViewHolder viewHolder, Context context);

    /**
     * Plain rows do nothing on click by default. TreeItemGroup overrides this to toggle.
     */
    public void onClick(ViewHolder viewHolder, Context context) {
    }

    public D getData() {
        return data;
    }

    public void setData(D data) {
        this.data = data;
    }

    public TreeItemGroup getParentItem() {
        return parentItem;
    }

    public void setParentItem(TreeItemGroup parentItem) {
        this.parentItem = parentItem;
    }

    /** Columns the row takes in a grid; by default the whole row. */
    public int getSpanSize(int spanCount) {
        return spanCount;
    }
}
