/*
 * Runs an OpenGL ES 2.0 render loop on its own HandlerThread, which owns the EGL context and the
 * window surface built on the given SurfaceTexture, and adds pinch, scroll and double-tap zoom to
 * a bound GLTextureView. Frames and image paths arrive from any thread as messages. The GL thread
 * hands them to the renderer and sets a dirty flag, and a self-rescheduling draw message presents
 * a frame on each 40 ms tick when that flag is set. Capture, recording, screen-cut and audio calls
 * go straight to the renderer on the caller's thread. Gestures change only the view's scale and
 * pivot, not the GL content, and bindTextureViewGesture must run before any touch arrives, because
 * onTouch uses the detector and view it sets up.
 */
package com.app.jagles.video;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLUtils;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.app.jagles.util.ImageUtil;
import com.app.jagles.view.GLTextureView;
import com.dalvafen.bussiness.listener.CaptureCallback;
import com.dalvafen.bussiness.listener.RecordCallback;
import com.dalvafen.bussiness.player.RenderLoad;
import com.dalvafen.bussiness.player.listener.OnRenderChangedListener;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Implements RenderLoad so a player can push frames and audio into it, and OnTouchListener so it
 * can take the bound view's touch events.
 */
public class GLRenderHelper implements RenderLoad,View.OnTouchListener {

    public static final int LOAD_IMAGE_TEXTURE_ALL = 0;
    public static final int LOAD_IMAGE_TEXTURE_LEFT = 1;
    public static final int LOAD_IMAGE_TEXTURE_RIGHT = 2;
    /**
     * Message codes for the GL thread's handler; each one is dispatched in handleMessage in the
     * constructor.
     */
    private static final int MSG_LOAD_TEXTURE = 2;
    private static final int MSG_DRAW = 3;
    private static final int MSG_LOAD_IMAGE_TEXTURE = 5;

    /**
     * Every EGL call and every GL call to the renderer runs on this thread's looper, because the
     * EGL context is made current only here.
     */
    private final HandlerThread mGLThread;
    private final Handler mGLHandler;

    private SurfaceTexture mSurfaceTexture = null;
    private EGLDisplay mEglDisplay = EGL10.EGL_NO_DISPLAY;
    private EGLContext mEglContext = EGL10.EGL_NO_CONTEXT;
    private EGLSurface mEglSurface = EGL10.EGL_NO_SURFACE;
    private EGL10 mEgl;

    /**
     * Dirty flag: a texture load sets it and each swap clears it, so no frame is redrawn until new
     * content arrives. It is read and written only from code running on the GL thread.
     */
    private boolean mShouldDraw = true;

    private static final int EGL_OPENGL_ES2_BIT = 4;
    //请求EGL上下文版本的选择参数标识（参数值为EGL上下文的版本，即OpenGL ES所使用的版本）
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    /**
     * Must be a GLRendererImpl: GL init, texture loading and image loading cast to that class, so
     * any other GLRenderer fails with ClassCastException at the first of those steps.
     */
    private GLRenderer mRenderer;
    /**
     * Calls the helper forwards to the renderer; drawFrame runs on the GL thread, and the other
     * methods run on whichever thread calls the matching helper method.
     */
    public interface GLRenderer{
        void drawFrame();
        void writeAudioFrame(byte[] audioFrame);
        void updateScreenCutMode(boolean isCut);
        void capture(String recordDir, int imageSize, boolean showTime);
        void setCaptureCallback(CaptureCallback captureCallback);
        void startRecord(String recordDir);
        void stopRecord(boolean isCallback);
        void setRecordCallback(RecordCallback callback);
        void recordWithAudio(boolean isRecord);
    }
    /**
     * Starts the GL thread at once. The thread name includes the texture's hash code, so the
     * threads of several helpers can be told apart, and a null texture fails here with
     * NullPointerException.
     */
    public GLRenderHelper(SurfaceTexture texture,GLRenderer renderer) {
        mSurfaceTexture = texture;
        mRenderer = renderer;
        mGLThread = new HandlerThread("GLProducer" + mSurfaceTexture.hashCode());
        mGLThread.start();
        mGLHandler = new Handler(mGLThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_LOAD_TEXTURE:
                        // The offset field carries the handleUsed value passed to updateBuffer.
                        ImageInfo info = (ImageInfo) msg.obj;
                        loadTexture(info.width, info.height, info.offset, info.handle, info.mode);
                        mShouldDraw = true;
                        break;
                    // Draws only if a texture arrived since the last swap, then posts itself
                    // again, giving a polling loop of about 25 ticks per second (1000 / 40).
                    // destory removes pending draw messages to end the loop.
                    case MSG_DRAW: {
                        if (mShouldDraw) {
                            drawFrame();
                        }
                        sendEmptyMessageDelayed(MSG_DRAW, 40);
                    }
                    break;
                    case MSG_LOAD_IMAGE_TEXTURE:
                        // The bitmap is decoded on the GL thread, so a slow file read holds back
                        // the draw ticks and texture loads queued behind it.
                        Bitmap bitmap = ImageUtil.loadBitmap((String) msg.obj);
                        ((GLRendererImpl) mRenderer).loadImageTexture(bitmap);
                        mShouldDraw = true;
                        break;
                }
            }
        };

        // Posted rather than run inline because EGL setup and renderer init must happen on the GL
        // thread. The first draw message is sent only after they finish, so the draw loop never
        // starts without a current context.
        mGLHandler.post(new Runnable() {
            @Override
            public void run() {
                initGL();
                if (mRenderer != null) {
                    ((GLRendererImpl)mRenderer).initGL();
                    ((GLRendererImpl)mRenderer).initTexture();
                }
                mGLHandler.sendEmptyMessage(MSG_DRAW);
            }
        });
    }

    @Override
    public void renderVideoTexture(int width, int height, byte[] data, long handle, int handleUsed, int format, boolean isScreenCut, int mode, int devChannel, int streamType, long systemTime) {
        updateBuffer(width, height, handleUsed, handle, mode);
    }

    /**
     * This method and the pass-throughs below it call the renderer directly on the caller's
     * thread, not through the GL handler, and throw NullPointerException if the renderer is null.
     */
    public void updateScreenCutMode(boolean screenCutMode)
    {
        mRenderer.updateScreenCutMode(screenCutMode);
    }

    public void capture(String captureDir, int imageType, boolean mCapTime) {
        mRenderer.capture(captureDir, imageType, mCapTime);
    }

    public void setCaptureCallback(CaptureCallback captureCallback)
    {
        mRenderer.setCaptureCallback(captureCallback);
    }

    public void startRecording(String recordDir) {

        mRenderer.startRecord(recordDir);
    }

    public void stopRecording(boolean saveFile) {
        mRenderer.stopRecord(saveFile);
    }

    public void setRecordCallback(RecordCallback recordCallback) {
        mRenderer.setRecordCallback(recordCallback);
    }

    public void recordWithAudio(boolean isRecord) {
        mRenderer.recordWithAudio(isRecord);
    }

    /**
     * Only queues the path; the GL thread loads and uploads the image, and the next draw tick
     * shows it.
     */
    public void loadImageTexture(String picUrl)
    {
        Message msg = Message.obtain();
        msg.what = MSG_LOAD_IMAGE_TEXTURE;
        msg.obj = picUrl;
        mGLHandler.sendMessage(msg);
    }

    @Override
    public void writeAudioFrame(byte[] audioFrame) {
        // Null frames are dropped here, so the renderer is never handed one.
        if (audioFrame != null){
            mRenderer.writeAudioFrame(audioFrame);
        }
    }

    /**
     * OpenGL环境初始化
     */
    private void initGL() {
        // Steps run in this order: get the display, initialize it, choose a config, create the
        // context, create a window surface on the SurfaceTexture, make it current. Each failed
        // step throws with the EGL error string.
        mEgl = (EGL10) EGLContext.getEGL();
        mEglDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (mEglDisplay == EGL10.EGL_NO_DISPLAY) {
            throw new RuntimeException("eglGetdisplay failed : " + GLUtils.getEGLErrorString(mEgl.eglGetError()));
        }
        int[] version = new int[2];
        if (!mEgl.eglInitialize(mEglDisplay, version)) {
            throw new RuntimeException("eglInitialize failed : " + GLUtils.getEGLErrorString(mEgl.eglGetError()));
        }
        // Asks for 8 bits per RGBA channel (32 in all) and a config that can render ES 2.0 and
        // back a window surface.
        int[] configAttribs = {
                EGL10.EGL_BUFFER_SIZE, 32,
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                EGL10.EGL_SURFACE_TYPE, EGL10.EGL_WINDOW_BIT,
                EGL10.EGL_NONE
        };
        int[] num_config = new int[1];
        EGLConfig[] configs = new EGLConfig[1];
        // Only one matching config is asked for, and configs[0] is used for both the context and
        // the surface.
        if (!mEgl.eglChooseConfig(mEglDisplay, configAttribs, configs, 1, num_config)) {
            throw new RuntimeException("eglChooseConfig failed : " + GLUtils.getEGLErrorString(mEgl.eglGetError()));
        }
        //创建指定版本的EGL Context上下文，必须是OpenGL ES 2.0
        int[] contextAttribs = {
                EGL_CONTEXT_CLIENT_VERSION, 2,
                EGL10.EGL_NONE
        };
        mEglContext = mEgl.eglCreateContext(mEglDisplay, configs[0], EGL10.EGL_NO_CONTEXT, contextAttribs);
        // The surface and the context are checked together; a bad native window gets its own
        // message so it can be told apart from other failures.
        if ((mEglSurface = mEgl.eglCreateWindowSurface(
                mEglDisplay, configs[0], mSurfaceTexture, null)) == EGL10.EGL_NO_SURFACE
                || mEglContext == EGL10.EGL_NO_CONTEXT) {
            int error = mEgl.eglGetError();
            if (error == EGL10.EGL_BAD_NATIVE_WINDOW) {
                throw new RuntimeException("eglCreateWindowSurface returned  EGL_BAD_NATIVE_WINDOW. ");
            }
            throw new RuntimeException("eglCreateWindowSurface failed : " + GLUtils.getEGLErrorString(mEgl.eglGetError()));
        }

        // Binding the surface as both the draw and the read target makes later GL calls on this
        // thread render into the SurfaceTexture.
        if (!mEgl.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext)) {
            throw new RuntimeException("eglMakeCurrent failed : " + GLUtils.getEGLErrorString(mEgl.eglGetError()));
        }
    }

    /**
     * Callable from any thread. Each call queues its own message, so every frame is loaded in
     * order, but frames that arrive between two draw ticks produce one swap that shows only the
     * newest.
     */
    public void updateBuffer(int width, int height, int handleUsed, long handle, int mode) {
        Message msg = Message.obtain();
        ImageInfo info = new ImageInfo(width, height, handleUsed, handle, mode);
        msg.what = MSG_LOAD_TEXTURE;
        msg.obj = info;
        mGLHandler.sendMessage(msg);
    }

    /**
     * 释放 EGL环境
     */
    private void destoryGL() {
        // Runs on the GL thread from destory's posted runnable; afterwards the fields hold the EGL
        // no-context and no-surface markers.
        mEgl.eglDestroyContext(mEglDisplay, mEglContext);
        mEgl.eglDestroySurface(mEglDisplay, mEglSurface);
        mEglContext = EGL10.EGL_NO_CONTEXT;
        mEglSurface = EGL10.EGL_NO_SURFACE;
    }

    private void loadTexture(int width, int height, int handleUsed, long handle, int mode) {
        ((GLRendererImpl)mRenderer).loadTexture(width, height, handleUsed, handle, mode);
    }

    /**
     * Swaps even when the renderer is null, which presents whatever is in the back buffer, and
     * then clears the dirty flag.
     */
    private void drawFrame() {
        if (mRenderer != null) {
            mRenderer.drawFrame();
        }
        mEgl.eglSwapBuffers(mEglDisplay, mEglSurface);
        mShouldDraw = false;
    }

    /**
     * Drops pending texture and draw messages first, so the draw loop stops posting itself.
     * Teardown and the thread quit are posted, so image loads already queued still run before
     * them.
     */
    public void destory() {
        mGLHandler.removeMessages(MSG_LOAD_TEXTURE);
        mGLHandler.removeMessages(MSG_DRAW);
        mGLHandler.post(new Runnable() {
            @Override
            public void run() {
                destoryGL();
                mGLThread.quit();
            }
        });
    }

    /**
     * Carries one frame's parameters from the caller's thread to the GL thread inside a Message.
     */
    class ImageInfo {
        int width;
        int height;
        int offset;
        long handle;
        int mode;

        public ImageInfo(int width, int height, int offset, long handle, int mode) {
            this.width = width;
            this.height = height;
            this.offset = offset;
            this.handle = handle;
            this.mode = mode;
        }
    }

    private GLTextureView mGlTextureView;
    private GestureDetector mGesDetector;
    private boolean mScrollEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mTripleCameraZoom = false;
      private MyGestureListener mMyGestureListener;
    /**
     * Finger spread and finger positions at the previous two-pointer event; each pinch step is
     * measured against these.
     */
    private double pointerDownDist = 0;
    private float pointerDownX1 = 0,pointerDownX2 = 0,pointerDownY1 = 0,pointerDownY2 = 0;

    private OnRenderChangedListener mListener;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A disabled view still consumes its touches but does nothing with them.
        if (!v.isEnabled()) {
            return true;
        }
        if (mRenderer != null) {
            // One finger goes to the GestureDetector for scroll, tap and double tap; two fingers
            // with scaling enabled are handled here as pinch and pan; three or more fingers are
            // consumed and ignored.
            if (event.getPointerCount() == 1) {
                mGesDetector.onTouchEvent(event);
                if(event.getAction() == MotionEvent.ACTION_UP)
                    mMyGestureListener.onUp();
            } else if (event.getPointerCount() == 2 && mScaleEnabled) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        // Clears the stored positions so the next pinch measures from its own
                        // POINTER_DOWN.
                        pointerDownX1 = 0;
                        pointerDownY1 = 0;
                        pointerDownX2 = 0;
                        pointerDownY2 = 0;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Start positions and start distance for the pinch. Each MOVE is measured
                        // against these and then replaces them with its own values.
                        pointerDownX1 = event.getX(0);
                        pointerDownX2 = event.getX(1);
                        pointerDownY1 = event.getY(0);
                        pointerDownY2 = event.getY(1);
                        pointerDownDist = spacing(event);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        double moveDist1 = event.getX(0) - pointerDownX1;
                        double moveDist2 = event.getX(1) - pointerDownX2;
                        double moveDist3 = event.getY(0) - pointerDownY1;
                        double moveDist4 = event.getY(1) - pointerDownY2;
                        pointerDownX1 = event.getX(0);
                        pointerDownX2 = event.getX(1);
                        pointerDownY1 = event.getY(0);
                        pointerDownY2 = event.getY(1);
                        // The pivot has no visible effect at scale 1, so the pinch pans only when
                        // zoomed in. The pan is the negated average of both fingers' displacement
                        // since the previous event.
                        if (mGlTextureView.getScaleX() > SCALE_MIN) {
                            setSelfPivot((float) -(moveDist1 / 2 + moveDist2 / 2), (float) -(moveDist3 / 2 + moveDist4 / 2));
                        }

                        // The scale change is the change in spread divided by the view width: on a
                        // 1000 px wide view at scale 2, fingers moving from 300 to 400 px apart
                        // give 2 + 100/1000 = 2.1.
                        double newDist = spacing(event);
                        double deltaDist = newDist - pointerDownDist;
                        pointerDownDist = newDist;
                        float newScale = (float) (mGlTextureView.getScaleX() + deltaDist / v.getWidth());
                        // Keeps the pinch result within the range 1 to 10.
                        if (newScale < SCALE_MIN) {
                            setScale(SCALE_MIN);
                        } else if (newScale > SCALE_MAX) {
                            setScale(SCALE_MAX);
                        } else {
                            setScale(newScale);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        return true;
    }

    /**
     * The pivot as a fraction of the measured size, so onViewLayout can put the zoom point back at
     * the same relative spot after a size change.
     */
    private float mCurrentPivotXPercent;
    private float mCurrentPivotYPercent;
    private static final float SCALE_MAX = 10.0f;
    private static final float SCALE_MIN = 1.0f;
    /**
     * Double-tap steps; with 1 and 2 here, a double tap toggles between normal size and 2x.
     */
    private static final int SCALE_VALUES[] = new int[]{1, 2};

    /**
     * Keeps mCurrentScale in step with the view, so a double tap or onViewLayout starts from the
     * pinched value.
     */
    private void setScale(float scale) {
        mGlTextureView.setScaleX(scale);
        mGlTextureView.setScaleY(scale);
        mCurrentScale = scale;
    }

    /**
     * Returns 0 for any pointer count other than two.
     */
    private double spacing(MotionEvent event) {
        if (event.getPointerCount() == 2) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return Math.sqrt(x * x + y * y);
        } else {
            return 0;
        }
    }
    /**
     * Moves the pivot by the delta, then clamps it according to the sign of each coordinate. For
     * example, pivot (100, 50) with delta (-150, 20) gives (-50, 70), which the third branch turns
     * into (0, 70); values above the width or height are capped to them.
     */
    private void setSelfPivot(final float diffX, final float diffY) {
        float currentX = mGlTextureView.getPivotX() + diffX;
        float currentY = mGlTextureView.getPivotY() + diffY;

        if (currentX < 0 && currentY < 0) {
            currentX = 0;
            currentY = 0;
        } else if (currentX > 0 && currentY < 0) {
            currentY = 0;
            if (currentX > mGlTextureView.getWidth()) {
                currentX = mGlTextureView.getWidth();
            }
        } else if (currentX < 0 && currentY > 0) {
            currentX = 0;
            if (currentY > mGlTextureView.getHeight()) {
                currentY = mGlTextureView.getHeight();
            }
        } else {
            if (currentX > mGlTextureView.getWidth()) {
                currentX = mGlTextureView.getWidth();
            }

            if (currentY > mGlTextureView.getHeight()) {
                currentY = mGlTextureView.getHeight();
            }
        }

        mGlTextureView.setPivotX(currentX);
        mGlTextureView.setPivotY(currentY);

        mCurrentPivotXPercent = currentX / mGlTextureView.getMeasuredWidth();
        mCurrentPivotYPercent = currentY / mGlTextureView.getMeasuredHeight();
    }

    /**
     * Holds the target scale, not the animated one: scaleToNextValue sets it before its animation
     * runs.
     */
    private float mCurrentScale = SCALE_MIN;

    // Next larger scale step; wraps around to the first step when already at the largest
    private float getNextScale() {
        int scaleIndex = 0;
        for (int index = 0; index < SCALE_VALUES.length; index++) {
            // From 1.5 after a pinch, 1.5 < 1 fails and 1.5 < 2 holds, giving 2; from 2 or above
            // nothing matches, and index 0 gives 1.
            if (mCurrentScale < SCALE_VALUES[index]) {
                scaleIndex = index;
                break;
            }
        }
        return SCALE_VALUES[scaleIndex];
    }
    private void scaleToNextValue(final float pivotX, final float pivotY) {
        final float preScale = mCurrentScale;
        float nextScale = getNextScale();
        mCurrentScale = nextScale;

        // Animates both axes from the old scale to the next step over 500 ms. The pivot is set in
        // the same runnable, so the zoom centres on the tapped point.
        mGlTextureView.post(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator scaleX =
                        ObjectAnimator.ofFloat(mGlTextureView, "scaleX", preScale, mCurrentScale);
                ObjectAnimator scaleY =
                        ObjectAnimator.ofFloat(mGlTextureView, "scaleY", preScale, mCurrentScale);
                AnimatorSet scaleSet = new AnimatorSet();
                scaleSet.playTogether(scaleX, scaleY);
                scaleSet.setDuration(500);
                scaleSet.start();

                mGlTextureView.setPivotX(pivotX);
                mGlTextureView.setPivotY(pivotY);

                mCurrentPivotXPercent = pivotX / mGlTextureView.getMeasuredWidth();
                mCurrentPivotYPercent = pivotY / mGlTextureView.getMeasuredHeight();
            }
        });
    }

    /**
     * Resets only the scale; the pivot and the saved percentages stay as they were.
     */
    public void resetScale() {
        mGlTextureView.setScaleX(SCALE_MIN);
        mGlTextureView.setScaleY(SCALE_MIN);

        mCurrentScale = SCALE_MIN;
    }

    public void onViewLayout() {
        // Skipped at scale 1, where the pivot makes no visible difference. Otherwise it posts to
        // the view's queue and reapplies the scale and the pivot fractions against the current
        // measured size.
        if (mCurrentScale != SCALE_MIN) {
            mGlTextureView.post(new Runnable() {
                @Override
                public void run() {
                    mGlTextureView.setScaleX(mCurrentScale);
                    mGlTextureView.setScaleY(mCurrentScale);

                    mGlTextureView.setPivotX(mCurrentPivotXPercent * mGlTextureView.getMeasuredWidth());
                    mGlTextureView.setPivotY(mCurrentPivotYPercent * mGlTextureView.getMeasuredHeight());
                }
            });
        }
    }

    /**
     * Must be called before the view delivers touches, because onTouch uses the detector and the
     * listener created here. This replaces any touch listener the view already had.
     */
    public void bindTextureViewGesture(GLTextureView textureView) {
        mGlTextureView = textureView;
        mMyGestureListener = new MyGestureListener();
        mGesDetector = new GestureDetector(mGlTextureView.getContext(),mMyGestureListener);
        mGlTextureView.setOnTouchListener(this);
    }
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Unlike the pinch pan, a scroll moves the pivot at any scale, including 1.
         */
        @Override
        public boolean onScroll(final MotionEvent e1, final MotionEvent e2, float distanceX,
                                float distanceY) {
            if (mScrollEnabled) {
                mGlTextureView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The delta is the incremental distanceX/Y since the previous scroll
                        // callback. Moving the pivot against the finger makes zoomed content
                        // follow the finger.
                        setSelfPivot(distanceX, distanceY);
                    }
                });
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            if (mRenderer == null) {
                return true;
            }

            if (mListener != null) {
                mListener.onSingleClicked(0,0,0,0);
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            if (!mScaleEnabled) {
                return true;
            }

            if (mTripleCameraZoom) {
                if (mListener != null) {
                    mListener.onDoubleClicked(0,0,0,0);
                }
                return true;
            }

            scaleToNextValue(event.getX(), event.getY());
            if (mListener != null) {
                mListener.onDoubleClicked(0,0,0,0);
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onDown(MotionEvent event) {
            // onTouch ignores the detector's return value and consumes every event, so scroll and
            // tap detection still get the rest of the gesture.
            return false;
        }

        public void onUp()
        {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            return true;
        }
    }
    /**
     * These flags are read on each new touch event, so a change takes effect on the next gesture
     * step.
     */
    public void enableScroll(boolean isEnabled) {
        mScrollEnabled = isEnabled;
    }
    public void enableScale(boolean isEnabled) {
        mScaleEnabled = isEnabled;
    }
    public void enableTripleCameraZoom(boolean enableTripleScreenZoom) {
        mTripleCameraZoom = enableTripleScreenZoom;
    }
    /**
     * May be null; every callback checks it before calling it.
     */
    public void setOnRenderChangedListener(OnRenderChangedListener listener)
    {
        mListener = listener;
    }
}
