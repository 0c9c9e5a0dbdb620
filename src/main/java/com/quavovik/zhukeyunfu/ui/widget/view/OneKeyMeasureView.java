/*
 * Frame layout that centres child 0 as a square, its measured width on each side, on the view's
 * centre, then centres child 1 horizontally on the same point with its vertical centre half of
 * child 0's measured height above that point. onSizeChanged caches the centre, and layout calls it
 * before onLayout whenever the size changes. onLayout needs at least two children. It first lets
 * FrameLayout place every child, then overrides the positions of the first two.
 */
package com.quavovik.zhukeyunfu.ui.widget.view;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class OneKeyMeasureView extends FrameLayout {
    private PointF mCenterPoint = new PointF();
    private float RADUIS = 100;
    private int measureBgWidth;

    public OneKeyMeasureView(Context context) {
        this(context, null);
    }

    public OneKeyMeasureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OneKeyMeasureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        getChildCount();
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        // For example, a 600x800 view gives the centre (300, 400).
        mCenterPoint.set(measuredWidth*0.5f, measuredHeight*0.5f);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        //需要布局两个子View
        //先布局背景View（0）
        View bgView = getChildAt(0);
        int bgViewMeasuredHeight = bgView.getMeasuredHeight();
        measureBgWidth = bgView.getMeasuredWidth();

        //直接创建出背景View需要展示的矩形大小
        RectF bgRect = new RectF(
                mCenterPoint.x - measureBgWidth * 0.5f,
                mCenterPoint.y - measureBgWidth * 0.5f,
                mCenterPoint.x + measureBgWidth * 0.5f,
                mCenterPoint.y + measureBgWidth * 0.5f
        );
        // Both sides use the measured width, so a 400-wide child 0 centred at (300, 400) is laid
        // out at (100, 200, 500, 600) whatever its measured height.
        bgView.layout(((int) bgRect.left),(int) bgRect.top,(int) bgRect.right,(int) bgRect.bottom);
        //再布局内容View(1)
        View content = getChildAt(1);
        int measuredHeight = content.getMeasuredHeight();
        int measuredWidth = content.getMeasuredWidth();

        //计算内容View在父控件中显示的中心点坐标
        PointF contentCenterPoint = new PointF();
        contentCenterPoint.x = mCenterPoint.x;
        // With child 0 400 high, the content centre moves to (300, 200), so a 200x100 child 1 is
        // placed at (200, 150, 400, 250).
        contentCenterPoint.y = mCenterPoint.y - bgViewMeasuredHeight * 0.5f;

        //计算内容View的矩形框大小
        float contentHalfWidth = measuredWidth * 0.5f;
        float contentHalfHeight = measuredHeight * 0.5f;
        RectF contentRect = new RectF(
                contentCenterPoint.x - contentHalfWidth,
                contentCenterPoint.y - contentHalfHeight,
                contentCenterPoint.x + contentHalfWidth,
                contentCenterPoint.y + contentHalfHeight
        );
        content.layout(((int) contentRect.left), (int) contentRect.top, (int) contentRect.right, (int) contentRect.bottom);
    }
}
