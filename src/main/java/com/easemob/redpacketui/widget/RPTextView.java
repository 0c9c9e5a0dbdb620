/*
 * A TextView that shifts its canvas before the normal draw. With a left compound drawable, the
 * drawable and text are centered horizontally; with no left drawable but a top one, the drawable
 * and text are centered vertically.
 */
package com.easemob.redpacketui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class RPTextView extends TextView {

	private Rect textBounds = new Rect();
	public RPTextView(Context context) {
		this(context, null);
	}

	public RPTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RPTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override 
	protected void onDraw(Canvas canvas) {
		Drawable[] drawables = getCompoundDrawables();  
		if(drawables[0] != null){  
			float textWidth = getPaint().measureText(getText().toString());
			float drawablePadding = getCompoundDrawablePadding();
			float size = drawables[0].getIntrinsicWidth();
			// Example: width 300, text 100, padding 10 and icon 40 give content 150, so the canvas
			// shifts by (300 - 150) / 2 = 75.
			float contentWidth = drawablePadding + textWidth + size;
		    canvas.translate((getWidth() -  contentWidth) / 2, 0);  
		} else {
			if(drawables[1] != null){
				// getTextBounds gives the tight glyph box, not the line height, so the vertical
				// centering uses the visible text height.
				getPaint().getTextBounds(getText().toString(), 0, getText().toString().length(), textBounds);
				float height = textBounds.height();
				float drawablePadding = getCompoundDrawablePadding();
				float size = drawables[1].getIntrinsicHeight();
				float contentHeight = drawablePadding + height + size;
			    canvas.translate(0, (getHeight() -  contentHeight) / 2);  
			}
		}
		super.onDraw(canvas);  
	}
}
