/*
 * Maps time to x around a fixed centre: x = centre + (t - mCurrentTime) / secondsPerPixel. A
 * one-finger drag changes mCurrentTime and reports start, move and stop through
 * OnTimeBarMoveListener. A pinch changes mProgress through the ScaleGestureDetector, and
 * setCurrentTime lets the player move the position except during a drag. onDraw paints the blocks,
 * time marks and centre line from this state alone.
 */
package com.bravora.modulemain.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.dalvafen.bussiness.device.event.EventProperty;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Playback timeline: the records of a day as coloured blocks (colour per record type) on a bar
 * whose centre line is the play position. Dragging moves the time, two fingers zoom. Times are
 * seconds since 1970.
 */
public class DateTimeBarViewScale extends View {

    public interface OnTimeBarMoveListener {
        void onTimeBarStart(int time);

        void onTimeBarMove(int time);

        /**
         * @param isSeek true when the drag changed the time
         */
        void onTimeBarMoveStop(boolean isSeek);

        void onTimeBarScale(int scale, boolean isZoom);
    }

    public interface OnScaleChangeListener {
        void onScaleChange(boolean isZoomIn);
    }

    /** seconds per pixel at progress 1 */
    private static final float BASE_SECONDS_PER_DP = 60f;
    /**
     * At zoom 0.1 one dp spans ten minutes; at zoom 10 it spans six seconds.
     */
    private static final float MIN_PROGRESS = 0.1f;
    private static final float MAX_PROGRESS = 10f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<EventProperty> mBlocks = new ArrayList<>();
    private final SparseIntArray mBlockColors = new SparseIntArray();
    private final ScaleGestureDetector mScaleDetector;
    private final float mDensity;
    private final SimpleDateFormat mHourFormat = new SimpleDateFormat("HH:mm", Locale.US);

    private OnTimeBarMoveListener mMoveListener;
    private OnScaleChangeListener mScaleListener;
    /**
     * Starts at the current wall-clock second until a caller sets it.
     */
    private int mCurrentTime = (int) (System.currentTimeMillis() / 1000);
    /**
     * -1 means no day is marked, so drags are not limited.
     */
    private int mMarkedDayStart = -1;
    private float mProgress = 1f;
    /**
     * mMove is true from a one-finger down until its up or cancel. mMoved records whether that
     * drag changed the time, which onTimeBarMoveStop reports.
     */
    private boolean mMove;
    private boolean mMoved;
    /**
     * The x of the last applied move. It is left unchanged while moves are too small to change the
     * time, so small steps add up.
     */
    private float mLastX;

    public DateTimeBarViewScale(Context context) {
        this(context, null);
    }

    public DateTimeBarViewScale(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mPaint.setTextSize(10 * mDensity);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor multiplies the zoom, e.g. 1.5 × 1.2 = 1.8. Listeners hear of it only
                // when the clamped value changed, so pinching past a limit is silent;
                // onTimeBarScale gets the zoom in hundredths, so 1.8 becomes 180.
                float factor = detector.getScaleFactor();
                float old = mProgress;
                setProgress(mProgress * factor);
                if (old != mProgress) {
                    boolean zoomIn = factor > 1f;
                    if (mScaleListener != null) {
                        mScaleListener.onScaleChange(zoomIn);
                    }
                    if (mMoveListener != null) {
                        mMoveListener.onTimeBarScale((int) (mProgress * 100), zoomIn);
                    }
                }
                return true;
            }
        });
    }

    public void setOnTimeBarMoveListener(OnTimeBarMoveListener listener) {
        mMoveListener = listener;
    }

    public void setOnScaleChangeListener(OnScaleChangeListener listener) {
        mScaleListener = listener;
    }

    /**
     * The records are copied into the view's own list; null leaves it empty.
     */
    public void setBlock(List<? extends EventProperty> records) {
        mBlocks.clear();
        if (records != null) {
            mBlocks.addAll(records);
        }
        invalidate();
    }

    public void clearBlock() {
        mBlocks.clear();
        invalidate();
    }

    public boolean isBlockEmpty() {
        return mBlocks.isEmpty();
    }

    /**
     * Colour of the blocks of one record type.
     */
    public void putBlockColor(int recordType, int color) {
        mBlockColors.put(recordType, color);
        invalidate();
    }

    /**
     * Moves the play position; ignored while a finger drags the bar.
     */
    public void setCurrentTime(int second) {
        // During a drag the finger owns the position, so updates from playback are dropped rather
        // than pulling the bar back.
        if (mMove) {
            return;
        }
        mCurrentTime = second;
        invalidate();
    }

    public int getCurrentTimeInSecond() {
        return mCurrentTime;
    }

    public long getCurrentTimeInMillis() {
        return mCurrentTime * 1000L;
    }

    /**
     * Keeps the play position inside the day it is in now: drags stop at that day's ends.
     */
    public void markCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        // Day boundaries follow the phone's default time zone, which Calendar.getInstance uses.
        calendar.setTimeInMillis(mCurrentTime * 1000L);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // mCurrentTime itself is not moved; only later drags are held inside this day.
        mMarkedDayStart = (int) (calendar.getTimeInMillis() / 1000);
    }

    public boolean isMove() {
        return mMove;
    }

    /**
     * Ends a drag at once, without telling the listener.
     */
    public void abortScroll() {
        // mMove is now false, so the later up or cancel sends no onTimeBarMoveStop.
        mMove = false;
        mMoved = false;
    }

    /**
     * The zoom of the bar: 1 = one minute per dp, larger = finer.
     */
    public float getProgress() {
        return mProgress;
    }

    public void setProgress(float progress) {
        mProgress = Math.max(MIN_PROGRESS, Math.min(MAX_PROGRESS, progress));
        invalidate();
    }

    private float secondsPerPixel() {
        // Dividing by density makes a zoom level mean the same per dp on every screen; e.g.
        // density 2 at zoom 1 gives 60 / 2 / 1 = 30 s per pixel.
        return BASE_SECONDS_PER_DP / mDensity / mProgress;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event. While more than one finger is down or a pinch is active,
        // the drag logic is skipped, and mMove is not cleared here.
        mScaleDetector.onTouchEvent(event);
        if (event.getPointerCount() > 1 || mScaleDetector.isInProgress()) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mMove = true;
                mMoved = false;
                if (mMoveListener != null) {
                    mMoveListener.onTimeBarStart(mCurrentTime);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mMove) {
                    return true;
                }
                float dx = event.getX() - mLastX;
                // Dragging right moves back in time: at 30 s per pixel, dx = +10 gives dt = -300.
                // The cast truncates, so a move worth less than a second gives 0 and waits for
                // more.
                int dt = (int) (-dx * secondsPerPixel());
                if (dt != 0) {
                    mLastX = event.getX();
                    int time = mCurrentTime + dt;
                    if (mMarkedDayStart >= 0) {
                        // 86399 is the last second of the marked day, so the time stays within
                        // 00:00:00 to 23:59:59 of that day.
                        time = Math.max(mMarkedDayStart, Math.min(mMarkedDayStart + 86399, time));
                    }
                    // At a day's end the clamped time can equal the current one, and then nothing
                    // is redrawn or reported.
                    if (time != mCurrentTime) {
                        mCurrentTime = time;
                        mMoved = true;
                        invalidate();
                        if (mMoveListener != null) {
                            mMoveListener.onTimeBarMove(mCurrentTime);
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mMove) {
                    mMove = false;
                    if (mMoveListener != null) {
                        mMoveListener.onTimeBarMoveStop(mMoved);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        float center = width / 2f;
        float spp = secondsPerPixel();
        // The visible range is half the width on each side of the centre; e.g. 1080 px at 30 s per
        // pixel covers 16200 s (4.5 h) each way. Blocks wholly outside it are skipped.
        int startTime = (int) (mCurrentTime - center * spp);
        int endTime = (int) (mCurrentTime + center * spp);
        for (EventProperty block : mBlocks) {
            if (block.getEndTime() < startTime || block.getStartTime() > endTime) {
                continue;
            }
            // Record types with no colour set are drawn in the default 0x8033A0FF.
            mPaint.setColor(mBlockColors.get(block.getRecordType(), 0x8033A0FF));
            float left = center + (block.getStartTime() - mCurrentTime) / spp;
            float right = center + (block.getEndTime() - mCurrentTime) / spp;
            // Block edges are clipped to the view, and blocks fill from 35 % of the height down to
            // the bottom.
            canvas.drawRect(Math.max(0, left), height * 0.35f, Math.min(width, right), height, mPaint);
        }
        // hour marks and their labels
        mPaint.setColor(Color.GRAY);
        // spp * density * 60 is the number of seconds in 60 dp. Above 600 the marks go every 3 h,
        // above 120 every hour, and otherwise every 10 min. At zoom 1 the value is 3600, giving 3
        // h; at zoom 10 it is 360, giving 1 h.
        int stepSec = spp * mDensity * 60 > 600 ? 3600 * 3 : (spp * mDensity * 60 > 120 ? 3600 : 600);
        // floorMod rounds down to a multiple of stepSec counted from 1970 UTC, negative values
        // included, while the labels are formatted in the default zone.
        int first = startTime - Math.floorMod(startTime, stepSec);
        for (int t = first; t <= endTime; t += stepSec) {
            float x = center + (t - mCurrentTime) / spp;
            canvas.drawLine(x, height * 0.35f, x, height * 0.6f, mPaint);
            canvas.drawText(mHourFormat.format(new Date(t * 1000L)), x + 2 * mDensity, height * 0.3f, mPaint);
        }
        mPaint.setColor(0xFFFF5A36);
        // The play-position line is 2 dp wide and is drawn last, so it stays above the blocks and
        // marks.
        canvas.drawRect(center - mDensity, 0, center + mDensity, height, mPaint);
    }
}
