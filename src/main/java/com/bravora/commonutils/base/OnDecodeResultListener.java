/*
 * Receives the frames of a decoding started by VideoDecodeService.decodeVideo; width and height
 * are the frame size in pixels.
 */
package com.bravora.commonutils.base;

/**
 * Frames of a video being decoded: each call brings one frame as image bytes (JPEG); the last
 * call has decodeEnd set and no frame.
 */
public interface OnDecodeResultListener {

    void onDecodeResult(byte[] data, int width, int height, boolean decodeEnd);
}
