/*
 * Base for bottom pickers. The constructor builds a title row with a save button and a row of two
 * equal-width wheels plus a unit label. It pins the window full width to the bottom of the screen,
 * shows it, and then calls initData so a subclass can fill the wheels. Callers then set the text
 * with showTitle and showUnit and register a listener with onSave; the subclass's onClick decides
 * what is saved.
 */
package com.quavovik.zhukeyunfu.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.wheelview.WheelView;

/**
 * Bottom dialog with a title, two wheels, a unit label and a save button, built in code. It is
 * shown from the constructor, after which subclasses fill the wheels in initData.
 */
public abstract class AbstractBaseDialog extends Dialog implements View.OnClickListener {

    /**
     * Receives the chosen item's text when save is tapped.
     */
    public interface OnSaveListener {
        void onSave(String currentItem);
    }

    /**
     * Public so that subclasses can hide or fill them. The two wheels and the unit label each take
     * a third of the row width.
     */
    public WheelView wheelViewFirst, wheelViewSecond;
    public OnSaveListener mOnSaveListener;
    private final TextView mTitle;
    private final TextView mUnit;
    private final TextView mSave;

    public AbstractBaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // 12dp in pixels, e.g. 36 px at density 3.0.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        mTitle = new TextView(context);
        mTitle.setTextSize(18);
        mTitle.setTextColor(0xFF333333);
        top.addView(mTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mSave = new TextView(context);
        mSave.setText(R.string.save);
        mSave.setTextSize(16);
        mSave.setTextColor(0xFF3CC85A);
        // Half padding above and below, e.g. 18 px with pad 36, and no right padding, so the text
        // lines up with the dialog's edge.
        mSave.setPadding(pad, pad / 2, 0, pad / 2);
        top.addView(mSave);
        root.addView(top);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER_VERTICAL);
        wheelViewFirst = new WheelView(context);
        wheelViewSecond = new WheelView(context);
        mUnit = new TextView(context);
        mUnit.setTextSize(16);
        mUnit.setTextColor(0xFF333333);
        wheels.addView(wheelViewFirst, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(wheelViewSecond, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(mUnit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(wheels);

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // The transparent window background lets only the white root show, with no default
            // dialog frame around it.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // initData runs from inside this constructor, before the subclass's own field initializers
        // run, so a subclass must create its fields in initData and must not give them
        // initializers; an initializer, even = null, would overwrite them afterwards.
        show();
        initData(context);
    }

    public abstract void initData(Context context);

    public void showTitle(String title) {
        mTitle.setText(title);
    }

    public void showUnit(String unit) {
        mUnit.setText(unit);
    }

    /**
     * Save does nothing until this is called, because the click listener is attached only here;
     * calling it again replaces the listener.
     */
    public void onSave(OnSaveListener onSaveListener) {
        mOnSaveListener = onSaveListener;
        mSave.setOnClickListener(this);
    }
}
