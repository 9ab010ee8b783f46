/*
 * Shows a small preview of a just-taken picture and hides it again. Either setPath call sizes the
 * view to a fixed width and a height from the picture's aspect ratio, makes it visible and
 * restarts a 3-second hide timer. The timer is skipped while the alert-message flag is set.
 * mHideRunnable is one shared instance, so every restart and the detach cleanup remove exactly the
 * pending hide.
 */
package com.bravora.modulemain.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Small preview of a snapshot just taken; it shows the picture for a few seconds and hides
 * itself. Taps are handled by whoever sets a click listener (usually: open the album).
 */
public class LensLinkageScreenshotNotifyView extends FrameLayout {

    /**
     * Time in milliseconds the preview stays before mHideRunnable hides it.
     */
    private static final long SHOW_TIME = 3000L;
    /**
     * The preview is always this wide in dp; only the height follows the picture's ratio.
     */
    private static final int BASE_WIDTH_DP = 96;

    private final ImageView mImageView;
    /**
     * One instance kept for the view's life so removeCallbacks can find the copy already posted.
     */
    private final Runnable mHideRunnable = () -> setVisibility(GONE);
    private boolean mAlertMessagePage;
    private String mPath;

    public LensLinkageScreenshotNotifyView(Context context) {
        this(context, null);
    }

    public LensLinkageScreenshotNotifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public String getPath() {
        return mPath;
    }

    /**
     * On the alert-message page the preview stays until the page hides it.
     */
    public void setAlertMessagePage(boolean alertMessagePage) {
        // Read only when the next setPath runs, so a hide that is already posted still fires.
        mAlertMessagePage = alertMessagePage;
    }

    public void setPath(String path) {
        // Decodes the whole file on the calling thread; a null path or a failed decode gives a
        // null bitmap.
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            // The bitmap's own size is the ratio, e.g. 1920x1080 gives the same 16:9 box as the
            // fallback below.
            setPath(path, bitmap.getWidth(), bitmap.getHeight(), false);
            mImageView.setImageBitmap(bitmap);
        } else {
            // Without a bitmap the box falls back to 16:9.
            setPath(path, 16, 9, false);
        }
    }

    /**
     * Shows the picture at path with the given aspect ratio (width:height).
     */
    public void setPath(String path, int ratioWidth, int ratioHeight, boolean decode) {
        mPath = path;
        if (decode && path != null) {
            mImageView.setImageBitmap(BitmapFactory.decodeFile(path));
        }
        // E.g. density 3 gives 96 * 3 = 288 px; a 16:9 ratio then gives 288 * 9 / 16 = 162 px
        // high.
        int width = (int) (BASE_WIDTH_DP * getResources().getDisplayMetrics().density);
        ViewGroup.LayoutParams lp = getLayoutParams();
        // getLayoutParams is null until the view is in a parent, and non-positive ratios would
        // divide by zero or give a negative height, so sizing is skipped then.
        if (lp != null && ratioWidth > 0 && ratioHeight > 0) {
            lp.width = width;
            lp.height = width * ratioHeight / ratioWidth;
            setLayoutParams(lp);
        }
        setVisibility(VISIBLE);
        // Cancelling first means each new picture gets the full 3 seconds instead of inheriting
        // the old countdown.
        removeCallbacks(mHideRunnable);
        if (!mAlertMessagePage) {
            postDelayed(mHideRunnable, SHOW_TIME);
        }
    }

    /**
     * A single-lens picture is 16:9; two stacked lenses make it twice as high.
     */
    public void updateViewHeight(boolean isSingle) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            return;
        }
        int width = (int) (BASE_WIDTH_DP * getResources().getDisplayMetrics().density);
        lp.width = width;
        // Two stacked 16:9 pictures give 9/8 of the width, e.g. 288 px wide gives 324 px high
        // against 162 for one lens.
        lp.height = isSingle ? width * 9 / 16 : width * 9 / 8;
        setLayoutParams(lp);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending hide so it never runs on a view that has left the window.
        removeCallbacks(mHideRunnable);
        super.onDetachedFromWindow();
    }
}
