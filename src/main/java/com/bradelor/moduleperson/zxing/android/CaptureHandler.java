/*
 * Drives the live scan as a small state machine on the looper of the thread that constructs it.
 * The constructor starts a DecodeThread and the camera preview, requests the first preview frame
 * and schedules autofocus. Decode results arrive as PROC_DECODE_SUCCEEDED or PROC_DECODE_FAILED: a
 * failure requests the next frame at once, while a success hands the result to the activity and
 * waits for PROC_RESTART_PREVIEW. quitSynchronously sets DONE, stops the preview and the decode
 * thread, and drops pending result and focus messages.
 */
package com.bradelor.moduleperson.zxing.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bradelor.moduleperson.zxing.camera.CameraManager;
import com.bradelor.moduleperson.zxing.decode.DecodeThread;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;

import java.util.Collection;
import java.util.Map;

/**
 * This class handles all the messaging which comprises the state machine for capture.
 */
public final class CaptureHandler extends Handler {

    private static final String TAG = "CaptureHandler";

    public static final int PROC_DECODE_FAILED = 1;
    public static final int PROC_DECODE_SUCCEEDED = 2;
    public static final int PROC_RESTART_PREVIEW = 3;
    public static final int PROC_FOCUS = 4;

    private final CaptureActivity mActivity;
    private final DecodeThread mDecodeThread;
    /**
     * PREVIEW while a frame is out for decoding, SUCCESS after a result, DONE after
     * quitSynchronously; only SUCCESS lets restartPreviewAndDecode request a frame, and DONE ends
     * the focus loop.
     */
    private State mState;
    private final CameraManager mCameraManager;

    private enum State {
        PREVIEW, // 保持摄像头的预览。
        SUCCESS, // 初始化，或者解码成功。
        DONE
    }

    public CaptureHandler(CaptureActivity activity, Collection<BarcodeFormat> decodeFormats,
                          Map<DecodeHintType, ?> baseHints, String characterSet, CameraManager cameraManager) {
        mActivity = activity;
        mDecodeThread = new DecodeThread(activity, decodeFormats, baseHints, characterSet);
        mDecodeThread.start();
        // Starting in SUCCESS lets the restartPreviewAndDecode call below go ahead and request the
        // first frame.
        mState = State.SUCCESS;

        // Start ourselves capturing previews and decoding.
        this.mCameraManager = cameraManager;
        cameraManager.startPreview();
        restartPreviewAndDecode();
        // The first focus fires after 3000 ms and then repeats every 2000 ms until DONE.
        sendEmptyMessageDelayed(CaptureHandler.PROC_FOCUS, 3000);
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case PROC_RESTART_PREVIEW:
                restartPreviewAndDecode();
                break;
            case PROC_DECODE_SUCCEEDED:
                mState = State.SUCCESS;
                Bitmap barcode = null;
                float scaleFactor = 1.0f;
                Bundle bundle = message.getData();
                if (bundle != null) {
                    byte[] compressedBitmap = bundle.getByteArray("barcode_bitmap");
                    if (compressedBitmap != null) {
                        // BitmapFactory returns an immutable bitmap, so a mutable ARGB_8888 copy
                        // is passed on instead.
                        barcode = BitmapFactory.decodeByteArray(compressedBitmap, 0, compressedBitmap.length, null);
                        // Mutable copy:
                        barcode = barcode.copy(Bitmap.Config.ARGB_8888, true);
                    }
                    // Bundle.getFloat gives 0 for a missing key, so a bundle without this entry
                    // turns scaleFactor into 0 rather than leaving it at 1.0.
                    scaleFactor = bundle.getFloat("barcode_scaled_factor");
                }
                mActivity.handleDecode((Result) message.obj, barcode, scaleFactor, true);
                break;
            case PROC_FOCUS:
                Log.d(TAG, "PROC_FOCUS " + mState.ordinal());
                // The check ends the rescheduling loop once quitSynchronously has set DONE.
                if (mState != State.DONE) {
                    mCameraManager.doFocus();
                    sendEmptyMessageDelayed(PROC_FOCUS, 2000);
                }
                break;
            case PROC_DECODE_FAILED:
                // We're decoding as fast as possible, so when one decode fails, start another.
                mState = State.PREVIEW;
                // The next preview frame goes to the same decode thread handler.
                mCameraManager.requestPreviewFrame(mDecodeThread.getHandler(), 0);
                break;
        }
    }

    public void quitSynchronously() {
        mState = State.DONE;
        mCameraManager.stopPreview();
        // Posts message 1 to the decode thread's handler, then waits up to 500 ms for that thread
        // to end; an interrupt just ends the wait early.
        Message quit = Message.obtain(mDecodeThread.getHandler(), 1);
        quit.sendToTarget();
        try {
            // Wait at most half a second
            mDecodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }

        // Be absolutely sure we don't send any queued up messages
        removeMessages(PROC_DECODE_SUCCEEDED);
        // A queued PROC_RESTART_PREVIEW is not removed, but restartPreviewAndDecode does nothing
        // once the state is DONE.
        removeMessages(PROC_DECODE_FAILED);
        removeMessages(PROC_FOCUS);
    }

    public void restartPreviewAndDecode() {
        // A new frame goes out only from SUCCESS, so each result or the initial state allows one
        // restart.
        if (mState == State.SUCCESS) {
            mState = State.PREVIEW;
            mCameraManager.requestPreviewFrame(mDecodeThread.getHandler(), 0);
            mActivity.drawViewfinder();
        }
    }
}
