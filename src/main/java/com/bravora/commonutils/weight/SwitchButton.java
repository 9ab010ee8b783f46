/*
 * Holds the checked state in mChecked and the thumb position in mProgress, 0 for off and 1 for on.
 * Taps and setChecked both go through setCheckedInternal. It ignores a repeat of the current
 * state, starts a 150 ms animation of mProgress and tells the listener at once, before the
 * animation ends. onDraw then paints the track colour and thumb position from mProgress on each
 * frame.
 */
package com.bravora.commonutils.weight;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch: a rounded track with a round thumb, toggled by a tap. The listener hears every
 * change and whether it came from code (setChecked) or from the user.
 */
public class SwitchButton extends View {

    private static final int COLOR_ON = Color.parseColor("#2B79F2");
    private static final int COLOR_OFF = Color.parseColor("#D9D9D9");

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked, boolean fromCode);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mChecked;
    /**
     * Animated fraction between off and on; it lags behind mChecked while an animation runs.
     */
    private float mProgress;
    private ValueAnimator mAnimator;
    private OnCheckedChangeListener mListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setOnClickListener(v -> setCheckedInternal(!mChecked, false));
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        setCheckedInternal(checked, true);
    }

    private void setCheckedInternal(boolean checked, boolean fromCode) {
        if (mChecked == checked) {
            // Setting the current state again neither animates nor calls the listener.
            return;
        }
        mChecked = checked;
        animateThumb(checked ? 1f : 0f);
        if (mListener != null) {
            mListener.onCheckedChanged(this, checked, fromCode);
        }
    }

    private void animateThumb(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Starting from the current mProgress lets a quick second tap turn the thumb back from
        // wherever it is.
        mAnimator = ValueAnimator.ofFloat(mProgress, target);
        mAnimator.setDuration(150);
        mAnimator.addUpdateListener(a -> {
            mProgress = (float) a.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Defaults to 44 x 26 dp; resolveSize keeps an exact size from the parent and caps the
        // default by an AT_MOST bound.
        int width = resolveSize((int) (44 * density), widthMeasureSpec);
        int height = resolveSize((int) (26 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float radius = h / 2f;
        // A disabled switch always shows COLOR_OFF on the track, though the thumb still sits where
        // mProgress puts it.
        mPaint.setColor(isEnabled() ? blend(COLOR_OFF, COLOR_ON, mProgress) : COLOR_OFF);
        mRect.set(0, 0, w, h);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        float inset = h * 0.1f;
        float thumbRadius = radius - inset;
        // The thumb centre runs from radius to w - radius; e.g. 44 x 26 px gives radius 13, a
        // thumb radius of 13 - 2.6 = 10.4 and centres from 13 to 31.
        float cx = radius + (w - 2 * radius) * mProgress;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, radius, thumbRadius, mPaint);
    }

    /**
     * Linear mix per colour channel, with alpha dropped and the result opaque; e.g. t = 0.5 puts
     * each channel halfway between from and to.
     */
    private static int blend(int from, int to, float t) {
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * t);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * t);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t);
        return Color.rgb(r, g, b);
    }
}
