/*
 * Gates Android logging behind one process-wide static switch: setDebug stores the flag, and the
 * info, warning and error methods forward to android.util.Log only while it is true.
 */
package com.bravora.commonutils.log;

import android.util.Log;

public class JALog {

    /**
     * Starts false, so nothing reaches Log until setDebug(true) has been called.
     */
    private static boolean sDebug = false;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    private JALog() {
    }

    public static void v(String TAG, String content) {
    }

    public static void d(String TAG, String content) {
    }

    public static void i(String TAG, String content) {
        if (sDebug) {
            Log.i(TAG, content);
        }
    }

    public static void w(String TAG, String content) {
        if (sDebug) {
            Log.w(TAG, content);
        }
    }

    public static void e(String TAG, String content) {
        if (sDebug) {
            Log.e(TAG, content);
        }
    }

    public static void e(String TAG, String content, Throwable tr) {
        if (sDebug) {
            Log.e(TAG, content, tr);
        }
    }

}
