// Stand-in for MagicIndicator's LinePagerIndicator: a line under the selected title, as wide as the title
// (MODE_MATCH_EDGE) or as its text (MODE_WRAP_CONTENT).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    /**
     * MagicIndicator names mode 0 MODE_NORMAL and also has MODE_EXACTLY, value 2.
     */
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mLineHeight;
    private int mMode = MODE_MATCH_EDGE;
    private List<Integer> mColors = Collections.emptyList();
    private List<Rect> mTitleBounds = Collections.emptyList();
    private List<Rect> mTextBounds = Collections.emptyList();
    private int mSelected;

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }

    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<Rect> titleBounds, List<Rect> textBounds) {
        mTitleBounds = titleBounds;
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
        List<Rect> bounds = mMode == MODE_WRAP_CONTENT ? mTextBounds : mTitleBounds;
        if (mSelected < 0 || mSelected >= bounds.size()) {
            return;
        }
        Rect r = bounds.get(mSelected);
        mPaint.setColor(mColors.isEmpty() ? 0xFF000000 : mColors.get(mSelected % mColors.size()));
        // Drawn as a plain rectangle at the bottom; the library's version also offers a round
        // radius, a line width and a y offset.
        canvas.drawRect(r.left, getHeight() - mLineHeight, r.right, getHeight(), mPaint);
    }
}
