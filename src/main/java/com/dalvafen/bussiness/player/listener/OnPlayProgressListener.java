/*
 * Reports playback position and length, both in milliseconds.
 */
package com.dalvafen.bussiness.player.listener;

public interface OnPlayProgressListener {

    void onProgress(int currentTimeMs, int totalTimeMs);
}
