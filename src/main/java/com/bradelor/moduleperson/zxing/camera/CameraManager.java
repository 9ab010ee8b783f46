/*
 * Owns one android.hardware.Camera at a time behind synchronized methods, so the page and the
 * decoder can call it from different threads. openDriver must come first: it opens the camera,
 * attaches the surface and picks a preview size. startPreview then runs the preview,
 * requestPreviewFrame hands single frames to a Handler, and closeDriver stops and releases
 * everything. The finder square is cached in screen pixels and in preview pixels, and opening,
 * closing or changing orientation clears the caches.
 */
package com.bradelor.moduleperson.zxing.camera;

import android.app.Application;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * The back camera for the scan page: preview into the page's surface, one frame at a time to the
 * decoder, auto focus, flash, and the finder frame (a centred square) in screen and in preview
 * coordinates.
 */
@SuppressWarnings("deprecation")
public final class CameraManager {

    /**
     * The smallest side of the finder square in pixels, used even when the padding would make the
     * square smaller.
     */
    private static final int MIN_FRAME_SIZE = 240;

    private final Application mContext;
    private Camera mCamera;
    private boolean mPreviewing;
    private boolean mFlashOn;
    /**
     * 0 portrait (preview turned by 90 degrees), 1 landscape.
     */
    private int mOrientation;
    /**
     * The gap in pixels between the finder square and the shorter screen edges. openDriver sets
     * it.
     */
    private int mPadding;
    private Point mScreenSize;
    private Point mPreviewSize;
    private Rect mFramingRect;
    private Rect mFramingRectInPreview;

    public CameraManager(Application context) {
        mContext = context;
    }

    public synchronized void openDriver(SurfaceHolder holder, int padding) throws IOException {
        Camera camera = mCamera;
        if (camera == null) {
            // Camera.open() opens the first back-facing camera and returns null when there is
            // none, so a missing camera turns into an IOException.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("No back camera");
            }
            mCamera = camera;
        }
        mPadding = padding;
        camera.setPreviewDisplay(holder);
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        mScreenSize = new Point(metrics.widthPixels, metrics.heightPixels);
        Camera.Parameters parameters = camera.getParameters();
        // Picks the size whose pixel count is closest to the screen's. For a 1080x2340 screen
        // (2527200 px), 1920x1080 (2073600) beats 1280x720 (921600).
        Camera.Size size = choosePreviewSize(parameters.getSupportedPreviewSizes());
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
            camera.setParameters(parameters);
        }
        // Read back from the camera, so mPreviewSize matches the size in use even when no size was
        // chosen above.
        Camera.Size previewSize = camera.getParameters().getPreviewSize();
        mPreviewSize = new Point(previewSize.width, previewSize.height);
        mFramingRect = null;
        mFramingRectInPreview = null;
    }

    private Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        if (sizes == null) {
            return null;
        }
        int screenPixels = mScreenSize.x * mScreenSize.y;
        Camera.Size best = null;
        for (Camera.Size size : sizes) {
            // Only a strictly smaller difference replaces best, so a tie keeps the earlier size.
            if (best == null || Math.abs(size.width * size.height - screenPixels)
                    < Math.abs(best.width * best.height - screenPixels)) {
                best = size;
            }
        }
        return best;
    }

    public synchronized boolean isOpen() {
        return mCamera != null;
    }

    public synchronized void closeDriver() {
        if (mCamera != null) {
            // Stops the preview before release. It also resets the flash flag and the cached
            // squares, so a reopened camera starts fresh.
            stopPreview();
            mCamera.release();
            mCamera = null;
            mFlashOn = false;
            mFramingRect = null;
            mFramingRectInPreview = null;
        }
    }

    public synchronized void setCameraOrientation(int orientation) {
        mOrientation = orientation;
        if (mCamera != null) {
            // Portrait (0) turns the preview 90 degrees on screen. Any other value shows it
            // unturned.
            mCamera.setDisplayOrientation(orientation == 0 ? 90 : 0);
        }
        mFramingRectInPreview = null;
    }

    public synchronized void startPreview() {
        if (mCamera != null && !mPreviewing) {
            mCamera.startPreview();
            mPreviewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (mCamera != null && mPreviewing) {
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
            mPreviewing = false;
        }
    }

    /**
     * The next preview frame goes to the handler as message what: obj the NV21 bytes, arg1 x arg2
     * the preview size.
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        // Ignored while the camera is closed or not previewing. Each call delivers at most one
        // frame, so the caller must request again for the next one.
        if (mCamera == null || !mPreviewing || handler == null) {
            return;
        }
        mCamera.setOneShotPreviewCallback((data, camera) -> {
            Point size = mPreviewSize;
            if (size != null) {
                handler.obtainMessage(what, size.x, size.y, data).sendToTarget();
            }
        });
    }

    public synchronized void doFocus() {
        if (mCamera != null && mPreviewing) {
            try {
                // A null callback starts focusing without any report of the result.
                mCamera.autoFocus(null);
            } catch (RuntimeException ignored) {
                // focus already running or not supported
            }
        }
    }

    public synchronized void toggleFlash() {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        String mode = mFlashOn ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH;
        // If the device lacks the wanted mode, nothing changes and mFlashOn keeps its value.
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            mCamera.setParameters(parameters);
            mFlashOn = !mFlashOn;
        }
    }

    /**
     * The finder frame on screen: a square centred in the screen, the padding away from the
     * shorter side. recalculate throws away the frame worked out before.
     */
    public synchronized Rect getFramingRect(boolean recalculate) {
        if (mFramingRect == null || recalculate) {
            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            mScreenSize = new Point(metrics.widthPixels, metrics.heightPixels);
            // On a 1080x2340 screen with padding 100, side = max(240, 1080 - 200) = 880. A padding
            // of 450 would give 180, which is raised to 240.
            int side = Math.max(MIN_FRAME_SIZE, Math.min(mScreenSize.x, mScreenSize.y) - 2 * mPadding);
            // With side 880: left = (1080 - 880) / 2 = 100 and top = (2340 - 880) / 2 = 730,
            // giving the rect (100, 730, 980, 1610).
            int left = (mScreenSize.x - side) / 2;
            int top = (mScreenSize.y - side) / 2;
            mFramingRect = new Rect(left, top, left + side, top + side);
            mFramingRectInPreview = null;
        }
        return mFramingRect;
    }

    /**
     * The finder frame in the camera's preview pixels (the preview is landscape; in portrait the
     * screen's axes are swapped).
     */
    public synchronized Rect getFramingRectInPreview() {
        if (mFramingRectInPreview == null) {
            Rect frame = getFramingRect(false);
            if (mPreviewSize == null || mScreenSize == null) {
                return null;
            }
            int screenW = mOrientation == 0 ? mScreenSize.y : mScreenSize.x;
            int screenH = mOrientation == 0 ? mScreenSize.x : mScreenSize.y;
            // In portrait, the screen rect (100, 730, 980, 1610) becomes (730, 100, 1610, 980)
            // before scaling.
            Rect rect = mOrientation == 0
                    ? new Rect(frame.top, frame.left, frame.bottom, frame.right)
                    : new Rect(frame);
            // Multiplies first, then divides as integers. With a 1920x1080 preview in portrait:
            // left = 730*1920/2340 = 598, right = 1321, and top and bottom stay 100 and 980.
            rect.left = rect.left * mPreviewSize.x / screenW;
            rect.right = rect.right * mPreviewSize.x / screenW;
            rect.top = rect.top * mPreviewSize.y / screenH;
            rect.bottom = rect.bottom * mPreviewSize.y / screenH;
            mFramingRectInPreview = rect;
        }
        return mFramingRectInPreview;
    }
}
