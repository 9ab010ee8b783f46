/*
 * Stores a clamped progress. On each draw it fits a ring into the largest centred square: first
 * the full grey track, then the blue arc over it.
 */
package com.bravora.commonutils.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring showing a percentage: a grey track with a blue arc from the top, clockwise.
 */
public class CirclePercentView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mProgress;

    public CirclePercentView(Context context) {
        this(context, null);
    }

    public CirclePercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // A 6 dp stroke converted to pixels.
        mPaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    /**
     * 0 to 100.
     */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = mPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + stroke / 2;
        float top = (getHeight() - size) / 2 + stroke / 2;
        // The edges are pulled in by half a stroke so the round stroke stays inside the view. For
        // example, a 100 x 80 view with a 12 px stroke gets the square 16 to 84 across and 6 to 74
        // down.
        mRect.set(left, top, left + size - stroke, top + size - stroke);
        mPaint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawArc(mRect, 0, 360, false, mPaint);
        mPaint.setColor(Color.parseColor("#2B79F2"));
        // -90 degrees is the top; a progress of 25 sweeps 90 degrees, ending at the three o'clock
        // point.
        canvas.drawArc(mRect, -90, 360f * mProgress / 100, false, mPaint);
    }
}
