/*
 * Draws a draggable marker at a position kept as percentages of the view's width and height, with
 * crosshair lines running from the marker to the four edges. Two marker bitmaps are decoded and
 * scaled on a background HandlerThread and handed to the main thread through mRefreshHandler,
 * which also starts the fade animator. A gesture that begins on the marker switches it to the
 * touch look and moves its pixel offsets. On finger-up the offsets are turned back into
 * percentages and reported to OnEditListener when they changed. Two expanding rings then play, and
 * three seconds later the marker fades to 60% opacity.
 */
package com.bravora.modulemain.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.bravora.commonutils.R;
import com.bravora.commonutils.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class X35LensLinkageView extends View implements GestureDetector.OnGestureListener{

    /**
     * Stroke paints for the two expanding rings drawn by drawWave; their alpha and width are set
     * again from wave1 and wave2 on each frame.
     */
    private Paint mWavePaint1,mWavePaint2;

    private static final float NORMAL_ALPHA = 0.6F;
    /**
     * Opacity multiplier for the marker and lines in the normal state: set to 1 on touch and
     * finger-up, then lowered by mAnimator down to NORMAL_ALPHA.
     */
    private float mNormalAlpha = NORMAL_ALPHA;

    /**
     * Main-thread handler: what 1 redraws and is sent by the bitmap loader and each animator step;
     * what 2 starts the fade, is sent 3000 ms after finger-up and is removed by a new touch on the
     * marker.
     */
    final Handler mRefreshHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1) {

                invalidate();

            } else if (msg.what == 2) {

                if (mAnimator != null) {
                    mAnimator.start();
                }
            }
        }
    };
    private GestureDetector mGestureDetector;
    /**
     * Reused hit box for the marker, refilled by inRangeOfView on each test.
     */
    private Rect mVertexRect;
    /**
     * Values a ring starts from and returns to in resetWave: 20 px radius, alpha 0xc0 (192 of 255)
     * and a 3 px stroke.
     */
    private final int startRadius = 20;
    private final int startAlpha = 0xc0;
    private final int startWidth = 3;

    /**
     * One expanding ring whose radius, alpha and stroke width drawWave changes in place, frame by
     * frame.
     */
    public class Wave{
        public Wave(int radius, int alpha, float width){
            this.radius = radius;
            this.alpha = alpha;
            this.width = width;
        }
        int radius;
        int alpha;
        float width;
    }

    private Paint mLinePaint;
    //画布移动的位置
    private float mOffsetX, mOffsetY;
    //初始位置
    private float mCurrentX, mCurrentY;
    //bitmap宽高
    private float mBitmapW, mBitmapH;

    //顶点图片
    private List<Bitmap> mVertexBitmap = Collections.synchronizedList(new ArrayList<>());
    private Paint mVertexPaint;
    /**
     * Handler on mHandlerThread, so bitmap decoding runs off the main thread.
     */
    private Handler mHandler;
    private HandlerThread mHandlerThread;
    private OnEditListener mListener;
    //当前状态
    private int mCurrentStatus = STATUS_NORMAL;
    /**
     * Normal draws the first bitmap and white lines at mNormalAlpha; touch draws the second bitmap
     * and the accent line colour at full opacity.
     */
    private static final int STATUS_NORMAL = 1;
    private static final int STATUS_TOUCH = 2;

    public X35LensLinkageView(Context context) {
        super(context);
        init(context, null);
    }

    public X35LensLinkageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public X35LensLinkageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The thread must be running before createBitmap, which returns early while mHandler is
        // null.
        mHandlerThread = new HandlerThread("");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());

        mBitmapW = mBitmapH = DisplayUtil.dip2px(context, 50);
        mVertexPaint = new Paint();
        mLinePaint = new Paint();

        mWavePaint1 = new Paint();
        mWavePaint1.setColor(Color.WHITE);
        mWavePaint1.setStyle(Paint.Style.STROKE);

        mWavePaint2 = new Paint();
        mWavePaint2.setColor(Color.WHITE);
        mWavePaint2.setStyle(Paint.Style.STROKE);

        // Both rings start from the same values; wave2 is only drawn once 600 ms of frames have
        // passed.
        wave1 = new Wave(startRadius, startAlpha, startWidth);
        wave2 = new Wave(startRadius, startAlpha, startWidth);

        mVertexRect = new Rect();
        mGestureDetector = new GestureDetector(context, this);
        // With long press off, a finger that rests on the marker and then moves still produces
        // onScroll calls.
        mGestureDetector.setIsLongpressEnabled(false);

        createBitmap();

        // Runs on the constructing thread before any layout. It moves the marker to the centre
        // (50%, 50%) if setPosition has not set a position.
        if (mCurrentX == 0 && mCurrentY == 0) {
            mCurrentX = 50;
            mCurrentY = 50;
        }

        // Fade used after finger-up: the idle opacity goes from 1 to 0.6 over 1000 ms, and each
        // step posts a redraw.
        mAnimator = ObjectAnimator.ofFloat(1, 0.6f);
        mAnimator.setDuration(1000);
        mAnimator.addUpdateListener(animation -> {
            mNormalAlpha = (float) animation.getAnimatedValue();
            mRefreshHandler.sendEmptyMessage(1);
        });

    }

    private void createBitmap() {

        if (mHandler == null) {
            return;
        }

        // Both jobs go to the same single thread, so they run in order: index 0 of mVertexBitmap
        // is the normal mark and index 1 is the touch mark, which drawVertex relies on.
        mHandler.post(new BitmapLoaderRunnable(mBitmapW, mBitmapH, R.mipmap.preview_screen_mark));
        mHandler.post(new BitmapLoaderRunnable(mBitmapW, mBitmapH, R.mipmap.preview_screen_mark_touch));

    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Percent to pixels: mCurrentX 50 in a 1080 px wide view gives mOffsetX 540, the marker's
        // centre.
        mOffsetX = mCurrentX * getMeasuredWidth() / 100;
        mOffsetY = mCurrentY * getMeasuredHeight() / 100;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawVertex(canvas);
        drawLine(canvas);
        drawWave(canvas);

    }

    private void drawVertex(Canvas canvas) {
        // Nothing is drawn until both bitmaps are loaded, because the state decides which index is
        // read.
        if (mVertexBitmap.size() < 2) {
            return;
        }
        final Bitmap currentBitmap;

        if (mCurrentStatus == STATUS_TOUCH) {

            currentBitmap = mVertexBitmap.get(1);
            mVertexPaint.setAlpha(255);

        } else {

            currentBitmap = mVertexBitmap.get(0);
            mVertexPaint.setAlpha((int) (255 * mNormalAlpha));

        }

        // Clamped here as well, since onLayout can set an offset closer to an edge than half the
        // bitmap.
        limitOffsetX();
        limitOffsetY();
        // The offsets mark the centre, so the top-left corner is half the bitmap size up and to
        // the left.
        canvas.drawBitmap(currentBitmap, mOffsetX - mBitmapW / 2, mOffsetY - mBitmapH / 2, mVertexPaint);
    }

    private void drawLine(Canvas canvas) {

        mLinePaint.setStrokeWidth(3);
        if (mCurrentStatus == STATUS_TOUCH) {
            mLinePaint.setColor(getResources().getColor(R.color.src_c1));
            mLinePaint.setAlpha(255);
        } else {
            mLinePaint.setColor(getResources().getColor(R.color.src_white));
            mLinePaint.setAlpha((int) (255 * mNormalAlpha));
        }
        // Each of the four segments runs from an edge to the side of the bitmap box, leaving a gap
        // where the marker sits.
        canvas.drawLine(0, mOffsetY, mOffsetX - mBitmapW / 2, mOffsetY, mLinePaint);
        canvas.drawLine(mOffsetX + mBitmapW / 2, mOffsetY, getMeasuredWidth(), mOffsetY, mLinePaint);
        canvas.drawLine(mOffsetX, 0, mOffsetX, mOffsetY - mBitmapH / 2, mLinePaint);
        canvas.drawLine(mOffsetX, mOffsetY + mBitmapH / 2, mOffsetX, getMeasuredHeight(), mLinePaint);
    }

    private ValueAnimator mAnimator;
    /**
     * True from finger-up until the second ring has faded or a new touch on the marker resets it.
     */
    private boolean shouldDrawWave;
    private Wave wave1;
    private Wave wave2;
    /**
     * Milliseconds of ring animation, counted as 100 per drawn frame.
     */
    private int currentWaveTime;
    /**
     * Step size for the current frame, shared by both rings.
     */
    private int distance;
    /**
     * Each onDraw pass moves the rings one step and asks for the next pass in 100 ms, so progress
     * counts draw passes rather than clock time. With the start values, ring 1 grows 4 px and
     * loses 16 alpha per frame for six frames (192 to 96), then 6 px and 24 alpha for four frames
     * down to 0. Ring 2 starts at 600 ms, loses 16 per frame, reaches 0 after twelve frames, and
     * the animation ends at 1800 ms.
     */
    private void drawWave(Canvas canvas) {
        if (!shouldDrawWave) return;

        mWavePaint1.setAlpha(wave1.alpha);
        mWavePaint1.setStrokeWidth(wave1.width);
        canvas.drawCircle(mOffsetX, mOffsetY, wave1.radius, mWavePaint1);
        // Once ring 1 reaches 0 it stops changing and is drawn with zero alpha.
        if (wave1.alpha > 0) {
            distance = currentWaveTime >= 600 ? 6 : 4;
            wave1.alpha -= 4 * distance;
            wave1.radius += distance;
            wave1.width += 0.1f * distance;
        }

        if (currentWaveTime >= 600){
            mWavePaint2.setAlpha(wave2.alpha);
            mWavePaint2.setStrokeWidth(wave2.width);
            canvas.drawCircle(mOffsetX, mOffsetY, wave2.radius, mWavePaint2);
            // The check comes after drawing, so the last frame draws ring 2 at alpha 0 before
            // resetWave stops the animation and redraws.
            if (wave2.alpha <= 0) {
                resetWave();
                return;
            }

            distance = currentWaveTime < 2000 ? 4 : 6;
            wave2.alpha -= 4 * distance;
            wave2.radius += distance;
            wave2.width += 0.1f * distance;
        }

        currentWaveTime += 100;

        postInvalidateDelayed(100);
    }

    /**
     * Returns both rings to their start values and switches drawWave off; called when ring 2 has
     * faded or a new touch lands on the marker.
     */
    private void resetWave() {
        currentWaveTime = 0;
        wave1.alpha = startAlpha;
        wave1.radius = startRadius;
        wave1.width = startWidth;
        wave2.alpha = startAlpha;
        wave2.radius = startRadius;
        wave2.width = startWidth;
        shouldDrawWave = false;
        invalidate();
    }


    /**
     * Hit test against the bitmap box centred on the current offsets, with the touch point
     * truncated to int.
     */
    private boolean inRangeOfView(MotionEvent ev){

        final int left = (int) (mOffsetX - mBitmapW / 2);
        final int top = (int) (mOffsetY - mBitmapH / 2);

        mVertexRect.set(left, top, left + (int) mBitmapW, top + (int) mBitmapH);

        final int x = (int) ev.getX();
        final int y = (int) ev.getY();

        return mVertexRect.contains(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // A down outside the marker returns false from the detector, so the rest of that gesture,
        // this up included, only arrives after a down on the marker.
        if (event.getAction() == MotionEvent.ACTION_UP) {

            if (mListener != null) {

                // Pixels back to percent: mOffsetX 270 in a 1080 px view gives 25; the listener is
                // told only when the result differs from the stored value.
                final float x = mOffsetX / getMeasuredWidth() * 100;
                final float y = mOffsetY / getMeasuredHeight() * 100;

                if (x != mCurrentX || y != mCurrentY) {
                    mCurrentX = x;
                    mCurrentY = y;
                    mListener.onEditFinished(x, y);
                }
            }

            mCurrentStatus = STATUS_NORMAL;
            // Starts the rings at full opacity; the fade to 60% is queued 3000 ms later through
            // message 2.
            shouldDrawWave = true;

            mNormalAlpha = 1;
            invalidate();
            mRefreshHandler.sendEmptyMessageDelayed(2, 3000);
        }

        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {

        // Only a down on the marker enters touch mode; it cancels running rings, the queued fade
        // and a fade in progress, so the marker stays fully opaque while held.
        if (inRangeOfView(e)) {

            if (shouldDrawWave) {
                resetWave();
            }

            //在动画执行的时候移除延时任务
            mRefreshHandler.removeMessages(2);
            if (mAnimator != null) {
                mAnimator.cancel();
            }
            mRefreshHandler.removeMessages(1);

            if (mNormalAlpha != 1) {
                mNormalAlpha = 1;
                invalidate();
            }

            mCurrentStatus = STATUS_TOUCH;

        }

        // The box is tested again; nothing above changes the offsets, so this gives the same
        // answer as the first test.
        return inRangeOfView(e);
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        //拖动View，更新坐标
        mOffsetX -= distanceX;
        // distanceX and distanceY are the previous minus the current position, so subtracting
        // moves the marker with the finger; it is then clamped so the bitmap stays inside the
        // view.
        mOffsetY -= distanceY;

        limitOffsetX();
        limitOffsetY();

        invalidate();

        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Lets queued decode jobs finish before the thread ends; jobs are only posted from init,
        // so a later reattach loads nothing new.
        mHandlerThread.quitSafely();
    }

    /**
     * Takes percentages of width and height, with (0, 0) taken as no position and replaced by the
     * centre; requestLayout leads to onLayout, which turns the values into pixel offsets.
     */
    public void setPosition(float x, float y) {

        if (x == 0 && y == 0) {
            mCurrentX = 50;
            mCurrentY = 50;
        } else {
            mCurrentX = x;
            mCurrentY = y;
        }

        requestLayout();

    }

    /**
     * Keeps the marker's centre at least half a bitmap from the left and right edges and returns
     * false when it had to clamp.
     */
    private boolean limitOffsetX() {

        if (mOffsetX < mBitmapW / 2) {
            mOffsetX = mBitmapW / 2;
            return false;
        } else if (mOffsetX > getMeasuredWidth() - mBitmapW / 2) {
            mOffsetX = getMeasuredWidth() - mBitmapW / 2;
            return false;
        }

        return true;
    }

    private boolean limitOffsetY() {

        if (mOffsetY < mBitmapH / 2) {
            mOffsetY = mBitmapH / 2;
            return false;
        } else if (mOffsetY > getMeasuredHeight() - mBitmapH / 2) {
            mOffsetY = getMeasuredHeight() - mBitmapH / 2;
            return false;
        }

        return true;
    }

    /**
     * Decodes one resource on the loader thread, scales it to the marker size, appends it to the
     * synchronized list and asks the main thread to redraw.
     */
    public class BitmapLoaderRunnable implements Runnable {

        float width;
        float height;
        Resources resources;
        int resId;

        public BitmapLoaderRunnable(float width, float height, int resId){
            this.width = width;
            this.height = height;
            // Resources are taken when the job is built, on the constructing thread.
            this.resources = getResources();
            this.resId = resId;
        }

        @Override
        public void run() {
            final Bitmap bitmap = BitmapFactory.decodeResource(resources, resId);
            mVertexBitmap.add(zoomImg(bitmap, (int) width, (int) height));

            mRefreshHandler.sendEmptyMessage(1);
        }

        /**
         * Scales to exactly the requested size, each axis on its own: a 100 x 80 source at 150 x
         * 150 gives factors 1.5 and 1.875.
         */
        private Bitmap zoomImg(Bitmap bm, int newWidth ,int newHeight){
            // 获得图片的宽高
            int width = bm.getWidth();
            int height = bm.getHeight();
            // 计算缩放比例
            float scaleWidth = ((float) newWidth) / width;
            float scaleHeight = ((float) newHeight) / height;
            // 取得想要缩放的matrix参数
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            // 得到新的图片
            Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
            return newbm;
        }

    }

    public void setListener(OnEditListener listener) {
        mListener = listener;
    }

    /**
     * Receives the final marker position after a drag, as percentages of width and height.
     */
    public interface OnEditListener{

        void onEditFinished(float x, float y);
    }
}
