/*
 * Wraps one view of a display screen and drives its enabled look, its pressed (selected) state and
 * its visibility. The enabled flag fixes the alpha the view settles at, 1 or 0.4, and every
 * visibility change, faded or not, returns to that alpha. showOnUI and goneOnUI post the same
 * changes to the view's thread.
 */
package com.bravora.modulemain.helper.display;

import android.content.Context;
import android.view.View;

/**
 * A plain control of a display screen (PTZ pad, talk button, zoom bar…) that follows the enabled
 * state of the function panel: disabled, it is dimmed and takes no touches. It also keeps a
 * pressed state, shown as the view's selected state.
 */
public class ViewHelper {

    private static final float DISABLED_ALPHA = 0.4f;
    private static final long FADE_DURATION = 200L;

    protected final Context mContext;
    protected final View mView;

    /**
     * Kept even without a view, so later visibility changes use the right alpha.
     */
    private boolean mEnable = true;
    private boolean mPressed;

    public ViewHelper(Context context, View view) {
        mContext = context;
        mView = view;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
        if (mView == null) {
            return;
        }
        mView.setEnabled(enable);
        mView.setAlpha(enable ? 1.f : DISABLED_ALPHA);
    }

    public void setPressed(boolean pressed) {
        mPressed = pressed;
        if (mView != null) {
            mView.setSelected(pressed);
        }
    }

    public boolean isPressed() {
        return mPressed;
    }

    /**
     * Shows or hides the view; with fade, the change runs as a short alpha animation.
     */
    public void setVisibility(int visibility, boolean fade) {
        if (mView == null) {
            return;
        }
        // Cancels any running fade first; otherwise a pending fade-out end action could hide a
        // view that was just shown again.
        mView.animate().cancel();
        final float alpha = mEnable ? 1.f : DISABLED_ALPHA;
        if (!fade) {
            mView.setAlpha(alpha);
            mView.setVisibility(visibility);
            return;
        }
        if (visibility == View.VISIBLE) {
            // A view that is already visible fades from its current alpha instead of jumping to 0.
            if (mView.getVisibility() != View.VISIBLE) {
                mView.setAlpha(0.f);
                mView.setVisibility(View.VISIBLE);
            }
            mView.animate().alpha(alpha).setDuration(FADE_DURATION).start();
        } else {
            // The view stays visible while fading out and takes the new visibility only at the
            // end, when its alpha is reset to the enabled level for the next time it appears.
            mView.animate().alpha(0.f).setDuration(FADE_DURATION).withEndAction(() -> {
                mView.setVisibility(visibility);
                mView.setAlpha(alpha);
            }).start();
        }
    }

    public void show() {
        setVisibility(View.VISIBLE, false);
    }

    public void gone() {
        setVisibility(View.GONE, false);
    }

    /**
     * show() from any thread: the change is posted to the view's thread.
     */
    public void showOnUI() {
        if (mView != null) {
            mView.post(this::show);
        }
    }

    /**
     * gone() from any thread: the change is posted to the view's thread.
     */
    public void goneOnUI() {
        if (mView != null) {
            mView.post(this::gone);
        }
    }

    public boolean isVisible() {
        return mView != null && mView.getVisibility() == View.VISIBLE;
    }

    /**
     * Images for the normal and pressed states; only an image control (ImageViewHelper) has them.
     */
    public void setImageResId(int normalResId, int pressedResId) {
    }
}
