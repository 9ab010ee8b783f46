/*
 * Switches the activity between portrait and landscape from the sensor angle, acting only near the
 * upright positions and only while the system auto-rotate setting is on. A request set through
 * requestOrientation overrides the sensor until the phone's pose matches it. mCurrent keeps the
 * last orientation set, so the activity is told only of changes.
 */
package com.bravora.modulemain.helper;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

/**
 * Turns a display screen with the phone: portrait when held upright, landscape when turned on its
 * side (only when the system's auto-rotate is on). A requested orientation holds until the phone
 * actually reaches it, so a button can force landscape while the phone is still upright.
 */
public class CLOrientationDetector extends OrientationEventListener {

    private final Activity mActivity;
    private int mRequested = -1;
    private int mCurrent = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    public CLOrientationDetector(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    /**
     * Sets the screen orientation now (ActivityInfo value; -1 lets the phone decide again).
     */
    public void requestOrientation(int orientation) {
        mRequested = orientation;
        if (orientation >= 0) {
            mCurrent = orientation;
            mActivity.setRequestedOrientation(orientation);
        }
    }

    @Override
    public void onOrientationChanged(int degrees) {
        if (degrees == ORIENTATION_UNKNOWN || !isAutoRotateOn()) {
            return;
        }
        int target;
        // Each case accepts only a 20-degree window around its position. Angles in between, such
        // as 45, leave the screen as it is, which keeps it from flipping back and forth near a
        // boundary.
        if (degrees > 350 || degrees < 10) {
            target = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (degrees > 80 && degrees < 100) {
            target = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else if (degrees > 260 && degrees < 280) {
            target = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            return;
        }
        if (mRequested >= 0) {
            // Either landscape kind satisfies a landscape request. After requesting LANDSCAPE
            // while upright, readings near 0 are ignored; a reading of 90 clears the request and
            // then switches to REVERSE_LANDSCAPE, because that differs from mCurrent.
            boolean reached = isLandscape(mRequested) == isLandscape(target);
            if (!reached) {
                return;
            }
            mRequested = -1;
        }
        if (target != mCurrent) {
            mCurrent = target;
            mActivity.setRequestedOrientation(target);
        }
    }

    private static boolean isLandscape(int orientation) {
        return orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }

    private boolean isAutoRotateOn() {
        return Settings.System.getInt(mActivity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }
}
