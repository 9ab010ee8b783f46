/*
 * Checks once whether the phone has any camera, then hands the answer to the callback through the
 * main thread's queue.
 */
package com.bravora.commonutils.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Chooses the add-by-scan page: the smart scan page needs the phone's camera; without one the
 * classic code-scan page (which also reads codes from pictures) is used. The answer comes on the
 * main thread.
 */
public class SmartScanUtil {

    public interface RouteCallback {
        void onResult(boolean supportSmartScan);
    }

    public static void routeHelper(Context context, RouteCallback callback) {
        boolean support = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
        // Posting makes the answer arrive later even when this is called on the main thread, so
        // the caller's current work finishes first. The callback must not be null.
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(support));
    }
}
