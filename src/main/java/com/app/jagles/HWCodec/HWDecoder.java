/*
 * Keeps the interface players expect from a hardware decoder while never decoding: with no
 * supported size, canSupport is false for every frame, init always throws, and isInited stays
 * false. Callbacks and the error listener are stored by their setters; input and capture calls
 * answer them with failures, and the surface and draw calls do nothing.
 */
package com.app.jagles.HWCodec;

import android.media.MediaPlayer;

import com.bravora.commonutils.pojo.Size;
import com.dalvafen.bussiness.listener.CaptureCallback;

import java.io.IOException;

/**
 * Hardware (MediaCodec) decoding of H.264 / H.265 frames into an offscreen GL texture. This
 * build has no codec to decode into, so canSupport() answers false and the players keep to the
 * SDK's software decoding; the decoder never gets initialised.
 */
public class HWDecoder {

    public int mOffscreenTexture;

    private boolean mInited;
    private int mWidth;
    private int mHeight;
    private DecoderCallback mDecoderCallback;
    private CaptureCallback mCaptureCallback;
    private MediaPlayer.OnErrorListener mOnErrorListener;

    /**
     * Whether a hardware decoder takes frames of this size.
     */
    public static boolean canSupport(int width, int height) {
        // checkSupportSize() is null, so this returns false before looking at the size: 1920x1080
        // and 0x0 both give false.
        return checkSupportSize() != null && width > 0 && height > 0;
    }

    /**
     * The smallest frame size hardware decoding is used for, null when there is no decoder.
     */
    public static Size checkSupportSize() {
        return null;
    }

    public boolean isInited() {
        return mInited;
    }

    public void initSurface() {
        mOffscreenTexture = 0;
    }

    public void init(int width, int height, boolean isHevc) throws IOException {
        if (!canSupport(width, height)) {
            // Always reached, so mWidth, mHeight and mInited keep their earlier values.
            throw new IOException("no " + (isHevc ? "H.265" : "H.264") + " decoder for " + width + "x" + height);
        }
        mWidth = width;
        mHeight = height;
        mInited = true;
    }

    public void release() {
        mInited = false;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public void captureImage(String path, int requestId, float scale, int width, int height) {
        if (mCaptureCallback != null) {
            // Capture never produces an image; the callback gets false and -1 with the caller's
            // request id.
            mCaptureCallback.onCapture(false, requestId, -1);
        }
    }

    public void setDecoderCallback(DecoderCallback callback) {
        mDecoderCallback = callback;
    }

    public void setCaptureCallback(CaptureCallback callback) {
        mCaptureCallback = callback;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void inputCompressBuffer(byte[] data, int length) {
        // Since init never succeeds, every buffer reports MEDIA_ERROR_UNKNOWN with a null player
        // and extra 0 to the listener when one is set; the data is dropped.
        if (!mInited && mOnErrorListener != null) {
            mOnErrorListener.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public boolean GetUpdateSurface() {
        return false;
    }

    public void UpdateSurfaceImage() {
    }

    public void Draw(float[] matrix) {
    }
}
