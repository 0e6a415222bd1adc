// Stand-in for MPAndroidChart 2.x's ChartData: the x labels and data sets of a chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.PercentFormatter;

import java.util.List;

public abstract class ChartData<T extends DataSet<? extends Entry>> {
    private final List<String> xVals;
    private final List<T> dataSets;

    public ChartData(List<String> xVals, List<T> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    public void setValueFormatter(PercentFormatter formatter) {
        for (T set : dataSets) {
            set.setValueFormatter(formatter);
        }
    }

    public void setValueTextSize(float size) {
        for (T set : dataSets) {
            set.setValueTextSize(size);
        }
    }

    public void setValueTextColor(int color) {
        for (T set : dataSets) {
            set.setValueTextColor(color);
        }
    }

    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (T set : dataSets) {
            if (!set.getYVals().isEmpty()) {
                min = Math.min(min, set.getYMin());
            }
        }
        return min == Float.MAX_VALUE ? 0f : min;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (T set : dataSets) {
            if (!set.getYVals().isEmpty()) {
                max = Math.max(max, set.getYMax());
            }
        }
        return max == -Float.MAX_VALUE ? 0f : max;
    }

    /** The highest x index in use: the last label, or the last entry when labels are fewer. */
    public int getXMax() {
        int max = xVals.size() - 1;
        for (T set : dataSets) {
            for (Entry e : set.getYVals()) {
                max = Math.max(max, e.getXIndex());
            }
        }
        return max;
    }
}
