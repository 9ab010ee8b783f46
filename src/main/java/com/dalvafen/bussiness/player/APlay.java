/*
 * Receives decoded media: PCM audio, video frames with their size and channel, and OSD images
 * either as a long buffer value or as a file path with its play time.
 */
package com.dalvafen.bussiness.player;

/**
 * A player bound to the connector: it receives the decoded media of its device.
 */
public interface APlay {

    void onAudioFrameAvailable(byte[] pcm);

    void onTextureAvailable(int width, int height, byte[] buffer, long pts, int length, int flags,
                            int orientation, int direction, int channel, long connectCtx);

    void onOSDTextureAvailable(int width, int length, long buffer, int flags, int direction, long connectCtx);

    void onOSDTextureAvailable2(String imagePath, long playTime);
}
