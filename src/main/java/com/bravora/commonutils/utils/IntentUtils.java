/*
 * Starts an activity and reports through its return value whether that worked, instead of letting
 * the failure propagate.
 */
package com.bravora.commonutils.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/**
 * Starts an activity for an intent that may have no taker (a web link, another app).
 */
public class IntentUtils {

    /**
     * False when no activity can handle the intent.
     */
    public static boolean startActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        // Starting an activity from a non-activity context needs a new task, or the system refuses
        // it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }
}
