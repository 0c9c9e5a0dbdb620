/*
 * Lets the user pick a step length in millimetres from one wheel and returns the chosen string.
 * The base dialog's first wheel is hidden and only the second is used. setData wraps the values in
 * an adapter on that wheel, setCurrentItem selects by value, and a click reads the position back
 * through the same list.
 */
package com.quavovik.zhukeyunfu.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.quavovik.zhukeyunfu.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class StepLengthDialog extends AbstractBaseDialog {

    private List<String> stepLength;
    private Context mContext;
    private WheelViewAdapter mWheelViewAdapter;

    public StepLengthDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public void initData(Context context) {
        wheelViewFirst.setVisibility(View.INVISIBLE);

        stepLength = new ArrayList<>();
        //单位
        showUnit("mm");

    }

    public void setData(List<String> step) {
        stepLength.clear();
        stepLength.addAll(step);
        // A new adapter is built on each call, so the wheel always shows the latest list.
        mWheelViewAdapter = new WheelViewAdapter(mContext, stepLength);
        wheelViewSecond.setViewAdapter(mWheelViewAdapter);
    }

    /**
     * 设置WheelView当前显示项
     * @param stepStr 当前步长
     */
    public void setCurrentItem(String stepStr) {
        if (!TextUtils.isEmpty(stepStr)) {
            // The loop does not stop at a match, so with repeated values the last equal entry is
            // selected. If nothing matches, the wheel is left unchanged.
            for (int i=0; i<stepLength.size(); i++) {
                String step = stepLength.get(i);
                if (stepStr.equals(step)) {
                    wheelViewSecond.setCurrentItem(i);
                }
            }
        }
    }
    @Override
    public void onSave(OnSaveListener onSaveListener) {
        super.onSave(onSaveListener);
    }

    @Override
    public void onClick(View v) {
        String stepSecond = stepLength.get(wheelViewSecond.getCurrentItem());
        this.mOnSaveListener.onSave(stepSecond);
        dismiss();
    }

}
