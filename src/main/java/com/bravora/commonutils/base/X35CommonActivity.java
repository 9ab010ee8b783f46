/*
 * Adds a reusable loading dialog that can close itself after a timeout, toasts for messages and a
 * dp helper. The timeout runs on a main-thread Handler. It is cancelled whenever the dialog is
 * shown again or dismissed, or the activity is destroyed.
 */
package com.bravora.commonutils.base;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.bravora.commonutils.dialog.X35LoadingDialog;
import com.bravora.commonutils.utils.DisplayUtil;

/**
 * Base of the X35-style screens: status bar set up by initStatusBar once the content is there, a
 * loading dialog, error, tip and success toasts and dp conversion.
 */
public abstract class X35CommonActivity extends CommonActivity {

    private X35LoadingDialog mLoadingDialog;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance, so removeCallbacks finds the one posted earlier.
     */
    private final Runnable mLoadingTimeout = this::dismissLoading;

    /**
     * Styles the status bar; runs when the content view is set.
     */
    protected void initStatusBar() {
        // Subclasses override this; an override that called setStatusBar would loop back here.
        super.setStatusBar();
    }

    @Override
    protected void setStatusBar() {
        initStatusBar();
    }

    protected void showLoading(String msg) {
        showLoading(msg, false, false, null, 0);
    }

    /**
     * @param timeoutMs the dialog goes away by itself after this long; 0 keeps it until
     *                  dismissLoading
     */
    protected void showLoading(String msg, boolean cancelable, boolean canceledOnTouchOutside,
                               DialogInterface.OnCancelListener cancelListener, int timeoutMs) {
        // No dialog is shown for an activity that is finishing.
        if (isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new X35LoadingDialog(this);
        }
        // The dialog is reused, so every call sets all three options again; a null listener clears
        // the previous one.
        mLoadingDialog.setCancelable(cancelable);
        mLoadingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        mLoadingDialog.setOnCancelListener(cancelListener);
        if (TextUtils.isEmpty(msg)) {
            mLoadingDialog.show();
        } else {
            mLoadingDialog.showWithText(msg);
        }
        // Any earlier timeout is dropped before a new one is armed, so a later call with 0 keeps
        // the dialog up.
        mHandler.removeCallbacks(mLoadingTimeout);
        if (timeoutMs > 0) {
            mHandler.postDelayed(mLoadingTimeout, timeoutMs);
        }
    }

    protected void dismissLoading() {
        mHandler.removeCallbacks(mLoadingTimeout);
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    protected void showErrorMsg(String msg) {
        // Empty or null messages show no toast; tips and success messages use the same short
        // toast.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showTipsMsg(String msg) {
        showErrorMsg(msg);
    }

    protected void showSuccessMsg(String msg) {
        showErrorMsg(msg);
    }

    protected int dp(float dp) {
        // The pixel value is truncated toward zero, e.g. 7.9 becomes 7.
        return (int) DisplayUtil.dip2px(this, dp);
    }

    @Override
    protected void onDestroy() {
        // Runs before super so the pending timeout is removed and the dialog closed while the
        // window still exists.
        dismissLoading();
        super.onDestroy();
    }
}
