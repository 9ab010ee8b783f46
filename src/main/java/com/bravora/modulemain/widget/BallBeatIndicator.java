/*
 * Draws three circles in a row across a target view and pulses each circle's scale with its own
 * repeating animator. Each animator update writes one entry of scaleFloats and posts an invalidate
 * on the target, and draw paints the circles at those scales.
 */
package com.bravora.modulemain.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BallBeatIndicator {
    public static final float SCALE = 1.0f;

    /**
     * One scale per circle, indexed 0 to 2, written by the animators and read by draw.
     */
    private float[] scaleFloats = new float[]{SCALE, SCALE, SCALE};

    /**
     * The view is held weakly so the indicator does not keep it reachable. Once it is gone, the
     * size getters return 0 and postInvalidate does nothing.
     */
    private WeakReference<View> mTarget;

    public void setTarget(View target) {
        mTarget = new WeakReference<>(target);
    }

    public View getTarget(){
        return mTarget != null ? mTarget.get() : null;
    }

    private List<Animator> mAnimators;

    public int getWidth() {
        return getTarget() != null ? getTarget().getWidth() : 0;
    }

    public int getHeight() {
        return getTarget() != null ? getTarget().getHeight() : 0;
    }

    public void postInvalidate() {
        if (getTarget() != null) {
            getTarget().postInvalidate();
        }
    }

    public void draw(Canvas canvas, Paint paint) {
        float circleSpacing = 16;
        // The shorter side fits two 16-pixel gaps plus three diameters. For a 200x100 view, radius
        // is (100-32)/6 ≈ 11.33 and the circle centers fall at 61.33, 100 and 138.67, so the
        // middle circle sits at the view's center.
        float radius = (Math.min(getWidth(), getHeight()) - circleSpacing * 2) / 6;
        float x = getWidth() / 2 - (radius * 2 + circleSpacing);
        float y = getHeight() / 2;
        for (int i = 0; i < 3; i++) {
            canvas.save();
            float translateX = x + radius * 2 * i + circleSpacing * i;
            canvas.translate(translateX, y);
            canvas.scale(scaleFloats[i], scaleFloats[i]);
            canvas.drawCircle(0, 0, radius, paint);
            canvas.restore();
        }
    }

    public List<Animator> createAnimation() {
        List<Animator> animatorList = new ArrayList<>();
        int[] delays = new int[]{120, 240, 360};
        for (int i = 0; i < 3; i++) {
            final int index = i;

            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.3f, 1);
            scaleAnim.setDuration(1000);
            // -1 is ValueAnimator.INFINITE, so each one-second pulse from 1 to 0.3 and back
            // repeats until it is ended or cancelled.
            scaleAnim.setRepeatCount(-1);
            scaleAnim.setStartDelay(delays[i]);
            scaleAnim.addUpdateListener(animation -> {
                scaleFloats[index] = (float) animation.getAnimatedValue();
                postInvalidate();
            });
            scaleAnim.start();
            animatorList.add(scaleAnim);
        }
        return animatorList;
    }

    public void initAnimation() {
        mAnimators = createAnimation();
    }

    public void setAnimationStatus(AnimStatus status) {
        // Does nothing before initAnimation. The animators are already started when created, so
        // START only restarts ones that were ended or cancelled.
        if (null == mAnimators) {
            return;
        }

        for (int i = 0, size = mAnimators.size(); i < size; i++) {
            Animator temp = mAnimators.get(i);
            boolean started = temp.isStarted();

            switch (status) {
                case START:
                    if (!started) {
                        temp.start();
                    }
                    break;
                case END:
                    if (started) {
                        temp.end();
                    }
                    break;
                case CANCEL:
                    if (started) {
                        temp.cancel();
                    }
                    break;
                default:
                    break;
            }
        }

    }

    public enum AnimStatus {
        START,
        END,
        CANCEL
    }
}
