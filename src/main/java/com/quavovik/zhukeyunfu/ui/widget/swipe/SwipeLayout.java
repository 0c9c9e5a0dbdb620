/*
 * Makes a row whose front panel slides left to reveal a menu behind it, driven by ViewDragHelper.
 * The first child is the main panel and the second is the right menu. The menu's measured width
 * sets how far the panel may move, so the panel's left edge stays between minus that width and
 * zero. After each position change from a drag or a smooth slide, the layout derives Close, Open
 * or Dragging from that edge and tells an optional listener. Mostly horizontal scrolls ask parents
 * not to intercept, so an enclosing list does not take the gesture.
 */
package com.quavovik.zhukeyunfu.ui.widget.swipe;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    public enum SwipeDragStatus {
        /**
         * 关闭
         */
        Close,
        /**
         * 打开
         */
        Open,
        /**
         * 拖拽中
         */
        Dragging
    }
    public interface SwipeDragStatusListener {
        /**
         * 打开的时候回调
         *
         * @param swipeLayout 打开的SwipeLayout
         */
        void onOpen(SwipeLayout swipeLayout);

        /**
         * 关闭的时候回调
         *
         * @param swipeLayout 关闭的SwipeLayout
         */
        void onClose(SwipeLayout swipeLayout);

        /**
         * 开始打开的时候回调
         *
         * @param swipeLayout 开始打开的SwipeLayout
         */
        void onStartOpen(SwipeLayout swipeLayout);

        void onStartClose(SwipeLayout swipeLayout);
    }
    private SwipeDragStatusListener mSwipeDragStatusListener;
    /**
     * 设置SwipeDragStatusListener监听
     */
    public void setSwipeDragStatusListener(SwipeDragStatusListener l) {
        mSwipeDragStatusListener = l;
    }
    private SwipeDragStatus mSwipeDragStatus = SwipeDragStatus.Close;

    /**
     * 更新拖拽状态
     */
    private SwipeDragStatus updateSwipeDragStatus() {
        //获取主面板的左边
        int left = mMainPanel.getLeft();
        // Exact equality works because fixDragRange pins the panel's left to 0 or -mMaxDragRange
        // at the two ends.
        if (left == 0) {
            return SwipeDragStatus.Close;
        } else if (left == -mMaxDragRange) {
            return SwipeDragStatus.Open;
        }
        return SwipeDragStatus.Dragging;
    }

    /**
     * 分发swipeDragStatus
     */
    private void dispatchSwipeDragStatus() {
        // Example with a 200px menu: moving left from 0 to -40 turns Close into Dragging and fires
        // onStartOpen. Reaching -200 turns Dragging into Open and fires onOpen.
        SwipeDragStatus preStatus = mSwipeDragStatus;
        mSwipeDragStatus = updateSwipeDragStatus();
        //回调
        if (mSwipeDragStatusListener == null) return;
        //拖拽状态
        if (mSwipeDragStatus == SwipeDragStatus.Dragging) {
            //从关闭到拖拽
            if (preStatus == SwipeDragStatus.Close) {
                mSwipeDragStatusListener.onStartOpen(this);
            }
            //从打开到拖拽
            else if (preStatus == SwipeDragStatus.Open) {
                mSwipeDragStatusListener.onStartClose(this);
            }
        }
        //如果前后状态不同回调
        if (preStatus == mSwipeDragStatus) return;
        //最新的状态
        if (mSwipeDragStatus == SwipeDragStatus.Open) {
            mSwipeDragStatusListener.onOpen(this);
        } else if (mSwipeDragStatus == SwipeDragStatus.Close) {
            mSwipeDragStatusListener.onClose(this);
        }
    }
    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    //容差值 拖动过程中的范围
    private int mMaxDragRange;
    private int mHeight;
    private int mWidth;
    private View mMainPanel;
    private View mRightMenu;
    //定义一个帮助类ViewDragHelper
    private ViewDragHelper mViewDragHelper;
    /**
     * Every child may be captured. A drag on the menu is redirected to the main panel in
     * onViewPositionChanged, and only the main panel is clamped.
     */
    private ViewDragHelper.Callback mViewDragHelperCallback = new ViewDragHelper.Callback() {
        /**
         * 监测手指响应的view
         * @param child
         * @param pointerId
         * @return 返回true，全部响应
         */
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            //响应所有子View
            return true;
        }

        /**
         * 获取拖拽范围 用于动画执行时长
         */
        // 该view在界面拖动过程中的范围
        @Override
        public int getViewHorizontalDragRange(View child) {
            // A nonzero range lets ViewDragHelper start horizontal drags over clickable children
            // and scales the settle duration.
            return mMaxDragRange;
        }

        /**
         * 修正child水平方向拖拽位置
         * @param child 被拖拽的View
         * @param left 建议的left
         * @param dx 变化量
         * @return 最新的left坐标
         */
        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if (child == mMainPanel) {
                return fixDragRange(left);
            }
            return left;
        }

        /**
         * view的位置发生变化的时候回调
         */
        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {

            if (changedView == mRightMenu) {
                // Re-laying the menu undoes the helper's move of it and keeps it at the right
                // edge. The drag distance dx is applied to the main panel instead, clamped as a
                // direct drag would be.
                mRightMenu.layout(mWidth - mMaxDragRange, 0, mWidth, mHeight);
                //fix重新布局
                int newDragLeft = mMainPanel.getLeft() + dx;
                int fixDragRange = fixDragRange(newDragLeft);
                mMainPanel.offsetLeftAndRight(fixDragRange - mMainPanel.getLeft());
            }
            //分发拖拽状态
            dispatchSwipeDragStatus();
        }

        /**
         * 当释放手指的时候
         *
         * @param releasedChild 释放的控件
         * @param xvel          X轴方向速度
         * @param yvel          Y轴方向速度
         */
        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            //当手指释放控件时，需要针对控件做拖拽，自动开关功能
            int left = mMainPanel.getLeft();
            // Example with a 200px menu: released at rest at left -120 (past half, -100) it opens,
            // and at -60 it closes. Any leftward fling opens and any rightward fling closes,
            // whatever the position.
            if (xvel == 0 && left < -mMaxDragRange * 0.5f) {
                open();
            } else if (xvel < 0) {
                open();
            } else {
                close();
            }

        }
    };


    private void open() {
        // This only starts the slide; computeScroll advances it frame by frame. Nothing is posted
        // when the panel is already at the target.
        boolean b = mViewDragHelper.smoothSlideViewTo(mMainPanel, -mMaxDragRange, 0);
        if (b) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * 关闭的方法
     */
    public void close() {
        boolean b = mViewDragHelper.smoothSlideViewTo(mMainPanel, 0, 0);
        if (b) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Keeps requesting frames until the settle ends. Each step goes through
        // onViewPositionChanged, so the status callbacks fire during animated moves too.
        boolean continueSmooth = mViewDragHelper.continueSettling(true);
        if (continueSmooth) {
            //在这里invalidate
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * 修正拖拽范围
     *
     * @param newDragLeft 新的left坐标
     * @return 限制在[-mMaxDragRange, 0]内的left坐标
     */
    protected int fixDragRange(int newDragLeft) {
        if (newDragLeft < -mMaxDragRange) {
            newDragLeft = -mMaxDragRange;
        }
        if (newDragLeft > 0) {
            newDragLeft = 0;
        }
        return newDragLeft;
    }

    /**
     * 监听touch事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mViewDragHelper.shouldInterceptTouchEvent(ev);
    }

    private GestureDetector mGestureDetector;
    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if(Math.abs(distanceX) > Math.abs(distanceY)){
                    // Only mostly horizontal movement blocks the parents, so vertical scrolling of
                    // an enclosing list still works.
                    requestDisallowInterceptTouchEvent(true);
                }
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
        });
    }

    /**
     * 处理完成被拖拽View 捕获到触碰事件
     *
     * @param event
     * @return 始终返回true
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        try {
            // Both get every event; exceptions from either are printed and swallowed.
            mGestureDetector.onTouchEvent(event);
            mViewDragHelper.processTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    //当xml布局窗体加载完成回调此方法
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        //获取两个子组件对象
        mMainPanel = getChildAt(0);
        mRightMenu = getChildAt(1);
    }

    //当SizeChange的时候回调
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //将主面板置于最前
        mMainPanel.bringToFront();
        //获取容器的宽度和高度
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        //获取拖拽的容差值
        mMaxDragRange = mRightMenu.getMeasuredWidth();
    }

    //初始化viewDragHelper
    {
        // Instance initializers run in textual order, so this block must stay below
        // mViewDragHelperCallback; placed above it, the helper would get a null callback.
        mViewDragHelper = ViewDragHelper.create(this, mViewDragHelperCallback);
    }


}
