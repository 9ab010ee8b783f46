/*
 * Writes debug-level messages under one fixed tag so they can all be filtered together.
 */
package com.bravora.commonutils.utils;

import android.util.Log;

/**
 * Debug log with the app's tag.
 */
public class LogUtil {

    private static final String TAG = "CameraCloud";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
