/*
 * Writes debug lines to logcat under a process-wide switch that enableLogOutput flips; a call
 * marked important is written whether or not the switch is on.
 */
package com.dalvafen.device.utils;

import android.util.Log;

/**
 * Logging of the add-device flow. Plain lines go to logcat only while output is enabled (device
 * setup test switch); lines marked important always do.
 */
public class LogcatUtil {

    /**
     * Volatile, so a switch flipped on one thread is seen by logging calls on any other thread; it
     * starts false.
     */
    private static volatile boolean sEnabled;

    public static void enableLogOutput(boolean enable) {
        sEnabled = enable;
    }

    public static void d(String tag, String msg) {
        d(tag, msg, false);
    }

    public static void d(String tag, String msg, boolean important) {
        if (sEnabled || important) {
            Log.d(tag, msg);
        }
    }
}
