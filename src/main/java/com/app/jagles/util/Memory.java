/*
 * Checks free space on external storage before files are written.
 */
package com.app.jagles.util;

import android.os.Environment;
import android.os.StatFs;

/**
 * Free space checks before pictures and recordings are written.
 */
public final class Memory {

    private Memory() {
    }

    /**
     * Whether the phone's storage has more than the bytes given free.
     */
    public static boolean hasEnoughMemory(long bytes) {
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // The test is strictly greater: exactly as many free bytes as asked gives false.
            return stat.getAvailableBytes() > bytes;
        } catch (RuntimeException e) {
            // When the check itself fails, the space is assumed to be enough.
            return true;
        }
    }
}
