/*
 * Runs a Looper on its own thread and creates the DecodeHandler there, so frames posted to that
 * handler are decoded off the main thread. The constructor gathers the decoder hints. start must
 * be called before getHandler, which waits on a latch until run has made the handler.
 */
package com.bradelor.moduleperson.zxing.decode;

import android.os.Handler;
import android.os.Looper;

import com.bradelor.moduleperson.zxing.android.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * The thread that decodes camera frames. Its handler takes message 0 (decode the frame in obj,
 * arg1 x arg2 pixels) and message 1 (quit).
 */
public final class DecodeThread extends Thread {

    private final CaptureActivity mActivity;
    /**
     * This is its own EnumMap copy, so the entries added here never change the caller's base
     * hints.
     */
    private final Map<DecodeHintType, Object> mHints;
    private final CountDownLatch mHandlerInitLatch = new CountDownLatch(1);
    private Handler mHandler;

    public DecodeThread(CaptureActivity activity, Collection<BarcodeFormat> decodeFormats,
                        Map<DecodeHintType, ?> baseHints, String characterSet) {
        mActivity = activity;
        mHints = new EnumMap<>(DecodeHintType.class);
        if (baseHints != null) {
            mHints.putAll(baseHints);
        }
        mHints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            mHints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        // The activity is the callback that receives the points found while decoding.
        mHints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, activity);
    }

    public Handler getHandler() {
        try {
            // Blocks until run counts down; if start was never called it never returns. On
            // interrupt the flag is set again and mHandler may still be null.
            mHandlerInitLatch.await();
        } catch (InterruptedException ignored) {
            Thread.currentThread().interrupt();
        }
        return mHandler;
    }

    @Override
    public void run() {
        Looper.prepare();
        mHandler = new DecodeHandler(mActivity, mHints);
        mHandlerInitLatch.countDown();
        Looper.loop();
    }
}
