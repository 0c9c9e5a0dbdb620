/*
 * Single-wheel picker. initData hides the first wheel and creates the value list. setData loads
 * values into the second wheel, setCurrentItem moves the wheel to a known value, and a tap on save
 * passes the selected text to the listener and closes the dialog.
 */
package com.quavovik.zhukeyunfu.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.quavovik.zhukeyunfu.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-wheel value picker (height, blood pressure); save hands the chosen text to the listener.
 */
public class HeightDialog extends AbstractBaseDialog {

    private List<String> mValues;

    public HeightDialog(Context context) {
        super(context);
    }

    @Override
    public void initData(Context context) {
        wheelViewFirst.setVisibility(View.GONE);
        // Created here rather than in a field initializer, because this runs inside the superclass
        // constructor.
        mValues = new ArrayList<>();
    }

    public void setData(List<String> values) {
        mValues.clear();
        mValues.addAll(values);
        wheelViewSecond.setViewAdapter(new WheelViewAdapter(getContext(), mValues));
    }

    public void setCurrentItem(String value) {
        // An empty or unknown value leaves the wheel where it is, e.g. "175" when the list lacks
        // it.
        if (!TextUtils.isEmpty(value) && mValues.contains(value)) {
            wheelViewSecond.setCurrentItem(mValues.indexOf(value));
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener or no values, the tap only closes the dialog.
        if (mOnSaveListener != null && !mValues.isEmpty()) {
            mOnSaveListener.onSave(mValues.get(wheelViewSecond.getCurrentItem()));
        }
        dismiss();
    }
}
