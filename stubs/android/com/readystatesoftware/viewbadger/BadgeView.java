// Stand-in for android-viewbadger's BadgeView: a small TextView badge pinned to the top right corner of a target view.
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView {

    public BadgeView(Context context, View target) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (4 * density);
        setPadding(pad, 0, pad, 0);
        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(8 * density);
        background.setColor(Color.RED);
        setBackground(background);
        setVisibility(View.GONE);
        attachTo(target);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /** Puts the target and the badge in a FrameLayout that takes the target's place in its parent. */
    private void attachTo(View target) {
        ViewParent parent = target.getParent();
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) parent;
        int index = group.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        group.removeView(target);
        FrameLayout frame = new FrameLayout(getContext());
        group.addView(frame, index, params);
        frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
    }
}
