/*
 * Image control that swaps its picture between two resource ids with its pressed state, relying on
 * the base class for the pressed flag.
 */
package com.bravora.modulemain.helper.display;

import android.content.Context;
import android.widget.ImageView;

/**
 * An image control of a display screen whose picture follows its pressed state (play/stop).
 */
public class ImageViewHelper extends ViewHelper {

    private int mNormalResId;
    private int mPressedResId;

    public ImageViewHelper(Context context, ImageView view) {
        super(context, view);
    }

    @Override
    public void setImageResId(int normalResId, int pressedResId) {
        mNormalResId = normalResId;
        mPressedResId = pressedResId;
        updateImage();
    }

    @Override
    public void setPressed(boolean pressed) {
        // The base call comes first, so updateImage reads the new pressed state.
        super.setPressed(pressed);
        updateImage();
    }

    private void updateImage() {
        // A resource id of 0 counts as not set and leaves the current image in place.
        int resId = isPressed() ? mPressedResId : mNormalResId;
        if (mView != null && resId != 0) {
            ((ImageView) mView).setImageResource(resId);
        }
    }
}
