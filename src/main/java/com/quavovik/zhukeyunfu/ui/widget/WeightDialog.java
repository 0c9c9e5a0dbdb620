package com.quavovik.zhukeyunfu.ui.widget;

import android.content.Context;

/**
 * Weight picker: one wheel of values in the unit shown.
 */
public class WeightDialog extends HeightDialog {

    /**
     * Adds nothing to HeightDialog; callers supply the values and unit text.
     */
    public WeightDialog(Context context) {
        super(context);
    }
}
