/*
 * Reads device codes from the camera preview or from an album picture. When mScanBleDev allows, it
 * also searches for cameras over Bluetooth for ten seconds at the same time. Preview frames are
 * decoded one at a time on a background thread, and the text is posted to parseResult on the main
 * thread; album pictures are decoded on the main thread. parseResult and the Bluetooth callback
 * share the mCanScanCode gate, so whichever yields a device first wins and later camera results
 * are dropped. The camera opens when both the surface and the permission are there, and closes on
 * pause or when the surface goes.
 */
package com.dalvafen.device.activity.scan;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.X35ConfigWifiActivity;
import com.dalvafen.device.activity.X35DevPowerOnActivity;
import com.dalvafen.device.activity.X35SelectConnectActivity;
import com.dalvafen.device.activity.base.BaseActivity;
import com.dalvafen.device.activity.common.X35ConfirmScanDeviceActivity;
import com.dalvafen.device.activity.server.AddIDDeviceActivity;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.pojo.CodeExtra;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.receiver.bluetooth.controller.BLEScanController;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫码添加设备
 * <p>
 * Reads a device code with the camera (or from a picture of the album) and, when asked, looks
 * for cameras nearby over Bluetooth at the same time. A device code leads to the power-on guide,
 * a plain cloud id to the ID form, a share link to the shared-device page. Opened for a result
 * ("key_from_id") it hands the id back instead.
 */
public class CodeScanV4Activity extends BaseActivity implements SurfaceHolder.Callback {

    /**
     * Request code of the picture chooser, matched in onActivityResult.
     */
    private static final int REQUEST_ALBUM = 0x3001;
    /**
     * The Bluetooth search gives up after ten seconds. The staged prompts come at two, six and
     * nine seconds before that.
     */
    private static final long BLE_SEARCH_TIME = 10 * 1000L;

    @BindView(R2.id.prompt_tv)
    public TextView mPromptTv;
    @BindView(R2.id.prompt_iv)
    public ImageView mPromptIv;
    @BindView(R2.id.not_found_tv)
    public TextView mNotFoundTv;
    @BindView(R2.id.flash_light_iv)
    public ImageView mFlashLightIv;
    @BindView(R2.id.album_iv)
    public ImageView mAlbumIv;
    @BindView(R2.id.scan_mark_fl)
    public FrameLayout mScanMarkFl;
    @BindView(R2.id.scan_line_iv)
    public ImageView mScanLineIv;

    /** 是否播放提示音 */
    protected boolean mPlaySound = true;
    /** 是否同时搜索蓝牙设备 */
    protected boolean mScanBleDev = true;
    /** 是否接受摄像头的识别结果 */
    protected volatile boolean mCanScanCode = true;
    /**
     * Main-thread handler for decode results and the Bluetooth timers. stopScanBle clears every
     * callback on it.
     */
    protected Handler mHandler;

    private SurfaceView mSurfaceView;
    /**
     * The camera is opened only once the surface exists. onResume and the permission result check
     * this before opening.
     */
    private boolean mSurfaceReady;
    private Camera mCamera;
    /**
     * Torch state as last set; reset when the camera is closed.
     */
    private boolean mTorchOn;
    /**
     * Created on the first preview frame and quit in onDestroy.
     */
    private HandlerThread mDecodeThread;
    private Handler mDecodeHandler;
    /**
     * True while a frame is being decoded. Frames that arrive then are dropped, so at most one
     * decode is queued.
     */
    private volatile boolean mDecoding;
    /**
     * Scan frame in surface pixels, set when the surface is created.
     */
    private Rect mFrameRect;
    /**
     * One reader serves both camera frames and album pictures; decode resets it after every
     * attempt.
     */
    private final MultiFormatReader mReader = new MultiFormatReader();
    /**
     * Non-null while a Bluetooth search runs; stopScanBle tests and clears it.
     */
    private BLEScanController.OnScanCallback mBleCallback;
    /**
     * Prompt waiting for the current one to end; zero means none.
     */
    private int mPendingSoundResId;

    protected int getLayoutId() {
        return R.layout.device_activity_capture_v4;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        mHandler = new Handler(Looper.getMainLooper());
        bindBack();

        // TRY_HARDER trades speed for a more thorough search of each image.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        mReader.setHints(hints);

        mAlbumIv.setOnTouchListener((v, event) -> onTouchAlbum(event));
        mSurfaceView = findViewById(R.id.surface_view);
        mSurfaceView.getHolder().addCallback(this);
        // Without permission the camera waits; onRequestPermissionsResult opens it once permission
        // is granted.
        if (!PermissionUtil.isHasCameraPermission(this)) {
            PermissionUtil.requestCameraPermission(this);
        }

        // The Bluetooth search runs only if the subclass allows it and Bluetooth is on with scan
        // permission. Otherwise the prompt asks for a code straight away.
        if (mScanBleDev && canScanBle()) {
            startScanBle();
        } else {
            showScanQrcode();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause closed the camera. It is reopened here only if the surface survived; otherwise
        // surfaceCreated opens it.
        if (mSurfaceReady) {
            openCamera(mSurfaceView.getHolder());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        closeCamera();
    }

    @Override
    protected void onDestroy() {
        // The Bluetooth search and its timers stop first. quitSafely lets a decode that is already
        // queued finish before the thread ends.
        stopScanBle();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mDecodeThread != null) {
            mDecodeThread.quitSafely();
            mDecodeThread = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, and the camera opens only when the surface is
        // ready.
        if (requestCode == PermissionUtil.REQUEST_CAMERA && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && mSurfaceReady) {
            openCamera(mSurfaceView.getHolder());
        }
    }

    //region ---------- camera ----------
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // The frame is sized from the surface view's size, and the mark view is moved over it with
        // margins.
        mFrameRect = computeFrameRect(mSurfaceView.getWidth(), mSurfaceView.getHeight());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mScanMarkFl.getLayoutParams();
        params.width = mFrameRect.width();
        params.height = mFrameRect.height();
        params.leftMargin = mFrameRect.left;
        params.topMargin = mFrameRect.top;
        mScanMarkFl.setLayoutParams(params);
        // Subclasses get a copy, so changing it leaves mFrameRect as it is.
        Rect rectCrop = new Rect(mFrameRect);
        onSurfaceCreated(landscape, mFrameRect, rectCrop);
        openCamera(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared first so that onResume does not reopen the camera on a surface that is gone.
        mSurfaceReady = false;
        closeCamera();
    }

    /**
     * Called once the scan frame is placed on the preview.
     */
    protected void onSurfaceCreated(boolean landscape, Rect frameRect, Rect rectCrop) {
    }

    /**
     * Where the scan frame sits: x and y in quarters of the free space, moving it left and up.
     */
    protected Point getFrameOffsetRatio() {
        // No offset, so the frame is centred.
        return new Point(0, 0);
    }

    private Rect computeFrameRect(int width, int height) {
        // The frame is a square of 65 percent of the shorter side. For a 1080 by 1920 surface the
        // size is 702, left is (1080 - 702) / 2 = 189 and top is (1920 - 702) / 2 = 609. An x
        // offset of 1 moves left by 378 / 4 = 94, to 95.
        int size = (int) (Math.min(width, height) * 0.65f);
        Point offset = getFrameOffsetRatio();
        int left = (width - size) / 2 - offset.x * (width - size) / 4;
        int top = (height - size) / 2 - offset.y * (height - size) / 4;
        return new Rect(left, top, left + size, top + size);
    }

    private void openCamera(SurfaceHolder holder) {
        // A second call while the camera is open does nothing, and without permission nothing is
        // tried.
        if (mCamera != null || !PermissionUtil.isHasCameraPermission(this)) {
            return;
        }
        try {
            // Camera.open takes the first back-facing camera and returns null when there is none.
            mCamera = Camera.open();
            if (mCamera == null) {
                return;
            }
            // Portrait turns the preview by 90 degrees; any other orientation leaves it as it is.
            mCamera.setDisplayOrientation(getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_PORTRAIT ? 90 : 0);
            mCamera.setPreviewDisplay(holder);
            // Every preview frame goes to decodeFrame, which drops the frames it cannot take.
            mCamera.setPreviewCallback((data, camera) -> decodeFrame(data, camera));
            mCamera.startPreview();
        } catch (Exception e) {
            // A camera that failed half way is released and a toast is shown.
            closeCamera();
            showToast(SrcStringManager.SRC_permissions_camera_QR_code);
        }
    }

    private void closeCamera() {
        if (mCamera != null) {
            try {
                // The callback is removed before the preview stops, so no frame arrives for a
                // released camera.
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mCamera.release();
            mCamera = null;
            // Cleared so the next toggle starts from off.
            mTorchOn = false;
        }
    }

    private void decodeFrame(byte[] data, Camera camera) {
        // Frames are dropped while the gate is closed or while another frame is still decoding.
        if (!mCanScanCode || mDecoding || data == null) {
            return;
        }
        Camera.Size size;
        try {
            // If the preview size cannot be read, the frame is skipped.
            size = camera.getParameters().getPreviewSize();
        } catch (Exception e) {
            return;
        }
        if (mDecodeThread == null) {
            mDecodeThread = new HandlerThread("code_decode");
            mDecodeThread.start();
            mDecodeHandler = new Handler(mDecodeThread.getLooper());
        }
        // Set before posting, so frames that arrive in the meantime are skipped instead of queued.
        mDecoding = true;
        final int width = size.width;
        final int height = size.height;
        mDecodeHandler.post(() -> {
            // The whole preview is read as luminance, width by height bytes from the start of the
            // frame, without mirroring. The frame rectangle is not used.
            String text = decode(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false));
            // Cleared before the result is posted so the next frame can be decoded. parseResult
            // closes the gate for any non-empty text.
            mDecoding = false;
            if (text != null) {
                mHandler.post(() -> parseResult(text, true));
            }
        });
    }

    private String decode(LuminanceSource source) {
        try {
            // No code found, or any decode error, gives null. reset clears the reader's state for
            // the next image either way.
            Result result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (Exception e) {
            return null;
        } finally {
            mReader.reset();
        }
    }

    @OnClick(R2.id.flash_light_iv)
    public void OnFlashLight(View view) {
        if (mCamera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            // The flag flips before the parameters are applied; if applying them fails, it falls
            // back to off.
            mTorchOn = !mTorchOn;
            parameters.setFlashMode(mTorchOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(parameters);
            mFlashLightIv.setSelected(mTorchOn);
        } catch (Exception e) {
            mTorchOn = false;
        }
    }
    //endregion

    //region ---------- album ----------
    /**
     * Touch on the album button; true consumes it so that the picture chooser does not open.
     */
    public boolean onTouchAlbum(android.view.MotionEvent event) {
        return false;
    }

    @OnClick(R2.id.album_iv)
    public void OnAlbum(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // When no app handles the pick action, the general content chooser is used instead.
        if (intent.resolveActivity(getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        }
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty choice is ignored.
        if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // Album results skip the camera gate in parseResult, so a picture is read even while
            // camera results are blocked.
            String text = decodePicture(data.getData());
            if (text != null) {
                parseResult(text, false);
            } else {
                showToast(SrcStringManager.SRC_addDevice_fails_qrcodeInvalid);
            }
        }
    }

    private String decodePicture(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return null;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // The whole picture is read into one int per pixel, so a 4000 by 3000 picture takes
            // twelve million ints.
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            return decode(new RGBLuminanceSource(width, height, pixels));
        } catch (Exception e) {
            return null;
        }
    }
    //endregion

    @OnClick(R2.id.not_found_tv)
    public void onQRCodeNotFound(View view) {
        // Opens the ID form with no id filled in.
        startActivity(new Intent(this, AddIDDeviceActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    //region ---------- result ----------
    /**
     * Works out what a read code is and goes on with it. While one code is handled, further
     * camera results are dropped.
     */
    protected void parseResult(String rawResult, boolean fromCamera) {
        if (fromCamera && !mCanScanCode) {
            return;
        }
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        // The gate closes before any branch, so camera frames read during the hand-over are
        // dropped.
        mCanScanCode = false;
        String code = rawResult.trim();
        boolean forResult = getIntent().getBooleanExtra("key_from_id", false);

        // A code with a token query parameter is taken as a share link; codes that are not
        // hierarchical, such as plain ids, have none. When the page was opened for a result, the
        // share branch is skipped and the code is checked as an id.
        String shareToken = Uri.parse(code).isHierarchical() ? Uri.parse(code).getQueryParameter("token") : null;
        if (!forResult && !TextUtils.isEmpty(shareToken)) {
            stopScanBle();
            Intent intent = new Intent(this, X35DevPowerOnActivity.class);
            intent.putExtra("bundle_share_device_token", shareToken);
            intent.putExtra("bundle_share_device_token2", Uri.parse(code).getQueryParameter("token2"));
            startActivity(intent);
            finish();
            return;
        }

        String eseeId = null;
        CodeExtra codeExtra = null;
        // Codes with extra data give a CodeExtra, and a plain id is taken as is. A device code
        // keeps its last ten characters and drops the first if it is not 1 to 9, so a code ending
        // in 0123456789 gives 123456789.
        if (DeviceTool.isExtraEseeId(code) || DeviceTool.isBleExtraEseeId(code)) {
            codeExtra = new CodeExtra(code);
            eseeId = codeExtra.getEseeId();
        } else if (DeviceTool.isEseeId(code)) {
            eseeId = code;
        } else if (DeviceTool.isEseeDevice(code)) {
            eseeId = code.substring(code.length() - 10);
            if (eseeId.charAt(0) < '1' || eseeId.charAt(0) > '9') {
                eseeId = eseeId.substring(1);
            }
        }

        // An unknown code shows a toast and opens the gate again after two seconds, so the same
        // code in view does not toast on every frame.
        if (TextUtils.isEmpty(eseeId)) {
            showToast(SrcStringManager.SRC_addDevice_fails_qrcodeInvalid);
            mSurfaceView.postDelayed(() -> mCanScanCode = true, 2000);
            return;
        }
        stopScanBle();

        // Opened for a result, no page opens; only the id goes back to the caller.
        if (forResult) {
            Intent data = new Intent();
            data.putExtra("key_content_data", eseeId);
            setResult(RESULT_OK, data);
            finish();
            return;
        }

        // A code without extra data leads to the ID form, with the id prefilled.
        if (codeExtra == null) {
            Intent intent = new Intent(this, AddIDDeviceActivity.class);
            intent.putExtra("key_content_data", eseeId);
            intent.putExtra("extra", 4);
            startActivity(intent);
            finish();
            return;
        }

        // Defaults for a labelled device are one channel, user admin, an empty password and the QR
        // type.
        DeviceSetupInfo setupInfo = new DeviceSetupInfo();
        setupInfo.setCodeExtra(codeExtra);
        setupInfo.setEseeId(eseeId);
        setupInfo.setChannelCount(1);
        setupInfo.setDeviceUser("admin");
        setupInfo.setDevicePassword("");
        setupInfo.setType(DeviceSetupType.QR);
        Intent intent = new Intent(this, X35DevPowerOnActivity.class);
        // A 4G-capable device goes to the confirm page, which shows the power-on guide next
        // because the id mode is false. Other devices go to the power-on guide directly.
        if (codeExtra.hasAbility4G()) {
            intent.setClass(this, X35ConfirmScanDeviceActivity.class);
            intent.putExtra("bundle_device_setup_info", setupInfo);
            intent.putExtra("bundle_id_device_mode", false);
        } else {
            intent.putExtra("INTENT_SETUP_INFO", setupInfo);
        }
        startActivity(intent);
        finish();
    }

    /**
     * A camera found over Bluetooth is set up the same way as one picked on the Bluetooth page.
     */
    private void handleBleDevice(BLEScanController.ScanInfo info) {
        // The Bluetooth name carries the same code as a label, so CodeExtra reads the id from it.
        CodeExtra codeExtra = new CodeExtra(info.getDeviceName());
        DeviceSetupInfo setupInfo = new DeviceSetupInfo();
        setupInfo.setCodeExtra(codeExtra);
        setupInfo.setEseeId(codeExtra.getEseeId());
        setupInfo.setUseBluePair(true);
        setupInfo.setChannelCount(1);
        setupInfo.setDevicePassword("");
        setupInfo.setDeviceUser("admin");
        setupInfo.setType(DeviceSetupType.QR);
        Class<?> target;
        // The next page depends on the reported device type; unlisted types go to the Wi-Fi page.
        switch (info.getDeviceType()) {
            case 55:
                target = X35SelectConnectActivity.class;
                break;
            case 68:
                target = X35DevPowerOnActivity.class;
                break;
            default:
                target = X35ConfigWifiActivity.class;
                break;
        }
        Intent intent = new Intent();
        // 4G ability overrides the page chosen above and opens the confirm page in nearby mode,
        // which goes straight to connecting.
        if (codeExtra.hasAbility4G()) {
            target = X35ConfirmScanDeviceActivity.class;
            intent.putExtra("bundle_device_setup_info", setupInfo);
            intent.putExtra("bundle_id_device_mode", true);
        } else {
            intent.putExtra("INTENT_SETUP_INFO", setupInfo);
        }
        intent.setComponent(new ComponentName(this, target));
        startActivity(intent);
        finish();
    }
    //endregion

    //region ---------- bluetooth ----------
    private boolean canScanBle() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Without Bluetooth hardware the adapter is null and no search runs.
        return adapter != null && adapter.isEnabled() && PermissionUtil.isHasBlueToothScanPermission(this);
    }

    private void startScanBle() {
        showScanBleOfStart();
        // Staged prompts come at 2, 6 and 9 seconds; at ten the search stops and the prompt asks
        // for a code. All of them are on mHandler, so stopScanBle cancels them.
        mHandler.postDelayed(this::showNotFoundBleOfTwoSecond, 2000);
        mHandler.postDelayed(this::showNotFoundBleOfSixSecond, 6000);
        mHandler.postDelayed(this::showNotFoundBleOfNineSecond, 9000);
        mHandler.postDelayed(() -> {
            stopScanBle();
            showScanQrcode();
        }, BLE_SEARCH_TIME);
        mBleCallback = new BLEScanController.OnScanCallback() {
            @Override
            public void scanResult(BLEScanController.ScanInfo info) {
                // Names with no id and devices already on the account are ignored, and the search
                // keeps running.
                if (info == null || TextUtils.isEmpty(info.getDeviceName())) {
                    return;
                }
                CodeExtra codeExtra = new CodeExtra(info.getDeviceName());
                if (TextUtils.isEmpty(codeExtra.getEseeId())
                        || DeviceListManager.getDefault().findDevice(codeExtra.getEseeId()) != null) {
                    return;
                }
                // Handled on the main thread. If a code was taken first, the gate is closed and
                // this result is dropped.
                mHandler.post(() -> {
                    if (isFinishing() || !mCanScanCode) {
                        return;
                    }
                    mCanScanCode = false;
                    stopScanBle();
                    handleBleDevice(info);
                });
            }

            @Override
            public void scanFailed(int errorCode) {
                // A failed search falls back to code scanning only.
                mHandler.post(() -> {
                    stopScanBle();
                    showScanQrcode();
                });
            }
        };
        BLEScanController.getInstance(this).startScan(mBleCallback);
    }

    private void stopScanBle() {
        // Nothing runs when no search is active, so calling it twice is harmless.
        if (mBleCallback == null) {
            return;
        }
        mBleCallback = null;
        // Removes every pending callback on mHandler, not only the Bluetooth timers, including
        // decode results that were posted but not yet handled.
        mHandler.removeCallbacksAndMessages(null);
        if (BLEScanController.getInstance(this).isScanning()) {
            BLEScanController.getInstance(this).stopScan();
        }
    }

    /** 仅扫描二维码 */
    protected void showScanQrcode() {
        mPromptTv.setText(SrcStringManager.SRC_add_scan_device_code);
    }

    /** 开始搜索蓝牙设备 */
    protected void showScanBleOfStart() {
        mPromptTv.setText(SrcStringManager.SRC_add_Auto_search_device);
    }

    protected void showNotFoundBleOfTwoSecond() {
    }

    protected void showNotFoundBleOfSixSecond() {
    }

    protected void showNotFoundBleOfNineSecond() {
    }

    /**
     * Plays a prompt; one asked for while another plays follows when that one ends.
     */
    protected synchronized void playAndWaitSound(int resId) {
        // While a prompt plays, the new one only waits, and a later request replaces a waiting
        // one, so at most one follows. For example, if A plays and then B and C are asked for, C
        // plays after A and B never plays.
        if (isPlayingSound()) {
            mPendingSoundResId = resId;
            return;
        }
        releaseSound();
        playSound(resId, mp -> {
            // When the current prompt ends, a waiting one plays unless the page is closing; the
            // slot is cleared first.
            if (mPendingSoundResId != 0 && !isFinishing()) {
                int next = mPendingSoundResId;
                mPendingSoundResId = 0;
                releaseSound();
                playSound(next);
            }
        });
    }
    //endregion
}
