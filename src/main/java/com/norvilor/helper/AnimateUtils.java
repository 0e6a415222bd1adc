/*
 * Fades views in and out with the view's property animator, using 350 ms unless a duration is
 * given. A fade-in starts the view transparent and visible, while a fade-out ends with the view
 * GONE and its alpha restored. crossFadeViews starts both fades at once with the same duration, so
 * one view appears while the other disappears.
 */
package com.norvilor.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class AnimateUtils {

    private static final int SHORT_ANIMATION_DURATION = 350;

    public static void fadeInView(View view) {
        fadeInView(view, SHORT_ANIMATION_DURATION);
    }

    public static void fadeInView(final View view, int durationMs) {
        // Alpha is set to 0 before the view is made visible, so a view that was opaque or GONE
        // starts the fade from fully transparent.
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);

        // Animate the content view to 100% opacity.
        view.animate()
                .alpha(1f)
                .setDuration(durationMs)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(View.VISIBLE);
                    }
                });
    }

    public static void fadeAwayView(final View view) {
        fadeAwayView(view, SHORT_ANIMATION_DURATION);
    }

    public static void fadeAwayView(final View view, final int durationMs) {
        // Animate the view to 0% opacity. After the animation ends, set its visibility to
        // GONE as an optimization step (it won't participate in layout passes, etc.)
        view.animate()
                .alpha(0f)
                .setDuration(durationMs)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The view is hidden first and then its alpha goes back to 1, so a later
                        // plain setVisibility(VISIBLE) shows it fully opaque.
                        view.setVisibility(View.GONE);
                        view.setAlpha(1);
                    }
                });
    }

    public static void crossFadeViews(View viewToAppear, View viewToDisappear, int durationMs) {
        fadeInView(viewToAppear, durationMs);
        fadeAwayView(viewToDisappear, durationMs);
    }

    public static void crossFadeViews(View viewToAppear, View viewToDisappear) {
        crossFadeViews(viewToAppear, viewToDisappear, SHORT_ANIMATION_DURATION);
    }
}
