/*
 * The listener given to decodeVideo receives the frames, and the returned handle is what
 * stopDecode needs to end that decoding early.
 */
package com.bravora.commonutils.base;

/**
 * Decodes frames of a video file for thumbnails. The app hands an implementation (backed by the
 * device SDK's decoder) to ThumbHelper.initialize at start.
 */
public interface VideoDecodeService {

    /**
     * Starts decoding up to maxFrames frames of the file at path; returns a handle for stopDecode.
     */
    long decodeVideo(String path, int maxFrames, OnDecodeResultListener listener);

    void stopDecode(long handle);
}
