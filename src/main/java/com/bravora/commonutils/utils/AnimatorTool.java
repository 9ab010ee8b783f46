/*
 * Shakes a view sideways by animating translationX through fixed keyframes scaled to screen
 * density.
 */
package com.bravora.commonutils.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * A sideways shake that draws the eye to a view (a box not ticked, a button to press).
 */
public class AnimatorTool {

    public static ObjectAnimator shakeAnimator(View view, Animator.AnimatorListener listener) {
        return shakeAnimator(500L, 1.0F, view, listener);
    }

    /**
     * @param strength amplitude, in units of 8 dp
     */
    public static ObjectAnimator shakeAnimator(long duration, float strength, View view, Animator.AnimatorListener listener) {
        float d = 8 * strength * view.getResources().getDisplayMetrics().density;
        // Example: strength 1 on a density-3 screen gives d = 24 px, so the view swings to ±24,
        // then ±12, and ends back at 0 with no offset left.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0, d, -d, d, -d, d / 2, -d / 2, 0);
        animator.setDuration(duration);
        if (listener != null) {
            animator.addListener(listener);
        }
        // Already started here; the returned animator lets the caller cancel it.
        animator.start();
        return animator;
    }
}
