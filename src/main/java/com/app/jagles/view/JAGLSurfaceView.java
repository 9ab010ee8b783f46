/*
 * GL view for device video that can force its height from its measured width by a stored ratio,
 * and that holds an ILoadingMask for its screens. setViewAspect lays the view out again only on a
 * change, while setNewViewAspect always does.
 */
package com.app.jagles.view;

import android.content.Context;
import android.util.AttributeSet;

import com.bravora.commonutils.weight.GLSurfaceViewOrg;

/**
 * The GL view device video is drawn in. It keeps the width / height ratio it is given (0 for
 * none) and carries the loading marks of its screens.
 */
public class JAGLSurfaceView extends GLSurfaceViewOrg {

    private ILoadingMask mLoadingMask;
    private float mViewAspect;

    public JAGLSurfaceView(Context context) {
        super(context);
        init();
    }

    public JAGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Asks for a client version 2 EGL context that is kept while the view is paused.
        setEGLContextClientVersion(2);
        setPreserveEGLContextOnPause(true);
    }

    public ILoadingMask getILoadingMask() {
        return mLoadingMask;
    }

    public void setILoadingMask(ILoadingMask loadingMask) {
        mLoadingMask = loadingMask;
    }

    /**
     * @param aspect width divided by height, 0 to fill what the parent gives
     * @return whether the ratio changed (and the view is laid out again)
     */
    public boolean setViewAspect(float aspect) {
        if (mViewAspect != aspect) {
            mViewAspect = aspect;
            requestLayout();
            return true;
        }
        return false;
    }

    /**
     * Sets the ratio and lays the view out again at once, even when it did not change.
     */
    public void setNewViewAspect(float aspect) {
        mViewAspect = aspect;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A ratio of zero or below keeps the parent's measure. Otherwise the height is the width
        // divided by the ratio, cut toward zero: a width of 1080 at 16/9 gives 607.
        if (mViewAspect > 0) {
            int width = getMeasuredWidth();
            int height = (int) (width / mViewAspect);
            setMeasuredDimension(width, height);
        }
    }
}
