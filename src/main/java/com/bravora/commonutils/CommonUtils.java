/*
 * Holds the application context, never an activity, so it can be kept for the whole process.
 * getContext returns null until initialize has run.
 */
package com.bravora.commonutils;

import android.content.Context;

/**
 * The common module's hold on the application context; initialize runs once at start, before the
 * caches and helpers of this module are used.
 */
public class CommonUtils {

    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
