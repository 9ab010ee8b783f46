/*
 * Reverses an animation by mirroring the input fraction.
 */
package com.bravora.modulemain.utils;

import android.view.animation.Interpolator;

/**
 * Plays an animation backwards: the end state first, the start state last.
 */
public class AnimationReverseInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        // Mirrors the fraction: 0 gives 1, 0.25 gives 0.75 and 1 gives 0. abs keeps the result
        // non-negative if the input overshoots past 1; for example, 1.2 gives 0.2.
        return Math.abs(input - 1f);
    }
}
