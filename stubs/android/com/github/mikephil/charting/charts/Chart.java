// Stand-in for MPAndroidChart 2.x's Chart: the base view that holds the data, animates it in and draws the texts every chart has (no touch gestures).
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    protected T mData;
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;
    protected Entry[] mHighlighted;
    protected boolean mHighlightEnabled = true;
    protected boolean mTouchEnabled = true;
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Legend mLegend = new Legend();
    private String mDescription = "";
    private String mNoDataText = "No chart data available.";

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public void setDescription(String description) {
        mDescription = description == null ? "" : description;
    }

    public void setNoDataTextDescription(String text) {
        mNoDataText = text;
    }

    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    /** Marks these entries as selected; null clears the selection. */
    public void highlightValues(Entry[] entries) {
        mHighlighted = mHighlightEnabled ? entries : null;
        invalidate();
    }

    protected boolean isHighlighted(Entry e) {
        if (mHighlighted == null) {
            return false;
        }
        for (Entry h : mHighlighted) {
            if (h == e) {
                return true;
            }
        }
        return false;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /** Reveals the data from left to right. */
    public void animateX(int durationMillis, Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /** Grows the values from zero. */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextSize(dp(12f));
        if (mData == null) {
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }
        drawData(canvas);
        if (mDescription.length() > 0) {
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription, getWidth() - getPaddingRight() - dp(4f),
                    getHeight() - getPaddingBottom() - dp(4f), mTextPaint);
        }
        if (mLegend.isEnabled()) {
            drawLegend(canvas);
        }
    }

    protected abstract void drawData(Canvas canvas);

    /** The legend's rows: one label per colour. */
    protected abstract List<String> getLegendLabels();

    protected abstract int getLegendColor(int index);

    private void drawLegend(Canvas canvas) {
        List<String> labels = getLegendLabels();
        float box = dp(8f);
        float x = getPaddingLeft() + dp(4f);
        float y = getHeight() - getPaddingBottom() - dp(4f);
        Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i < labels.size(); i++) {
            boxPaint.setColor(getLegendColor(i));
            canvas.drawRect(x, y - box, x + box, y, boxPaint);
            x += box + dp(4f);
            canvas.drawText(labels.get(i), x, y, mTextPaint);
            x += mTextPaint.measureText(labels.get(i)) + dp(8f);
        }
    }
}
