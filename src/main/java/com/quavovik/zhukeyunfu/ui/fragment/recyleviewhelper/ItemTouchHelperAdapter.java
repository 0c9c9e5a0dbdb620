/*
 * Callbacks for an adapter to reorder items on a move or remove one on dismiss.
 */
package com.quavovik.zhukeyunfu.ui.fragment.recyleviewhelper;

public interface ItemTouchHelperAdapter {

	boolean onItemMove(int fromPosition, int toPosition);

	void onItemDismiss(int position);

}
