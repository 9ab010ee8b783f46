/*
 * Draws expanding, fading rings from the view's centre. The mCreateWave runnable reposts itself
 * every mSpeed ms and records birth times in mWaves. onDraw turns each time's age into a radius
 * and an alpha, drops rings older than mDuration, and asks for the next frame while rings remain.
 * start begins the cycle, and detaching from the window ends it.
 */
package com.dalvafen.device.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Circles that grow from the centre and fade out: a new one every speed ms, each living
 * duration ms, until the view goes.
 */
public class WaveView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Birth times in milliseconds, oldest first; onDraw removes them once they expire.
     */
    private final List<Long> mWaves = new ArrayList<>();
    private long mDuration = 2000;
    private int mSpeed = 500;
    private Interpolator mInterpolator = new LinearInterpolator();
    private boolean mRunning;
    /**
     * Birth time of the newest ring; it enforces the mSpeed gap even when the runnable fires
     * early.
     */
    private long mLastWave;

    private final Runnable mCreateWave = new Runnable() {
        @Override
        public void run() {
            // Checked on every run, so a repost already queued when the view was detached does
            // nothing.
            if (!mRunning) {
                return;
            }
            long now = System.currentTimeMillis();
            if (now - mLastWave >= mSpeed) {
                mWaves.add(now);
                mLastWave = now;
            }
            // The redraw comes even when no ring is added, and onDraw then prunes expired rings.
            invalidate();
            postDelayed(this, mSpeed);
        }
    };

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.BLUE);
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void setStyle(Paint.Style style) {
        mPaint.setStyle(style);
    }

    public void setStrokeWidth(int width) {
        mPaint.setStrokeWidth(width);
    }

    /** Time between two new circles (ms). */
    public void setSpeed(int speed) {
        // Clamped to at least 1 ms, so the repost delay is never zero or negative.
        mSpeed = Math.max(1, speed);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    public void start() {
        // The guard keeps a second start from queueing a second self-reposting runnable.
        if (!mRunning) {
            mRunning = true;
            mCreateWave.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the flag and removing queued callbacks together stop the ring cycle; start can
        // run it again after reattachment.
        mRunning = false;
        removeCallbacks(mCreateWave);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rings grow to half the shorter side, so they stay inside the view.
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        long now = System.currentTimeMillis();
        // The paint is shared by all rings, so its own alpha is saved as the base, scaled per
        // ring, and restored after the loop.
        int alpha = mPaint.getAlpha();
        Iterator<Long> it = mWaves.iterator();
        while (it.hasNext()) {
            long age = now - it.next();
            if (age >= mDuration) {
                it.remove();
                continue;
            }
            // Age as a share of mDuration goes through the interpolator. With the linear default,
            // duration 2000 and age 500 give 0.25: a quarter of the maximum radius at 75% of the
            // base alpha.
            float fraction = mInterpolator.getInterpolation(age / (float) mDuration);
            mPaint.setAlpha((int) (alpha * (1 - fraction)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * fraction, mPaint);
        }
        mPaint.setAlpha(alpha);
        // While rings are alive this asks for a redraw on each animation frame, so they move
        // smoothly between the runnable's posts.
        if (mRunning && !mWaves.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }
}
