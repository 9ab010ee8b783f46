/*
 * Told after every drawn frame; count lets a listener follow how many frames have been drawn.
 */
package com.dalvafen.bussiness.player.listener;

public interface FrameResultListener {

    /**
     * A frame was drawn.
     *
     * @param timestamp frame time (seconds, device time)
     * @param channel   channel of the frame
     * @param count     frames drawn so far
     */
    void onFrame(long timestamp, int channel, int count);
}
