/*
 * Shows a TextView banner as a PopupWindow at the bottom centre of the anchor's window, raised 24
 * dp, and closes it after AUTO_DISMISS. The close timer is posted on the banner view itself, so
 * show() cancels any pending timer before posting a new one, and dismissImmediately() cancels it
 * too. Taps on the banner go to the listener set through setLayoutClickListener, which may be set
 * or replaced at any time.
 */
package com.bravora.modulemain.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.SrcStringManager;

/**
 * A banner at the bottom of an anchor view inviting to buy cloud storage; a tap on it runs the
 * layout click listener. It closes by itself after a while.
 */
public class BuyCloudTipsPopupWindow extends PopupWindow {

    /**
     * Milliseconds for postDelayed, so the banner stays up for at most 8 seconds.
     */
    private static final long AUTO_DISMISS = 8000L;

    private final Activity mActivity;
    private final View mAnchor;
    private final TextView mTipsTv;
    private View.OnClickListener mLayoutClickListener;
    /**
     * A single shared Runnable instance, so removeCallbacks finds and cancels the one that was
     * posted.
     */
    private final Runnable mDismissRunnable = this::dismissImmediately;

    public BuyCloudTipsPopupWindow(Activity activity, View anchor) {
        super(activity);
        mActivity = activity;
        mAnchor = anchor;
        mTipsTv = new TextView(activity);
        int pad = (int) DisplayUtil.dip2px(activity, 12);
        mTipsTv.setPadding(pad, pad / 2, pad, pad / 2);
        mTipsTv.setBackgroundColor(activity.getResources().getColor(R.color.src_c1));
        mTipsTv.setTextColor(0xFFFFFFFF);
        mTipsTv.setText(SrcStringManager.SRC_playback_go_buy_cloud);
        // The listener is read at tap time, so a listener set after construction still takes
        // effect; with none set, taps do nothing.
        mTipsTv.setOnClickListener(v -> {
            if (mLayoutClickListener != null) {
                mLayoutClickListener.onClick(v);
            }
        });
        setContentView(mTipsTv);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setLayoutClickListener(View.OnClickListener listener) {
        mLayoutClickListener = listener;
    }

    public void show() {
        // Showing needs a live activity and an anchor attached to a window, whose token the popup
        // uses. A second show while the banner is visible is ignored and does not restart the
        // timer.
        if (mActivity.isFinishing() || mAnchor.getWindowToken() == null || isShowing()) {
            return;
        }
        showAtLocation(mAnchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, (int) DisplayUtil.dip2px(mActivity, 24));
        // Removes any earlier timer first, so only one close is ever pending.
        mTipsTv.removeCallbacks(mDismissRunnable);
        mTipsTv.postDelayed(mDismissRunnable, AUTO_DISMISS);
    }

    /**
     * Closes at once, without any animation.
     */
    public void dismissImmediately() {
        mTipsTv.removeCallbacks(mDismissRunnable);
        // Animation style 0 removes the exit animation; it also stays in effect for later shows.
        setAnimationStyle(0);
        if (isShowing()) {
            dismiss();
        }
    }
}
