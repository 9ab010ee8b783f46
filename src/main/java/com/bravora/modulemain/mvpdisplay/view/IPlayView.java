/*
 * Adds per-channel first-frame and play-error callbacks and the end of a recording to the display
 * view that a playing presenter drives.
 */
package com.bravora.modulemain.mvpdisplay.view;

/**
 * The view of a playing presenter (live, playback, call): a display view (render surfaces, play
 * button, capture and record results) that also hears of the first frame, play errors and the end
 * of a recording.
 */
public interface IPlayView extends IDisplayView {

    /**
     * Reported per channel, so a multi-screen view can update each pane on its own.
     */
    void show4FirstFrame(int channel, int state);

    void showPlayError(int error, int channel);

    void showRecordingResult(boolean success, long duration);
}
