package com.quavovik.zhukeyunfu.treerecyclerview.base;

import java.io.Serializable;

/**
 * Base of the beans that a tree row can show (see ItemHelperFactory).
 */
public class BaseItemData implements Serializable {
}
