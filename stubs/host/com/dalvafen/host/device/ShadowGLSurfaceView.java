package com.dalvafen.host.device;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The GL surface of the video views on a JVM. A phone runs the view's renderer on a GL thread once
 * its surface exists; here there is no EGL, so the main looper stands in for that thread: when the
 * view is attached and laid out the renderer is told the surface was created and its size, events
 * queued for the GL thread run there, and each render request draws one frame (the GL calls are
 * no-ops). Continuous mode draws at about 25 frames a second while the view is attached.
 */
@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends ShadowSurfaceView {

    private static final long FRAME_MS = 40;

    @RealObject
    private GLSurfaceView mReal;
    private GLSurfaceView.Renderer mRenderer;
    private final Handler mGlThread = new Handler(Looper.getMainLooper());
    private int mRenderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
    private boolean mAttached;
    private boolean mSurfaceCreated;
    private boolean mDrawPending;
    private int mWidth;
    private int mHeight;
    private long mFramesDrawn;

    private final Runnable mDraw = new Runnable() {
        @Override
        public void run() {
            mDrawPending = false;
            if (!mAttached || !mSurfaceCreated || mRenderer == null) {
                return;
            }
            // The renderer gets a null GL10 here instead of Android's GL object.
            mRenderer.onDrawFrame(null);
            mFramesDrawn++;
            if (mRenderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY) {
                scheduleDraw(FRAME_MS);
            }
        }
    };

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        // Android throws IllegalStateException on a second setRenderer call; this stub just
        // replaces the renderer.
        mRenderer = renderer;
        createSurfaceIfReady();
    }

    @Implementation
    protected void setRenderMode(int renderMode) {
        // Any value is kept, where Android throws IllegalArgumentException for a mode other than
        // the two constants.
        mRenderMode = renderMode;
        if (renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY) {
            scheduleDraw(0);
        }
    }

    @Implementation
    protected int getRenderMode() {
        return mRenderMode;
    }

    @Implementation
    protected void requestRender() {
        scheduleDraw(0);
    }

    @Implementation
    protected void queueEvent(Runnable r) {
        mGlThread.post(r);
    }

    /**
     * Both do nothing here, so drawing goes on; Android's onPause pauses the rendering thread and
     * onResume restarts it.
     */
    @Implementation
    protected void onPause() {
    }

    @Implementation
    protected void onResume() {
    }

    @Implementation
    protected void onAttachedToWindow() {
        mAttached = true;
        createSurfaceIfReady();
    }

    @Implementation
    protected void onDetachedFromWindow() {
        mAttached = false;
        mSurfaceCreated = false;
        mGlThread.removeCallbacks(mDraw);
        mDrawPending = false;
    }

    @Implementation
    protected void surfaceCreated(SurfaceHolder holder) {
    }

    @Implementation
    protected void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Implementation
    protected void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    }

    /** Frames the renderer has drawn so far. */
    public long getFramesDrawn() {
        return mFramesDrawn;
    }

    private void createSurfaceIfReady() {
        if (!mAttached || mRenderer == null) {
            return;
        }
        mGlThread.post(this::sizeSurface);
    }

    /** Creates the surface once, then tells the renderer each new size of the laid-out view. */
    private void sizeSurface() {
        if (!mAttached || mRenderer == null) {
            return;
        }
        if (!mSurfaceCreated) {
            mSurfaceCreated = true;
            mRenderer.onSurfaceCreated(null, null);
            mReal.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> mGlThread.post(this::sizeSurface));
        }
        if (mReal.getWidth() != mWidth || mReal.getHeight() != mHeight) {
            mWidth = mReal.getWidth();
            mHeight = mReal.getHeight();
            mRenderer.onSurfaceChanged(null, mWidth, mHeight);
        }
        scheduleDraw(0);
    }

    private void scheduleDraw(long delay) {
        if (mDrawPending || !mSurfaceCreated) {
            return;
        }
        mDrawPending = true;
        mGlThread.postDelayed(mDraw, delay);
    }
}
