/*
 * A drag-to-verify surface. A background thread repaints a white background, an optional middle
 * image, a box image at a random x along the bottom and a movable image at a random x near the
 * top. surfaceCreated positions everything through reset and starts the loop, which runs until
 * surfaceDestroyed or tryStopDraw clears mIsDrawing. Releasing the dragged image inside the box's
 * inner area, after a drag that passed near the centre line, notifies OnVerifyListener; otherwise
 * the image snaps back.
 */
package com.dalvafen.bussiness.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.core.content.res.ResourcesCompat;

import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

public class VerifySurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    private final static String TAG = "VerifySurfaceView";
    private SurfaceHolder mSurfaceHolder;
    private Canvas mCanvas;
    private Bitmap mMoveBitmap;                     //移动图标
    private Bitmap mBoxBitmap;                      //验证图标
    private Bitmap mArrowBitmap;                    //箭头图标
    private Bitmap mMiddleBitmap;                   //中间图

    //移动坐标
    private int mMoveX;
    private int mMoveY;
    private int mRawMoveX; //原始x
    private int mRawMoveY; //原始y

    //验证图标坐标
    private int mBoxX;
    private int mBoxY;
    private int mBgY;               //中间图的y坐标

    private int mViewHeight;
    private int mViewWidth;
    /**
     * Written on the UI thread and read by the repaint thread; run exits its loop once this is
     * false.
     */
    private boolean mIsDrawing;
    /**
     * True while run executes, so tryStopDraw can wait until the thread is done.
     */
    private final AtomicBoolean mDrawLock;
    private boolean mIsMove;
    private RectF mBoxPadding = new RectF();        // 验证合法范围，left, top, right, bottom代表可接受的验证的误差值

    private int mAY;
    private int mAX;
    /**
     * Closest touch samples above (up) and below (down) the vertical centre during a drag.
     */
    private int mDownPointX;
    private int mDownPointY;
    private int mUpPointX;
    private int mUpPointY;

    private OnVerifyListener mOnVerifyListener;

    Paint mTestHalfPaint ;

    public VerifySurfaceView(Context context) {
        this(context, null);
    }

    public VerifySurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifySurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTestHalfPaint = new Paint();
        mTestHalfPaint.setStyle(Paint.Style.FILL);
        mTestHalfPaint.setColor(Color.BLUE);
        mSurfaceHolder = getHolder();
        mSurfaceHolder.addCallback(this);
        mSurfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        mDrawLock = new AtomicBoolean(false);
    }

    @Override
    public void setZOrderOnTop(boolean onTop) {
        super.setZOrderOnTop(onTop);
        // Also marks the surface as a media overlay whenever the z-order is set.
        setZOrderMediaOverlay(true);
    }

    /**
     * 设置移动图标图片
     *
     * @param moveBitmap the move image imageBitmap
     */
    public void setMoveImageBitmap(Bitmap moveBitmap) {
        mMoveBitmap = moveBitmap;
    }

    /**
     * 设置拼图块框图片
     *
     * @param boxBitmap the verify image imageBitmap
     */
    public void setBoxImageBitmap(Bitmap boxBitmap, Bitmap arrowBitmap) {
        mBoxBitmap = boxBitmap;
        mArrowBitmap = arrowBitmap;
    }

    /**
     * Sets middle image with image bitmap
     */
    public void setMiddleImage(Bitmap bgImageBitmap) {

        // Scales to mViewWidth, which reset sets, so call it after the surface exists: a 540×300
        // image in a 1080×1600 view becomes 1080×600 with mBgY 500.
        Log.i(TAG, "setMiddleImage: size: " +bgImageBitmap.getByteCount() + "  width: " + bgImageBitmap.getWidth() + "   height: " + bgImageBitmap.getHeight());
        if(bgImageBitmap.getWidth() == mViewWidth){
            mMiddleBitmap = bgImageBitmap;
        }else{
            float scale = 1.0f * mViewWidth / bgImageBitmap.getWidth();
            mMiddleBitmap = Bitmap.createScaledBitmap(bgImageBitmap,mViewWidth, (int) (scale * bgImageBitmap.getHeight()), true);
        }
        mBgY = (mViewHeight - mMiddleBitmap.getHeight()) / 2 ;
    }

    /**
     * Sets move image with resource id
     */
    public void setMoveImageRes(int resource, int width, int height) {
        mMoveBitmap = resToBitmap(resource, width, height);
    }

    /**
     * Sets verify image with resource id
     */
    public void setBoxImageRes(int resource, int width, int height) {
        mBoxBitmap = resToBitmap(resource, width, height);
    }

    public void setArrowImageRes(int resource, int width, int height) {
        mArrowBitmap = resToBitmap(resource, width, height);
    }

    /**
     * Registers verify complete callback.
     *
     * @param listener {@link OnVerifyListener}
     */
    public void setOnVerifyListener(OnVerifyListener listener) {
        mOnVerifyListener = listener;
    }

    /**
     * Stops drawing.
     */
    public boolean tryStopDraw() {
        if (mIsDrawing) {
            mIsDrawing = false;
            // Waits in 1 ms steps until the repaint thread leaves run; returns false if no drawing
            // was active.
            while (mDrawLock.get()) {
                SystemClock.sleep(1);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int width = mMoveBitmap.getWidth();
        int height = mMoveBitmap.getHeight();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A drag starts only when the press lands inside the movable image's current bounds.
            mIsMove = x >= mMoveX && x <= mMoveX + width && y >= mMoveY && y <= mMoveY + height;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (mIsMove) {
                mMoveX = x - ( width / 2);
                mMoveY = y - (height / 2);
                int temp = mViewHeight / 2 - y;
                // With temp = half height − y, this takes a point above the centre lower than the
                // stored up point; the next branch takes a point below the centre higher than the
                // stored down point, so both close in on the centre line.
                if (temp > 0 && temp < mViewHeight / 2 - mUpPointY) {
                    mUpPointX = x;
                    mUpPointY = y;
                } else if (temp < 0 && temp > mViewHeight / 2 - mDownPointY) {
                    mDownPointX = x;
                    mDownPointY = y;
                } else if (temp == 0) {
                    mDownPointX = x;
                    mUpPointX = x;
                    mDownPointY = y;
                    mUpPointY = y;
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mIsMove) {
                // With a height of 800, samples at y 390 and 420 leave a gap of 30, under 200, and
                // pass; a jump from 100 straight to 700 leaves 600 and resets. The box test uses
                // the finger position, not the image's.
                if ((mDownPointY - mUpPointY) < (mViewHeight * 0.25f) && inBox(x, y)) {
                    if (mOnVerifyListener != null) {
                        // The listener gets the release point and the midpoint of the two tracked
                        // points.
                        Point mid = new Point((mUpPointX + mDownPointX) / 2, (mUpPointY + mDownPointY) / 2);
                        mOnVerifyListener.onComplete(
                                new Point(x, y), mid);
                    }
                } else {
                    softReset();
                }
            }
        }
        return true;
    }

    /**
     * Only the movable image goes back to its start; the box keeps its place.
     */
    private void softReset() {
        mIsMove = false;
        mMoveX = mRawMoveX;
        mMoveY = mRawMoveY;
        mUpPointX = mMoveX;
        mUpPointY = mMoveY;
        mDownPointX = mBoxX;
        mDownPointY = mBoxY;
    }


    /**
     * Resets view's state.
     */
    public void reset() {
        // Re-randomises both positions, so both bitmaps must be set and the view laid out.
        initTennisImageParams();
        mUpPointX = mMoveX;
        mUpPointY = mMoveY;
        mDownPointX = mBoxX;
        mDownPointY = mBoxY;
    }

    private boolean inBox(int x, int y) {
        // Insets of 45% at each side, 27% at the top and 53% at the bottom mean a 100×100 box at
        // (200, 700) accepts x in (245, 255) and y in (727, 747).
        return x > mBoxX + mBoxPadding.left
                && x < mBoxX + mBoxBitmap.getWidth() - mBoxPadding.right
                && y > mBoxY + mBoxPadding.top
                && y < mBoxY + mBoxBitmap.getHeight() - mBoxPadding.bottom;
    }

    private void drawCanvas() {
        if (mMoveBitmap == null || mBoxBitmap == null) {
            return;
        }
        mCanvas = mSurfaceHolder.lockCanvas();
        if (mCanvas == null) {
            mIsDrawing = false;
            return;
        }
        // Later draws stack, so the movable image, drawn last, appears on top.
        mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        mCanvas.drawColor(Color.WHITE);
        if (mMiddleBitmap != null) {
            mCanvas.drawBitmap(mMiddleBitmap, 0, mBgY, null);
        }
        mCanvas.drawBitmap(mBoxBitmap, mBoxX, mBoxY, null);
        mCanvas.drawBitmap(mMoveBitmap, mMoveX, mMoveY, null);
        mSurfaceHolder.unlockCanvasAndPost(mCanvas);
    }

    private void initTennisImageParams() {
        mViewHeight = getHeight();
        mViewWidth = getWidth();
        // Random x from 15 to width − image width − 16, e.g. a width of 1080 and an image of 120
        // give 15 to 944.
        mMoveX = mRawMoveX = new Random().nextInt((mViewWidth - mMoveBitmap.getWidth()) - 30) + 15;
        mMoveY = mRawMoveY = dp(22);
        int boxMaxRangeX = mViewWidth - mBoxBitmap.getWidth() - 30;
        // When the box leaves no room for the 15-pixel margins, it is pinned to x 0.
        if(boxMaxRangeX<=0){
            mBoxX = 0;
        }else{
            mBoxX = new Random().nextInt(boxMaxRangeX) + 15;
        }
        mBoxY = mViewHeight - (mBoxBitmap.getHeight());
        float boxPaddingX = mBoxBitmap.getWidth() * 0.45f;
        float boxPaddingTop = mBoxBitmap.getHeight() * 0.27f;
        float boxPaddingBottom = mBoxBitmap.getHeight() * 0.53f;
        mBoxPadding = new RectF(boxPaddingX, boxPaddingTop, boxPaddingX, boxPaddingBottom);
    }

    private Bitmap resToBitmap(int id, int width, int height) {
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), id, null);
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            // Bitmap drawables are reused at their intrinsic size or else scaled; other drawables
            // are drawn into a new bitmap at the requested size, and their bounds are restored
            // afterwards.
            if (width == drawable.getIntrinsicWidth() && height == drawable.getIntrinsicHeight()) {
                return ((BitmapDrawable) drawable).getBitmap();
            }else{
                return Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(),width,height, true);
            }
        }
        Rect bounds = drawable.getBounds();
        Bitmap imageBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(imageBitmap));
        drawable.setBounds(bounds);
        return imageBitmap;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Set before the thread starts, so its loop does not exit at once.
        mIsDrawing = true;
        reset();
        new Thread(this).start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mIsDrawing = false;
    }

    @Override
    public void run() {
        mDrawLock.set(true);
        while (mIsDrawing) {
            try {
                drawCanvas();
            } catch (Exception e) {
                e.printStackTrace();
            }

            SystemClock.sleep(6);

        }
        mDrawLock.set(false);
    }

    /**
     * point is the release position; pointArr holds the midpoint of the tracked drag points.
     */
    public interface OnVerifyListener {
        /**
         * Called when the move image is released inside the box image.
         */
        void onComplete(Point point, Point... pointArr);
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

}
