/*
 * Builds a height animator and returns it without starting it.
 */
package com.bravora.commonutils.utils;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Animators the caller starts.
 */
public class AnimatorUtil {

    /**
     * Changes the view's height from start to end (px) over duration ms.
     */
    public static ValueAnimator getHeightTransactionAni(int start, int end, long duration, View view) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(duration);
        // Each frame writes the animated value into the view's own layout params and sets them
        // again to trigger a new layout, so the view must already have layout params.
        animator.addUpdateListener(a -> {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = (int) a.getAnimatedValue();
            view.setLayoutParams(params);
        });
        return animator;
    }
}
