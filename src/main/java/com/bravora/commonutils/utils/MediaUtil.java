/*
 * Reads video metadata with a retriever that is created for each call and always released.
 */
package com.bravora.commonutils.utils;

import android.media.MediaMetadataRetriever;

/**
 * Facts of media files.
 */
public class MediaUtil {

    /**
     * Duration (ms) of the video file, 0 when it cannot be read.
     */
    public static long getVideoTrackDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration comes back as a string of milliseconds; a missing key gives 0, and a
            // non-numeric value throws NumberFormatException, which the catch also turns into 0.
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                // Errors from release are swallowed so they cannot replace the value already being
                // returned.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
