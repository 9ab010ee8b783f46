/*
 * Runs on the looper of the thread that created it. Each MSG_DECODE crops the frame to the finder
 * square, tries the reader, and posts to the activity's capture handler. It posts
 * PROC_DECODE_SUCCEEDED with the Result and a JPEG thumbnail, or PROC_DECODE_FAILED. MSG_QUIT
 * stops the handler and quits its looper, and after that every message is ignored.
 */
package com.bradelor.moduleperson.zxing.decode;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bradelor.moduleperson.zxing.android.CaptureActivity;
import com.bradelor.moduleperson.zxing.android.CaptureHandler;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * Decodes one preview frame (NV21) inside the finder frame and reports success, with a thumbnail
 * of the code, or failure to the page's CaptureHandler.
 */
final class DecodeHandler extends Handler {

    private static final int MSG_DECODE = 0;
    private static final int MSG_QUIT = 1;

    private final CaptureActivity mActivity;
    private final MultiFormatReader mReader = new MultiFormatReader();
    /**
     * Set to false by MSG_QUIT, so frames still queued behind it are skipped instead of decoded.
     */
    private boolean mRunning = true;

    DecodeHandler(CaptureActivity activity, Map<DecodeHintType, Object> hints) {
        mActivity = activity;
        mReader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (!mRunning) {
            return;
        }
        if (message.what == MSG_DECODE) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == MSG_QUIT) {
            mRunning = false;
            Looper looper = Looper.myLooper();
            if (looper != null) {
                // Ends the loop of the thread this handler runs on, which lets that thread finish.
                looper.quit();
            }
        }
    }

    private void decode(byte[] data, int width, int height) {
        Result rawResult = null;
        PlanarYUVLuminanceSource source = buildLuminanceSource(data, width, height);
        if (source != null) {
            try {
                // decodeWithState uses the hints set in the constructor instead of loading them
                // again for each frame.
                rawResult = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException ignored) {
                // nothing found in this frame
            } finally {
                // Resets after success and failure alike, so state from this frame does not carry
                // into the next one.
                mReader.reset();
            }
        }
        Handler handler = mActivity.getCaptureHandler();
        // With no capture handler, the result is dropped.
        if (handler == null) {
            return;
        }
        if (rawResult != null) {
            Message message = Message.obtain(handler, CaptureHandler.PROC_DECODE_SUCCEEDED, rawResult);
            Bundle bundle = new Bundle();
            bundleThumbnail(source, bundle);
            message.setData(bundle);
            message.sendToTarget();
        } else {
            // Also posted when no crop could be built, so every frame handed in gets an answer
            // while a handler exists.
            Message.obtain(handler, CaptureHandler.PROC_DECODE_FAILED).sendToTarget();
        }
    }

    private PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        if (data == null || mActivity.getCameraManager() == null) {
            return null;
        }
        Rect rect = mActivity.getCameraManager().getFramingRectInPreview();
        if (rect == null) {
            return null;
        }
        try {
            // Reads only the finder area, for example a 723x880 crop out of a 1920x1080 frame.
            // false means the crop is not mirrored.
            return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
                    rect.width(), rect.height(), false);
        } catch (IllegalArgumentException e) {
            // the frame does not fit the preview (size changed): skip it
            return null;
        }
    }

    private static void bundleThumbnail(PlanarYUVLuminanceSource source, Bundle bundle) {
        int[] pixels = source.renderThumbnail();
        int width = source.getThumbnailWidth();
        int height = source.getThumbnailHeight();
        // Offset 0 and stride equal to width, because the thumbnail pixels are packed row after
        // row with no padding.
        Bitmap bitmap = Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 50 out of 100 gives up detail for a smaller byte array in the Bundle.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
        bundle.putByteArray("barcode_bitmap", out.toByteArray());
        // Thumbnail width divided by crop width, for example 361 / 723 = 0.4993. This lets points
        // in crop coordinates be scaled onto the thumbnail.
        bundle.putFloat("barcode_scaled_factor", (float) width / source.getWidth());
    }
}
