/*
 * Subclasses supply show and animationEnd. onTalkingVolume maps each volume to a scale and hands
 * show the step from the previous scale, which mLastScale keeps between calls, so consecutive
 * levels join without jumps. transformAnimation and startDefaultAnimation only build
 * AnimationSets, and the caller starts them on its view. startDefaultAnimation also resets the
 * remembered scale, so the next level grows from rest.
 */
package com.bravora.modulemain.utils;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.dalvafen.bussiness.device.talk.TalkingCallback;

/**
 * Drives the wave around the talk button: the loudness of the phone's voice while talking is
 * turned into a scale of the wave view. Each new level is handed to show(duration, from, to) and
 * the screen plays transformAnimation; once it ends, animationEnd lets the screen fall back to
 * the slow default pulse.
 */
public abstract class TalkingAnimationManager implements TalkingCallback {

    private static final float MIN_SCALE = 1.0f;
    private static final float MAX_SCALE = 1.6f;
    private static final int LEVEL_DURATION = 200;
    private static final int DEFAULT_DURATION = 1000;

    /**
     * The scale the wave last animated to, which is where the next level step starts.
     */
    private float mLastScale = MIN_SCALE;

    /**
     * @param duration  length of the level animation in ms
     * @param fromScale scale the wave starts from
     * @param toScale   scale the wave grows or shrinks to
     */
    protected abstract void show(int duration, float fromScale, float toScale);

    protected abstract void animationEnd(Animation animation);

    @Override
    public void onTalkingVolume(int volume) {
        // Volume is clamped to 0..100 and mapped linearly onto 1.0..1.6. For example, volume 50
        // gives 1.0 + 0.6 * 50 / 100 = 1.3, and a following 0 animates from 1.3 back to 1.0 in 200
        // ms.
        float scale = MIN_SCALE + (MAX_SCALE - MIN_SCALE) * Math.max(0, Math.min(100, volume)) / 100f;
        float from = mLastScale;
        mLastScale = scale;
        show(LEVEL_DURATION, from, scale);
    }

    /**
     * The wave's animation from one level to the next; animationEnd is called when it is over.
     */
    public AnimationSet transformAnimation(float toScale, float fromScale, int duration) {
        // The arguments come in the order toScale, fromScale, duration, unlike show(duration,
        // from, to), so a caller passing on show's values must reorder them.
        AnimationSet set = new AnimationSet(true);
        // The pivot is the view's centre, so the wave grows evenly around the button.
        ScaleAnimation scale = new ScaleAnimation(fromScale, toScale, fromScale, toScale,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        set.addAnimation(scale);
        set.setDuration(duration);
        // fillAfter holds the end scale until the next animation, so the wave does not snap back
        // to 1.0 between levels.
        set.setFillAfter(true);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animationEnd(animation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return set;
    }

    /**
     * A slow pulse shown while talking and nobody speaks.
     */
    public AnimationSet startDefaultAnimation() {
        // Reset so that the first level after the pulse starts from 1.0.
        mLastScale = MIN_SCALE;
        AnimationSet set = new AnimationSet(true);
        ScaleAnimation scale = new ScaleAnimation(MIN_SCALE, 1.2f, MIN_SCALE, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Scale and alpha both repeat forever in reverse, so the wave swells to 1.2 and fades to
        // 0.6 over 1 s and then returns. This set has no listener, so animationEnd is never called
        // for it.
        scale.setRepeatCount(Animation.INFINITE);
        scale.setRepeatMode(Animation.REVERSE);
        AlphaAnimation alpha = new AlphaAnimation(1f, 0.6f);
        alpha.setRepeatCount(Animation.INFINITE);
        alpha.setRepeatMode(Animation.REVERSE);
        set.addAnimation(scale);
        set.addAnimation(alpha);
        set.setDuration(DEFAULT_DURATION);
        return set;
    }
}
