package com.quavovik.zhukeyunfu.treerecyclerview.item;

import android.content.Context;

import com.quavovik.zhukeyunfu.treerecyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Row with children. A click expands or collapses it; the children are built from the data the
 * first time they are needed.
 */
public abstract class TreeItemGroup<D> extends TreeItem<D> {

    private boolean isExpand;
    private List<TreeItem> childs;

    public abstract List<TreeItem> initChildList(D data);

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public List<TreeItem> getChilds() {
        // Children are built once, on first access. Later changes to data do not rebuild them. A
        // null result is stored as an empty list, so callers never get null.
        if (childs == null) {
            List<TreeItem> list = initChildList(data);
            childs = list != null ? list : new ArrayList<TreeItem>();
        }
        return childs;
    }

    @Override
    public void onClick(ViewHolder holder, Context context) {
        // Only flips the flag. TreeRecyclerAdapter inserts or removes the child rows around this
        // call.
        setExpand(!isExpand);
    }
}
