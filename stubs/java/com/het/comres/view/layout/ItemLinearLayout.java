// Stand-in for HET comres's ItemLinearLayout: a settings row built in code. Child 0 is a RelativeLayout
// holding [0] left icon, [1] left text, [2] right arrow, [3] right value text; child 1 is a divider.
// The left text can be given in XML with android:text or android:tag.
package com.het.comres.view.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.het.comres.view.ArrowDrawable;

public class ItemLinearLayout extends LinearLayout {
    private final TextView mLeftText;
    private final TextView mRightText;
    private final ImageView mIViewRight;

    public ItemLinearLayout(Context context) {
        this(context, null);
    }

    public ItemLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setClickable(true);

        RelativeLayout row = new RelativeLayout(context);
        row.setMinimumHeight(dp(48));
        row.setPadding(dp(16), 0, dp(16), 0);

        ImageView leftIcon = new ImageView(context);
        leftIcon.setId(View.generateViewId());
        leftIcon.setVisibility(GONE);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(dp(24), dp(24));
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        row.addView(leftIcon, iconParams);

        mLeftText = new TextView(context);
        mLeftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mLeftText.setTextColor(0xDE000000);
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        leftParams.addRule(RelativeLayout.RIGHT_OF, leftIcon.getId());
        leftParams.addRule(RelativeLayout.CENTER_VERTICAL);
        row.addView(mLeftText, leftParams);

        mIViewRight = new ImageView(context);
        mIViewRight.setId(View.generateViewId());
        mIViewRight.setImageDrawable(new ArrowDrawable(true, Color.GRAY, dp(1.5f)));
        RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(dp(16), dp(16));
        arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
        row.addView(mIViewRight, arrowParams);

        mRightText = new TextView(context);
        mRightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mRightText.setTextColor(0x8A000000);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rightParams.addRule(RelativeLayout.LEFT_OF, mIViewRight.getId());
        rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
        row.addView(mRightText, rightParams);

        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View divider = new View(context);
        divider.setBackgroundColor(0x1F000000);
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        mLeftText.setText(a.getText(0) != null ? a.getText(0) : (CharSequence) getTag());
        a.recycle();
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setLeftText(String text) {
        mLeftText.setText(text);
    }

    public View getmIViewRight() {
        return mIViewRight;
    }

    /** Colours the row's texts with the colour resource resId. */
    public void setTextColor(int resId) {
        int color = getResources().getColor(resId);
        mLeftText.setTextColor(color);
        mRightText.setTextColor(color);
    }
}
