/*
 * Wraps an area of swipe items so that, while an item is open, touches go to this container
 * instead of its children. Each press then asks the callback to close the open item. A tap that
 * lands on that item's delete view is turned into a click on it. When nothing is open, touches
 * pass to the children as usual. The callback supplies the open state and the open item, and must
 * be set for any of this to happen.
 */
package com.quavovik.zhukeyunfu.ui.widget.swipe;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.quavovik.zhukeyunfu.R;

/**
 *@function 用于扩大滑动布局区域，如果当前没有已拉开的布局项，则不拦截点击事件
 *          如果有已拉开的布局项，拦截点击事件，关闭
 */

public class SwipeContainerLinearLayout extends LinearLayout {


    public SwipeContainerLinearLayout(Context context) {
        this(context,null);
    }

    public SwipeContainerLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SwipeContainerLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGestureDetector = new GestureDetector(context, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Runs on every press this container handles, which happens only while an item is
                // open, so touching anywhere starts closing it.
                if(mCallback != null){
                    mCallback.closeSwipeLayout();
                }
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int x = (int) e.getRawX();
                int y = (int) e.getRawY();

                if(mCallback != null){
                    View swipeLayout = mCallback.getCurrentOpenedSwipeLayout();
                    if(swipeLayout != null){
                        // Each opened item must contain a view with id tv_delete, otherwise
                        // findViewById returns null here.
                        View tv_delete = swipeLayout.findViewById(R.id.tv_delete);
                        Rect rect = new Rect();
                        // The raw tap point is compared with the delete view's global visible
                        // rectangle, so the delete button still works even though this container
                        // took the event.
                        tv_delete.getGlobalVisibleRect(rect);

                        if(rect.contains(x,y)){
                            tv_delete.performClick();
                        }

                    }
                }

                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });
    }
    public void setCallback(Callback callback){
        mCallback = callback;
    }

    public interface Callback{
        void closeSwipeLayout();
        boolean swipeLayoutIsOpen();

        View getCurrentOpenedSwipeLayout();
    }
    private Callback mCallback;
    private GestureDetector mGestureDetector;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(mCallback != null){
            boolean swipeLayoutIsOpen = mCallback.swipeLayoutIsOpen();
            if(swipeLayoutIsOpen){
                // Taking the whole gesture stops the children from reacting while an item is open.
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);

        // Returning true keeps the rest of the gesture (moves and up) arriving here, even though
        // onDown returned false.
        return true;
    }
}
