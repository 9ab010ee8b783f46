/*
 * Keeps the layout and per-screen state of a multi-screen video view, and turns the latest I420
 * frame of a screen into JPEG snapshots and recordings. doTexture stores each screen's latest
 * frame under the mFrames lock and appends it to an open recording when it belongs to the selected
 * screen. capture and writeRecordFrame share i420ToArgb. The recording stream is guarded by the
 * object's own lock, so a frame write never overlaps the opening or closing of the file. Geometry
 * calls only store positions and scales for valid screens, and layout calls keep the split mode,
 * page and screen count consistent through getPageCount.
 */
package com.app.jagles.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.app.jagles.listener.AnimationCallback;
import com.dalvafen.bussiness.listener.CaptureCallback;
import com.dalvafen.bussiness.listener.RecordCallback;
import com.dalvafen.bussiness.listener.RenderListener;
import com.dalvafen.bussiness.player.listener.SurfaceCallback;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The renderer of a JAGLSurfaceView. The screen layout (split mode, pages, selected screen,
 * display mode), each screen's position and scale, loading marks and textures are kept here;
 * the drawing itself is the SDK's video engine (libJAVideo), of which this is a plain stand-in:
 * it clears the surface and keeps the last frame of each screen, which snapshots are made
 * from. A recording writes the frames of the selected screen, as JPEG frames one after another
 * (the form of the device's recordings here), into the file the caller names until it stops,
 * and ends with its callbacks.
 * <p>
 * The native methods are the engine's frame conversions and its file / cloud media player.
 */
public class GLVideoRender implements GLSurfaceView.Renderer {

    /**
     * Upper bound of every per-screen array; setters ignore screen indexes outside 0..35 and the
     * geometry getters clamp them.
     */
    private static final int MAX_SCREENS = 36;
    /**
     * Screens shown per page, indexed by split mode; getPageCount divides by the entry of the
     * current mode, so the split mode must stay within 0..6.
     */
    private static final int[] SCREENS_OF_SPLIT = {1, 4, 6, 8, 9, 13, 16};

    /** connection context of the frames drawn, told by the player */
    public static long conn;

    /** the engine's parameter manager (0 without the engine) */
    public long mParametricManager;

    private final Context mContext;
    private final boolean mIsFishEye;
    /**
     * Per-screen x, y, z offsets; they stay zero until position, transformObject, startAnimation
     * or setTexutureVerticalOffset sets them.
     */
    private final float[][] mPositions = new float[MAX_SCREENS][3];
    /**
     * Per-screen x, y, z scales; the constructor sets them to 1 and resetPosition restores that.
     */
    private final float[][] mScales = new float[MAX_SCREENS][3];
    /**
     * Set by showLoading and cleared both by dismissLoading and by the next frame doTexture stores
     * for that screen.
     */
    private final boolean[] mLoading = new boolean[MAX_SCREENS];
    private final boolean[] mKeepAspect = new boolean[MAX_SCREENS];
    private final boolean[] mVisible = new boolean[MAX_SCREENS];
    /**
     * Latest frame of each screen; every read and write of the array holds its own lock, since
     * doTexture, capture and cleanTexture may run on different threads.
     */
    private final Frame[] mFrames = new Frame[MAX_SCREENS];
    private int mSplitMode;
    /**
     * Number of screens in the layout, 1..36; together with SCREENS_OF_SPLIT it gives the page
     * count.
     */
    private int mScreenCount = 1;
    /**
     * Current page, kept within 0..getPageCount() - 1 by setPage and setWindowSplitMode.
     */
    private int mPage;
    private int mSelected;
    private int mDisplayMode;
    private int mWindowWidth;
    private int mWindowHeight;
    /**
     * Upper bound for scaleTo; the lower bound is fixed at 1.
     */
    private int mScaleMax = 4;
    private float mForceTextureRatio;
    private boolean mIsX35Display;
    private boolean mImageLoaded;
    private boolean mRecording;
    private boolean mRecordWithAudio;
    private String mRecordPath;
    /**
     * Open recording file, or null; guarded by this object's lock, which writeRecordFrame also
     * holds.
     */
    private OutputStream mRecordOut;
    private boolean mDestroyed;
    private int mBorderColor;
    private RenderListener mRenderListener;
    private SurfaceCallback mSurfaceCallback;
    private CaptureCallback mCaptureCallback;
    private RecordCallback mRecordCallback;
    private AnimationCallback mAnimationCallback;

    /**
     * One decoded picture: data is expected in I420 layout, with width * height luma bytes
     * followed by quarter-size U and V planes.
     */
    private static final class Frame {
        int width;
        int height;
        byte[] data;
    }

    public GLVideoRender(Context context, boolean isFishEye) {
        mContext = context;
        mIsFishEye = isFishEye;
        // Scales start at 1 and every screen starts visible; positions stay at zero.
        for (int i = 0; i < MAX_SCREENS; i++) {
            mScales[i] = new float[]{1f, 1f, 1f};
            mVisible[i] = true;
        }
    }

    // ------------------------------------------------------------------ GL thread

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // The size passed here is the last one set by onSurfaceChanged or setWindowSize, or zero
        // if neither has run yet.
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        if (mSurfaceCallback != null) {
            mSurfaceCallback.onSurfaceCreated(mWindowWidth, mWindowHeight);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        mWindowWidth = width;
        mWindowHeight = height;
        GLES20.glViewport(0, 0, width, height);
        if (mSurfaceCallback != null) {
            mSurfaceCallback.onSurfaceChanged(width, height);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (mRenderListener != null) {
            // The listener runs before the clear of every frame, on the GL thread.
            mRenderListener.beforeDraw();
        }
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    // ------------------------------------------------------------------ frames

    /**
     * A decoded frame for a screen (I420 when the buffer holds width * height * 3 / 2 bytes).
     */
    public void doTexture(int width, int height, byte[] data, long address, int length, int streamId,
                          boolean needConvert, int splitMode, int screen, long connection) {
        // Frames for screens outside 0..35, or without data, are dropped.
        if (screen < 0 || screen >= MAX_SCREENS || data == null) {
            return;
        }
        // The frame keeps the caller's array itself, not a copy, so the caller must not reuse it
        // while it may still be captured or recorded.
        Frame frame = new Frame();
        frame.width = width;
        frame.height = height;
        frame.data = data;
        synchronized (mFrames) {
            mFrames[screen] = frame;
        }
        // An arriving frame ends that screen's loading mark.
        mLoading[screen] = false;
        // Only the selected screen is recorded; writeRecordFrame does nothing when no recording is
        // open.
        if (screen == mSelected) {
            writeRecordFrame(frame);
        }
    }

    public void doOSDTexture(int width, int length, long buffer, int flags) {
    }

    public void doOSDTexture2(String imagePath) {
    }

    public void setHardwareTexture(int width, int height, int texture) {
    }

    public void writeAudioFrame(byte[] data) {
    }

    public void cleanTexture() {
        synchronized (mFrames) {
            for (int i = 0; i < MAX_SCREENS; i++) {
                mFrames[i] = null;
            }
        }
    }

    public void loadImageTexture(Bitmap bitmap, int mode, int screen) {
        // Only records whether a bitmap was given, which isImageLoaded then reports.
        mImageLoaded = bitmap != null;
    }

    public void removeImageTexture(int screen) {
        mImageLoaded = false;
    }

    public boolean isImageLoaded() {
        return mImageLoaded;
    }

    // ------------------------------------------------------------------ snapshot and recording

    /**
     * Writes the last frame of the selected screen as a JPEG; the capture callback is told.
     */
    public void capture(String path, int width, int height) {
        Frame frame;
        synchronized (mFrames) {
            // A negative selection falls back to screen 0.
            frame = mFrames[Math.max(0, mSelected)];
        }
        boolean ok = false;
        // A frame too small for a full I420 picture is not converted: for 640 x 360 the data must
        // hold at least 640 * 360 * 3 / 2 = 345600 bytes.
        if (frame != null && frame.width > 0 && frame.height > 0
                && frame.data.length >= frame.width * frame.height * 3 / 2) {
            Bitmap bitmap = Bitmap.createBitmap(i420ToArgb(frame.data, frame.width, frame.height),
                    frame.width, frame.height, Bitmap.Config.ARGB_8888);
            // Scaled only when both target sizes are positive; otherwise the JPEG keeps the
            // frame's own size.
            if (width > 0 && height > 0) {
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
            try (FileOutputStream out = new FileOutputStream(path)) {
                ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                ok = false;
            }
        }
        // The callback is told even on failure, with the frame's size, or 0 x 0 when the screen
        // had no frame.
        if (mCaptureCallback != null) {
            mCaptureCallback.onCapture(ok, frame != null ? frame.width : 0, frame != null ? frame.height : 0);
        }
    }

    /**
     * Converts I420 to opaque ARGB with integer arithmetic: the coefficients are scaled by 1024,
     * and clamp() shifts that scale back out. Each 2 x 2 block of pixels shares one U and one V
     * sample; in a 4 x 2 frame, U starts at 8, V starts at 10, and pixel (3, 1) reads chroma index
     * 1.
     */
    private static int[] i420ToArgb(byte[] yuv, int width, int height) {
        int[] argb = new int[width * height];
        int frameSize = width * height;
        int uOffset = frameSize;
        int vOffset = frameSize + frameSize / 4;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                // Luma below 16 counts as 16, so y1192 is never negative. A Y of 16 with U and V
                // of 128 gives black; a Y of 235 gives 254 in each channel (1192 * 219 >> 10).
                int y = (yuv[j * width + i] & 0xFF) - 16;
                int uvIndex = (j / 2) * (width / 2) + i / 2;
                int u = (yuv[uOffset + uvIndex] & 0xFF) - 128;
                int v = (yuv[vOffset + uvIndex] & 0xFF) - 128;
                int y1192 = 1192 * Math.max(0, y);
                int r = clamp(y1192 + 1634 * v);
                int g = clamp(y1192 - 833 * v - 400 * u);
                int b = clamp(y1192 + 2066 * u);
                argb[j * width + i] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        }
        return argb;
    }

    private static int clamp(int value) {
        // Removes the scale of 1024 and limits the result to 0..255.
        return Math.max(0, Math.min(255, value >> 10));
    }

    public void startRecord(String path, int width) {
        // Records with no size, frame rate or scale given.
        startRecord(path, width, 0, 0, 0);
    }

    public void startRecord(String path, int width, int height, int frameRate, float scale) {
        // mRecording is set before the file opens and cleared again if opening fails. In that case
        // onRecordStart is not called, and no stop callback follows either, since stopRecord
        // returns early.
        mRecordPath = path;
        mRecording = true;
        try {
            synchronized (this) {
                // Opening truncates any existing file at the path.
                mRecordOut = new FileOutputStream(path);
            }
        } catch (IOException e) {
            mRecording = false;
        }
        if (mRecordCallback != null && mRecording) {
            mRecordCallback.onRecordStart();
        }
    }

    public void stopRecord(boolean videoStopped) {
        // Does nothing unless a recording is open, so a second call, or the one from destroy,
        // reports the stop at most once.
        if (!mRecording) {
            return;
        }
        mRecording = false;
        // Closing under the lock waits for a frame that is being written to finish.
        synchronized (this) {
            try {
                mRecordOut.close();
            } catch (IOException e) {
                // the frames written stay in the file
            }
            mRecordOut = null;
        }
        if (mRecordCallback != null) {
            // videoStopped is passed on as given; destroy passes true.
            mRecordCallback.onRecordStop(mRecordPath, videoStopped);
        }
    }

    private synchronized void writeRecordFrame(Frame frame) {
        // Skipped unless a recording is open and the frame holds a full I420 picture, which keeps
        // i420ToArgb inside the array; each frame is encoded at quality 90.
        if (mRecordOut != null && frame.width > 0 && frame.height > 0
                && frame.data.length >= frame.width * frame.height * 3 / 2) {
            Bitmap.createBitmap(i420ToArgb(frame.data, frame.width, frame.height), frame.width, frame.height,
                    Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, mRecordOut);
        }
    }

    public boolean isRecording() {
        return mRecording;
    }

    public void recordWithAudio(boolean withAudio) {
        mRecordWithAudio = withAudio;
    }

    // ------------------------------------------------------------------ touch

    public void doTapOrMouseDown(int x, int y) {
    }

    public void doTapOrMouseMove(int x, int y, boolean scroll, int screen) {
    }

    public void doTapOrMouseUp(int x, int y, boolean scroll) {
    }

    public void doTapOrMouseWheel(int delta, int x, int y, int screen, int type, boolean zoomIn) {
    }

    public void doDoubleTap(int x, int y, int screen, int width, int height) {
    }

    // ------------------------------------------------------------------ geometry

    /**
     * @param type 0 position, 1 scale of the screen
     */
    public float[] getObjectPosition(int type, boolean current, int screen) {
        int index = Math.max(0, Math.min(MAX_SCREENS - 1, screen));
        // type 1 returns the scale and any other type the position; the copy keeps callers from
        // changing the stored array. Out-of-range screens are clamped, so 40 reads screen 35 and
        // -1 reads screen 0.
        return (type == 1 ? mScales[index] : mPositions[index]).clone();
    }

    public float[] getObjectScale(boolean current, int screen) {
        // Same clamping and copying as getObjectPosition.
        return mScales[Math.max(0, Math.min(MAX_SCREENS - 1, screen))].clone();
    }

    public void scale(float[] values, int type, int duration, boolean animate, boolean keep, int screen,
                      boolean all, int extra) {
        // Needs at least three values; only the first three are kept, copied into a new array.
        if (values != null && values.length >= 3 && screen >= 0 && screen < MAX_SCREENS) {
            mScales[screen] = new float[]{values[0], values[1], values[2]};
        }
    }

    public void scaleTo(float scale, float x, float y, int type, int duration, boolean animate, boolean keep,
                        int screen, boolean all, int extra) {
        if (screen >= 0 && screen < MAX_SCREENS) {
            // The scale is clamped to 1..mScaleMax and applied to all three axes: with the default
            // maximum of 4, a request of 6 gives 4 and a request of 0.5 gives 1.
            float value = Math.max(1f, Math.min(mScaleMax, scale));
            mScales[screen] = new float[]{value, value, value};
        }
    }

    public void position(float x, float y, float z, int type, int duration, boolean animate, boolean keep,
                         int screen, boolean all, int extra) {
        if (screen >= 0 && screen < MAX_SCREENS) {
            mPositions[screen] = new float[]{x, y, z};
        }
    }

    public void transformObject(float[] values, int type, boolean animate, int screen) {
        if (values != null && values.length >= 3 && screen >= 0 && screen < MAX_SCREENS) {
            mPositions[screen] = new float[]{values[0], values[1], values[2]};
        }
    }

    public void startAnimation(float[] values, int type, int duration, boolean loop, int screen, boolean all,
                               int extra, boolean keep, int callbackType) {
        // The final values are applied at once, and the end callback fires immediately with
        // callbackType whether or not the values were valid.
        if (values != null && values.length >= 3 && screen >= 0 && screen < MAX_SCREENS) {
            if (type == 1) {
                mScales[screen] = new float[]{values[0], values[1], values[2]};
            } else {
                mPositions[screen] = new float[]{values[0], values[1], values[2]};
            }
        }
        if (mAnimationCallback != null) {
            mAnimationCallback.onAnimationEnd(callbackType);
        }
    }

    public void stopAnimation() {
    }

    public void resetPosition(boolean animate, int screen) {
        if (screen >= 0 && screen < MAX_SCREENS) {
            // Sets the position back to zero and the scale back to 1.
            mPositions[screen] = new float[3];
            mScales[screen] = new float[]{1f, 1f, 1f};
        }
    }

    public void setScaleMax(int max) {
        mScaleMax = max;
    }

    public void setWindowSize(int width, int height) {
        mWindowWidth = width;
        mWindowHeight = height;
    }

    public void changeSizeOnLayoutChanged(int width, int height) {
        mWindowWidth = width;
        mWindowHeight = height;
    }

    // ------------------------------------------------------------------ screens and pages

    public void selectScreen(int screen) {
        mSelected = screen;
    }

    public int getSelectScreenIndex() {
        return mSelected;
    }

    public void setWindowSplitMode(int splitMode) {
        // The split mode is clamped to 0..6, then the page is pulled back into the new page count.
        // With 9 screens on page 2 of split mode 1 (4 per page), switching to mode 6 (16 per page)
        // leaves one page, so the page becomes 0.
        mSplitMode = Math.max(0, Math.min(SCREENS_OF_SPLIT.length - 1, splitMode));
        mPage = Math.min(mPage, getPageCount() - 1);
    }

    public int getWindowSplitMode() {
        return mSplitMode;
    }

    public void setPage(int page) {
        // Clamped to the existing pages; with a single page every request gives 0.
        mPage = Math.max(0, Math.min(getPageCount() - 1, page));
    }

    public int getPage() {
        return mPage;
    }

    public int getPageCount() {
        int perPage = SCREENS_OF_SPLIT[mSplitMode];
        // Rounds up and gives at least one page: 9 screens at 4 per page give (9 + 3) / 4 = 3
        // pages.
        return Math.max(1, (mScreenCount + perPage - 1) / perPage);
    }

    public void setScreenCount(int count) {
        // Clamped to 1..36.
        mScreenCount = Math.max(1, Math.min(MAX_SCREENS, count));
    }

    public int getScreenCount() {
        return mScreenCount;
    }

    public void setDisplayMode(int mode) {
        mDisplayMode = mode;
    }

    public int getDisplayMode() {
        return mDisplayMode;
    }

    public void setObjectVisibility(boolean visible, int screen) {
        if (screen >= 0 && screen < MAX_SCREENS) {
            mVisible[screen] = visible;
        }
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
    }

    public void setBorderColor(int screen, int color) {
        mBorderColor = color;
    }

    public void setKeepAspect(int width, int height, int screen) {
        if (screen >= 0 && screen < MAX_SCREENS) {
            // Keep-aspect turns on only when both sizes are positive: 16 x 9 enables it, 0 x 9
            // disables it.
            mKeepAspect[screen] = width > 0 && height > 0;
        }
    }

    public void enabledKeepAspect(boolean enable, int screen) {
        if (screen >= 0 && screen < MAX_SCREENS) {
            mKeepAspect[screen] = enable;
        }
    }

    public boolean isKeepAspectEnabled(int screen) {
        return screen >= 0 && screen < MAX_SCREENS && mKeepAspect[screen];
    }

    public void setODMForceTextureRatio(float ratio) {
        mForceTextureRatio = ratio;
    }

    public void setTexutureVerticalOffset(float offset, int screen) {
        if (screen >= 0 && screen < MAX_SCREENS) {
            // Changes only the y offset of the stored position, in place.
            mPositions[screen][1] = offset;
        }
    }

    public void setIsX35Display(boolean x35Display) {
        mIsX35Display = x35Display;
    }

    public void SetFishEyeParameters(int channel, int perspectiveMode, float deviceWidth, float deviceHeight,
                                     float radiusTopx, float centerPointTopx, float perspectiveAngle,
                                     float radianSlope, int distortionAdjustment, byte[] mountType, int lensCenter,
                                     boolean isRealTimePreview) {
    }

    public void CleanFishEyeParameterFlag(boolean once) {
    }

    public void CleanFishEyeParameterFlag(boolean once, long manager) {
    }

    // ------------------------------------------------------------------ loading marks

    public void showLoading(int screen) {
        if (screen >= 0 && screen < MAX_SCREENS) {
            // Cleared by dismissLoading or by the next frame for the screen.
            mLoading[screen] = true;
        }
    }

    public void dismissLoading(int screen) {
        if (screen >= 0 && screen < MAX_SCREENS) {
            mLoading[screen] = false;
        }
    }

    public boolean isLoadingShow(int screen) {
        return screen >= 0 && screen < MAX_SCREENS && mLoading[screen];
    }

    // ------------------------------------------------------------------ listeners and teardown

    public void setRenderListener(RenderListener listener) {
        mRenderListener = listener;
    }

    public void setSurfaceCallback(SurfaceCallback callback) {
        mSurfaceCallback = callback;
    }

    public void setCaptureCallback(CaptureCallback callback) {
        mCaptureCallback = callback;
    }

    public void setRecordCallback(RecordCallback callback) {
        mRecordCallback = callback;
    }

    public void setAnimationCallback(AnimationCallback callback) {
        mAnimationCallback = callback;
    }

    public void destroy() {
        // Ends any recording first, which tells the record callback with videoStopped true, then
        // drops all frames.
        stopRecord(true);
        cleanTexture();
        mDestroyed = true;
    }

    public void DirectDestroy() {
        destroy();
    }

    // ------------------------------------------------------------------ engine natives

    public native long nativeConvertYUV2RGBA(int width, int height, byte[] data, int length);

    public native long nativeOffsetData(long address, int offset);

    public native long nativeV2hData(long manager, long address, int width, int height, int w, int h);

    public native long nativeKeepAspectData(long manager, long address, int width, int height, int w, int h);

    /**
     * The handle returned here is the one the download, busy-check and release natives take.
     */
    public static native long GetNativeMediaPlayer(Object callback);

    public static native boolean NativeMediaPlayerDownload(long handle, String url, String savePath, int other,
                                                           int onlyVideo, int playClose, int playerType,
                                                           int playerSpeed, int extra);

    public static native void StopNativeMediaPlayerDownload(long handle);

    public static native boolean CheckNativeMediaPlayerBusy(long handle);

    public static native void ReleaseNativeMediaPlayer(long handle);
}
