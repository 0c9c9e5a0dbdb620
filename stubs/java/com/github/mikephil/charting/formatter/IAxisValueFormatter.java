// Stand-in for MPAndroidChart's IAxisValueFormatter (2016 master API with getDecimalDigits).
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);

    int getDecimalDigits();
}
