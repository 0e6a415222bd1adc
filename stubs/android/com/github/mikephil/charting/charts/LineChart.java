// Stand-in for MPAndroidChart 2.x's LineChart: draws each data set as a line through its points, against the y axis range (no dragging or zooming).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineChart extends Chart<LineData> {
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private boolean highlightIndicatorEnabled = true;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    /** Whether a highlighted point gets cross lines through it. */
    public void setHighlightIndicatorEnabled(boolean enabled) {
        highlightIndicatorEnabled = enabled;
    }

    @Override
    protected void drawData(Canvas canvas) {
        YAxis axis = axisRight.isEnabled() || !axisLeft.isEnabled() ? axisRight : axisLeft;
        float yMin = axis.getAxisMinimum(mData.getYMin());
        float yMax = axis.getAxisMaximum(mData.getYMax());
        float yRange = yMax - yMin;
        if (yRange == 0f) {
            yMin -= 1f;
            yMax += 1f;
            yRange = 2f;
        }
        int xMax = mData.getXMax();

        mTextPaint.setTextSize(dp(10f));
        mTextPaint.setColor(Color.DKGRAY);
        float labelWidth = Math.max(mTextPaint.measureText(axis.formatLabel(yMax)),
                mTextPaint.measureText(axis.formatLabel(yMin))) + dp(6f);
        float left = getPaddingLeft() + (axisLeft.isEnabled() ? labelWidth : dp(8f));
        float right = getWidth() - getPaddingRight() - (axisRight.isEnabled() ? labelWidth : dp(8f));
        float top = getPaddingTop() + dp(12f);
        float bottom = getHeight() - getPaddingBottom() - dp(12f);
        if (right <= left || bottom <= top) {
            return;
        }

        gridPaint.setColor(Color.LTGRAY);
        gridPaint.setStrokeWidth(dp(0.5f));
        canvas.drawLine(left, top, right, top, gridPaint);
        canvas.drawLine(left, bottom, right, bottom, gridPaint);
        if (yMin < 0f && yMax > 0f) {
            float zero = toY(0f, yMin, yRange, top, bottom);
            canvas.drawLine(left, zero, right, zero, gridPaint);
        }
        if (axisLeft.isEnabled()) {
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(axisLeft.formatLabel(yMax), left - dp(3f), top, mTextPaint);
            canvas.drawText(axisLeft.formatLabel(yMin), left - dp(3f), bottom, mTextPaint);
        }
        if (axisRight.isEnabled()) {
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(axisRight.formatLabel(yMax), right + dp(3f), top, mTextPaint);
            canvas.drawText(axisRight.formatLabel(yMin), right + dp(3f), bottom, mTextPaint);
        }

        float visibleX = xMax * mPhaseX;
        for (LineDataSet set : mData.getDataSets()) {
            List<Entry> points = new ArrayList<Entry>();
            for (Entry e : set.getYVals()) {
                if (e.getXIndex() <= visibleX) {
                    points.add(e);
                }
            }
            Path path = new Path();
            for (int i = 0; i < points.size(); i++) {
                float x = toX(points.get(i).getXIndex(), xMax, left, right);
                float y = toY(points.get(i).getVal() * mPhaseY, yMin, yRange, top, bottom);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setColor(set.getColor(0));
            linePaint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(path, linePaint);

            linePaint.setStyle(Paint.Style.FILL);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            mTextPaint.setTextSize(dp(set.getValueTextSize()));
            mTextPaint.setColor(set.getValueTextColor());
            float circle = dp(set.getCircleSize());
            for (Entry e : points) {
                float x = toX(e.getXIndex(), xMax, left, right);
                float y = toY(e.getVal() * mPhaseY, yMin, yRange, top, bottom);
                linePaint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, circle, linePaint);
                if (set.isDrawCircleHoleEnabled()) {
                    linePaint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, circle / 2f, linePaint);
                }
                canvas.drawText(set.formatValue(e.getVal()), x, y - circle - dp(3f), mTextPaint);
                if (highlightIndicatorEnabled && isHighlighted(e)) {
                    canvas.drawLine(x, top, x, bottom, gridPaint);
                    canvas.drawLine(left, y, right, y, gridPaint);
                }
            }
        }
    }

    private static float toX(int xIndex, int xMax, float left, float right) {
        if (xMax <= 0) {
            return (left + right) / 2f;
        }
        return left + (right - left) * xIndex / xMax;
    }

    private static float toY(float value, float yMin, float yRange, float top, float bottom) {
        return bottom - (bottom - top) * (value - yMin) / yRange;
    }

    @Override
    protected List<String> getLegendLabels() {
        List<String> labels = new ArrayList<String>();
        for (LineDataSet set : mData.getDataSets()) {
            labels.add(set.getLabel());
        }
        return labels;
    }

    @Override
    protected int getLegendColor(int index) {
        return mData.getDataSets().get(index).getColor(0);
    }
}
