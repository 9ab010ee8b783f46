/*
 * Holds one ImageView filling the frame. setPath loads the snapshot file into it and resizes the
 * frame to the given ratio. When setAlertMessagePage was set to true beforehand, it also posts a
 * hide of the whole view after SHOW_MS.
 */
package com.bravora.commonutils.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Small preview of a snapshot just taken, shown at the picture's width:height. On the alert
 * message page it goes away by itself after three seconds.
 */
public class ScreenshotNotifyView extends FrameLayout {

    private static final long SHOW_MS = 3000;

    private final ImageView mImageView;
    private boolean mAlertMessagePage;
    /**
     * A single Runnable instance, so removeCallbacks can find and drop a hide that is still
     * pending.
     */
    private final Runnable mHide = () -> setVisibility(View.GONE);

    public ScreenshotNotifyView(Context context) {
        this(context, null);
    }

    public ScreenshotNotifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAlertMessagePage(boolean alertMessagePage) {
        mAlertMessagePage = alertMessagePage;
    }

    /**
     * Shows the picture at path; the view's height follows from its width and ratioW:ratioH.
     * isImage false marks a video (its first frame is the file at path).
     */
    public void setPath(String path, int ratioW, int ratioH, boolean isImage) {
        // BitmapFactory returns null for a file it cannot decode, which leaves the image empty.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        mImageView.setImageBitmap(bitmap);
        setContentDescription(isImage ? "image" : "video");
        ViewGroup.LayoutParams params = getLayoutParams();
        // Only a fixed positive width is scaled, not MATCH_PARENT or WRAP_CONTENT, which are
        // negative constants; e.g. width 320 with ratio 16:9 gives height 320 * 9 / 16 = 180.
        if (params != null && params.width > 0 && ratioW > 0) {
            params.height = params.width * ratioH / ratioW;
            setLayoutParams(params);
        }
        // A new snapshot restarts the timer; off the alert page, any earlier pending hide is
        // cancelled as well.
        removeCallbacks(mHide);
        if (mAlertMessagePage) {
            postDelayed(mHide, SHOW_MS);
        }
    }
}
