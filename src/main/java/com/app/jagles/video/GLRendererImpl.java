/*
 * Keeps only the size of the last frame handed to it and clears the surface to black on every
 * draw. initGL sets the clear colour, and initTexture resets the size to 0 x 0 until the next
 * loadTexture. Snapshot and recording requests fail at once through their callbacks, so those
 * callbacks must be set before the request for the failure to be heard.
 */
package com.app.jagles.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.dalvafen.bussiness.listener.CaptureCallback;
import com.dalvafen.bussiness.listener.RecordCallback;

/**
 * The renderer of a GLTextureView. The frames reach it as native buffers of the device SDK,
 * which only the SDK's video engine can draw; this stand-in of that engine keeps the frame
 * size and clears the surface on each draw. Snapshots and recordings of such a view are refused
 * (their callbacks are told so).
 */
public class GLRendererImpl implements GLRenderHelper.GLRenderer {

    private final Context mContext;
    private int mFrameWidth;
    private int mFrameHeight;
    private Bitmap mImage;
    private CaptureCallback mCaptureCallback;
    private RecordCallback mRecordCallback;
    private boolean mCut;
    private boolean mRecordAudio;

    public GLRendererImpl(Context context) {
        mContext = context;
    }

    public void initGL() {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
    }

    public void initTexture() {
        mFrameWidth = 0;
        mFrameHeight = 0;
    }

    public void loadTexture(int width, int height, int handleUsed, long handle, int mode) {
        mFrameWidth = width;
        mFrameHeight = height;
    }

    public void loadImageTexture(Bitmap bitmap) {
        mImage = bitmap;
    }

    @Override
    public void drawFrame() {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    @Override
    public void writeAudioFrame(byte[] audioFrame) {
    }

    @Override
    public void updateScreenCutMode(boolean isCut) {
        mCut = isCut;
    }

    @Override
    public void capture(String recordDir, int imageSize, boolean showTime) {
        // Reports failure right away, passing imageSize as the second argument and -1 as the
        // third; without a callback nothing is reported.
        if (mCaptureCallback != null) {
            mCaptureCallback.onCapture(false, imageSize, -1);
        }
    }

    @Override
    public void setCaptureCallback(CaptureCallback captureCallback) {
        mCaptureCallback = captureCallback;
    }

    @Override
    public void startRecord(String recordDir) {
        // The recording ends before it starts: onRecordStop gets the directory and false, and
        // onRecordStart is never called.
        if (mRecordCallback != null) {
            mRecordCallback.onRecordStop(recordDir, false);
        }
    }

    @Override
    public void stopRecord(boolean isCallback) {
    }

    @Override
    public void setRecordCallback(RecordCallback callback) {
        mRecordCallback = callback;
    }

    @Override
    public void recordWithAudio(boolean isRecord) {
        mRecordAudio = isRecord;
    }
}
