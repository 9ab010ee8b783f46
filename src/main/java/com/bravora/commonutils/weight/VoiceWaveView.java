/*
 * Draws a row of vertical bars, centred on the view's middle line, whose heights follow a level
 * passed to updateValue. init reads the bar count and colour from XML attributes and sizes the
 * value array once. Each updateValue fills that array and posts a reset on a main-thread Handler,
 * so the bars fall flat 500 ms after the last update. onMeasure stores the size that onDraw scales
 * the bars to. Hiding the view with GONE or detaching it cancels a pending reset, and detaching
 * also drops the Handler.
 */
package com.bravora.commonutils.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.bravora.commonutils.R;

import java.util.Arrays;
import java.util.Random;

/**
 * 音频波浪View
 */
public class VoiceWaveView extends View {

    private Paint mPaint;
    private int mLineCount;
    /**
     * One entry per bar, each in the range 0 to 10 once updateValue has scaled it. onDraw divides
     * that range into the drawable height.
     */
    private float[] mValues;
    private Random mRandom;
    private int mLineColor;
    /**
     * mWidth and mHeight are written only in onMeasure and read in onDraw, so drawing relies on a
     * measure pass having run first.
     */
    private int mWidth;
    private int mHeight;
    private Handler mHandler;

    private static final int DEFAULT_LINE_COUNT = 5;
    private static final int MIN_WIDTH = 80;
    private static final int MIN_HEIGHT = 60;
    /**
     * Time in milliseconds with no update before the bars are flattened.
     */
    private static final long DELAY_UPDATE_CHECK = 500;

    public VoiceWaveView(Context context) {
        this(context, null);
    }

    public VoiceWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VoiceWaveView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The TypedArray must be recycled after reading, which happens two lines below the colour
        // lookup.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VoiceWaveView);
        mLineCount = typedArray.getInt(R.styleable.VoiceWaveView_wave_line_count, DEFAULT_LINE_COUNT);
        // A count of zero or less would leave no bars, and onDraw would divide by a non-positive
        // slot count, so the default of 5 is used instead.
        if (mLineCount <= 0) {
            mLineCount = DEFAULT_LINE_COUNT;
        }
        mLineColor = typedArray.getColor(R.styleable.VoiceWaveView_wave_line_color, Color.WHITE);
        typedArray.recycle();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The array length fixes the bar count for the view's lifetime, because mLineCount is
        // never changed after init.
        mValues = new float[mLineCount];
        mRandom = new Random(System.currentTimeMillis());
        // The Handler is bound to the main looper, so the reset always runs on the UI thread
        // whatever thread calls updateValue.
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void updateValue(float value) {
        if (null == mRandom) {
            return;
        }
        // While the view is not VISIBLE, input is dropped and no reset is scheduled.
        if (VISIBLE != getVisibility()) {
            return;
        }
        // The input is clamped to 0 to 2 and then multiplied by 5, giving the 0 to 10 scale that
        // onDraw expects. For example, 1.0 becomes 5, so the middle bar reaches half the drawable
        // height.
        if (value < 0.0f) {
            value = 0.0f;
        } else if (value > 2.0f) {
            value = 2.0f;
        }
        value = value * 5;
        // The middle bar, index 2 when there are 5 bars, gets the full value. Every other bar gets
        // a random fraction of it in the range 0 up to value.
        int havyIndex = mLineCount / 2;
        for (int i = 0; i < mLineCount; i++) {
            if (i == havyIndex) {
                mValues[i] = value;
            } else {
                mValues[i] = mRandom.nextFloat() * value;
            }
        }
        // postInvalidate can be called from any thread, unlike invalidate.
        postInvalidate();
        if (null != mHandler) {
            // Clearing earlier callbacks means only the newest reset stays pending, so steady
            // updates keep the bars from flattening.
            mHandler.removeCallbacksAndMessages(null);
            // flatten the wave when no further update arrives in time
            mHandler.postDelayed(() -> {
                Arrays.fill(mValues, 0);
                postInvalidate();
            }, DELAY_UPDATE_CHECK);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only GONE cancels the reset. With INVISIBLE, a reset that is already pending still runs.
        if (GONE == visibility) {
            if (null != mHandler) {
                mHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
            // With the Handler set to null, later updateValue calls still redraw but no longer
            // schedule a reset.
            mHandler = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        // wrap_content falls back to a fixed default size
        if (MeasureSpec.AT_MOST == MeasureSpec.getMode(widthMeasureSpec)) {
            mWidth = MIN_WIDTH;
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(MIN_WIDTH, MeasureSpec.EXACTLY);
        }
        if (MeasureSpec.AT_MOST == MeasureSpec.getMode(heightMeasureSpec)) {
            mHeight = MIN_HEIGHT;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MIN_HEIGHT, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int paddingStart = getPaddingStart();
        int paddingTop = getPaddingTop();
        int paddingEnd = getPaddingEnd();
        int paddingBottom = getPaddingBottom();
        int lineCount = mLineCount;
        int needDrawWidth = mWidth - paddingStart - paddingEnd;
        int needDrawHeight = mHeight - paddingTop - paddingBottom;
        // Bars and gaps have equal width, giving n bars plus n-1 gaps, or 2n-1 slots. For example,
        // 80 px across 5 bars gives 80 / 9 ≈ 8.89 px each.
        float lineWidth = (needDrawWidth * 1.0f) / (lineCount + lineCount - 1);
        mPaint.setColor(mLineColor);
        mPaint.setStrokeWidth(lineWidth);
        for (int i = 0; i < mLineCount; i++) {
            // Bar i sits in slot 2i. The half-width offset puts the centred stroke inside its
            // slot.
            float startX = paddingStart + i * 2 * lineWidth + lineWidth / 2;
            float drawHeight = mValues[i] * (needDrawHeight * 1.0f / 10);
            // Bars never drop below the stroke width, so a silent wave still shows short marks.
            if (drawHeight < lineWidth) {
                drawHeight = lineWidth;
            }
            float lineHeight = drawHeight / 2;
            // Bars are centred on mHeight / 2, not on the padded area's centre. Top and bottom
            // padding only reduce the scale.
            canvas.drawLine(startX, mHeight * 1.0f / 2 - lineHeight, startX, mHeight * 1.0f / 2 + lineHeight, mPaint);
        }
    }
}
