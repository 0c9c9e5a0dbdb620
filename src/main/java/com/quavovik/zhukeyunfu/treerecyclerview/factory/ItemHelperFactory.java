/*
 * Turns a list of beans into tree rows by reflection. It creates one item of the given class per
 * bean, with that bean as its data and the given group as its parent.
 */
package com.quavovik.zhukeyunfu.treerecyclerview.factory;

import com.quavovik.zhukeyunfu.treerecyclerview.base.BaseItemData;
import com.quavovik.zhukeyunfu.treerecyclerview.item.TreeItem;
import com.quavovik.zhukeyunfu.treerecyclerview.item.TreeItemGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds tree rows: one instance of the item class per bean, under the given parent.
 */
public class ItemHelperFactory {

    @SuppressWarnings("unchecked")
    public static List<TreeItem> createTreeItemList(List<? extends BaseItemData> list, Class<? extends TreeItem> itemClass, TreeItemGroup parent) {
        List<TreeItem> items = new ArrayList<>();
        // A null list gives an empty list, never null.
        if (list == null) {
            return items;
        }
        for (BaseItemData data : list) {
            try {
                // Class.newInstance needs an accessible no-argument constructor. If creation
                // fails, the reflection error is rethrown unchecked with the class name.
                TreeItem item = itemClass.newInstance();
                item.setData(data);
                item.setParentItem(parent);
                items.add(item);
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalArgumentException("cannot create " + itemClass.getName(), e);
            }
        }
        return items;
    }
}
