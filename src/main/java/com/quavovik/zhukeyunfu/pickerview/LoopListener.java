/*
 * Callback contract that receives the index of the picker item that was selected.
 */
package com.quavovik.zhukeyunfu.pickerview;

public interface LoopListener {
	void onItemSelect(int index);
}
