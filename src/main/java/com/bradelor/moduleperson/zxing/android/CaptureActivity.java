/*
 * Abstract base screen for live barcode scanning: it binds a SurfaceView, a viewfinder overlay and
 * control views, and opens the camera once the surface exists, either directly in onResume or
 * later from surfaceCreated. initCamera opens the driver through CameraManager and creates a
 * CaptureHandler that runs preview and decoding for industrial and QR formats. onPause stops the
 * handler and closes the driver, and each onResume builds a new CameraManager. Subclasses supply
 * onCameraError and may override handleDecode, drawViewfinder and foundPossibleResultPoint, while
 * an InactivityTimer follows the resume, pause and destroy calls.
 */
package com.bradelor.moduleperson.zxing.android;

import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bradelor.moduleperson.zxing.camera.CameraManager;
import com.bradelor.moduleperson.zxing.decode.DecodeFormatManager;
import com.bradelor.moduleperson.zxing.view.ViewfinderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

import java.io.IOException;
import java.util.Collection;
import java.util.EnumSet;

/**
 * 自定义二维码扫描页
 */
public abstract class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback,
        ResultPointCallback, ViewfinderView.OnFrameTapListener {

    private static final String TAG = "CaptureActivity";

    @BindView(R2.id.common_title_ll_height_fl)
    FrameLayout mCommonTitlBgFl;
    @BindView(R2.id.surface)
    SurfaceView mSurface;
    @BindView(R2.id.finder_view)
    ViewfinderView mFinderView;
    @BindView(R2.id.prompt_tv)
    TextView mPromptTv;
    @BindView(R2.id.light_iv)
    ImageView mLightIv;
    @BindView(R2.id.function_btn_ll)
    LinearLayout mFunctionBtnLl;

    private CaptureHandler mCaptureHandler;
    private CameraManager mCameraManager;
    private InactivityTimer mInactivityTimer;

    /**
     * True between surfaceCreated and surfaceDestroyed; decides whether onResume can open the
     * camera at once or must wait for the surface callback.
     */
    private boolean mIsSurfaceCreated;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_device_activity_capture);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume: ");
        super.onResume();
        // A fresh CameraManager on every resume, since onPause closed the previous driver;
        // initCamera and surfaceCreated both use this instance, so it must exist before either
        // runs.
        mCameraManager = new CameraManager(getApplication());
        if (mIsSurfaceCreated) {
            // 已经创建好了。
            if (!initCamera(mSurface.getHolder())) {
                onCameraError();
            }
        } else {
            // Surface not ready yet: surfaceCreated opens the camera once the holder is usable.
            mSurface.getHolder().addCallback(this);
        }
        mInactivityTimer.onResume();
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause: ");
        super.onPause();
        // Stops the handler and its decode thread before the driver closes, and nulls it so the
        // next initCamera builds a new one.
        if (mCaptureHandler != null) {
            mCaptureHandler.quitSynchronously();
            mCaptureHandler = null;
        }
        mInactivityTimer.onPause();
        mCameraManager.closeDriver();
        // If the surface never arrived, the pending callback is removed so surfaceCreated cannot
        // open a camera while paused; otherwise it stays registered and surfaceDestroyed still
        // clears the flag.
        if (!mIsSurfaceCreated) {
            mSurface.getHolder().removeCallback(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mInactivityTimer.shutdown();
        mFinderView.release();
    }

    private void initData() {
        mInactivityTimer = new InactivityTimer(this);
    }

    private void initView() {
        if (!isSupportFlash()) {
            mLightIv.setVisibility(View.GONE);
        }
        mFinderView.setOnFrameTapListener(this);
        // Runs from onCreate; the posted check reports onCameraError when the surface already
        // exists but the camera is not open.
        if (mIsSurfaceCreated) {
            mSurface.post(new Runnable() {

                @Override
                public void run() {
                    if (!mCameraManager.isOpen()) {
                        onCameraError();
                    }
                }

            });
        }
    }

    @Override
    public void onFrameTap(Point touchPoint) {
        Log.d(TAG, "onFrameTap() called with: touchPoint = [" + touchPoint + "]");
    }

    private boolean initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // An already open camera counts as success without touching the handler, so the driver is
        // never opened twice.
        if (mCameraManager.isOpen()) {
            return true;
        }
        try {
            // Twice the default padding plus the surface's bottom padding; for example, 16 px
            // padding and 20 px bottom padding give 52.
            int padding = getResources().getDimensionPixelSize(R.dimen.common_utils_default_padding) * 2
                    + mSurface.getPaddingBottom();
            mCameraManager.openDriver(surfaceHolder, padding);
            // Creating the handler starts the preview, which can also throw a RuntimeException.
            int orientation = getResources().getConfiguration().orientation;
            // Portrait maps to 0 and every other orientation to 1.
            mCameraManager.setCameraOrientation(orientation == Configuration.ORIENTATION_PORTRAIT ? 0 : 1);
            if (mCaptureHandler == null) {
                // An empty EnumSet filled from both format groups, so a format present in both
                // groups appears once.
                Collection<BarcodeFormat> decodeFormats = EnumSet.noneOf(BarcodeFormat.class);
                decodeFormats.addAll(DecodeFormatManager.INDUSTRIAL_FORMATS);
                decodeFormats.addAll(DecodeFormatManager.QR_CODE_FORMATS);
                // Building the handler starts its decode thread and the preview, which is why it
                // sits inside the try; hints and character set are passed as null.
                mCaptureHandler = new CaptureHandler(this, decodeFormats, null, null, mCameraManager);
            }
            return true;
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
        }
        return false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d(TAG, "surfaceCreated: ");
        // Guards against a repeated surfaceCreated while the flag is still set, so camera setup
        // and the layout below run once per surface.
        if (!mIsSurfaceCreated) {
            mIsSurfaceCreated = true;
            boolean success = initCamera(holder);
            if (!success) {
                onCameraError();
            }

            Rect frameRect = mCameraManager.getFramingRect(true);// 扫描框的框
            Rect previewRect = mCameraManager.getFramingRectInPreview();// 相对于preview的扫描框
            int padding = getResources().getDimensionPixelSize(R.dimen.common_utils_default_padding);
            FrameLayout.LayoutParams prompt_tv_params = (FrameLayout.LayoutParams) mPromptTv.getLayoutParams();
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Places the prompt above the frame: with a frame top of 400 and padding 16,
                // landscape gives 400 - 42 = 358 and portrait gives 400 - 64 = 336.
                prompt_tv_params.topMargin = frameRect.top - (2 * padding + 10);
            } else {
                prompt_tv_params.topMargin = frameRect.top - 4 * padding;
            }
            mPromptTv.setLayoutParams(prompt_tv_params);

            FrameLayout.LayoutParams light_iv_params = (FrameLayout.LayoutParams) mLightIv.getLayoutParams();
            // Puts the light icon just inside the frame's lower edge, one padding above
            // frame.bottom.
            light_iv_params.topMargin = frameRect.bottom - mLightIv.getHeight() - padding;
            mLightIv.setLayoutParams(light_iv_params); // 灯的位置不受横竖屏的影响。
            // GONE means no flash hardware and is kept; otherwise the icon shows only when the
            // camera opened, and INVISIBLE keeps its space.
            if (mLightIv.getVisibility() != View.GONE) {
                mLightIv.setVisibility(success ? View.VISIBLE : View.INVISIBLE);
            }

            FrameLayout.LayoutParams fun_btn_params = (FrameLayout.LayoutParams) mFunctionBtnLl.getLayoutParams();
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Function buttons go below the frame, 2 paddings in landscape and 4 in portrait;
                // with a bottom of 800 and padding 16 that gives 832 or 864.
                fun_btn_params.topMargin = frameRect.bottom + 2 * padding;
            } else {
                fun_btn_params.topMargin = frameRect.bottom + 4 * padding;
            }
            mFunctionBtnLl.setLayoutParams(fun_btn_params);

            // The viewfinder gets both the on-screen frame and the same frame in preview
            // coordinates.
            mFinderView.setFrame(frameRect);
            mFinderView.setPreviewFrame(previewRect);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d(TAG, "surfaceDestroyed: ");
        // Clearing the flag makes the next onResume wait for surfaceCreated again.
        mIsSurfaceCreated = false;
    }

    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor, boolean fromLiveScan) {
        // The base version only resets the inactivity timer; subclasses add result handling.
        mInactivityTimer.onActivity();
    }

    public void drawViewfinder() {}

    protected void restartPreviewAndDecode() {
        if (mCaptureHandler != null) {
            // Queues a restart on the handler after 4000 ms; the handler acts on it only while its
            // state is SUCCESS.
            mCaptureHandler.sendEmptyMessageDelayed(CaptureHandler.PROC_RESTART_PREVIEW, 4000);
        }
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {}

    /**
     * Called whenever the camera fails to open: from onResume, from surfaceCreated, or from the
     * check posted by initView.
     */
    protected abstract void onCameraError();

    protected void toggleFlash() {
        // Does nothing until onResume has created a CameraManager.
        if (mCameraManager != null) {
            mCameraManager.toggleFlash();
        }
    }

    public CameraManager getCameraManager() {
        return mCameraManager;
    }

    public CaptureHandler getCaptureHandler() {
        return mCaptureHandler;
    }

    private boolean isSupportFlash() {
        // Feature check only; initView uses it to decide whether the light icon is removed.
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }
}
