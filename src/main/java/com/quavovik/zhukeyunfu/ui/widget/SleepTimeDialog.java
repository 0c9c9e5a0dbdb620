/*
 * Lets the user pick a sleep time on two wheels, hours and minutes, and hands the pick back as
 * "hour:min" text. setData copies the given lists and shows them on the wheels. setCurrentItem
 * selects entries by value, and a click reads both wheel positions back through the same lists.
 */
package com.quavovik.zhukeyunfu.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 睡眠时间弹窗
 */
public class SleepTimeDialog extends CommonDialog {

    private List<String> sleepHours;
    private List<String> sleepMins;
    private Context mContext;

    public SleepTimeDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public void initData(Context context) {
        sleepHours = new ArrayList<>();
        sleepMins = new ArrayList<>();
    }

    /**
     * 初始化数据
     * @param hour 小时列表
     * @param min 分钟列表
     */
    public void setData(List<String> hour ,List<String> min) {
        // The elements are copied into the dialog's own lists, so later changes to the caller's
        // lists do not reach the wheels.
        sleepHours.clear();
        sleepHours.addAll(hour);
        sleepMins.clear();
        sleepMins.addAll(min);

        sleep_hour.setList(sleepHours);
        sleep_min.setList(sleepMins);


    }

    /**
     * 设置WheelView当前显示项
     * @param hour 当前显示的小时
     * @param min 当前显示的分钟
     */
    public void setCurrentItem(String hour,String min) {
        if (!TextUtils.isEmpty(hour)) {
            // Matches by exact string equality against the setData list, so "07" and "7" are
            // different values.
            sleep_hour.setCurrentItem(sleepHours.indexOf(hour));
        }
        if (!TextUtils.isEmpty(min)) {
            sleep_min.setCurrentItem(sleepMins.indexOf(min));
        }
    }
    @Override
    public void onSave(OnSaveListener onSaveListener) {
        super.onSave(onSaveListener);
    }

    @Override
    public void onClick(View v) {
        // If the wheels show "23" and "30", the listener receives "23:30". setData must have run
        // first, or the lists are empty.
        String hour = sleepHours.get(sleep_hour.getCurrentItem());
        String min = sleepMins.get(sleep_min.getCurrentItem());
        this.mOnSaveListener.onSave(hour +":"+min );
        dismiss();
    }

}
