// Stand-in for HET comres's CommonTopBar: a title bar built in code with a clickable left navigate part
// (icon and red dot), a centred title and right-hand image/text options.
package com.het.comres.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.het.comres.view.ArrowDrawable;

public class CommonTopBar extends RelativeLayout {
    private final LinearLayout mLeft;
    private final ImageView mLeftIcon;
    private final View mLeftRedDot;
    private final TextView mTitle;
    private final ImageView mImgOption1;
    private final ImageView mImgOption2;
    private final TextView mTextOption;

    public CommonTopBar(Context context) {
        this(context, null);
    }

    public CommonTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            setBackgroundColor(0xFF163047);
        }
        setMinimumHeight(dp(48));

        mLeft = new LinearLayout(context);
        mLeft.setOrientation(LinearLayout.HORIZONTAL);
        mLeft.setGravity(Gravity.CENTER_VERTICAL);
        mLeft.setPadding(dp(12), 0, dp(12), 0);
        mLeft.setVisibility(GONE);
        mLeftIcon = new ImageView(context);
        mLeft.addView(mLeftIcon, new LinearLayout.LayoutParams(dp(24), dp(24)));
        mLeftRedDot = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        mLeftRedDot.setBackground(dot);
        mLeftRedDot.setVisibility(GONE);
        LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(dp(8), dp(8));
        dotParams.gravity = Gravity.TOP;
        mLeft.addView(mLeftRedDot, dotParams);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(mLeft, leftParams);

        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitle.setSingleLine(true);
        mTitle.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(mTitle, titleParams);

        LinearLayout right = new LinearLayout(context);
        right.setOrientation(LinearLayout.HORIZONTAL);
        right.setGravity(Gravity.CENTER_VERTICAL);
        mImgOption1 = newImageOption(context);
        mImgOption2 = newImageOption(context);
        right.addView(mImgOption2, new LinearLayout.LayoutParams(dp(48), dp(48)));
        right.addView(mImgOption1, new LinearLayout.LayoutParams(dp(48), dp(48)));
        mTextOption = new TextView(context);
        mTextOption.setTextColor(Color.WHITE);
        mTextOption.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTextOption.setGravity(Gravity.CENTER);
        mTextOption.setPadding(dp(12), 0, dp(12), 0);
        mTextOption.setVisibility(GONE);
        right.addView(mTextOption, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(right, rightParams);
    }

    private ImageView newImageOption(Context context) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        view.setPadding(dp(12), dp(12), dp(12), dp(12));
        view.setVisibility(GONE);
        return view;
    }

    /** A bar left to wrap its height is one row (48dp) high; its full-height parts would otherwise fill the screen. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(dp(48), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setTitle(int resId) {
        mTitle.setText(resId);
    }

    /** Shows a back arrow that finishes the hosting Activity. */
    public void setUpNavigateMode() {
        setUpNavigateForDeviceListActivity(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    public void setUpNavigate(int drawableRes, OnClickListener listener) {
        mLeftIcon.setImageResource(drawableRes);
        showLeft(listener);
    }

    public void setUpNavigateForDeviceListActivity(OnClickListener listener) {
        mLeftIcon.setImageDrawable(new ArrowDrawable(false, Color.WHITE, dp(2)));
        showLeft(listener);
    }

    private void showLeft(OnClickListener listener) {
        mLeft.setVisibility(VISIBLE);
        mLeft.setOnClickListener(listener);
    }

    public void setLeftClick(OnClickListener listener) {
        mLeft.setOnClickListener(listener);
    }

    public void setLeftRedDot(boolean show) {
        mLeftRedDot.setVisibility(show ? VISIBLE : GONE);
    }

    public void setUpImgOption(int drawableRes, OnClickListener listener) {
        setImgOption(mImgOption1, drawableRes, listener);
        mImgOption2.setVisibility(GONE);
    }

    public void setUpImgOption(int drawableRes1, OnClickListener listener1, int drawableRes2, OnClickListener listener2) {
        setImgOption(mImgOption1, drawableRes1, listener1);
        setImgOption(mImgOption2, drawableRes2, listener2);
    }

    private static void setImgOption(ImageView view, int drawableRes, OnClickListener listener) {
        view.setImageResource(drawableRes);
        view.setOnClickListener(listener);
        view.setVisibility(VISIBLE);
    }

    public void setGoneImgOption() {
        mImgOption1.setVisibility(GONE);
        mImgOption2.setVisibility(GONE);
    }

    public void setUpTextOption(String text, OnClickListener listener) {
        getSaveMenu(text).setOnClickListener(listener);
    }

    /** Shows the right-hand text option with the given text and returns it, for the caller to attach its click. */
    public TextView getSaveMenu(String text) {
        mTextOption.setText(text);
        mTextOption.setVisibility(VISIBLE);
        return mTextOption;
    }

    public void setRightTextVisible(boolean visible) {
        mTextOption.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightTextString(String text) {
        mTextOption.setText(text);
    }

    public void setBackground(int color) {
        setBackgroundColor(color);
    }
}
