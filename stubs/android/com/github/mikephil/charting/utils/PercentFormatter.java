// Stand-in for MPAndroidChart 2.x's PercentFormatter: writes a chart value as a percentage.
package com.github.mikephil.charting.utils;

import java.text.DecimalFormat;

public class PercentFormatter {
    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");

    public String getFormattedValue(float value) {
        return format.format(value) + " %";
    }
}
