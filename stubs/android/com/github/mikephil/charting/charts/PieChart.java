// Stand-in for MPAndroidChart 2.x's PieChart: draws the slices of its one data set as a pie or ring.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.List;

public class PieChart extends Chart<PieData> {
    private boolean usePercentValues;
    private boolean drawHole = true;
    private boolean holeTransparent;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private int transparentCircleColor = Color.WHITE;
    private boolean drawCenterText = true;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows each value as its share of the total, in percent. */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    /** A transparent hole shows what lies behind the chart; otherwise the hole is white. */
    public void setHoleColorTransparent(boolean enabled) {
        holeTransparent = enabled;
    }

    /** Hole radius in percent of the pie radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    /** Radius of the translucent ring around the hole, in percent of the pie radius. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    /** Angle, clockwise from 3 o'clock, where the first slice starts. */
    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    @Override
    protected void drawData(Canvas canvas) {
        PieDataSet set = mData.getDataSet();
        List<Entry> entries = set.getYVals();
        float total = set.getYValueSum();
        if (entries.isEmpty() || total == 0f) {
            return;
        }
        float shift = dp(set.getSelectionShift());
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - left - getPaddingRight();
        float height = getHeight() - top - getPaddingBottom();
        float cx = left + width / 2f;
        float cy = top + height / 2f;
        float radius = Math.min(width, height) / 2f - shift;
        if (radius <= 0f) {
            return;
        }
        float inner = drawHole ? radius * holeRadius / 100f : 0f;

        float angle = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            float sweep = Math.abs(e.getVal()) / total * 360f * mPhaseY;
            float space = Math.min(set.getSliceSpace(), sweep);
            float start = angle + space / 2f;
            float drawn = sweep - space;
            float ox = 0f;
            float oy = 0f;
            if (isHighlighted(e)) {
                double mid = Math.toRadians(angle + sweep / 2f);
                ox = (float) Math.cos(mid) * shift;
                oy = (float) Math.sin(mid) * shift;
            }
            if (drawn > 0f) {
                slicePaint.setColor(set.getColor(i));
                canvas.drawPath(slicePath(cx + ox, cy + oy, radius, inner, start, drawn), slicePaint);
            }
            float value = usePercentValues ? Math.abs(e.getVal()) / total * 100f : e.getVal();
            double mid = Math.toRadians(angle + sweep / 2f);
            float textRadius = (radius + inner) / 2f;
            mTextPaint.setColor(set.getValueTextColor());
            mTextPaint.setTextSize(dp(set.getValueTextSize()));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(set.formatValue(value), cx + ox + (float) Math.cos(mid) * textRadius,
                    cy + oy + (float) Math.sin(mid) * textRadius, mTextPaint);
            angle += sweep;
        }

        if (drawHole) {
            float ring = radius * transparentCircleRadius / 100f;
            if (ring > inner) {
                slicePaint.setColor(transparentCircleColor);
                slicePaint.setAlpha(100);
                canvas.drawPath(slicePath(cx, cy, ring, inner, 0f, 359.99f), slicePaint);
            }
            if (!holeTransparent) {
                slicePaint.setColor(Color.WHITE);
                canvas.drawCircle(cx, cy, inner, slicePaint);
            }
        }
    }

    /** A wedge, or with an inner radius a piece of ring, from start over sweep degrees. */
    private static Path slicePath(float cx, float cy, float outer, float inner, float start, float sweep) {
        Path path = new Path();
        RectF outerRect = new RectF(cx - outer, cy - outer, cx + outer, cy + outer);
        if (inner > 0f) {
            RectF innerRect = new RectF(cx - inner, cy - inner, cx + inner, cy + inner);
            path.arcTo(outerRect, start, sweep, true);
            path.arcTo(innerRect, start + sweep, -sweep);
        } else {
            path.moveTo(cx, cy);
            path.arcTo(outerRect, start, sweep);
        }
        path.close();
        return path;
    }

    @Override
    protected List<String> getLegendLabels() {
        return mData.getXVals();
    }

    @Override
    protected int getLegendColor(int index) {
        return mData.getDataSet().getColor(index);
    }
}
