/*
 * Connects a GL surface view to a GLVideoRender. It turns touch, fling, pinch and double-tap
 * gestures into renderer taps, wheel steps and animated scale or position changes, and reports
 * split, page, selection, scale and visibility changes to an OnRenderChangedListener. Video frames
 * arrive through renderVideoTexture, where the split mode may reshape them and per-screen frame
 * sizes are tracked, before drawing is queued onto the GL thread with queueEvent. Split layouts
 * sit on a 12 by 12 grid per page, and the page arithmetic (first screen equals screens per page
 * times page) is shared by hit-testing, changeSplit and changePage. Animations started here carry
 * integer tags that return through onAnimationEnd, which completes deferred split changes, page
 * changes, cruise steps and zoom state.
 */
package com.app.jagles.player;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.app.jagles.listener.AnimationCallback;
import com.app.jagles.util.ImageUtil;
import com.app.jagles.video.GLVideoRender;
import com.app.jagles.view.ILoadingMask;
import com.app.jagles.view.JAGLSurfaceView;
import com.dalvafen.bussiness.listener.CaptureCallback;
import com.dalvafen.bussiness.listener.RecordCallback;
import com.dalvafen.bussiness.listener.RenderListener;
import com.dalvafen.bussiness.player.RenderLoad;
import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.bussiness.player.listener.OnRenderChangedListener;
import com.dalvafen.bussiness.player.listener.SurfaceCallback;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.log.JALog;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.BitmapUtil;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.TimeoutManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Exposes the renderer through the RenderPipe and RenderLoad contracts while also serving as the
 * view's touch listener and the renderer's AnimationCallback, so gesture handling and animation
 * completion work on the same fields below.
 */
public class JARenderHelper implements RenderPipe, RenderLoad, View.OnTouchListener, AnimationCallback {

    /**
     * Tag that changePage gives to the first slide animation of the outgoing page; when it ends,
     * onAnimationEnd performs the actual page change without animation.
     */
    private static final int ROTATE_ANI_END = 2;
    /**
     * Tag carried by the position animation of a double-tap split toggle; its end triggers the
     * real changeSplit, using mPreviousSplitMode, mCurrentSplitMode and mSplitScreenIndex.
     */
    private static final int DOUBLE_ANI_END = 1;
    /**
     * Tag passed to the renderer's panoramic double tap; its end clears mDoubleClickAni and
     * reports the new panoramic zoom.
     */
    private static final int DOUBLE_CLICK_ANI_END = 3;

    /**
     * Screens per page, indexed by split mode 0 to 6. Each entry equals the number of rows in the
     * matching SPLIT table, and the first screen of a page is this value times the page, e.g. mode
     * 1 on page 2 starts at screen 8.
     */
    private static final int[] SplitScreenCountOfPage = new int[]{1, 4, 6, 8, 9, 13, 16};
    /**
     * Tiles per row, read only by calcScrollOfferValue for modes 1 to 6; each equals 12 divided by
     * the narrowest tile width of that layout, e.g. SPLIT_4 with width-3 tiles gives 4.
     */
    private static final int[] ScreenRowCountOfPage = new int[]{2, 2, 3, 4, 3, 4, 4};
    /**
     * Each layout lives on a 12 by 12 grid; the row order is the screen order within a page,
     * because calcClickScreenIndex returns the row index plus the page offset. Mode 0 is one tile
     * covering the whole grid.
     */
    private static final int[][] SPLIT_1 = new int[][]{{0, 0, 12, 12}}; // [startXOffset, startYOffset, width, height]
    /**
     * Mode 1: a 2 by 2 grid of 6 by 6 tiles.
     */
    private static final int[][] SPLIT_2 = new int[][]{
            {0, 0, 6, 6},
            {6, 0, 6, 6},
            {0, 6, 6, 6},
            {6, 6, 6, 6}
    };
    /**
     * Mode 2: an 8 by 8 tile in the top-left corner, two 4 by 4 tiles down its right side and
     * three more along the bottom.
     */
    private static final int[][] SPLIT_3 = new int[][]{
            {0, 0, 8, 8},
            {8, 0, 4, 4},
            {8, 4, 4, 4},
            {0, 8, 4, 4},
            {4, 8, 4, 4},
            {8, 8, 4, 4}
    };
    /**
     * Mode 3: a 9 by 9 tile with seven 3 by 3 tiles filling the right column and bottom row.
     */
    private static final int[][] SPLIT_4 = new int[][]{
            {0, 0, 9, 9},
            {9, 0, 3, 3},
            {9, 3, 3, 3},
            {9, 6, 3, 3},
            {0, 9, 3, 3},
            {3, 9, 3, 3},
            {6, 9, 3, 3},
            {9, 9, 3, 3}
    };
    /**
     * Mode 4: a 3 by 3 grid of 4 by 4 tiles.
     */
    private static final int[][] SPLIT_5 = new int[][]{
            {0, 0, 4, 4},
            {4, 0, 4, 4},
            {8, 0, 4, 4},
            {0, 4, 4, 4},
            {4, 4, 4, 4},
            {8, 4, 4, 4},
            {0, 8, 4, 4},
            {4, 8, 4, 4},
            {8, 8, 4, 4}
    };
    /**
     * Mode 5: a 6 by 6 tile at grid cell (3, 3), listed sixth, surrounded by twelve 3 by 3 tiles.
     */
    private static final int[][] SPLIT_6 = new int[][]{
            {0, 0, 3, 3},
            {3, 0, 3, 3},
            {6, 0, 3, 3},
            {9, 0, 3, 3},
            {0, 3, 3, 3},
            {3, 3, 6, 6},
            {9, 3, 3, 3},
            {0, 6, 3, 3},
            {9, 6, 3, 3},
            {0, 9, 3, 3},
            {3, 9, 3, 3},
            {6, 9, 3, 3},
            {9, 9, 3, 3}
    };
    /**
     * Mode 6: a 4 by 4 grid of 3 by 3 tiles; its 16 entries match the 16 rows of mPosArray and
     * mScaleArray.
     */
    private static final int[][] SPLIT_7 = new int[][]{
            {0, 0, 3, 3},
            {3, 0, 3, 3},
            {6, 0, 3, 3},
            {9, 0, 3, 3},
            {0, 3, 3, 3},
            {3, 3, 3, 3},
            {6, 3, 3, 3},
            {9, 3, 3, 3},
            {0, 6, 3, 3},
            {3, 6, 3, 3},
            {6, 6, 3, 3},
            {9, 6, 3, 3},
            {0, 9, 3, 3},
            {3, 9, 3, 3},
            {6, 9, 3, 3},
            {9, 9, 3, 3}
    };
    /**
     * Layouts indexed by split mode, so ALL_SPLIT_LIST.get(mode) lines up with
     * SplitScreenCountOfPage[mode].
     */
    private static final List<int[][]> ALL_SPLIT_LIST = new ArrayList<>(7);

    /****************************** Variable ******************************/
    // 当前的分屏数
    private int mScreenCount = 1;
    // 当前画面大小
    private final com.bravora.commonutils.pojo.Size[] mFrameSizes = new com.bravora.commonutils.pojo.Size[36];
    // 截图标记
    private final boolean[] mSaveFlags = new boolean[36];
    // 记录通道画面是否已经进行过横向拼接
    private final boolean[] mChannelSplicing = new boolean[36];

    // 渲染引擎
    private JAGLSurfaceView mView;
    // 用于接收一些回调 (渲染状态变化回调)
    private OnRenderChangedListener mListener;

    /**
     * Created lazily by scaleScreen with the no-argument Handler constructor, so it runs on the
     * looper of the thread that first calls scaleScreen; it repeats zoom steps every 120 ms.
     */
    private Handler mScaleHandler;
    /**
     * Set once an event with more than one pointer arrives; until the next ACTION_UP clears it,
     * single-pointer down and up are no longer forwarded to the renderer as taps.
     */
    private boolean mIsDoubleFingerClick = false;
    private boolean mScrollEnabled = true;
    private boolean mScaleEnabled = true;
    /**
     * When false, double tap never toggles the split layout and only tries a zoom.
     */
    private boolean mDoubleClickEnabled = true;
    /**
     * Lets blowUp zoom a tile even when more than one screen exists.
     */
    private boolean mSingleScreen = false;
    /**
     * True while the selected screen is zoomed above its base; it blocks fling paging, routes
     * single-finger scrolls to renderer drags and decides whether a double tap restores or zooms.
     */
    private boolean mIsBlowUp;
    /**
     * Set by restoreBlowUp when the configured zoom steps run out with several screens in split 0;
     * while set, the step-based blowUp refuses to zoom.
     */
    private boolean mIsMulitBlowUp;
    // 上次放大参数
    private float mLastBlowGain = 1.0f;
    /**
     * When set, a double tap that is not panoramic only reports onDoubleClicked and leaves zoom
     * and split untouched.
     */
    private boolean mTripleCameraZoom = false;
    /**
     * Zoom steps after the default scale, taken from setScaleParams elements 1 onwards;
     * restoreBlowUp moves to the first step larger than mLastBlowGain.
     */
    private float[] mScaleParams;
    /**
     * When true, pinch gestures that start at the default gain go to the listener's
     * onCustomScaleChange instead of the renderer.
     */
    private boolean mHandleTouchScale;
    // 标识全景双击动画
    private volatile boolean mDoubleClickAni;
    /**
     * Passed with every renderer tap, move and wheel call, and chooses between the two cruise
     * paths in startCruise and startCruise2.
     */
    private boolean mWallMode = false;
    /**
     * Rotation target reused for each full-turn cruise step.
     */
    private float[] mCurrentPosition;
    /**
     * Split mode in effect before a double tap expanded a tile; a later double tap in split 0 uses
     * it to pick the snapshot and the layout to return to.
     */
    private int mLastSplitMode = 0;
    // 上一页
    private int mPreviousPage = 0;
    // 新的一页
    private int mNewPage = 0;
    //上一次分屏模式
    private int mPreviousSplitMode = 0;
    //当前分屏模式
    private int mCurrentSplitMode = 0;
    //分屏选中的索引
    private int mSplitScreenIndex = 0;
    /**
     * Set when setSplit runs during a double-tap animation, so onAnimationEnd drops its deferred
     * changeSplit once instead of overriding the newer split.
     */
    private boolean mIgnoreChangeSplit;
    /**
     * Fixed at pinch start: true only if touch scale is handled by the listener and the gain still
     * equals mDefaultScale, so one gesture is not split between listener and renderer.
     */
    private boolean mHandleDigitalScale;
    /**
     * Together with mLastAnimationChangedTime, these flags make onTouch swallow input for up to
     * 3000 ms while a page, split or zoom animation runs.
     */
    private boolean mIsOnSplitAnimation;
    private boolean mIsOnDoubleAnimation;
    private boolean mIsOnPageAnimation;
    private long mLastAnimationChangedTime;
    // 原点/静点坐标
    private final float[][] mPosArray = new float[16][3];
    // 原点/静点缩放比例
    private final float[][] mScaleArray = new float[16][3];
    // 是否显示OSD标记
    private boolean mShowOSD = true;
    // 缩放最大限制
    private int mScaleMax = 8;
    /**
     * Frames drawn since the overlay mask was last shown; the mask for a screen is hidden only
     * once more than 15 frames have gone through, and the counter is shared by all screens.
     */
    private int mRenderFrameCnt = 0;
    /**
     * When set, multi-split hit-testing uses a centred 16:9 band, and the double-tap expansion
     * applies mX35VerticalOffset and a vertical scale of 1.2.
     */
    private boolean mIsX35Style = false;
    /**
     * Last offset given to setTextureVerticalOffset, whatever the screen; reused as the vertical
     * target in changeScreenSplitFromDoubleClick.
     */
    private float mX35VerticalOffset = 0.0f;
    // 默认缩放值
    private float mDefaultScale = 1;
    // JNI Render
    public GLVideoRender mRender;
    // 缩放比例
    private float mMaxPercent = 0.0f;

    /**
     * Start point of the synthetic drags sent by mHandler, computed by initMoveParams as
     * mMaxPercent times the view width and height.
     */
    private int mMaxX = 0;
    private int mMaxY = 0;
    /**
     * Pixels moved per 40 ms auto-scroll tick, about one twentieth of the pan range, rounded up.
     */
    private int xStep = 0;
    private int yStep = 0;

    /**
     * True only while a directional scrollIntercept is active; onScrollToEdge reports nothing
     * after action 15 clears it.
     */
    private boolean mIsEdgeCallback = false;
    private int mLastScrollAction = -1;
    /**
     * Extra margin from scrollIntercept, added to the pan-limit tests both here and in
     * calcScrollDirection.
     */
    private float mMoveOffset = 0.0f;

    /**
     * Number of ticks the pan range is split into, giving xStep and yStep.
     */
    private static final float STEP_NUM = 20.0f;
    /**
     * Horizontal distance a tile slides during an animated page change. It is cached on first use
     * and shared by all instances; onSurfaceChanged clears it so the next page change recomputes
     * it for the new size or orientation.
     */
    private static Float sOffsetValOfWholeScreen;

    static {
        // The guard keeps the list from being filled twice; the static block runs once per class
        // load.
        if (ALL_SPLIT_LIST.isEmpty()) {
            ALL_SPLIT_LIST.add(SPLIT_1);
            ALL_SPLIT_LIST.add(SPLIT_2);
            ALL_SPLIT_LIST.add(SPLIT_3);
            ALL_SPLIT_LIST.add(SPLIT_4);
            ALL_SPLIT_LIST.add(SPLIT_5);
            ALL_SPLIT_LIST.add(SPLIT_6);
            ALL_SPLIT_LIST.add(SPLIT_7);
        }
        sOffsetValOfWholeScreen = null;
    }

    /**
     * Auto-scroll driver on the main looper: each directional message (0 to 3) sends one synthetic
     * down, move and up drag of one step from (mMaxX, mMaxY) and reschedules itself every 40 ms
     * until screen 0 reaches the matching pan limit, then reports the edge.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {

            // The position of screen 0 is read before this tick's drag, so the edge test below
            // judges the position from before the step.
            float[] mMin = mRender.getObjectPosition(0, true, 0);
            float xPercent = mMin[0];
            float yPercent = mMin[1];

            switch (msg.what) {
                case 0: {
                    mRender.doTapOrMouseDown(mMaxX, mMaxY);
                    mRender.doTapOrMouseMove(mMaxX, mMaxY + yStep, mWallMode, 0);
                    mRender.doTapOrMouseUp(mMaxX, mMaxY + yStep, mWallMode);
                    // The step drags the content by +yStep and stops once y minus the margin
                    // reaches −mMaxPercent, e.g. −0.25 at gain 2; cases 1 to 3 mirror this for the
                    // other edges with the opposite sign or the x axis.
                    if (yPercent - mMoveOffset <= -mMaxPercent) {
                        JALog.v("scrollIntercept2", "到达上边缘");
                        onScrollToEdge(0);
                    } else {
                        mHandler.sendEmptyMessageDelayed(0, 40);
                    }
                    break;
                }
                case 1: {
                    mRender.doTapOrMouseDown(mMaxX, mMaxY);
                    mRender.doTapOrMouseMove(mMaxX, mMaxY - yStep, mWallMode, 0);
                    mRender.doTapOrMouseUp(mMaxX, mMaxY - yStep, mWallMode);
                    if (yPercent + mMoveOffset >= mMaxPercent) {
                        JALog.v("scrollIntercept2", "到达下边缘");
                        onScrollToEdge(1);
                    } else {
                        mHandler.sendEmptyMessageDelayed(1, 40);
                    }
                    break;
                }
                case 2: {
                    mRender.doTapOrMouseDown(mMaxX, mMaxY);
                    mRender.doTapOrMouseMove(mMaxX + xStep, mMaxY, mWallMode, 0);
                    mRender.doTapOrMouseUp(mMaxX + xStep, mMaxY, mWallMode);
                    if (xPercent - mMoveOffset <= -mMaxPercent) {
                        JALog.v("scrollIntercept2", "到达左边缘");
                        onScrollToEdge(2);
                    } else {
                        mHandler.sendEmptyMessageDelayed(2, 40);
                    }
                    break;
                }
                case 3: {
                    mRender.doTapOrMouseDown(mMaxX, mMaxY);
                    mRender.doTapOrMouseMove(mMaxX - xStep, mMaxY, mWallMode, 0);
                    mRender.doTapOrMouseUp(mMaxX - xStep, mMaxY, mWallMode);
                    if (xPercent + mMoveOffset >= mMaxPercent) {
                        JALog.v("scrollIntercept2", "到达右边缘");
                        onScrollToEdge(3);
                    } else {
                        mHandler.sendEmptyMessageDelayed(3, 40);
                    }
                    break;
                }
                // Delivered 400 ms after scrollIntercept(15); drops every queued message,
                // including pending steps.
                case 15:
                    mHandler.removeCallbacksAndMessages(null);
                    break;
            }
        }
    };

    /**
     * 循环巡航开关是否打开
     */
    private boolean mCruiseEnabled = false;
    /**
     * 循环巡航定时器的标识
     */
    private int mCruiseTimerTag = -1;

    private float mCurrentCruiseY = 0.001f;
    private boolean mCruiseRight = false;
    private final GestureDetector mGesDetector;
    private final ScaleGestureDetector mScaleGestureDetector;
    private final MyGestureListener mMyGestureListener;

    /**
     * Builds the native-backed renderer, makes this object its animation callback and the view's
     * touch listener, and hooks layout changes; isFishEye is passed straight to the renderer.
     */
    public JARenderHelper(final JAGLSurfaceView glView, boolean isFishEye) {
        mRender = new GLVideoRender(glView.getContext(), isFishEye);
        mRender.setAnimationCallback(this);
        mView = glView;
        mView.setRenderer(mRender);
        mView.setOnTouchListener(this);
        mView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (mRender == null) {
                    return;
                }
                // Pushes the new content size to the renderer on every layout pass; the null check
                // covers layouts after release.
                mRender.changeSizeOnLayoutChanged(r - l, b - t);
                mRender.setWindowSize(r - l, b - t);
            }
        });
        // MyGestureListener reads mView in its constructor, so it must be created after mView is
        // assigned above.
        mMyGestureListener = new MyGestureListener();
        mGesDetector = new GestureDetector(mView.getContext(), mMyGestureListener);
        mScaleGestureDetector = new ScaleGestureDetector(mView.getContext(), new MyScaleGestureListener());
        // The zoom ceiling comes from the shared JAODMManager preview-playback settings and is
        // handed to the renderer when its surface is created.
        mScaleMax = JAODMManager.mJAODMManager.getJaPreviewPlayback().getScaleMax();
    }

    /**
     * 释放资源
     */
    public void release() {
        // Teardown order: cancel the cruise timer task and pending auto-scroll steps before
        // destroying the renderer, then drop the renderer and view so isReleased turns true; the
        // lazily created zoom handler is cleared last.
        TimeoutManager.getInstance().removeTask(mCruiseTimerTag);
        mHandler.removeCallbacksAndMessages(null);
        mRender.destroy();
        mRender.DirectDestroy();
        mRender = null;
        mView = null;
        if (mScaleHandler != null) {
            mScaleHandler.removeCallbacksAndMessages(null);
            mScaleHandler = null;
        }
    }

    /**
     * True after release; several entry points return early on it, and getDisplayMode then reports
     * −1.
     */
    public boolean isReleased() {
        return mRender == null || mView == null;
    }

    /**
     * Consumes every event, returning true on all paths, and does nothing more when the view is
     * disabled or the helper is released.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!v.isEnabled() || mRender == null) {
            return true;
        }
        // The renderer is given the current view size on each event, so its touch mapping follows
        // any size change.
        mRender.setWindowSize(v.getWidth(), v.getHeight());
        // While an animation flag is set, events are swallowed for up to 3000 ms after the last
        // animation start; after that all three flags are cleared, so input resumes even if no end
        // tag arrives.
        if (mIsOnPageAnimation || mIsOnDoubleAnimation || mIsOnSplitAnimation) {
            long passTime = System.currentTimeMillis() - mLastAnimationChangedTime;
            if (passTime <= 3000) {
                return true;
            }
            mIsOnPageAnimation = false;
            mIsOnDoubleAnimation = false;
            mIsOnSplitAnimation = false;
        }
        // getAction is compared without masking, so only the primary pointer's ACTION_DOWN and
        // ACTION_UP match; pointer-down events of extra fingers fall through.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (event.getPointerCount() == 1 && !mIsDoubleFingerClick) {
                    mRender.doTapOrMouseDown((int) event.getX(), (int) event.getY());
                }
                // Touching pauses cruise by cancelling its timer task; release re-arms it through
                // doTask when cruise is on, and its timeout restarts cruising (see cruise).
                TimeoutManager.getInstance().cancelTask(mCruiseTimerTag);
                break;
            case MotionEvent.ACTION_UP:
                if (event.getPointerCount() == 1 && !mIsDoubleFingerClick) {
                    mRender.doTapOrMouseUp((int) event.getX(), (int) event.getY(), mWallMode);
                }
                if (mCruiseEnabled) {
                    TimeoutManager.getInstance().doTask(mCruiseTimerTag);
                }
                mIsDoubleFingerClick = false;
                break;
        }
        // One pointer goes to the tap, fling and scroll detector, and a manual onUp follows on
        // release; more pointers go to the pinch detector, and only when scaling is enabled.
        if (event.getPointerCount() == 1) {
            mGesDetector.onTouchEvent(event);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mMyGestureListener.onUp();
            }
        } else {
            mIsDoubleFingerClick = true;
            if (mScaleEnabled) {
                mScaleGestureDetector.onTouchEvent(event);
            }
        }
        return true;
    }

    /**
     * Element 0 becomes the default scale and the rest become the zoom steps; e.g. {1.5, 2, 4}
     * gives default 1.5 and steps [2, 4]. A one-element array keeps the previous steps, and null
     * or empty input changes nothing.
     */
    @Override
    public void setScaleParams(float[] params) {
        if (params != null && params.length > 0) {
            mDefaultScale = params[0];
            if (params.length > 1) {
                mScaleParams = new float[params.length - 1];
                System.arraycopy(params, 1, mScaleParams, 0, params.length - 1);
            }
        }
    }

    @Override
    public void handleTouchScale(boolean isTouch) {
        mHandleTouchScale = isTouch;
    }

    /**
     * conn is written to a static field of GLVideoRender, so the last call from any helper applies
     * to all renderers.
     */
    public void setRenderListener(RenderListener listener, long conn) {
        if (mRender != null) {
            mRender.setRenderListener(listener);
            GLVideoRender.conn = conn;
        }
    }

    /**
     * Wraps the caller's callback: surface creation pushes the zoom ceiling, then on the view's
     * thread reports screen 0 as visible before forwarding; surface changes are not forwarded.
     */
    @Override
    public void setSurfaceCallback(SurfaceCallback callback) {
        mRender.setSurfaceCallback(new SurfaceCallback() {
            @Override
            public void onSurfaceCreated(int i, int i1) {
                mRender.setScaleMax(mScaleMax);
                mView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onScreenVisibilityChanged(0, null,
                                    new int[]{0}, null);
                        }
                        if (callback != null) {
                            callback.onSurfaceCreated(i, i1);
                        }
                    }
                });
            }

            @Override
            public void onSurfaceChanged(int i, int i1) {
                // A new surface size refreshes the per-slot position and scale snapshot and clears
                // the cached page-slide distance, so both are recomputed for the new geometry.
                resetScaleAndPositionStatus(mRender.getWindowSplitMode());
                sOffsetValOfWholeScreen = null;
            }
        });
    }

    @Override
    public void setOnRenderChangedListener(OnRenderChangedListener listener) {
        mListener = listener;
    }

    @Override
    public void setCaptureCallback(CaptureCallback callback) {
        mRender.setCaptureCallback(callback);
    }

    @Override
    public void setRecordCallback(RecordCallback callback) {
        mRender.setRecordCallback(callback);
    }

    @Override
    public void capture(String path, int width, int height) {
        mRender.capture(path, width, height);
    }

    @Override
    public void startRecording(String path, int width) {
        mRender.startRecord(path, width);
    }

    @Override
    public void startRecording(String path, int width, int recordingFrameRate, int recordingKeyframeRate, float srcFrameRate) {
        mRender.startRecord(path, width, recordingFrameRate, recordingKeyframeRate, srcFrameRate);
    }

    @Override
    public void stopRecording(boolean whetherRename) {
        mRender.stopRecord(whetherRename);
    }

    @Override
    public void recordWithAudio(boolean enable) {
        mRender.recordWithAudio(enable);
    }

    @Override
    public boolean isRecording() {
        return mRender.isRecording();
    }

    /**
     * With an overlay mask the loading view is drawn by the mask and the frame counter is reset,
     * so the mask stays until more than 15 new frames render; without a mask the renderer draws
     * the loading state on the GL thread.
     */
    @Override
    public void showLoading(final int channel) {
        if (mView == null) {
            return;
        }
        ILoadingMask mask = mView.getILoadingMask();
        if (null != mask) {
            mRenderFrameCnt = 0;
            mask.showLoading(channel);
        } else {
            mView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    mRender.showLoading(channel);
                }
            });
        }
    }

    /**
     * Mirrors showLoading: the mask hides directly, otherwise the renderer is told on the GL
     * thread, with a release check there.
     */
    @Override
    public void dismissLoading(final int channel) {
        if (mView == null) {
            return;
        }
        ILoadingMask mask = mView.getILoadingMask();
        if (null != mask) {
            mask.hideLoading(channel);
        } else {
            mView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    if (mRender != null) {
                        mRender.dismissLoading(channel);
                    }
                }
            });
        }
    }

    /**
     * Prefers the overlay mask when one exists, falls back to the renderer, and returns false once
     * released.
     */
    @Override
    public boolean isLoadingShow(int index) {
        if (mView != null) {
            ILoadingMask iLoadingMask = mView.getILoadingMask();
            if (iLoadingMask != null) {
                return iLoadingMask.isLoadingShow(index);
            }
            if (mRender != null) {
                return mRender.isLoadingShow(index);
            }
        }
        return false;
    }

    /**
     * Colours are applied on the GL thread through queueEvent, with a second release check inside
     * the queued task.
     */
    @Override
    public void setBorderColor(final int color) {
        if (mView != null) {
            mView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    if (mRender != null) {
                        mRender.setBorderColor(color);
                    }
                }
            });
        }
    }

    @Override
    public void setBorderColor(final int selectColor, final int unSelectColor) {
        if (mView != null) {
            mView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    if (mRender != null) {
                        mRender.setBorderColor(selectColor, unSelectColor);
                    }
                }
            });
        }
    }

    @Override
    public void markSingleScreen(boolean isSingle) {
        mSingleScreen = isSingle;
    }

    /**
     * Acts only on a real change: a running cruise has its animation stopped and its timer
     * re-armed so it restarts in the new mode, and screen 0 is moved back to its base position.
     */
    @Override
    public void setWallMode(boolean wallMode) {
        if (mWallMode != wallMode) {
            if (mCruiseEnabled) {
                mRender.stopAnimation();
                TimeoutManager.getInstance().doTask(mCruiseTimerTag);
            }
            mWallMode = wallMode;
            resetPosition(false, 0);
        }
    }

    @Override
    public boolean isWallMode() {
        return mWallMode;
    }

    /**
     * Mode 3 ends cruise and notifies the listener, while other modes stop the current cruise
     * animation and re-arm its timer; pinch is disabled only for mode 5, and mode 1 turns OSD
     * drawing back on.
     */
    @Override
    public void setDisplayMode(int mode) {
        if (mCruiseEnabled) {
            if (mode == 3) {
                cruise(false);
                if (null != mListener) {
                    mListener.onCruiseStop();
                }
            } else {
                mRender.stopAnimation();
                TimeoutManager.getInstance().doTask(mCruiseTimerTag);
            }
        }
        enableScale(mode != 5);
        mRender.setDisplayMode(mode);
        if (mode == 1) {
            mShowOSD = true;
        }
    }

    @Override
    public int getDisplayMode() {
        if (isReleased()) {
            return -1;
        }
        return mRender.getDisplayMode();
    }

    /**
     * A negative split from the renderer is treated as 0, and the position and scale snapshot is
     * refreshed only when the split actually changed.
     */
    @Override
    public void setSplit(int split) {
        int fromSplit = mRender.getWindowSplitMode();
        if (fromSplit < 0) {
            fromSplit = 0;
        }
        if (mIsOnDoubleAnimation) {
            // 如果放大的时候切换了分屏
            mIgnoreChangeSplit = true;
        }
        if (changeSplit(fromSplit, mRender.getPage(), mRender.getSelectScreenIndex(), mRender.getScreenCount(), split, false)) {
            resetScaleAndPositionStatus(split);
        }
    }

    /***
     * 重置缩放及坐标状态
     */
    private void resetScaleAndPositionStatus(int split) {
        // Copies the position (type 0) and scale (type 1) of each screen on the current page into
        // slots 0 onwards, e.g. split 1 on page 2 stores screens 8 to 11 in slots 0 to 3; the rows
        // are replaced by the arrays the renderer returns.
        int selectedScreenIndex;
        int page = mRender.getPage();
        int startScreenIndexOfPage = SplitScreenCountOfPage[split] * page;
        for (int i = 0; i < SplitScreenCountOfPage[split]; i++) {
            selectedScreenIndex = startScreenIndexOfPage + i;
            mPosArray[i] = mRender.getObjectPosition(0,
                    false, selectedScreenIndex);
            mScaleArray[i] = mRender.getObjectPosition(1, false, selectedScreenIndex);
        }
    }

    @Override
    public int getSplitMode() {
        return mRender.getWindowSplitMode();
    }

    @Override
    public int getPageCount() {
        return mRender.getPageCount();
    }

    @Override
    public int getPage() {
        return mRender.getPage();
    }

    /**
     * mScreenCount limits hit-testing, page changes and the per-screen aspect loops, so it is kept
     * in step with the count handed to the renderer.
     */
    @Override
    public void setScreenCount(int screenCount) {
        if (isReleased()) {
            return;
        }
        mScreenCount = screenCount;
        mRender.setScreenCount(screenCount);
    }

    @Override
    public int getSelectedScreenIndex() {
        return mRender.getSelectScreenIndex();
    }

    /**
     * In split 0 each page holds one screen, so selecting another screen is an unanimated page
     * change; in other splits the renderer selects it directly and the listener is told with false
     * as its first argument, unlike the touch paths, which pass true.
     */
    @Override
    public void selectScreen(int screenIndex) {
        int selectedScreenIndex = mRender.getSelectScreenIndex();
        if (selectedScreenIndex != screenIndex) {
            if (mRender.getWindowSplitMode() == 0) {
                changePage(selectedScreenIndex, screenIndex, mRender.getPageCount(), false, false);
            } else {
                mRender.selectScreen(screenIndex);
                if (mListener != null) {
                    mListener.onSelectScreenChanged(false, selectedScreenIndex, screenIndex);
                }
            }
        }
    }

    /**
     * A positive delay reposts this method with zero delay on the view's thread. For each screen,
     * keep-aspect is on only when requested and the screen is not a horizontally spliced channel
     * in landscape; disabled screens get size 0 by 0, enabled ones their known frame size, and
     * screens without a size keep their previous aspect settings.
     */
    private void updateAspectStatus(boolean aspect, int delayMills) {
        if (delayMills > 0) {
            mView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateAspectStatus(aspect, 0);
                }
            }, delayMills);
        } else {
            for (int i = 0; i < mScreenCount; i++) {
                boolean channelSplicing = mChannelSplicing[i] && isLandScape();
                boolean enableAspect;
                enableAspect = aspect && !channelSplicing;
                enableKeepAspect(enableAspect, i);
                com.bravora.commonutils.pojo.Size size;
                if (!aspect || channelSplicing) {
                    setKeepAspect(0, 0, i);
                } else {
                    size = mFrameSizes[i];
                    if (size != null) {
                        setKeepAspect(size.getWidth(), size.getHeight(), i);
                    }
                }
            }
        }
    }

    @Override
    public void setODMForceTextureRatio(float ratio) {
        mRender.setODMForceTextureRatio(ratio);
    }

    public void setKeepAspect(int width, int height, int screenIndex) {
        mRender.setKeepAspect(width, height, screenIndex);
    }

    @Override
    public void enableKeepAspect(boolean enabled, int screenIndex) {
        mRender.enabledKeepAspect(enabled, screenIndex);
    }

    /**
     * Spliced channels are skipped only when enabling, so disabling still applies to every screen.
     */
    @Override
    public void switchFullScreenEnableKeepAspect(boolean enable) {
        if (mScreenCount > 1 && getSplitMode() != 0) {
            // 非单通道全屏模式下不允许调用
            return;
        }
        // 设置是否启用自动长宽比
        for (int i = 0; i < mScreenCount; i++) {
            if (enable && mChannelSplicing[i]) {
                continue;
            }
            mRender.enabledKeepAspect(enable, i);
        }
    }

    @Override
    public boolean isKeepAspect(int screenIndex) {
        return mRender.isKeepAspectEnabled(screenIndex);
    }

    /**
     * The offset is also stored in one shared field regardless of screenIndex, and the double-tap
     * expansion reads it later.
     */
    @Override
    public void setTextureVerticalOffset(float offset, int screenIndex) {
        mX35VerticalOffset = offset;
        mRender.setTexutureVerticalOffset(offset, screenIndex);
    }

    /**
     * Works only in display mode 0 with split 0. A negative type cancels a running repeat;
     * otherwise one step runs at once and, if it changed the zoom, repeats every 120 ms until a
     * step hits the 1 or mScaleMax bound or a negative type cancels it.
     */
    @Override
    public void scaleScreen(final int type, float... changeVal) {
        if (mRender.getDisplayMode() != 0
                || mRender.getWindowSplitMode() != 0) {
            // 当且仅当默认模式和单分屏的情况下才能对画面进行缩放
            return;
        }
        if (type < 0) {
            if (mScaleHandler != null) {
                mScaleHandler.removeCallbacksAndMessages(null);
            }
            return;
        }

        final float finalChangeScaleValue;
        if (changeVal.length > 0) {
            finalChangeScaleValue = changeVal[0];
        } else {
            finalChangeScaleValue = 0;
        }
        if (!scaleScreenOnce(type, finalChangeScaleValue)) {
            return;
        }
        if (mScaleHandler == null) {
            mScaleHandler = new Handler();
        }
        mScaleHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (scaleScreenOnce(type, finalChangeScaleValue)) {
                    mScaleHandler.postDelayed(this, 120);
                }
            }
        }, 120);
    }

    /**
     * When turned on in split 0 (a negative split counts as 0), aspect handling is re-applied
     * before the renderer switches style.
     */
    @Override
    public void setIsX35Display(boolean isX35) {
        mIsX35Style = isX35;
        if (isX35) {
            int splitMode = mRender.getWindowSplitMode();
            if ((splitMode < 0 ? 0 : splitMode) == 0) {
                updateAspectStatus(true, 0);
            }
        }
        mRender.setIsX35Display(isX35);
    }

    /**
     * Outside display mode 0 a large negative wheel step is sent for screen 0 and the panoramic
     * gain is reported; in mode 0 the step targets the given screen, and the listener hears only
     * if the gain moved by at least 0.1.
     */
    @Override
    public void resetScaleScreen(int screenIndex) {
        if (mRender.getDisplayMode() != 0) {
            mRender.doTapOrMouseWheel(0, -100, 0, 0, 0, mWallMode);
            handlePanoramicScale();
            return;
        }
        mRender.doTapOrMouseWheel(0, -100, 0, 0, screenIndex, mWallMode);
        float[] scaleValues = mRender.getObjectScale(true, screenIndex);
        if (Math.abs(mLastBlowGain - scaleValues[0]) >= 0.1) {
            if (mListener != null) {
                mListener.onScaleZoomBack(scaleValues[0], scaleValues[1], scaleValues[2]);
                setLastBlowGain(scaleValues[0]);
            }
        }
        mIsBlowUp = false;
    }

    /**
     * Animates back to 1 only while zoomed, then clears the zoom flag.
     */
    @Override
    public void resetScaleScreenInDuration(int screenIndex) {
        if (!mIsBlowUp) {
            return;
        }
        scaleTo(screenIndex, 1f);
        mIsBlowUp = false;
    }

    /**
     * Public form with (scale, screen) order; it sets the zoom flag for any target above 1 and
     * recomputes pan limits before delegating to the private (screen, scale) overload below.
     */
    @Override
    public void scaleTo(float scaleValue, int screen) {
        mIsBlowUp = scaleValue > 1;
        initMoveParams(scaleValue);
        scaleTo(screen, scaleValue);
    }

    /**
     * Zooms about the view centre, converted through getFocusPointOnGL for the selected screen.
     * The timing value is the gain change times 15, e.g. 1 to 4 gives 45, and tag 366 later clears
     * mIsOnDoubleAnimation.
     */
    private void scaleTo(int screen, float scaleValue) {
        int selectedScreenIndex = mRender.getSelectScreenIndex();
        int duration = (int) (Math.abs(scaleValue - mLastBlowGain) * 15f);
        PointF pointF = getFocusPointOnGL(mView.getWidth() / 2f, mView.getHeight() / 2f, selectedScreenIndex);
        mRender.scaleTo(scaleValue, pointF.x, pointF.y, duration, screen, false, true,
                selectedScreenIndex, false, 366);
        if (mListener != null) {
            mListener.onScaleZoomBack(scaleValue, scaleValue, 1);
            setLastBlowGain(scaleValue);
        }
    }

    /**
     * Pan limits depend on the gain, so initMoveParams runs on every stored gain change.
     */
    private void setLastBlowGain(float gain) {
        initMoveParams(gain);
        mLastBlowGain = gain;
    }

    /**
     * Returns false when calcScaleValues refuses the step, which stops the repeat in scaleScreen.
     * Steps larger than 0.5 use a coarser value of 40 instead of 10, e.g. 0.2 gives 10 and 1 gives
     * 40. Zooming in always sets the zoom flag; zooming out clears it only when the gain lands
     * exactly on 1.
     */
    private boolean scaleScreenOnce(int type, float changeVal) {
        float[] scaleValues = calcScaleValues(type, changeVal);
        if (scaleValues == null) {
            return false;
        }
        int step = 10;
        if (Math.abs(changeVal) > 0.5f) {
            step = 40;
        }
        mRender.scale(scaleValues, step, 1000, false, true, mRender.getSelectScreenIndex(), false, 368);
        if (type > 0) {
            mIsBlowUp = true;
        } else {
            if (Float.compare(1, scaleValues[0]) == 0) {
                mIsBlowUp = false;
            }
        }
        if (null != mListener) {
            mListener.onScaleZoomBack(scaleValues[0], scaleValues[1], scaleValues[2]);
        }
        setLastBlowGain(scaleValues[0]);
        return true;
    }

    /**
     * Reads the selected screen's current scale, refuses to go below 1 or above mScaleMax when
     * already there, and clamps otherwise; e.g. gain 7.5 with max 8 and change 1 gives 8.5,
     * clamped to 8 in elements 0 and 1, while element 2 is left as read.
     */
    private float[] calcScaleValues(int type, float changeVal) {
        int selectedScreenIndex = mRender.getSelectScreenIndex();
        float[] scaleValues = mRender.getObjectScale(true, selectedScreenIndex);
        if (type == 0) {
            // 缩小
            changeVal = -changeVal;
        }
        float maxScale = mScaleMax * 1.0f;
        if (Float.compare(1, scaleValues[0]) == 0 && changeVal < 0
                || Float.compare(maxScale, scaleValues[0]) == 0 && changeVal > 0) {
            return null;
        }
        float newScale = scaleValues[0] + changeVal;
        scaleValues[0] = newScale;
        scaleValues[1] += changeVal;

        if (newScale < 1f) {
            scaleValues[0] = 1f;
            scaleValues[1] = 1f;
        } else if (newScale > maxScale) {
            scaleValues[0] = maxScale;
            scaleValues[1] = maxScale;
        }
        return scaleValues;
    }

    /**
     * For modes above 1 a portrait image is spliced side by side before upload. The frame size for
     * the channel is recorded and reported only the first time, and the texture upload runs on the
     * GL thread.
     */
    @Override
    public void loadImageTexture(String path, final int mode, final int channel) {
        final Bitmap bitmap = ImageUtil.loadBitmap(path);
        if (null == bitmap) {
            return;
        }
        Bitmap finalBitMap;
        if (mode > 1 && bitmap.getHeight() > bitmap.getWidth()) {
            finalBitMap = BitmapUtil.splicingVerticalBitmap(bitmap);
        } else {
            finalBitMap = bitmap;
        }
        if (mFrameSizes[channel] == null) {
            mFrameSizes[channel] = new com.bravora.commonutils.pojo.Size(finalBitMap.getWidth(), finalBitMap.getHeight());
            if (mListener != null) {
                mListener.onFrameSizeChange(channel);
            }
        }
        mView.queueEvent(new Runnable() {
            @Override
            public void run() {
                mRender.loadImageTexture(finalBitMap, mode, channel);
            }
        });
    }

    /**
     * Loads and crops the image, records its size once per channel like loadImageTexture, and
     * uploads the cropped bitmap on the GL thread.
     */
    @Override
    public void loadLensLinkageImageTexture(String path, final int mode, final int channel, boolean isCylinder, boolean isSystem3) {
        final Bitmap bitmap = ImageUtil.loadBitmap(path);
        if (null == bitmap) {
            return;
        }
        Bitmap finalBmp = cropBitmap(bitmap, isCylinder, isSystem3);
        if (mFrameSizes[channel] == null) {
            mFrameSizes[channel] = new com.bravora.commonutils.pojo.Size(finalBmp.getWidth(), finalBmp.getHeight());
            if (mListener != null) {
                mListener.onFrameSizeChange(channel);
            }
        }
        if (finalBmp == null) {
            return;
        }
        mView.queueEvent(new Runnable() {
            @Override
            public void run() {
                mRender.loadImageTexture(finalBmp, mode, channel);
            }
        });
    }

    /**
     * Without isCylinder only half the height is kept; isSystem3 starts at the vertical middle.
     * E.g. a 1000-pixel-tall image, not cylinder, with isSystem3 keeps rows 500 to 999, and
     * without isSystem3 rows 0 to 499.
     */
    private Bitmap cropBitmap(Bitmap bitmap, boolean isCylinder, boolean isSystem3) {
        int height = isCylinder ? bitmap.getHeight() : bitmap.getHeight() / 2;
        return Bitmap.createBitmap(bitmap, 0, isSystem3 ? bitmap.getHeight() / 2 : 0, bitmap.getWidth(), height, new Matrix(), true);
    }

    /**
     * Queues removal on the GL thread only when the renderer reports an image loaded.
     */
    @Override
    public void removeImageTexture(final int channel) {
        if (mRender.isImageLoaded()) {
            mView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    mRender.removeImageTexture(channel);
                }
            });
        }
    }

    @Override
    public void cleanTexture() {
        mRender.cleanTexture();
    }

    @Override
    public void cleanFishEyeParamFlag() {
        mRender.CleanFishEyeParameterFlag(false);
    }

    /**
     * Defers clearing: the next frame queued by renderVideoTexture consumes the flag on the GL
     * thread and clears with that frame's conn.
     */
    @Override
    public void cleanFishEyeParamFlagOnce() {
        mCleanFishParamsFlagOnce = true;
    }

    private boolean mCleanFishParamsFlagOnce;

    @Override
    public void setFishEyeParams(int mCenterX35, int mCenterY35, float mRadiusX35, float mRadiusY35, float mMaxAngleX35, float mMaxAngleY35,
                                 float mStartAngleX35, float mStartAngleY35, int width, byte[] mCropArea, int nCropRadius, boolean isDoublePtz) {
        mRender.SetFishEyeParameters(mCenterX35, mCenterY35, mRadiusX35, mRadiusY35, mMaxAngleX35, mMaxAngleY35, mStartAngleX35, mStartAngleY35, width, mCropArea, nCropRadius, isDoublePtz);
    }

    @Override
    public void resetPosition(boolean isFromCenter, int screen) {
        mRender.resetPosition(isFromCenter, screen);
    }

    @Override
    public float[] getObjectPosition(int type, boolean isCurrent, int screenIndex) {
        return mRender.getObjectPosition(type, isCurrent, screenIndex);
    }

    /**
     * Enabling creates the 5000 ms timer task once and reuses its tag afterwards; on timeout it
     * stops the current animation and restarts cruising. The result is that of startCruise, false
     * for display modes 3 and 11. Disabling cancels the task, stops the animation and returns
     * true.
     */
    @Override
    public boolean cruise(boolean open) {
        mCruiseEnabled = open;
        if (mCruiseEnabled) {
            if (mCruiseTimerTag == -1) {
                mCruiseTimerTag = TimeoutManager.getInstance().addTask(5000,
                        new TimeoutManager.TimeoutCallback() {
                            @Override
                            public void onTimeout(int tag) {
                                mRender.stopAnimation();
                                startCruise();
                            }
                        });
            }
            return startCruise();
        } else {
            TimeoutManager.getInstance().cancelTask(mCruiseTimerTag);
            mRender.stopAnimation();
        }
        return true;
    }

    @Override
    public boolean cruiseEnable() {
        return mCruiseEnabled;
    }

    @Override
    public void enableDoubleClick(boolean enabled) {
        mDoubleClickEnabled = enabled;
    }

    @Override
    public void enableScroll(boolean enabled) {
        mScrollEnabled = enabled;
    }

    @Override
    public void enableScale(boolean enabled) {
        mScaleEnabled = enabled;
    }

    @Override
    public void enableTripleCameraZoom(boolean enable) {
        mTripleCameraZoom = enable;
    }

    /**
     * mMaxPercent is the pan limit as a fraction of the view, (s − 1) / (2s): 0 at gain 1, 0.25 at
     * 2, 0.375 at 4. For a 1080-pixel width at gain 2, mMaxX is 270 and xStep is ceil(0.25 / 20 ×
     * 1080) = 14.
     */
    private void initMoveParams(float scale) {
        int width = mView.getWidth();
        int heigth = mView.getHeight();
        mMaxPercent = (scale - 1) / (scale * 2);
        mMaxX = (int) (mMaxPercent * width);
        mMaxY = (int) (mMaxPercent * heigth);
        xStep = (int) Math.ceil(mMaxPercent / STEP_NUM * width);
        yStep = (int) Math.ceil(mMaxPercent / STEP_NUM * heigth);
    }

    /**
     * Starts auto-scrolling in direction 0 to 3 and returns true, or returns false when screen 0
     * is already at that pan limit. A new direction first cancels the old steps. Action 15
     * suppresses edge reports and schedules a stop 400 ms later; a new direction arriving in
     * between removes that pending stop.
     */
    @Override
    public boolean scrollIntercept(int action, float offset) {
        mMoveOffset = offset;
        if (action != 15) {
            if (mLastScrollAction != action) {
                mHandler.removeCallbacksAndMessages(null);
            }
            mLastScrollAction = action;
        }
        float[] mMin = mRender.getObjectPosition(0, true, 0);
        float xPercent = mMin[0];
        float yPercent = mMin[1];
        switch (action) {
            case 0: {
                if (yPercent - mMoveOffset <= -mMaxPercent) {
                    JALog.v("scrollIntercept", "到达上边缘");
                    return false;
                } else {
                    mIsEdgeCallback = true;
                    mHandler.sendEmptyMessage(action);
                    return true;
                }
            }
            case 1: {
                if (yPercent + mMoveOffset >= mMaxPercent) {
                    JALog.v("scrollIntercept", "到达下边缘");
                    return false;
                } else {
                    mIsEdgeCallback = true;
                    mHandler.sendEmptyMessage(action);
                    return true;
                }
            }
            case 2: {
                if (xPercent - mMoveOffset <= -mMaxPercent) {
                    JALog.v("scrollIntercept", "到达左边缘");
                    return false;
                } else {
                    mIsEdgeCallback = true;
                    mHandler.sendEmptyMessage(action);
                    return true;
                }
            }
            case 3: {
                if (xPercent + mMoveOffset >= mMaxPercent) {
                    JALog.v("scrollIntercept", "到达右边缘");
                    return false;
                } else {
                    mIsEdgeCallback = true;
                    mHandler.sendEmptyMessage(action);
                    return true;
                }
            }
            case 15:
                mIsEdgeCallback = false;
                mHandler.sendEmptyMessageDelayed(action, 400);
                return false;
        }
        return false;
    }

    private void onScrollToEdge(int action) {
        if (null != mListener && mIsEdgeCallback) {
            mListener.onScrollToEdge(action);
        }
    }

    /**
     * The size returned is the renderer's selected screen's size; the argument is replaced before
     * the bounds check, and null comes back for an out-of-range index or an unknown size.
     */
    @Override
    public com.bravora.commonutils.pojo.Size getFrameSize(int screenIndex) {
        screenIndex = mRender.getSelectScreenIndex();
        if (screenIndex >= 0 && screenIndex < mFrameSizes.length) {
            return mFrameSizes[screenIndex];
        }
        return null;
    }

    /**
     * Flags are set by saveThumb only and nothing in this class clears them.
     */
    @Override
    public boolean isThumbSaved(int screenIndex) {
        return mSaveFlags[screenIndex];
    }

    @Override
    public void saveThumb(int screenIndex) {
        mSaveFlags[screenIndex] = true;
    }

    /**
     * mShowOSD gates renderOSDTexture and renderOSDTexture2; setDisplayMode(1) also turns it back
     * on.
     */
    @Override
    public void disableOSDTexture() {
        mShowOSD = false;
    }

    @Override
    public void enableOSDTexture() {
        mShowOSD = true;
    }

    public boolean isShowOSD() {
        return mShowOSD;
    }

    /**
     * Tracks the frame size like renderVideoTexture, except that a zero or negative size is stored
     * without notifying, and the listener hears only about a new or changed positive size.
     */
    public void setHardwareTexture(int width, int height, int textureID, int screenIndex) {
        if (isReleased()) {
            return;
        }
        com.bravora.commonutils.pojo.Size size = mFrameSizes[screenIndex];
        if (size == null) {
            mFrameSizes[screenIndex] = new com.bravora.commonutils.pojo.Size(width, height);
            if (width > 0 && height > 0 && mListener != null) {
                mListener.onFrameSizeChange(screenIndex);
            }
        } else {
            boolean changed = !(size.getWidth() == width && size.getHeight() == height);
            size.setWidth(width);
            size.setHeight(height);
            if (width > 0 && height > 0 && changed && mListener != null) {
                mListener.onFrameSizeChange(screenIndex);
            }
        }
        mRender.setHardwareTexture(width, height, textureID);
    }


    /**
     * Thin wrappers over the renderer's native helpers; each returns a native buffer address that
     * replaces the frame address in renderVideoTexture.
     */
    private long convertYUV2RGBA(int width, int height, byte[] frameData, int frameLen) {
        return mRender.nativeConvertYUV2RGBA(width, height, frameData, frameLen);
    }

    private long offsetData(long dataAddress, int offset) {
        return mRender.nativeOffsetData(dataAddress, offset);
    }

    private long v2hData(long dataAddress, int width, int height, int w, int h) {
        return mRender.nativeV2hData(mRender.mParametricManager, dataAddress, width, height, w, h);
    }

    private long keepAspectData(long dataAddress, int width, int height, int w, int h) {
        return mRender.nativeKeepAspectData(mRender.mParametricManager, dataAddress, width, height, w, h);
    }

    /**
     * Reshapes the frame for the split mode, updates the tracked size, converts YUV to RGBA when
     * asked, and queues the draw on the GL thread with the final values.
     */
    @Override
    public void renderVideoTexture(int width, int height, final byte[] frameBuffer, long frameAddress, int frameLen, final int streamID, boolean needConvert, int splitMode, int channel, int renderIndex, final long conn) {
        if (isReleased()) {
            return;
        }
        // Mode 2 keeps the lower half: height and length are halved and the address moves forward
        // by that half, e.g. a 1920 by 2160 frame of length L becomes 1920 by 1080 starting L / 2
        // bytes in.
        if (splitMode == 2) {
            // 上下分屏的处理
            height = height / 2;
            frameLen = frameLen / 2;
            frameAddress = offsetData(frameAddress, frameLen);
        } else if (splitMode == 1) {
            // 只绘制上分屏
            height = height / 2;
        } else if (splitMode == 3) {
            // 竖向画面转横向拼接
            int output_width;
            int output_height;
            // Modes 3 and 4 mark the render slot as spliced, which later turns off keep-aspect for
            // it in landscape.
            if (mChannelSplicing[renderIndex] == false) {
                mChannelSplicing[renderIndex] = true;
            }
            // The output is twice as wide and 16:9, RGBA: a 720 by 1280 input becomes 1440 by 810
            // with length 1440 × 810 × 4 = 4,665,600.
            frameAddress = v2hData(frameAddress, channel, frameLen, width, height);
            output_width = width * 2;
            output_height = (int) (output_width * 0.5625f);
            frameLen = output_width * output_height * 4;
            width = output_width;
            height = output_height;
        } else if (splitMode == 4) {
            //分割填充宽高比
            int output_width;
            int output_height;
            if (mChannelSplicing[renderIndex] == false) {
                mChannelSplicing[renderIndex] = true;
            }
            // The output is the smallest 16:9 box holding the frame: 1280 by 960 gives width 1706
            // (960 × 16 / 9) and keeps height 960, while 1920 by 800 keeps width 1920 and gets
            // height 1080.
            frameAddress = keepAspectData(frameAddress, channel, frameLen, width, height);
            output_width = (int) (height * 16.0 / 9.0);
            output_height = (int) (width * 9.0 / 16.0);
            if (output_width > width) {
                output_height = height;
            } else {
                output_width = width;
            }
            // The integer bytes per pixel of the input times the new area, e.g. RGBA 1280 by 960
            // at 4 bytes per pixel becomes 4 × 1706 × 960.
            frameLen = frameLen / (width * height) * output_width * output_height;
            width = output_width;
            height = output_height;
        }
        // The first frame for a slot records its size and notifies; later frames notify only when
        // width or height changed, zero sizes included.
        com.bravora.commonutils.pojo.Size size = mFrameSizes[renderIndex];
        if (size == null) {
            mFrameSizes[renderIndex] = new com.bravora.commonutils.pojo.Size(width, height);
            if (mListener != null) {
                mListener.onFrameSizeChange(renderIndex);
            }
        } else {
            boolean changed = !(size.getWidth() == width && size.getHeight() == height);
            size.setWidth(width);
            size.setHeight(height);

            if (changed && mListener != null) {
                mListener.onFrameSizeChange(renderIndex);
            }
        }
        // Conversion uses the already reshaped width and height and yields tightly packed RGBA, so
        // the draw below passes false for conversion.
        if (needConvert) {
            frameAddress = convertYUV2RGBA(width, height, frameBuffer, frameLen);
            frameLen = width * height * 4;
        }
        // Release is checked again before mView is used to queue the draw.
        if (isReleased()) {
            return;
        }

        final int finalWidth = width;
        final int finalHeight = height;
        final long finalFrameAddress = frameAddress;
        final int finalFrameLen = frameLen;

        mView.queueEvent(new Runnable() {
            @Override
            public void run() {
                // The task may run after release, so the renderer is re-checked on the GL thread.
                if (mRender == null) {
                    return;
                }
                if (mCleanFishParamsFlagOnce) {
                    mCleanFishParamsFlagOnce = false;
                    mRender.CleanFishEyeParameterFlag(false, conn);
                }
                ILoadingMask mask = mView.getILoadingMask();
                if (null != mask) {
                    // The mask stays up until the shared counter passes 15, and from then on each
                    // frame hides the mask for its own slot if it is showing.
                    if (mRenderFrameCnt > 15) {
                        if (mask.isLoadingShow(renderIndex)) {
                            mask.hideLoading(renderIndex);
                        }
                    } else {
                        mRenderFrameCnt++;
                    }
                }
                mRender.doTexture(finalWidth, finalHeight, frameBuffer, finalFrameAddress, finalFrameLen, streamID, false, channel, renderIndex, conn);
            }
        });
    }

    /**
     * Raw OSD pixels are drawn on the GL thread only while OSD is enabled and the helper is not
     * released.
     */
    public void renderOSDTexture(final int width, final int height, final long rgba, final int rgba_len) {
        if (mShowOSD && !isReleased()) {
            mView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    mRender.doOSDTexture(width, height, rgba, rgba_len);
                }
            });
        }
    }

    /**
     * Text OSD is skipped for null or empty text and when OSD is off.
     */
    public void renderOSDTexture2(final String words) {
        if (mShowOSD && !TextUtils.isEmpty(words) && !isReleased()) {
            mView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    mRender.doOSDTexture2(words);
                }
            });
        }
    }

    @Override
    public void writeAudioFrame(byte[] data) {
        if (mRender != null && data != null) {
            mRender.writeAudioFrame(data);
        }
    }

    /**
     * Completes work deferred to animation ends; the handled tags are 1, 2, 3, 180, 360 and 366 to
     * 368, and others are ignored.
     */
    @Override
    public void onAnimationEnd(int type) {
        switch (type) {
            case DOUBLE_ANI_END:
                if (null != mRender) {
                    // For a double tap that expanded to split 0, aspect is re-enabled unless
                    // landscape full-screen is on; the split change itself is then posted to the
                    // view's thread.
                    if (!mIgnoreChangeSplit && mCurrentSplitMode == 0) {
                        // 当前处于单分屏模式
                        boolean landFullScreen = isLandScape() && HabitCache.isEnableLandFullScreen();
                        updateAspectStatus(!landFullScreen, 0);
                    }
                }
                mView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null == mRender) {
                            return;
                        }
                        // If setSplit ran during the animation, its own split wins and this
                        // deferred change is dropped once; otherwise changeSplit runs with
                        // needRatio true, so it leaves aspect handling to the step above.
                        if (mIgnoreChangeSplit) {
                            mIgnoreChangeSplit = false;
                        } else {
                            changeSplit(mPreviousSplitMode, mRender.getPage(), mSplitScreenIndex, mScreenCount, mCurrentSplitMode, true);
                        }
                        mRender.resetPosition(false, 0);
                        mIsOnDoubleAnimation = false;
                    }
                });
                break;
            case DOUBLE_CLICK_ANI_END:
                mDoubleClickAni = false;
                mView.post(new Runnable() {
                    @Override
                    public void run() {
                        handlePanoramicScale();
                    }
                });
                break;
            // The slide has finished, so the page change recorded by changePage is applied without
            // animation and screen 0 is moved back to its base.
            case ROTATE_ANI_END:
                mView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mRender == null) return;
                        changePage(mPreviousPage, mNewPage, mRender.getPageCount(), false, false);
                        mRender.resetPosition(false, 0);
                    }
                });
                break;
            // Cruise steps chain: each step's end tag starts the next one while cruise stays
            // enabled.
            case 360:
            case 180:
                // 循环巡航动画
                if (mCruiseEnabled) {
                    startCruise2(type);
                }
                break;
            // Tags used by the scale and zoom animations; their end only clears the zoom-animation
            // input block.
            case 366:
            case 367:
            case 368:
                // 动画缩放结束
                mIsOnDoubleAnimation = false;
                break;
        }
    }

    /**
     * Maps a view point to the point the renderer zooms about, taking the current pan and zoom
     * into account. With view 1000 by 800, pan 0 and scale 1, a focus at (250, 400) maps to
     * itself; at scale 2 the x becomes 375, and with a pan x of −0.1 at scale 1 it becomes 150.
     */
    private PointF getFocusPointOnGL(float focusX, float focusY, int selectedScreenIndex) {
        float[] scaleValues = mRender.getObjectScale(true, selectedScreenIndex);
        float[] positions = getObjectPosition(0, true, selectedScreenIndex);
        float halfWidth = mView.getWidth() / 2f;
        float halfHeight = mView.getHeight() / 2f;
        float gl2ScreenX = -positions[0] + (halfWidth - focusX) / halfWidth / 2 / scaleValues[0];
        float gl2ScreenY = -positions[1] + (halfHeight - focusY) / halfHeight / 2 / scaleValues[0];
        return new PointF(halfWidth * (1 - gl2ScreenX / 0.5f),
                halfHeight * (1 - gl2ScreenY / 0.5f));
    }

    /**
     * Returns the tapped screen and tells the listener (first argument true) when it is valid and
     * differs from the current one; otherwise returns the current index unchanged.
     */
    private int handleSelectScreen(int splitMode, int page, int selectScreenIndex, float x, float y) {
        int selectedScreenIndex = selectScreenViaTouchCoordinate(splitMode, page, x, y);
        if (selectedScreenIndex >= 0 && selectedScreenIndex != selectScreenIndex) {
            if (mListener != null) {
                mListener.onSelectScreenChanged(true, selectScreenIndex, selectedScreenIndex);
            }
            return selectedScreenIndex;
        }
        return selectScreenIndex;
    }

    /**
     * Rejects hits on tiles past mScreenCount, such as the empty tiles on a last partial page, and
     * selects valid hits in the renderer.
     */
    private int selectScreenViaTouchCoordinate(int splitMode, int page, float x, float y) {
        int selectedScreen = calcClickScreenIndex(splitMode, page, x, y);
        if (0 <= selectedScreen && selectedScreen < mScreenCount) {
            mRender.selectScreen(selectedScreen);
            return selectedScreen;
        }
        return -1;
    }

    /**
     * Hit-tests the tap against the layout's tiles in 12ths of the view, using strict bounds, so a
     * tap exactly on a tile border matches none. E.g. a 1200 by 1200 view in split 1 on page 1: a
     * tap at (700, 300) falls in tile 1 (x 600 to 1200, y 0 to 600) and returns 1 + 4 × 1 = 5.
     */
    private int calcClickScreenIndex(int splitMode, int page, float x, float y) {
        int segmentWidth = mView.getWidth() / 12;
        int segmentHeight = mView.getHeight() / 12;
        // With the x35 style, y is measured inside a centred band 9/16 of the width tall: a 1080
        // by 1920 view gives a 607-pixel band starting 656 pixels down, with 50-pixel rows.
        if (mIsX35Style) {
            // x35 多分屏时按居中的 16:9 区域计算纵坐标
            if (splitMode != 0) {
                int realHeight = mView.getWidth() * 9 / 16;
                int startYOffset = (mView.getHeight() - realHeight) / 2;
                segmentHeight = realHeight / 12;
                y = y - startYOffset;
            }
        }
        int[][] coordinatesList = ALL_SPLIT_LIST.get(splitMode);
        for (int i = 0; i < coordinatesList.length; i++) {
            int[] coordinatesInfo = coordinatesList[i];
            int rightEnd = coordinatesInfo[0] * segmentWidth + coordinatesInfo[2] * segmentWidth;
            int bottomEnd = coordinatesInfo[1] * segmentHeight + coordinatesInfo[3] * segmentHeight;
            if (x < rightEnd && y < bottomEnd && x > coordinatesInfo[0] * segmentWidth && y > coordinatesInfo[1] * segmentHeight) {
                return i + SplitScreenCountOfPage[splitMode] * page;
            }
        }
        return -1;
    }

    /**
     * Computed once and then cached until onSurfaceChanged clears it. Split 0 uses 2.16, or 3.84
     * (2.16 × 16 / 9) in landscape; other splits scale the x position of the first tile processed,
     * e.g. 2 tiles per row at x 0.5 gives 0.5 / 1 × 2 × 2 = 2.
     */
    private void calcScrollOfferValue(float currentPosX, int splitMode) {
        if (sOffsetValOfWholeScreen != null) {
            return;
        }
        if (splitMode == 0) {
            sOffsetValOfWholeScreen = 2.16f;
            if (isLandScape()) {
                sOffsetValOfWholeScreen = sOffsetValOfWholeScreen * 16 / 9;
            }
        } else {
            int rowCount = ScreenRowCountOfPage[splitMode];
            sOffsetValOfWholeScreen = (currentPosX / (rowCount - 1)) * rowCount * 2;
        }
    }

    /**
     * Any exception, for example after release when mView is null, is swallowed and read as
     * portrait.
     */
    private boolean isLandScape() {
        boolean isLand = false;
        try {
            isLand = (mView.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        } catch (Exception ex) {

        }
        return isLand;
    }

    /**
     * With animation, only the slide is started here and the real page change follows on the
     * ROTATE_ANI_END tag; without it, the page is set, the first screen of the target page is
     * selected and notified, and the visibility change is reported.
     */
    private void changePage(int fromPage, int toPage, int pageCount, boolean forward, boolean... hasAnimation) {
        int splitMode = mRender.getWindowSplitMode();
        if (hasAnimation.length > 0 && hasAnimation[0]) {
            mPreviousPage = fromPage;
            mNewPage = toPage;
            mLastAnimationChangedTime = System.currentTimeMillis();

            // Screens are paired from the last on each page backwards: in split 1 going from page
            // 0 to page 1, screen 3 pairs with 7, down to screen 0 with 4.
            int firstScreenIndexOfPrePage = fromPage + 1;
            int startScreenIndexOfCurrentPage = toPage + 1;
            startScreenIndexOfCurrentPage = startScreenIndexOfCurrentPage * SplitScreenCountOfPage[splitMode] - 1;
            int startScreenIndexOfPrePage = firstScreenIndexOfPrePage * SplitScreenCountOfPage[splitMode] - 1;

            for (int i = startScreenIndexOfPrePage; i >= fromPage * SplitScreenCountOfPage[splitMode]; i--) {
                float[] fromValues = getObjectPosition(0, false, i);
                calcScrollOfferValue(fromValues[0], splitMode);
                float targetXOffset = forward ? fromValues[0] + sOffsetValOfWholeScreen : fromValues[0] - sOffsetValOfWholeScreen;
                // Each outgoing screen slides one page width, forward adding it; only the first
                // one, the last screen of the old page, carries tag 2, so the page change runs
                // once.
                mRender.position(targetXOffset, fromValues[1], fromValues[2], 60, 3000, false, false, i, true,
                        (i == firstScreenIndexOfPrePage * SplitScreenCountOfPage[splitMode] - 1) ? 2 : -1);
                // The incoming screen is made visible, placed one page width on the opposite side,
                // then animated to the outgoing screen's original position.
                float[] toValues = new float[]{forward ? fromValues[0] - sOffsetValOfWholeScreen : fromValues[0] + sOffsetValOfWholeScreen, fromValues[1], fromValues[2]};
                mRender.setObjectVisibility(true, startScreenIndexOfCurrentPage);
                mRender.transformObject(toValues, 0, false, startScreenIndexOfCurrentPage);
                mRender.position(fromValues[0], fromValues[1], fromValues[2], 60, 3000, false, false, startScreenIndexOfCurrentPage, true, -1);
                startScreenIndexOfCurrentPage--;
            }
            return;
        }
        // In split 0 the page number is the screen index; otherwise it is the first screen of that
        // page.
        int selectedScreenIndex;
        if (splitMode == 0) {
            selectedScreenIndex = toPage;
        } else {
            selectedScreenIndex = getFirstScreenIndexOfPage(splitMode, toPage);
        }
        // A target page with no screens leaves page and selection unchanged.
        if (selectedScreenIndex >= mScreenCount) {
            return;
        }
        int previousSelectedScreenIndex = mRender.getSelectScreenIndex();
        mRender.setPage(toPage);
        if (selectedScreenIndex != previousSelectedScreenIndex) {
            mRender.selectScreen(selectedScreenIndex);
            if (mListener != null) {
                mListener.onSelectScreenChanged(true, previousSelectedScreenIndex, selectedScreenIndex);
            }
        }
        handleAfterPageChanged(fromPage, toPage, pageCount, splitMode, selectedScreenIndex);
    }

    /**
     * Reports every screen on the new page as added and every screen on the old page as removed,
     * with no list of shared screens; e.g. 10 screens in split 1 going to page 2 adds only screens
     * 8 and 9.
     */
    private void handleAfterPageChanged(int currentPage, int toPage, int pageCount, int splitMode, int curScreen) {
        int currentPageCount = getVisibleScreenCount(splitMode, toPage, mScreenCount);
        int[] addedScreens = new int[currentPageCount];
        int previousScreenCount = getVisibleScreenCount(splitMode, currentPage, mScreenCount);
        int[] removedScreens = new int[previousScreenCount];
        int currentStartIndex = getFirstScreenIndexOfPage(splitMode, toPage);
        int previousStartIndex = getFirstScreenIndexOfPage(splitMode, currentPage);
        int commonLength = Math.max(currentPageCount, previousScreenCount);
        for (int i = 0; i < commonLength; i++) {
            if (i < currentPageCount) {
                addedScreens[i] = i + currentStartIndex;
            }
            if (i < previousScreenCount) {
                removedScreens[i] = i + previousStartIndex;
            }
        }
        // Animation type 0 is reported in split 0 and 3 in all other splits.
        int animType = 0;
        if (splitMode != 0) {
            animType = 3;
        }
        if (mView.getILoadingMask() != null) {
            mView.getILoadingMask().setPage(toPage);
        }
        if (mListener != null) {
            mListener.onScreenVisibilityChanged(animType, null, addedScreens, removedScreens);
            mListener.onPageChanged(pageCount, toPage, splitMode, curScreen);
        }
    }

    /**
     * Returns false and changes nothing when the split does not change. Otherwise it moves the
     * renderer and mask to the page holding screenIndex, adjusts aspect, and reports which screens
     * stayed, appeared or vanished.
     */
    private boolean changeSplit(int fromSplit, int fromPage, int screenIndex, int screenCount,
                                int toSplit, boolean needRatio) {
        //判断切换分屏模式之前是否与当前是同一分屏模式
        if (fromSplit == toSplit) {
            return false;
        }
        // Split 0 shows one screen per page, so the page equals the screen index; otherwise e.g.
        // screen 5 in split 1 lands on page 1.
        int toPage;
        int animType;
        if (toSplit == 0) {
            toPage = screenIndex;
        } else {
            toPage = screenIndex / (SplitScreenCountOfPage[toSplit]);
        }
        mRender.setWindowSplitMode(toSplit);
        if (mView.getILoadingMask() != null) {
            mView.getILoadingMask().setSplit(toSplit, screenIndex);
        }
        mRender.setPage(toPage);
        int pageCount = mRender.getPageCount();
        //动画类型
        if (fromSplit == 0) {
            animType = 1;
            updateAspectStatus(false, 0);
        } else if (toSplit == 0) {
            animType = 2;
            if (!needRatio) {
                boolean enableAspect = !isLandScape() || !HabitCache.isEnableLandFullScreen();
                updateAspectStatus(enableAspect, 0);
            }
        } else {
            animType = 3;
        }
        List<Integer> removedScreenList = new ArrayList<>();
        List<Integer> addedScreenList = new ArrayList<>();
        List<Integer> sameScreenList = new ArrayList<>();
        // Screens are compared slot by slot over 36 slots: visible before and after is shared,
        // before only is removed, after only is added.
        boolean[] previousArray = getVisibleScreens(fromSplit, fromPage, screenCount);
        boolean[] currentArray = getVisibleScreens(toSplit, mRender.getPage(), screenCount);
        int length = previousArray.length;
        for (int i = 0; i < length; i++) {
            if (previousArray[i]) {
                if (currentArray[i]) {
                    //当前可见 且 将要可见，则该通道为相同通道
                    sameScreenList.add(i);
                } else {
                    //当前可见 且 将要不可见，则该通道为移除通道
                    removedScreenList.add(i);
                }
            } else {
                //当前不可见 且 将要可见，则该通道为新增通道
                if (currentArray[i]) {
                    addedScreenList.add(i);
                }
            }
        }
        int[] sameScreens = list2Array(sameScreenList);
        int[] addedScreens = list2Array(addedScreenList);
        int[] removedScreens = list2Array(removedScreenList);
        if (mView.getILoadingMask() != null) {
            mView.getILoadingMask().setPage(toPage);
        }
        if (mListener != null) {
            mListener.onScreenVisibilityChanged(animType, sameScreens, addedScreens, removedScreens);
            mListener.onPageChanged(pageCount, toPage, toSplit, screenIndex);
        }
        return true;
    }

    /**
     * Pages filled completely show the full page size; any later page shows the remainder, e.g. 10
     * screens at 4 per page gives 4, 4, then 2, and 8 screens at 4 per page gives 0 on page 2.
     */
    private static int getVisibleScreenCount(int splitMode, int toPage, int screenCount) {
        int capacityCountOfPage = SplitScreenCountOfPage[splitMode];
        int pageCount = screenCount / capacityCountOfPage;
        int validCount = screenCount % capacityCountOfPage;
        int currentCount;
        if (toPage > pageCount - 1) {
            currentCount = validCount;
        } else {
            currentCount = capacityCountOfPage;
        }
        return currentCount;
    }

    /**
     * Marks the visible screens of a page in a 36-slot array, from the page's first index for the
     * visible count.
     */
    private static boolean[] getVisibleScreens(int splitMode, int toPage, int screenCount) {
        boolean[] array = new boolean[36];
        int startIndex = getFirstScreenIndexOfPage(splitMode, toPage);
        int currentCount = getVisibleScreenCount(splitMode, toPage, screenCount);
        Arrays.fill(array, startIndex, startIndex + currentCount, true);
        return array;
    }

    private static int getFirstScreenIndexOfPage(int splitMode, int toPage) {
        return SplitScreenCountOfPage[splitMode] * toPage;
    }

    /**
     * Returns null rather than an empty array, so the listener receives null for an empty group.
     */
    private static int[] list2Array(List<Integer> list) {
        int[] array = null;
        if (!list.isEmpty()) {
            array = new int[list.size()];
            for (int i = 0; i < list.size(); i++) {
                array[i] = list.get(i);
            }
        }
        return array;
    }

    /**
     * Starts cruising for the current display mode and returns false only for modes 3 and 11,
     * which also switch cruise off and notify the listener on the view's thread.
     */
    private boolean startCruise() {
        final int mode = mRender.getDisplayMode();
        float[] mPosition;
        switch (mode) {
            case 1:
                mPosition = getObjectPosition(0, false, 0);
                float[] rotation = getObjectPosition(2, false, 0);
                // Wall mode first moves the depth to 1.75 if needed and remembers a non-zero y
                // rotation; when x or z rotation is non-zero it animates them to 0 with tag 180,
                // whose end begins the side-to-side steps, otherwise stepping starts at once.
                if (mWallMode) {
                    if (mPosition[2] != 1.75f) {
                        mPosition[2] = 1.75f;
                        mRender.startAnimation(mPosition, 100, 80000, false, 0, false, 0, false, 180);
                    }
                    float currentY = rotation[1];
                    if (currentY != 0) {
                        mCurrentCruiseY = currentY;
                    }
                    if (rotation[0] != 0 || rotation[2] != 0) {
                        rotation[0] = 0;
                        rotation[2] = 0;
                        mRender.startAnimation(rotation, 100, 80000, false, 2, false, 0, false, 180);
                    } else {
                        startCruise2(180);
                    }
                } else {
                    // Outside wall mode the depth goes to 3 and the rotation to x 45, y 0 with z
                    // advanced by 90, or stays as it is when already at that tilt; the 360 tag
                    // then chains full turns.
                    if (mPosition[2] != 3) {
                        mPosition[2] = 3f;
                        mRender.startAnimation(mPosition, 100, 80000, false, 0, false, 0, false, 360);
                    }
                    if (rotation[0] == 45 && rotation[1] == 0) {
                        mRender.startAnimation(rotation, 100, 80000, false, 2, false, 0, false, 360);
                    } else {
                        rotation[0] = 45;
                        rotation[1] = 0;
                        rotation[2] += 90;
                        mRender.startAnimation(rotation, 100, 80000, false, 2, false, 0, false, 360);
                    }
                }
                break;
            // Modes 2, 4 and 5 start looping animations on 1, 2 and 4 objects respectively, each
            // with its own mode number as tag.
            case 2:
                for (int i = 0; i < 1; i++) {
                    float[] mov = {0.003F, 0, 0};
                    mRender.startAnimation(mov, 10, 1000, true, 0, true, i,
                            false, 2);
                }
                break;
            case 4:
                for (int i = 0; i < 2; i++) {
                    float[] mov = {-0.003f, 0, 0};
                    mRender.startAnimation(mov, 10, 10, true, 0, true, i,
                            false, 4);
                }
                break;
            case 5:
                for (int i = 0; i < 4; i++) {
                    float[] mov = {0, 0, .05f};
                    mRender.startAnimation(mov, 1, 10, true, 2, false,
                            i, false, 5);
                }
                break;
            case 3:
            case 11:
                mCruiseEnabled = false;
                if (mListener != null) {
                    mView.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onCruiseStop();
                        }
                    });
                }
                return false;
        }
        return true;
    }

    /**
     * Tag 360 in wall mode and tag 180 step the y rotation by 1 per animation, reversing at ±45
     * and ±36 respectively; tag 360 outside wall mode adds a whole turn to z. E.g. y at 36 moving
     * right flips direction and steps to 35.
     */
    private void startCruise2(int style) {
        if (style == 360) {
            if (mWallMode) {
                if (mCurrentCruiseY >= 45) {
                    mCruiseRight = true;
                } else if (mCurrentCruiseY <= -45) {
                    mCruiseRight = false;
                }
                if (mCruiseRight) {
                    mCurrentCruiseY += 1;
                } else {
                    mCurrentCruiseY -= 1;
                }
                float[] rotation1 = new float[]{0, mCurrentCruiseY, 0};
                mRender.startAnimation(rotation1, 15, 500, false, 2, false, 0, true, style);
            } else {
                mCurrentPosition = getObjectPosition(2, false, 0);
                mCurrentPosition[0] = 45;
                mCurrentPosition[1] = 0;
                mCurrentPosition[2] += 360;
                mRender.startAnimation(mCurrentPosition, 10000, 0, false, 2, false, 0, false, style);
            }
        } else if (style == 180) {
            if (mCurrentCruiseY <= -36) {
                mCruiseRight = true;
            }
            if (mCurrentCruiseY >= 36) {
                mCruiseRight = false;
            }
            if (mCruiseRight) {
                mCurrentCruiseY += 1;
            } else {
                mCurrentCruiseY -= 1;
            }
            float[] rotation1 = new float[]{0, mCurrentCruiseY, 0};
            mRender.startAnimation(rotation1, 15, 500, false, 2, false, 0, true, style);
        }
    }

    /**
     * Only display mode 1 reports anything: the gain is (depth + 1) × scale, e.g. depth 1 and
     * scale 1.5 give 3. It is stored only when a listener receives it.
     */
    private void handlePanoramicScale() {
        int mode = mRender.getDisplayMode();
        float sensor;
        switch (mode) {
            case 0:
                break;
            case 1:
                float[] obj_pos = getObjectPosition(
                        0, false, 0);
                float[] scale = mRender.getObjectScale(false, 0);
                sensor = (obj_pos[2] + 1) * scale[0];
                if (Float.compare(mLastBlowGain, sensor) != 0) {
                    if (null != mListener) {
                        mListener.onScaleZoomBack(sensor, sensor, sensor);
                        setLastBlowGain(sensor);
                    }
                }
                break;
        }
    }

    @Override
    public boolean isDestroy() {
        return false;
    }

    /**
     * 多指缩放手势
     */
    private class MyScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
        /**
         * Screen picked when the pinch begins, so the whole gesture zooms one screen even if
         * selection changes.
         */
        private int scaleScreen = 0;
        /**
         * Zoom anchor captured once at pinch begin and cleared at pinch end.
         */
        private PointF mFocusPoint;

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();
            // Returning false for changes under 1% makes ScaleGestureDetector keep accumulating
            // from the previous span until the change is large enough.
            if (Math.abs(scaleFactor - 1) < 0.01f) {
                return false;
            }
            // Pinching in at or below the default scale, when the listener is not handling touch
            // scale, pins the gain to the default and does nothing else.
            if (!mHandleTouchScale && scaleFactor < 1
                    && mLastBlowGain - mDefaultScale <= 0) {
                setLastBlowGain(mDefaultScale);
                return false;
            }
            if (mRender.getDisplayMode() == 0) {
                // Multi-screen splits consume the pinch without zooming.
                if (mRender.getWindowSplitMode() != 0) {
                    return true;
                }
                // When the decision at pinch start routed this gesture to the listener, the raw
                // factor goes there instead of to the renderer.
                if (mHandleTouchScale && null != mListener && mHandleDigitalScale) {
                    mListener.onCustomScaleChange(scaleFactor, false);
                    return true;
                }
                mRender.doTapOrMouseWheel(0, scaleFactor > 1 ? 1 : -1, (int) mFocusPoint.x, (int) mFocusPoint.y, scaleScreen, mWallMode);
                float[] scaleValues = mRender.getObjectScale(true, scaleScreen);
                if (Float.compare(mLastBlowGain, scaleValues[0]) != 0 && null != mListener) {
                    mListener.onScaleZoomBack(scaleValues[0], scaleValues[1], scaleValues[2]);
                    setLastBlowGain(scaleValues[0]);
                }
                mIsBlowUp = scaleValues[0] > 1;
            } else {
                // Other display modes zoom object 0 about the live focus point and then report the
                // panoramic gain.
                mRender.doTapOrMouseWheel(0, scaleFactor > 1 ? 1 : -1, (int) detector.getFocusX(),
                        (int) detector.getFocusY(), 0, mWallMode);
                handlePanoramicScale();
            }
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            scaleScreen = mRender.getSelectScreenIndex();
            if (mFocusPoint == null) {
                mFocusPoint = getFocusPointOnGL(detector.getFocusX(), detector.getFocusY(), scaleScreen);
            }
            // Digital scale applies only if the gain is still at the default when the pinch
            // starts, so a zoomed view keeps using renderer zoom.
            mHandleDigitalScale = mHandleTouchScale && null != mListener && mLastBlowGain == mDefaultScale;
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            mFocusPoint = null;
            if (mHandleTouchScale && null != mListener && mHandleDigitalScale) {
                mListener.onCustomScaleChange(0, true);
            }
        }
    }

    /**
     * 单指手势
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        private static final int SCALE_DURATION = 600;
        /**
         * Movement threshold of 15 dp from the down point before a scroll direction counts.
         */
        private float mFactorScrollOffset;
        private float mDownPosX;
        private float mDownPosY;
        /**
         * Set on lift while a direction is active; during the 400 ms before mStopRunnable fires, a
         * move back inside the threshold does not reset the direction.
         */
        private boolean mGoingStop = false;
        /**
         * 0 for none, 1 and 2 for finger moved left or right, 3 and 4 for up or down, all measured
         * from the down point.
         */
        private int mScrollDirection = 0;
        /**
         * Reports direction 0 to the listener; it is the only path that reports a return to no
         * direction.
         */
        private Runnable mStopRunnable = new Runnable() {
            @Override
            public void run() {
                mScrollDirection = 0;
                if (mListener != null) {
                    mListener.onScroll(mScrollDirection);
                }
            }
        };

        /**
         * Reads mView, so the helper must assign it before creating this listener.
         */
        public MyGestureListener() {
            mFactorScrollOffset = DisplayUtil.dip2px(mView.getContext(), 15);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            mDownPosX = e.getX();
            mDownPosY = e.getY();
            return false;
        }

        /**
         * Called by onTouch on ACTION_UP, because GestureDetector offers no up callback.
         */
        public void onUp() {
            if (mScrollDirection != 0) {
                mGoingStop = true;
                mView.postDelayed(mStopRunnable, 400);
            }
        }

        /**
         * Pages only in display mode 0, with scrolling enabled and no zoom. The swipe needs at
         * least 100 px/s horizontally, 200 px of horizontal travel and more horizontal than
         * vertical travel, and at least two pages. Pages wrap: swiping left from the last of 3
         * pages goes to page 0, swiping right from page 0 goes to the last.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            //抬手的瞬间，判断是否满足滑动条件，需其他条件都满足，滑动手势判断才有意义
            if (!mScrollEnabled || mIsBlowUp) {
                return true;
            }
            if (mRender.getDisplayMode() == 0) {
                float h_offset = Math.abs(e2.getRawY() - e1.getRawY());
                float w_offset = Math.abs(e1.getX() - e2.getX());
                if (Math.abs(velocityX) < 100 || w_offset < 200 || w_offset < h_offset) {
                    return true;
                }
                int allPage = mRender.getPageCount();
                if (allPage <= 1) {//分屏只有一页时不需要分页，直接退出
                    return true;
                }
                //分屏大于等于2页时
                int curPage = mRender.getPage();
                final boolean forward;
                if (e1.getX() > e2.getX()) {//向左滑动
                    forward = false;
                    if (curPage + 1 >= allPage) {
                        curPage = 0;
                    } else {
                        curPage += 1;
                    }
                } else {//向右滑动
                    forward = true;
                    if (curPage - 1 < 0) {
                        curPage = allPage - 1;
                    } else {
                        curPage -= 1;
                    }
                }
                //跳转到指定页
                changePage(mRender.getPage(), curPage, allPage, forward, true);
            }
            return true;
        }

        /**
         * When zoomed or outside display mode 0, the drag is forwarded to the renderer, which got
         * the down from onTouch; direction tracking runs only for a single screen in display mode
         * 0.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (mIsBlowUp || mRender.getDisplayMode() != 0) {
                mRender.doTapOrMouseMove((int) e2.getX(), (int) e2.getY(), mWallMode, mRender.getSelectScreenIndex());
                if (mScreenCount == 1 && mRender.getDisplayMode() == 0) {
                    calcScrollDirection(e2.getX(), e2.getY());
                }
            } else {
                if (mScreenCount == 1) {
                    calcScrollDirection(e2.getX(), e2.getY());
                }
            }
            return true;
        }

        /**
         * Direction changes are stored on every call but reported only when moving along an axis
         * already at its pan limit; at gain 1 the limit is 0, so every new direction is reported,
         * while at gain 2 x must reach 0.25 minus mMoveOffset first. A return to direction 0 is
         * never reported here.
         */
        private void calcScrollDirection(float curPosX, float curPosY) {
            if (mListener == null) {
                return;
            }
            int newDirection;
            boolean onX = false;
            boolean onY = false;
            float offsetX = curPosX - mDownPosX;
            float xDiff = Math.abs(offsetX);
            float offsetY = curPosY - mDownPosY;
            float yDiff = Math.abs(offsetY);
            // Inside the 15 dp box in both axes the direction is 0; otherwise the axis with the
            // larger travel decides and cancels any pending stop.
            if (xDiff <= mFactorScrollOffset && yDiff <= mFactorScrollOffset) {
                newDirection = 0;
            } else {
                if (xDiff > yDiff) {
                    // X方向的
                    mGoingStop = false;
                    mView.removeCallbacks(mStopRunnable);
                    if (offsetX < 0) {
                        newDirection = 1;
                    } else {
                        newDirection = 2;
                    }
                    onX = true;
                } else {
                    // Y方向的
                    mGoingStop = false;
                    mView.removeCallbacks(mStopRunnable);
                    if (offsetY < 0) {
                        newDirection = 3;
                    } else {
                        newDirection = 4;
                    }
                    onY = true;
                }
            }
            if (mScrollDirection != newDirection) {
                // While a stop is pending, a fall back to 0 is ignored so the posted stop decides.
                if (newDirection == 0 && mGoingStop) {
                    return;
                }
                mScrollDirection = newDirection;
                float[] mMin = mRender.getObjectPosition(0, true, 0);
                float xPercent = mMin[0];
                float yPercent = mMin[1];
                if ((!onX || (Math.abs(xPercent) + mMoveOffset < mMaxPercent)) &&
                        (!onY || (Math.abs(yPercent) + mMoveOffset < mMaxPercent))) {
                    return;
                }
                mListener.onScroll(mScrollDirection);
            }
        }

        /**
         * Handling order: panoramic modes, the triple-camera report, stepping or restoring an
         * active zoom, selecting the tapped tile, a first zoom, and finally toggling between split
         * 0 and the previous layout.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (!mScaleEnabled) {
                return true;
            }
            float currentX = e.getX();
            float currentY = e.getY();
            if (handlePanoramaDoubleClick(currentX, currentY)) {
                return true;
            }
            if (mTripleCameraZoom) {
                if (mListener != null) {
                    mListener.onDoubleClicked(mRender.getPageCount(), mRender.getPage(), mCurrentSplitMode, mSplitScreenIndex);
                }
                return true;
            }
            int selectedScreenIndex = mRender.getSelectScreenIndex();
            int splitMode = mRender.getWindowSplitMode();
            // An active zoom is stepped or reset first; restoreBlowUp returns false only when it
            // reset a multi-screen single view, letting the tap carry on to the split toggle.
            if (restoreBlowUp(selectedScreenIndex, currentX, currentY, splitMode)) {
                return true;
            }
            int specialScreenIndex = handleSelectScreen(splitMode, mRender.getPage(), selectedScreenIndex, currentX, currentY);
            if (blowUp(specialScreenIndex, currentX, currentY, false, splitMode)) {
                return true;
            }
            // With double-click split changes disabled, a second zoom try allows several screens
            // when in split 0, and the tap never changes the split.
            if (!mDoubleClickEnabled) {
                if (blowUp(specialScreenIndex, currentX, currentY, splitMode == 0, splitMode)) {
                    return true;
                }
                if (mScreenCount > 1 && splitMode == 0) {
                    if (mIsMulitBlowUp) {
                        mIsMulitBlowUp = false;
                    }
                }
                return true;
            }
            // The split toggle only starts the animation; the split itself changes when the
            // DOUBLE_ANI_END tag arrives.
            if (!changeScreenSplitFromDoubleClick(specialScreenIndex, splitMode)) {
                return true;
            }
            if (null != mListener) {
                mListener.onDoubleClicked(mRender.getPageCount(), mRender.getPage(), mCurrentSplitMode, mSplitScreenIndex);
            }
            // A synthetic ACTION_UP at the tap point is fed to the gesture detector after the
            // toggle starts.
            MotionEvent event = MotionEvent.obtain(System.currentTimeMillis(), System.currentTimeMillis() + 100,
                    MotionEvent.ACTION_UP, currentX, currentY, 0);
            mGesDetector.onTouchEvent(event);
            return true;
        }

        /**
         * Returns false in display mode 0 so the regular double-tap path runs. In display mode 5
         * the screen is found with the 2 by 2 layout on page 0. The tap is always consumed, but
         * the renderer's double tap and its animation flag start only when a listener is set.
         */
        private boolean handlePanoramaDoubleClick(float currentX, float currentY) {
            int mode = mRender.getDisplayMode();
            if (mode == 0) {
                return false;
            }
            int selectScreen = 0;
            if (mode == 5) {
                selectScreen = calcClickScreenIndex(1, 0, currentX, currentY);
            }
            if (null != mListener) {
                mRender.doDoubleTap(mWallMode ? 1 : 0, mListener.getScene4PanoramaDoubleTap(), selectScreen, 0, 3);
                mDoubleClickAni = true;
            }
            return true;
        }

        /**
         * With zoom steps, it zooms to the first step, only in split 0 and when not already
         * zoomed, e.g. steps [2, 4] zoom to 2 with value 15. Without steps, several screens are
         * refused unless allowed by includeCondition4CloudSet or mSingleScreen, and it zooms to 2
         * or mScaleMax if that is smaller and positive, about the raw tap point.
         */
        private boolean blowUp(int specialScreenIndex, float currentX, float currentY, boolean includeCondition4CloudSet, int splitMode) {
            if (mScaleParams != null) {
                if (((splitMode != 0) || (mIsBlowUp || mIsMulitBlowUp))) {
                    return false;
                }
                mIsBlowUp = true;
                float scale = mScaleParams[0];
                PointF pointF = getFocusPointOnGL(currentX, currentY, specialScreenIndex);
                mRender.scaleTo(scale, pointF.x, pointF.y, (int) ((scale - 1) * 15f),
                        SCALE_DURATION, false, true, specialScreenIndex, false, 366);
                if (mListener != null) {
                    mListener.onScaleZoomBack(scale, scale, scale);
                    setLastBlowGain(scale);
                }
                return true;
            }
            if (!includeCondition4CloudSet && mScreenCount > 1 && !mSingleScreen) {
                return false;
            }
            mIsBlowUp = true;
            int maxScale = 2;
            if (mScaleMax > 0) {
                maxScale = Math.min(mScaleMax, maxScale);
            }
            int duration = (maxScale - 1) * 15;
            mRender.scaleTo(maxScale, currentX, currentY, duration, SCALE_DURATION, false, true,
                    specialScreenIndex, false, 366);
            if (null != mListener) {
                mListener.onScaleZoomBack(maxScale, maxScale, maxScale);
                setLastBlowGain(maxScale);
            }
            return true;
        }

        /**
         * Acts only while zoomed. Without steps it always resets to 1 with tag 367, e.g. gain 2
         * gives value 10. With steps it advances to the next larger step, e.g. [2, 4] at 2 goes to
         * 4. Past the last step a multi-screen single view resets to 1 and returns false;
         * otherwise it returns to the default scale, staying flagged as zoomed if that default is
         * not 1.
         */
        private boolean restoreBlowUp(int specialScreenIndex, float currentX, float centerY, int splitMode) {
            // 单屏缩小到特定范围
            if (!mIsBlowUp) {
                return false;
            }
            if (mScaleParams == null) {
                mIsBlowUp = false;
                float[] scaleValues = mRender.getObjectScale(true, specialScreenIndex);
                float gainValue = scaleValues[0];
                int duration = (int) ((gainValue - 1) * 10f);
                mRender.scale(new float[]{1, 1, 1}, duration, SCALE_DURATION,
                        false, true, specialScreenIndex, false, 367);
                if (null != mListener) {
                    mListener.onScaleZoomBack(1, 1, 1);
                    setLastBlowGain(1);
                }
                return true;
            }
            Float nextGain = null;
            for (int i = 0; i < mScaleParams.length; i++) {
                if (mLastBlowGain < mScaleParams[i]) {
                    nextGain = mScaleParams[i];
                    break;
                }
            }
            if (nextGain == null) {
                if (mScreenCount > 1 && splitMode == 0) {
                    mIsMulitBlowUp = true;
                    mIsBlowUp = false;
                    float[] scale = mRender.getObjectScale(true, specialScreenIndex);
                    int duration = (int) (10f * (scale[0] - 1));
                    mRender.scale(new float[]{1, 1, 1}, duration, SCALE_DURATION, false, true, specialScreenIndex, false, 367);
                    if (null != mListener) {
                        mListener.onScaleZoomBack(1, 1, 1);
                        setLastBlowGain(1);
                    }
                    return false;
                } else {
                    // Example: default 1.5 with steps [2, 4]: a double tap at 4 returns to 1.5 and
                    // keeps the zoom flag, so the next double tap steps to 2 again.
                    if (mDefaultScale != 1) {
                        mIsBlowUp = true;
                    } else {
                        mIsBlowUp = false;
                    }
                    nextGain = mDefaultScale;
                }
            }
            int duration = (int) (Math.abs(nextGain - mLastBlowGain) * 15f);
            PointF pointF = getFocusPointOnGL(currentX, centerY, specialScreenIndex);
            mRender.scaleTo(nextGain, pointF.x, pointF.y, duration, SCALE_DURATION, false, true, specialScreenIndex, false, 366);
            if (null != mListener) {
                mListener.onScaleZoomBack(nextGain, nextGain, 1);
                setLastBlowGain(nextGain);
            }
            return true;
        }

        /**
         * From a multi-screen split it targets scale {2, 2, 1} at the origin with split 0 as
         * destination, and remembers the layout it came from. From split 0 it returns to that
         * layout using the snapshot slot for screen modulo screens per page, e.g. screen 6 with 4
         * per page uses slot 2.
         */
        private boolean changeScreenSplitFromDoubleClick(int specialScreenIndex, int splitMode) {
            int mode;
            float[] position;
            float[] scale;
            if (splitMode != 0) {
                position = new float[3];
                scale = new float[]{2, 2, 1};
                mLastSplitMode = splitMode;
                if (mIsX35Style) {
                    // x35 画面纵向偏移
                    position[1] = position[1] + mX35VerticalOffset;
                    scale[1] = 1.2f;
                }
                mode =0;
            } else {
                if (mScaleParams != null && mIsMulitBlowUp) {
                    mIsMulitBlowUp = false;
                }
                int selectedScreenIndex = specialScreenIndex;
                if (selectedScreenIndex >= SplitScreenCountOfPage[mLastSplitMode]) {
                    selectedScreenIndex = specialScreenIndex % SplitScreenCountOfPage[mLastSplitMode];
                }
                //确定缩放的哪个
                position = mPosArray[selectedScreenIndex];
                scale = mScaleArray[selectedScreenIndex];
                mode = mLastSplitMode;
                // An all-zero scale snapshot means nothing was saved for that slot, so the toggle
                // is skipped.
                if (scale[0] == 0 && scale[1] == 0 && scale[2] == 0) {
                    return false;
                }
            }
            //更新状态
            mIsOnDoubleAnimation = true;
            // Records the deferred change for onAnimationEnd and blocks touch; leaving split 0
            // turns keep-aspect off before the animation starts.
            mLastAnimationChangedTime = System.currentTimeMillis();
            mPreviousSplitMode = splitMode;
            mCurrentSplitMode = mode;
            mSplitScreenIndex = specialScreenIndex;
            if (splitMode == 0) {
                updateAspectStatus(false, 0);
            }
            // Both animations run on the tapped screen; only the position animation's tag 1 is
            // handled when it ends.
            mRender.scale(scale, 40, 3000, false, false, specialScreenIndex, true, 0);
            mRender.position(position[0], position[1], position[2], 60,
                    3000, false, false, specialScreenIndex, true, 1);
            return true;
        }

        /**
         * Sends the renderer another tap-down at the lift point, in addition to the down and up
         * that onTouch already forwarded.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            mRender.doTapOrMouseDown((int) e.getX(), (int) e.getY());
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        /**
         * Runs only when no second tap followed in time, so it never fires for a double tap. In
         * display mode 0 it selects the tapped tile first, and if a panoramic double-tap animation
         * is still flagged it clears the flag and reports the gain.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (mRender == null) {
                return true;
            }
            int selectCurrentScreenIndex = mRender.getSelectScreenIndex();
            int currentSplitMode = mRender.getWindowSplitMode();
            int currentPage = mRender.getPage();
            if (mRender.getDisplayMode() == 0) {
                selectCurrentScreenIndex = handleSelectScreen(currentSplitMode, currentPage, selectCurrentScreenIndex, e.getX(), e.getY());
            }
            if (mListener != null) {
                mListener.onSingleClicked(mRender.getPageCount(), currentPage, currentSplitMode, selectCurrentScreenIndex);
                if (mDoubleClickAni) {
                    mDoubleClickAni = false;
                    handlePanoramicScale();
                }
            }
            return true;
        }
    }
}
