package com.norvilor.view;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.norvilor.R;

/**
 * Slides a view into place from one side.
 */
public class SlideAnimationUtil {

    public static void slideInFromLeft(Context context, View view) {
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_from_left));
    }

    public static void slideInFromRight(Context context, View view) {
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_from_right));
    }
}
