/*
 * Callback that receives the index of the selected picker item.
 */
package com.quavovik.zhukeyunfu.pickerview.targetView;

public interface LoopListener {
    public void onItemSelect(int item);
}
