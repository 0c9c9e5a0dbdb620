// Stand-in for MagicIndicator's WrapPagerIndicator: a filled rounded box behind the selected title's text.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.Collections;
import java.util.List;

public class WrapPagerIndicator extends View implements IPagerIndicator {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mPadding;
    private List<Rect> mTextBounds = Collections.emptyList();
    private int mSelected;

    public WrapPagerIndicator(Context context) {
        super(context);
        mPadding = 6 * context.getResources().getDisplayMetrics().density;
        mPaint.setColor(0x33FFFFFF);
    }

    public void setFillColor(int fillColor) {
        mPaint.setColor(fillColor);
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<Rect> titleBounds, List<Rect> textBounds) {
        mTextBounds = textBounds;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mSelected = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mSelected < 0 || mSelected >= mTextBounds.size()) {
            return;
        }
        Rect r = mTextBounds.get(mSelected);
        // Height is 60% of the view here; the library sizes the box from the text's height plus a
        // vertical padding.
        float height = getHeight() * 0.6f;
        RectF box = new RectF(r.left - mPadding, (getHeight() - height) / 2, r.right + mPadding, (getHeight() + height) / 2);
        canvas.drawRoundRect(box, height / 2, height / 2, mPaint);
    }
}
