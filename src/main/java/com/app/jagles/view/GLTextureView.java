/*
 * Draws device video into a TextureView and hands out a GLRenderHelper only while the view's
 * surface exists. When the surface comes, a helper is built on it with a new GLRendererImpl and
 * bound to this view's gestures, and then every queued OnPrepareCallBack runs once. When the
 * surface goes, the helper is destroyed and dropped. Callers should use addOnPrepareCallBack,
 * because getRenderHelper returns null before the first surface and after each destruction.
 */
package com.app.jagles.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import com.app.jagles.video.GLRenderHelper;
import com.app.jagles.video.GLRendererImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * A texture view device video is drawn in (the second picture of two-lens devices). Its render
 * helper exists once the view's surface is there; work waiting for it is queued with
 * addOnPrepareCallBack() and run then (at once when it is there already).
 */
public class GLTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    public interface OnPrepareCallBack {
        void onPrepare();
    }

    private GLRenderHelper mRenderHelper;
    private final List<OnPrepareCallBack> mPrepareCallBacks = new ArrayList<>();

    public GLTextureView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public GLRenderHelper getRenderHelper() {
        return mRenderHelper;
    }

    public void addOnPrepareCallBack(OnPrepareCallBack callBack) {
        if (callBack == null) {
            return;
        }
        // When a helper is already built, the callback runs at once on the caller's thread;
        // otherwise it waits for the next surface.
        if (mRenderHelper != null) {
            callBack.onPrepare();
        } else {
            mPrepareCallBacks.add(callBack);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mRenderHelper = new GLRenderHelper(surface, new GLRendererImpl(getContext()));
        mRenderHelper.bindTextureViewGesture(this);
        // The queue is copied and emptied before the callbacks run, so each one runs only once and
        // the loop never walks a list that is being changed.
        List<OnPrepareCallBack> callBacks = new ArrayList<>(mPrepareCallBacks);
        mPrepareCallBacks.clear();
        for (OnPrepareCallBack callBack : callBacks) {
            callBack.onPrepare();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (mRenderHelper != null) {
            mRenderHelper.destory();
            mRenderHelper = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself; the next surface
        // builds a fresh helper.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
