/*
 * Keeps a single pending finish task on a main-looper Handler. The count starts in the
 * constructor. shutdown removes the task without posting it again.
 */
package com.bradelor.moduleperson.zxing.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the scan page after five minutes without a decode, so a forgotten page does not keep the
 * camera running. The count restarts on every decode and on resume; it stops while paused.
 */
final class InactivityTimer {

    /**
     * 5 * 60 * 1000 = 300000 ms. The L suffix makes the product a long.
     */
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity mActivity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mFinishTask;

    InactivityTimer(Activity activity) {
        mActivity = activity;
        mFinishTask = mActivity::finish;
        onActivity();
    }

    void onActivity() {
        // Removes the task before posting it again, so repeated calls leave only one task pending.
        mHandler.removeCallbacks(mFinishTask);
        mHandler.postDelayed(mFinishTask, INACTIVITY_DELAY_MS);
    }

    void onPause() {
        mHandler.removeCallbacks(mFinishTask);
    }

    void onResume() {
        onActivity();
    }

    void shutdown() {
        mHandler.removeCallbacks(mFinishTask);
    }
}
