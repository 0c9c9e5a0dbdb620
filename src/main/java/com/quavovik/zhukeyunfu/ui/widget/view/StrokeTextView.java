/*
 * Draws the text twice: first the layout with the shared paint switched to a thick dark stroke,
 * then the normal TextView drawing on top as the fill.
 */
package com.quavovik.zhukeyunfu.ui.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose text is drawn with a dark outline under the fill, readable over pictures.
 */
public class StrokeTextView extends TextView {

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getLayout() != null) {
            Paint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            // The outline width is an eighth of the text size, e.g. 6 px for 48 px text; half of
            // it reaches past the glyph edges.
            paint.setStrokeWidth(getTextSize() / 8f);
            paint.setColor(0xFF333333);
            canvas.save();
            // Translating by the padding puts the layout where TextView itself will draw it, so
            // the outline and the fill line up.
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
            getLayout().draw(canvas);
            canvas.restore();
            // The paint is shared with TextView, so its style and width are set back to a fill
            // before super draws the text in its own colour.
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
        }
        super.onDraw(canvas);
    }
}
