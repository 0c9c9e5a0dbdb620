/*
 * Lets one view at a time occupy the slot in a parent ViewGroup that the body view given to the
 * constructor holds, so pages such as loading or error can stand in for it. The parent, slot index
 * and layout params are captured on the first showView, and restore puts the body view back in
 * that slot.
 */
package com.easemob.redpacketui.statepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 控制某个范围内的视图的展示.
 */
public class ViewSwapper implements PageHost {
    public ViewSwapper(View view) {
        this.view = view;
    }

    private View view;
    private ViewGroup container;
    private ViewGroup.LayoutParams layoutParams;
    private int index;
    private View currentView;

    /**
     * 在第一次展示非正文视图时获取视图的信息.
     */
    private void captureOriginalState() {
        layoutParams = view.getLayoutParams();
        // A body view that is not yet attached falls back to the window content frame found from
        // its root view.
        container = (ViewGroup) (view.getParent() == null ? view.getRootView().findViewById(android.R.id.content) : view.getParent());
        int count = container.getChildCount();
        for (int i = 0; i < count; ++i) {
            if (view == container.getChildAt(i)) {
                index = i;
                break;
            }
        }
        currentView = view;
    }

    @Override
    public View inflate2(int resId) {
        return LayoutInflater.from(view.getContext()).inflate(resId, null);
    }

    @Override
    public void restore() {
        showView(view);
    }

    @Override
    public void showView(View view) {
        if (container == null) {
            captureOriginalState();
        }
        currentView = view;
        if (container.getChildAt(index) != view) {
            // A view can have only one parent, so it is detached before it takes the slot.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            container.removeViewAt(index);
            container.addView(view, index, layoutParams);
        }
    }

    @Override
    public Context getContext() {
        return view.getContext();
    }
}
