/*
 * Draws a ruler for a zoom value between a minimum of at most 1 and 8 and lets a finger drag it.
 * Touch events turn finger movement into whole ticks of 8 dp, each worth 0.1. Every change is
 * reported through onValueChanged, and onComplete follows when the finger lifts. onDraw renders
 * the ticks around mCurrentValue, with the middle line marking it. setCurrentValue and
 * setRealCurrentValue change state without calling the listener. forceStopScroll ends a drag so
 * that later moves and the lift report nothing.
 */
package com.bravora.modulemain.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Ruler slider for the digital zoom. It is vertical when it is higher than wide. Dragging moves
 * the value by one step (0.1) per tick; the listener hears every change a finger makes.
 * setCurrentValue moves the ruler silently (the zoom was changed elsewhere, e.g. by a pinch);
 * the "real" value is the zoom the picture actually has, which may lag behind while it animates.
 * When the finger leaves, the listener hears the value it stopped at.
 */
public class RuleView extends View {

    public interface OnValueChangedListener {
        void onValueChanged(float value);

        /**
         * The finger left the ruler at this value.
         */
        void onComplete(float value);
    }

    private static final float STEP = 0.1f;
    private static final float MAX_VALUE = 8f;
    private static final int TICK_DP = 8;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixel distance of one 0.1 step, e.g. 16 px at density 2; drag and drawing both use it.
     */
    private final float mTick;
    private OnValueChangedListener mListener;
    private float mMinValue = 1f;
    private float mMaxValue = MAX_VALUE;
    private float mCurrentValue = 1f;
    private float mRealCurrentValue = 1f;
    /**
     * Set on touch down, cleared on lift, cancel or forceStopScroll; move events are ignored while
     * it is false.
     */
    private boolean mInAction;
    /**
     * Finger position already turned into steps; the leftover below one tick carries to the next
     * move.
     */
    private float mLastPos;

    public RuleView(Context context) {
        this(context, null);
    }

    public RuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTick = TICK_DP * getResources().getDisplayMetrics().density;
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        mListener = listener;
    }

    /**
     * @param minValue the smallest zoom the ruler offers (values below 1 allowed, e.g. 0 = wide)
     * @param value    where the ruler starts
     */
    public void setDataStyle(int minValue, float value) {
        // The minimum is capped at 1, so a larger minValue still allows 1.
        mMinValue = Math.min(minValue, 1);
        mMaxValue = MAX_VALUE;
        setCurrentValue(value);
        mRealCurrentValue = mCurrentValue;
    }

    public void setCurrentValue(float value) {
        // Clamped into [mMinValue, 8], and the real value follows the ruler.
        mCurrentValue = clamp(value);
        mRealCurrentValue = mCurrentValue;
        invalidate();
    }

    public float getRealCurrentValue() {
        return mRealCurrentValue;
    }

    public void setRealCurrentValue(float value) {
        // Only stored; no redraw and no listener call.
        mRealCurrentValue = clamp(value);
    }

    /**
     * Tells the listener the value the ruler shows now.
     */
    public void notifyCurrentValue() {
        if (mListener != null) {
            mListener.onValueChanged(mCurrentValue);
        }
    }

    /**
     * True while a finger is on the ruler.
     */
    public boolean inAction() {
        return mInAction;
    }

    public void forceStopScroll() {
        // Clearing the flag also makes the coming lift skip onComplete.
        mInAction = false;
    }

    private boolean isVertical() {
        // A square view counts as horizontal.
        return getHeight() > getWidth();
    }

    private float clamp(float value) {
        return Math.max(mMinValue, Math.min(mMaxValue, value));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float pos = isVertical() ? event.getY() : event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInAction = true;
                mLastPos = pos;
                // Keeps scrolling parents from taking over the drag once it starts.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mInAction) {
                    return true;
                }
                // up / right zooms in
                float delta = isVertical() ? mLastPos - pos : pos - mLastPos;
                // Whole ticks only, e.g. delta 40 px with 16 px ticks gives 2 steps and leaves 8
                // px for later; negative deltas truncate toward zero too.
                int steps = (int) (delta / mTick);
                if (steps != 0) {
                    // Vertical deltas were measured downward-negative, so the anchor moves by the
                    // opposite sign to stay in line with the finger.
                    mLastPos += (isVertical() ? -steps : steps) * mTick;
                    // Rounding to one decimal drops float drift from repeated 0.1 additions, e.g.
                    // 1.3 plus 2 steps gives 1.5.
                    float value = clamp(Math.round((mCurrentValue + steps * STEP) * 10f) / 10f);
                    // Dragging past an end clamps to the same value, so no repeat notifications
                    // are sent there.
                    if (value != mCurrentValue) {
                        mCurrentValue = value;
                        mRealCurrentValue = value;
                        invalidate();
                        notifyCurrentValue();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasInAction = mInAction;
                mInAction = false;
                // onComplete fires only when the drag was still active, so it comes once per drag
                // at most.
                if (wasInAction && mListener != null) {
                    mListener.onComplete(mCurrentValue);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean vertical = isVertical();
        float length = vertical ? getHeight() : getWidth();
        float across = vertical ? getWidth() : getHeight();
        float center = length / 2f;
        // ticks around the current value; the centre line marks it
        int half = (int) (center / mTick) + 1;
        // Tick index of the current value, e.g. 2.34 gives 23.
        int base = Math.round(mCurrentValue / STEP);
        for (int i = -half; i <= half; i++) {
            float value = (base + i) * STEP;
            // The tolerance keeps the end ticks that float error puts just outside the range.
            if (value < mMinValue - 0.001f || value > mMaxValue + 0.001f) {
                continue;
            }
            // Vertically, higher values are drawn above the centre, matching upward drags that
            // zoom in.
            float p = vertical ? center - i * mTick : center + i * mTick;
            // Every tenth index, i.e. each whole value, gets a long tick.
            float len = ((base + i) % 10 == 0) ? across * 0.6f : across * 0.3f;
            if (vertical) {
                canvas.drawLine(across - len, p, across, p, mPaint);
            } else {
                canvas.drawLine(p, across - len, p, across, mPaint);
            }
        }
        if (vertical) {
            canvas.drawLine(0, center, across, center, mPaint);
        } else {
            canvas.drawLine(center, 0, center, across, mPaint);
        }
    }
}
