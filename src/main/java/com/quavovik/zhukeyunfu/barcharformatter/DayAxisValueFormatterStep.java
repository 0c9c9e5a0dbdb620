/*
 * Labels the x-axis the way DayAxisValueFormatter does, but at four-hour steps: only exact step
 * positions get an hour label and every other position is blank.
 */
package com.quavovik.zhukeyunfu.barcharformatter;

import android.content.Context;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class DayAxisValueFormatterStep implements IAxisValueFormatter{
    private final Context context;
    private final int mType;

    /**
     * 构造函数
     * @param context Context
     */
    public DayAxisValueFormatterStep(Context context, int type) {
        this.context = context;
        this.mType = type;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The cast truncates, so 3.99 becomes 3, which is not a step, and is left blank.
        int group = (int) value;
        String text ="";
        // A negative type labels 0, 4, 8 up to 24 as "HH:00"; for example 16 gives "16:00" and 5
        // gives a blank.
        if (mType<0){
            switch (group) {
                case 0:
                    text="00:00";
                    break;
                case 4:
                    text="04:00";
                    break;
                case 8:
                    text="08:00";
                    break;
                case 12:
                    text="12:00";
                    break;
                case 16:
                    text="16:00";
                    break;
                case 20:
                    text="20:00";
                    break;
                case 24:
                    text="24:00";
                    break;
            }
            return text;
        }else {
            // A type of zero or more labels only positions 1 and 24, both with "12:00".
            switch (group) {
                case 1:
                    text="12:00";
                    break;
                case 24:
                    text="12:00";
                    break;
            }
        }
        return text;
    }

    @Override
    public int getDecimalDigits() {
        return 0;
    }
}
