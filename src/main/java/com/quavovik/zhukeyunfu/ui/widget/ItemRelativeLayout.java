/*
 * A compound list row built from activity_common_relativelayout_item: the constructor chain ends
 * in init, which reads an upper and lower label, a right-hand drawable and two visibility flags
 * from the ItemRelativeLayout attributes, applies them to the inflated views and adds that view as
 * the only child. The upper label can be changed later through setUpLeftString.
 */
package com.quavovik.zhukeyunfu.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavovik.zhukeyunfu.R;

public class ItemRelativeLayout extends RelativeLayout {
    private RelativeLayout rl_common_item;
    private TextView tv_up_common_left;
    private TextView tv_down_common_left;
    private ImageView iv_common_right;
    private TextView tv_diliver;

    private String upLeftString;
    private String downLeftString;
    private Drawable mDrawableRight;
    private boolean isShowDownLeftString;
    private boolean isShowDiliver;

    public boolean isShowDownLeftString() {
        return isShowDownLeftString;
    }

    public void setShowDownLeftString(boolean showDownLeftString) {
        isShowDownLeftString = showDownLeftString;
    }

    public ItemRelativeLayout(Context context) {
        this(context, null);
    }

    public ItemRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View rootView = inflate(context, R.layout.activity_common_relativelayout_item, null);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemRelativeLayout);
        // Attributes are read by raw position in the styleable array; adding attributes to the
        // ItemRelativeLayout styleable can shift these positions, and the generated R.styleable
        // constants name each one.
        upLeftString = typedArray.getString(4);
        downLeftString = typedArray.getString(0);
        mDrawableRight = typedArray.getDrawable(3);
        // Both flags default to true, so a row with no attributes shows the lower label and the
        // divider.
        isShowDownLeftString = typedArray.getBoolean(2, true);
        isShowDiliver = typedArray.getBoolean(1, true);

        rl_common_item = (RelativeLayout) rootView.findViewById(R.id.rl_common_item);
        tv_up_common_left = (TextView) rootView.findViewById(R.id.tv_up_common_left);
        tv_down_common_left = (TextView) rootView.findViewById(R.id.tv_down_common_left);
        iv_common_right = (ImageView) rootView.findViewById(R.id.iv_common_right);
        tv_diliver = (TextView) rootView.findViewById(R.id.tv_common_diliver);

        tv_up_common_left.setText(upLeftString);
        tv_down_common_left.setText(downLeftString);
        iv_common_right.setImageDrawable(mDrawableRight);
        tv_down_common_left.setVisibility(isShowDownLeftString ? VISIBLE : GONE);
        // A hidden lower label uses GONE and takes no space, while a hidden divider uses INVISIBLE
        // and keeps its height in the row.
        tv_diliver.setVisibility(isShowDiliver ? VISIBLE : INVISIBLE);
        typedArray.recycle();
        addView(rootView);
    }

    /**
     * Writes straight to the view; the upLeftString field keeps the value read from the
     * attributes.
     */
    public void setUpLeftString(String upLeftString) {
        tv_up_common_left.setText(upLeftString);
    }
}
