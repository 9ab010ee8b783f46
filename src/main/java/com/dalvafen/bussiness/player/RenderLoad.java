/*
 * Takes video frames with their size, stream, split mode, channel and render index, plus raw audio
 * frames.
 */
package com.dalvafen.bussiness.player;

/**
 * A renderer frames and audio are written into.
 */
public interface RenderLoad {

    void renderVideoTexture(int width, int height, byte[] frameBuffer, long frameAddress, int frameLen, int streamID,
                            boolean needConvert, int splitMode, int channel, int renderIndex, long conn);

    void writeAudioFrame(byte[] data);
}
