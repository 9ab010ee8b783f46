/*
 * Only start and stop must be implemented; progress updates are optional.
 */
package com.dalvafen.bussiness.listener;

/**
 * Events of a recording to the phone.
 */
public interface RecordCallback {

    void onRecordStart();

    /**
     * @param duration  time recorded so far (ms)
     * @param channel   channel being recorded
     */
    default void onRecording(int duration, int channel) {
    }

    void onRecordStop(String file, boolean videoStopped);

    /**
     * The recording ended because the video itself stopped; by default told as a stop with the
     * video stopped.
     */
    default void onRecordStopVideoStop(String file) {
        // An implementation that overrides only onRecordStop still learns of stops caused by the
        // video, flagged with true.
        onRecordStop(file, true);
    }
}
