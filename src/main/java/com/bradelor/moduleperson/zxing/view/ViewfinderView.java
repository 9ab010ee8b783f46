/*
 * Draws the scan overlay over the camera preview. setFrame gives the frame in view pixels and
 * redraws; onDraw shades the four areas around the frame and paints an L-shaped mark at each
 * corner; onTouchEvent reports a finger lifted inside the frame. After release nothing is drawn
 * and taps are ignored.
 */
package com.bradelor.moduleperson.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Dims the camera picture outside the finder frame and draws the frame's corners; a tap inside
 * the frame is reported to the listener.
 */
public class ViewfinderView extends View {

    private static final int MASK_COLOR = 0x80000000;
    private static final int CORNER_COLOR = 0xFF2B79F2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Corner bar sizes are dp turned into pixels: at density 3, 20 dp long is 60 px and 4 dp thick
     * is 12 px.
     */
    private final float mCornerLength;
    private final float mCornerWidth;
    private Rect mFrame;
    private Rect mPreviewFrame;
    private OnFrameTapListener mTapListener;

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mCornerLength = 20 * density;
        mCornerWidth = 4 * density;
    }

    public void setOnFrameTapListener(OnFrameTapListener listener) {
        mTapListener = listener;
    }

    public void setFrame(Rect frame) {
        mFrame = frame;
        invalidate();
    }

    /**
     * The same frame in the camera's preview pixels.
     */
    public void setPreviewFrame(Rect previewFrame) {
        mPreviewFrame = previewFrame;
    }

    public void release() {
        mTapListener = null;
        mFrame = null;
        mPreviewFrame = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Read into a local so every rectangle below uses the same frame.
        Rect frame = mFrame;
        if (frame == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(MASK_COLOR);
        // The top and bottom bands span the full width, while the left and right strips only cover
        // frame.top to frame.bottom. The four rectangles never overlap, so the shade is even.
        canvas.drawRect(0, 0, width, frame.top, mPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, mPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, mPaint);
        canvas.drawRect(0, frame.bottom, width, height, mPaint);

        mPaint.setColor(CORNER_COLOR);
        float l = frame.left;
        float t = frame.top;
        float r = frame.right;
        float b = frame.bottom;
        // Each corner is two bars sharing the corner point, one mCornerLength wide and
        // mCornerWidth tall and one the other way round, e.g. 60x12 and 12x60 px at density 3.
        canvas.drawRect(l, t, l + mCornerLength, t + mCornerWidth, mPaint);
        canvas.drawRect(l, t, l + mCornerWidth, t + mCornerLength, mPaint);
        canvas.drawRect(r - mCornerLength, t, r, t + mCornerWidth, mPaint);
        canvas.drawRect(r - mCornerWidth, t, r, t + mCornerLength, mPaint);
        canvas.drawRect(l, b - mCornerWidth, l + mCornerLength, b, mPaint);
        canvas.drawRect(l, b - mCornerLength, l + mCornerWidth, b, mPaint);
        canvas.drawRect(r - mCornerLength, b - mCornerWidth, r, b, mPaint);
        canvas.drawRect(r - mCornerWidth, b - mCornerLength, r, b, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lift of the finger counts, only inside the frame, and the coordinates are
        // truncated to ints.
        if (event.getAction() == MotionEvent.ACTION_UP && mFrame != null && mTapListener != null
                && mFrame.contains((int) event.getX(), (int) event.getY())) {
            mTapListener.onFrameTap(new Point((int) event.getX(), (int) event.getY()));
            performClick();
        }
        // Always true, so the view receives the whole gesture, including ACTION_UP, and touches
        // never reach views beneath it.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public interface OnFrameTapListener {
        void onFrameTap(Point touchPoint);
    }
}
