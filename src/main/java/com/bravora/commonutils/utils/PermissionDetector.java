/*
 * Keeps the elapsed-realtime time of each pending request by code and, when the result arrives,
 * measures how long the answer took. The caller must call requestPermission with the same code
 * just before the system request and forward onRequestPermissionsResult. The listener set by
 * setDetectListener receives exactly one of onAgree, onNoRemind or onReject for each result.
 */
package com.bravora.commonutils.utils;

import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.util.SparseLongArray;

/**
 * Tells the outcome of a permission request apart: granted, refused in the system dialog, or
 * refused at once without a dialog (the user chose "don't ask again" before). Call
 * requestPermission together with the system request, and pass the result on.
 */
public class PermissionDetector {

    /**
     * A refusal quicker than this came without the system dialog being shown.
     */
    private static final long NO_DIALOG_MS = 350;

    private final SparseLongArray mRequestTimes = new SparseLongArray();
    private DetectListener mListener;

    public interface DetectListener {
        void onNoRemind(int requestCode);

        void onAgree(int requestCode);

        void onReject(int requestCode);
    }

    public void setDetectListener(DetectListener listener) {
        mListener = listener;
    }

    public void requestPermission(int requestCode) {
        // Elapsed realtime is unaffected by wall-clock changes; a second request with the same
        // code overwrites the time.
        mRequestTimes.put(requestCode, SystemClock.elapsedRealtime());
    }

    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        // -1 when no time was recorded for the code; such results are never classed as no-dialog.
        long requestTime = mRequestTimes.get(requestCode, -1);
        // Removed before the listener check, so a time never lingers into a later request.
        mRequestTimes.delete(requestCode);
        if (mListener == null) {
            return;
        }
        // An empty result array, as when the request is interrupted, counts as not granted.
        boolean allGranted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            mListener.onAgree(requestCode);
        } else if (requestTime >= 0 && SystemClock.elapsedRealtime() - requestTime < NO_DIALOG_MS) {
            mListener.onNoRemind(requestCode);
        } else {
            mListener.onReject(requestCode);
        }
    }
}
