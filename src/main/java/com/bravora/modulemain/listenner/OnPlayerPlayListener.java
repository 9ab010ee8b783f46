package com.bravora.modulemain.listenner;

/**
 * Progress of a local player (conversion or playback of a downloaded clip).
 */
public interface OnPlayerPlayListener {

    /**
     * @param current   position reached so far
     * @param total     length of the clip
     * @param isSuccess whether the player is working normally
     * @return a code the caller may use; -1 when nothing to report
     */
    int onProgressChanged(int current, int total, boolean isSuccess);
}
