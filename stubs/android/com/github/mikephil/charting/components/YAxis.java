// Stand-in for MPAndroidChart 2.x's YAxis: the value range and visibility of one side's axis.
package com.github.mikephil.charting.components;

public class YAxis {
    private boolean enabled = true;
    private boolean startAtZero = true;
    private Float customMax;
    private Float customMin;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setAxisMaxValue(float max) {
        customMax = max;
    }

    public void setAxisMinValue(float min) {
        customMin = min;
    }

    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    /** The lowest value shown: the set minimum, else the data's, taken down to 0 when starting at zero. */
    public float getAxisMinimum(float dataMin) {
        if (customMin != null) {
            return customMin;
        }
        return startAtZero ? Math.min(0f, dataMin) : dataMin;
    }

    /** The highest value shown: the set maximum, else the data's, taken up to 0 when starting at zero. */
    public float getAxisMaximum(float dataMax) {
        if (customMax != null) {
            return customMax;
        }
        return startAtZero ? Math.max(0f, dataMax) : dataMax;
    }

    /** The text of an axis label for this value. */
    public String formatLabel(float value) {
        return value == Math.rint(value) ? Integer.toString((int) value) : Float.toString(value);
    }
}
