/*
 * Shows the QR code a camera device scans during setup. The code carries Wi-Fi credentials plus
 * either a cloud session or a temporary-device marker, or it carries a raw APN string for 4G
 * devices. onCreate sizes the views, loads the setup info and the language table, and then either
 * builds a device list first or starts the QR process directly. When a session is needed it is
 * fetched asynchronously, and its result comes back through mHandler. That same handler schedules
 * the delayed "sound wrong" prompt, its pulsing animation and the five-minute expiry. All of these
 * stop in onDestroy, when the handler's callbacks are removed and it is nulled. The Next button
 * routes to a connect screen chosen by device type.
 */
package com.dalvafen.device.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.BaseActivity;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.DeviceTempListInfo;
import com.dalvafen.device.pojo.LanguageComparison;
import com.dalvafen.device.utils.LanguageTool;
import com.dalvafen.device.utils.QrCodeTool;
import com.dalvafen.device.utils.TimeZoneTool;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.dalvafen.http.pojo.device.DeviceSessionInfo;
import com.dalvafen.modulelist.helper.AddDeviceLogV3EventHelper;
import com.dalvafen.modulelist.manager.AddDeviceLogManage;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.StatusBarUtils;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class X35QrPairCodeActivity extends BaseActivity {

    private static final String TAG = "X35QrPairCodeActivity";

    /**
     * Intent extra key for the APN payload. When this extra is present, it is encoded into the QR
     * code instead of the Wi-Fi string.
     */
    public static final String BUNDLE_DEVICE_APN_QR_CODE = "apn_info";

    @BindView(R2.id.next_tv)
    TextView mNextTv;
    @BindView(R2.id.qr_code_iv)
    ImageView mQrCodeIv;
    @BindView(R2.id.tip_tv)
    TextView mTipTv;

    @BindView(R2.id.desc_scan_iv)
    ImageView mDescScanIv;
    @BindView(R2.id.error_ll)
    LinearLayout mErrorLl;
    @BindView(R2.id.error_tv)
    TextView mErrorTv;
    @BindView(R2.id.sound_wrong_tv)
    TextView mSoundWrongTv;

    /**
     * Edge length in pixels shared by the QR image, the error box and the generated bitmap. It is
     * set in setViewSize.
     */
    private int mQrCodeSize;
    private PopupWindow mPopupWindow;
    private CommonTipDialog mExitDialog;

    private DeviceSetupInfo mSetupInfo;
    /**
     * Cloud session for non-temporary devices. It stays null until getAppId succeeds, and the Next
     * button and the full-screen view depend on it.
     */
    private DeviceSessionInfo mSessionInfo;
    private String mAPNInfo;
    /**
     * Main-thread handler for async results and timed callbacks. Setting it to null in onDestroy
     * is what stops the animation loop and the late session callbacks.
     */
    private Handler mHandler;
    private List<LanguageComparison> mLanguageList;
    /**
     * Set in onResume and used in onPause to measure how long the page stayed visible.
     */
    private long mStartTime;
    private long mEndTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_activity_x35_qr_pair_code);
        ButterKnife.bind(this);

        setStatusBarColor();

        // Must run before initData, because initData can call generateQrCode right away, and the
        // bitmap size comes from mQrCodeSize.
        setViewSize();

        initData();
        // Runs after initData. In the session path, getAppId posts its result to the handler, so
        // the disabled state set here is applied before the callback re-enables the button.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mStartTime = System.currentTimeMillis();
    }

    private void setViewSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);

        // Uses the real display height. For example, a 2400 px tall screen gives a 960 px QR box,
        // and 12% of it gives a 288 px scan illustration.
        mQrCodeSize = (int)(displayMetrics.heightPixels * 0.4f);

        ViewGroup.LayoutParams params = mQrCodeIv.getLayoutParams();
        params.height = mQrCodeSize;
        params.width = mQrCodeSize;
        mQrCodeIv.setLayoutParams(params);

        params = mErrorLl.getLayoutParams();
        params.height = mQrCodeSize;
        params.width = mQrCodeSize;
        mErrorLl.setLayoutParams(params);

        params = mDescScanIv.getLayoutParams();
        params.height = (int) (displayMetrics.heightPixels * 0.12f);
        mDescScanIv.setLayoutParams(params);
    }

    private void setStatusBarColor() {
        // Returns without touching window flags when StatusBarUtils reports the status bar as
        // unavailable.
        if(!StatusBarUtils.isStatusBarEnable(this)){
            return;
        }
        StatusBarUtils.setRootViewFitsSystemWindows(this, true);
        StatusBarUtils.setTranslucentStatus(this);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.src_c56));
        StatusBarUtils.setStatusBarDarkTheme(this, true);
    }

    /**
     * Overrides this window's brightness only, not the system setting.
     */
    private void setLight(Activity activity, int brightness) {
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        // Scales a 0–255 style value by about 1/255. So 255 gives about 1.0, which is full
        // brightness. Passing -255 gives about -1.0, a negative value that Android treats as no
        // override.
        float temp = (((float)brightness) * 0.003921569f);
        // Both sides come from the same expression, so an exact float comparison is enough to skip
        // a redundant setAttributes.
        if (attributes.screenBrightness == temp) {
            return;
        }
        attributes.screenBrightness = (((float)brightness) * 0.003921569f);
        activity.getWindow().setAttributes(attributes);
    }

    private void initView() {
        mSoundWrongTv.getPaint().setAntiAlias(true);//抗锯齿
        mSoundWrongTv.getPaint().setUnderlineText(true);//下划线

        // Next stays disabled when a session is still required (no APN, not temporary, no session
        // yet). getAppId re-enables it once a session arrives.
        if (TextUtils.isEmpty(mAPNInfo) && !mSetupInfo.isTemp() && mSessionInfo == null) {
            mNextTv.setEnabled(false);
            mNextTv.setAlpha(0.5f);
        }

        Glide.with(this)
                .load(R.mipmap.add_guide_img_scan)
                .into(mDescScanIv);
    }

    /**
     * Reads the setup info unchecked. The code below dereferences it, so the intent must carry
     * INTENT_SETUP_INFO.
     */
    private void initData() {
        mSetupInfo = (DeviceSetupInfo) getIntent().getSerializableExtra("INTENT_SETUP_INFO");
        mAPNInfo = getIntent().getStringExtra(BUNDLE_DEVICE_APN_QR_CODE);

        mHandler = new Handler();

        // The language table feeds the L= field of the QR payload. If the asset is empty,
        // mLanguageList stays null and is passed as null to LanguageTool.
        String languagesJson = FileUtil.getAssetFileToString(this, "language_comparison_table.json");
        if (!TextUtils.isEmpty(languagesJson)) {
            Type type = new TypeToken<List<LanguageComparison>>() {}.getType();
            mLanguageList = JAGson.getInstance().fromJson(languagesJson, type);
        }

        // Without an ID or a device list, a device list is first built from the local cache. That
        // step then continues into execQrCodeProcess.
        if (TextUtils.isEmpty(mSetupInfo.getEseeId()) && mSetupInfo.getDeviceList() == null) {
            getDeviceList2();
        } else {
            execQrCodeProcess();
        }
    }

    private void doAnimation(View view) {
        if (view == null) {
            return;
        }
        int duration=200;
        // Scales from 1.0 to 1.3 around the view's centre.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.3f, 1, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(duration);//动画时间
        scaleAnimation.setFillAfter(true);//保持动画后状态
        scaleAnimation.setRepeatMode(Animation.REVERSE);        //重复模式
        // With REVERSE mode and 3 repeats, there are 4 passes of 200 ms each: grow, shrink, grow,
        // shrink. That is 800 ms, ending back at scale 1.0, which FillAfter keeps.
        scaleAnimation.setRepeatCount(3);        //重复3次
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(mHandler!=null){
                    // Restarts the pulse 800 ms after each run. This loops for as long as mHandler
                    // is non-null, and it always animates mSoundWrongTv, whatever view was passed
                    // in.
                    mHandler.postDelayed(() -> doAnimation(mSoundWrongTv), 800);
                }
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(scaleAnimation);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Drops the pending 5-second prompt, the 5-minute expiry and the animation restarts,
            // so none of them run against a destroyed activity.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mLanguageList != null) {
            mLanguageList.clear();
            mLanguageList = null;
        }

        if (mPopupWindow != null) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
            mPopupWindow = null;
        }

        if (mExitDialog != null) {
            if (mExitDialog.isShowing()) {
                mExitDialog.dismiss();
            }
            mExitDialog = null;
        }
    }

    /**
     * Back first closes the full-screen QR popup. Only when no popup is showing does it fall
     * through to the exit dialog in onBackPressed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The toolbar's left item behaves like Back: it closes the popup if one is open, otherwise it
     * asks to exit.
     */
    @OnClick(R2.id.item_left)
    protected void onClickCancel(View view) {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            return;
        }

        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The dialog is built once and then reused. On first creation it is shown here, so the
        // isShowing check below skips a second show.
        if (mExitDialog == null) {
            mExitDialog = new CommonTipDialog(this);
            mExitDialog.show();
            mExitDialog.setCancelable(false);
            mExitDialog.setCanceledOnTouchOutside(false);
            mExitDialog.mContentTv.setText(SrcStringManager.SRC_add_Network_configura_exit_process);
            mExitDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View v) {
                    // Confirming leaves the setup flow through the base class's backToMain. Cancel
                    // and dismiss do nothing.
                    backToMain(1, false, 0);
                }

                @Override
                public void cancel(View v) {

                }

                @Override
                public void dismiss(boolean isByUserTouch) {

                }
            });
            mExitDialog.setContentMargins(30, 25, 30, 25);
        }
        if (!mExitDialog.isShowing()) {
            mExitDialog.show();
        }
    }

    /**
     * One handler for four views: the failure help link, Next, the retry box and the QR image.
     */
    @OnClick({R2.id.sound_wrong_tv, R2.id.next_tv, R2.id.error_ll, R2.id.qr_code_iv})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.sound_wrong_tv) {
            // Logs the click under a fixed page event code before opening the failure screen.
            AddDeviceLogV3EventHelper.getInstance().setPageClickEvent("2007/1/2");
            RouterUtil.build("/ModuleDevice/QrPairFailedActivity")
                    .withSerializable("INTENT_SETUP_INFO", mSetupInfo)
                    .navigation();
        } else if (id == R.id.next_tv) {
            // QR is the default setup type. The APN branch below changes it to ID before
            // navigating.
            mSetupInfo.setType(DeviceSetupType.QR);
            if (!mSetupInfo.isTemp()) {
                // The ODM style check comes first, so in that style the APN screen is never
                // chosen, even when APN data exists.
                if (JAODMManager.mJAODMManager.getJaMe().isFNKStyle()) {
                    RouterUtil.build("/ModuleDevice/ConnectQrPairDeviceODMActivity")
                            .withSerializable("INTENT_SETUP_INFO", mSetupInfo).navigation();
                } else {
                    if (!TextUtils.isEmpty(mAPNInfo)) {
                        mSetupInfo.setType(DeviceSetupType.ID);
                        RouterUtil.build("/ModuleDevice/X35Connect4GDeviceActivity").withSerializable("INTENT_SETUP_INFO", mSetupInfo)
                                .withString("apn_info", mAPNInfo).navigation();
                    } else {
                        RouterUtil.build("/ModuleDevice/X35ConnectQrPairDeviceActivity").withSerializable("INTENT_SETUP_INFO", mSetupInfo).navigation();
                    }

                }
            } else {
                RouterUtil.build("/ModuleDevice/X35ConnectQrDeviceHostActivity").withSerializable("INTENT_SETUP_INFO", mSetupInfo).navigation();
            }
        } else if (id == R.id.error_ll) {
            // Tapping the error box retries the whole process. In the session path this requests a
            // new session and resets the expiry timer.
            execQrCodeProcess();
        } else {
            // A full-screen view opens only for temporary devices or once a session exists. With
            // APN-only setup and no session, tapping the QR image does nothing.
            if (mSetupInfo.isTemp() || mSessionInfo != null) {
                showFullScreenQrCode(view);
            }
        }
    }

    //临时设备不需要appId
    private void getAppId() {
        // Requests a session ID with the user's access token. The callback may arrive off the main
        // thread, so all UI work is posted to mHandler and skipped once the activity is finishing.
        showLoading(false);
        OpenAPIManager.getInstance().getDeviceController().getSessionId(UserCache.getInstance().getAccessToken(),
                DeviceSessionInfo.class,
                new JAResultListener<Integer, DeviceSessionInfo>() {
                    @Override
                    public void onResultBack(Integer resultCode, DeviceSessionInfo info, IOException exception) {
                        if (mHandler != null) {
                            mHandler.post(() -> {
                                if (isFinishing()) {
                                    return;
                                }
                                dismissLoading();
                                // Success requires result code 1 and a non-null body. Anything
                                // else disables Next and shows the load-failure message in the
                                // error box.
                                if (resultCode == 1 && info != null) {
                                    mSessionInfo = info;
                                    mNextTv.setEnabled(true);
                                    mNextTv.setAlpha(1f);
                                    //5秒后显示"没有合适的声音"
                                    mHandler.postDelayed(() -> {
                                        if (isFinishing()) {
                                            return;
                                        }
                                        if (mSoundWrongTv.getVisibility() != View.VISIBLE) {
                                            mSoundWrongTv.setVisibility(View.VISIBLE);
                                        }
                                        doAnimation(mSoundWrongTv);
                                    }, 5000L);
                                    // mSessionInfo is assigned just above, so generateQrCode takes
                                    // the V=1 branch here and embeds this session.
                                    generateQrCode();
                                    toggleErrorLayout(false);

                                    // Only session-based codes expire. After 5 × 60 × 1000 =
                                    // 300000 ms, the popup closes, the bitmap is cleared, the
                                    // expired message shows, and the brightness override is
                                    // released.
                                    if (!mSetupInfo.isTemp()) {
                                        /** 控制有效期
                                         * 临时设备播放时长不用控制 五分钟有效期
                                         */
                                        mHandler.postDelayed(() -> {
                                            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                                                mPopupWindow.dismiss();
                                            }
                                            mQrCodeIv.setImageBitmap(null);
                                            mErrorTv.setText(SrcStringManager.SRC_addevice_QR_code_expired);
                                            toggleErrorLayout(true);
                                            setLight(X35QrPairCodeActivity.this, -255);
                                        }, 5 * 60 * 1000);
                                    }
                                } else {
                                    mNextTv.setEnabled(false);
                                    mNextTv.setAlpha(0.5f);
                                    mErrorTv.setText(SrcStringManager.SRC_adddevice_QR_code_load_fail);
                                    toggleErrorLayout(true);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Builds the QR bitmap and raises the window to full brightness so the device camera can read
     * it.
     */
    private void generateQrCode() {
        // When APN data is present, it is encoded as is, and no Wi-Fi fields are added.
        if (!TextUtils.isEmpty(mAPNInfo)) {
            mQrCodeIv.setImageBitmap(QrCodeTool.createQRCodeImage(mAPNInfo, mQrCodeSize, mQrCodeSize));
            setLight(X35QrPairCodeActivity.this, 255);
        } else {
            if (mSetupInfo == null) {
                return;
            }
            String ssid = mSetupInfo.getUserWifi().getSSID();
            String passwd = mSetupInfo.getUserWifi().getPassword();
            String bssid = mSetupInfo.getUserWifi().getBSSID();

            // Null Wi-Fi fields are replaced with empty strings, so the appends below never write
            // the text "null".
            ssid = ssid == null ? "" : ssid;
            passwd = passwd == null ? "" : passwd;
            bssid = bssid == null ? "" : bssid;

            // The SSID and password are Base64-encoded. The BSSID is not.
            ssid = EncryptionUtil.encodeBase64(ssid);
            passwd = EncryptionUtil.encodeBase64(passwd);

            StringBuilder builder = new StringBuilder();
            builder.append("V=");
            // Temporary devices get V=2&M=0. Session devices get V=1&A=<session id>, and the same
            // session ID is also stored into the setup info for the next screens.
            if (mSetupInfo.isTemp()) {
                builder.append("2");
                builder.append("&M=0");
            } else {
                if (mSessionInfo != null) {
                    mSetupInfo.setQrSession(mSessionInfo.getSession_id());
                    builder.append("1");
                    builder.append("&A=");
                    builder.append(mSessionInfo.getSession_id());
                } else {
                    // Clears the partial "V=" prefix. This empties the builder, so the length
                    // check below returns without drawing a code.
                    builder.setLength(0);
                }
            }

            if (builder.length() == 0) {
                //没有Session时不生成二维码
                return;
            }

            // SSID is used if the encoded SSID is non-empty. Otherwise the BSSID is used if one
            // exists. If neither exists, no network field is written at all.
            if (!TextUtils.isEmpty(ssid)) {
                builder.append("&E=");
                builder.append(ssid);
            } else if (!TextUtils.isEmpty(bssid)) {
                // Colons are stripped and the BSSID is upper-cased. For example, aa:bb:cc:dd:ee:ff
                // becomes B=AABBCCDDEEFF.
                bssid = bssid.replaceAll(":", "");
                bssid = bssid.toUpperCase();
                builder.append("&B=");
                builder.append(bssid);
            }
            // The password, time zone and language code are always appended. A full temporary code
            // looks like V=2&M=0&E=<ssid64>&P=<pw64>&T=<tz>&L=<lang>.
            builder.append("&P=")
                    .append(passwd)
                    .append("&T=")
                    .append(TimeZoneTool.getTimezoneStr())
                    .append("&L=")
                    .append(LanguageTool.getLanguageCountry(mLanguageList));
            mQrCodeIv.setImageBitmap(QrCodeTool.createQRCodeImage(builder.toString(), mQrCodeSize, mQrCodeSize));
            setLight(X35QrPairCodeActivity.this, 255);
        }
    }

    /**
     * Builds a snapshot of the cached device list, skipping wrappers whose info is null. It stamps
     * the current time, stores the snapshot in the setup info, and then continues the QR process.
     */
    private void getDeviceList2(){
        showLoading(false);
        List<DeviceWrapper> list = DeviceListManager.getDefault().getList();
        List<DeviceInfo> deviceInfos = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            DeviceInfo info = list.get(i).getInfo();
            if (info != null) {
                deviceInfos.add(info);
            }
        }
        DeviceListInfo deviceListInfo = new DeviceListInfo();
        deviceListInfo.setList(deviceInfos);
        // The count is the number of non-null entries kept, not the size of the cached list.
        deviceListInfo.setCount(deviceInfos.size());

        DeviceTempListInfo tempListInfo = new DeviceTempListInfo();
        tempListInfo.setGotTime(System.currentTimeMillis());
        tempListInfo.setList(deviceListInfo.getList());
        tempListInfo.setCount(deviceListInfo.getCount());
        mSetupInfo.setDeviceList(tempListInfo);
        execQrCodeProcess();
    }

    /**
     * The error box and the QR image take turns in the same square slot, so exactly one of them is
     * visible.
     */
    private void toggleErrorLayout(boolean needShow) {
        if (needShow) {
            mErrorLl.setVisibility(View.VISIBLE);
            mQrCodeIv.setVisibility(View.GONE);
        } else {
            mErrorLl.setVisibility(View.GONE);
            mQrCodeIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates the full-screen popup once and finds its image by ID on later calls. Each call
     * re-copies the current drawable, so a regenerated or cleared code is reflected.
     */
    private void showFullScreenQrCode(View v) {
        if (mPopupWindow == null) {
            FrameLayout parentLl = new FrameLayout(this);
            parentLl.setBackgroundColor(Color.WHITE);
            DisplayMetrics displayMetrics = DisplayUtil.getDisplayMetrics(this);
            int marginWidth = (int) DisplayUtil.dip2px(this, 25);

            ImageView fullQrCodeIv = new ImageView(this);
            // The square image is the screen width minus 25 dp. For example, on a 1080 px screen
            // at density 3, the side is 1080 − 75 = 1005 px.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(displayMetrics.widthPixels - marginWidth, displayMetrics.widthPixels - marginWidth);
            params.gravity = Gravity.CENTER;
            fullQrCodeIv.setImageDrawable(mQrCodeIv.getDrawable());
            fullQrCodeIv.setId(R.id.gen_qr_code_iv);
            parentLl.addView(fullQrCodeIv, params);
            parentLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap anywhere on the white background closes the popup.
                    mPopupWindow.dismiss();
                }
            });
            mPopupWindow = new PopupWindow(parentLl, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            ImageView fullQrCodeIv = mPopupWindow.getContentView().findViewById(R.id.gen_qr_code_iv);
            fullQrCodeIv.setImageDrawable(mQrCodeIv.getDrawable());
        }

        mPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
    }

    private void execQrCodeProcess() {
        // Temporary devices and APN setup need no session, so the code is drawn immediately. Every
        // other case goes through getAppId first.
        if (mSetupInfo.isTemp() || !TextUtils.isEmpty(mAPNInfo)) {//临时设备不需要appId
            dismissLoading();
            mNextTv.setEnabled(true);
            mNextTv.setAlpha(1f);
            //5秒后显示"没有合适的声音"
            if(mHandler!=null) {
                // Shows the "no suitable sound" link after 5000 ms and starts its repeating pulse.
                // This is the same prompt the session path schedules after success.
                mHandler.postDelayed(() -> {
                    if (isFinishing()) {
                        return;
                    }
                    if (mSoundWrongTv.getVisibility() != View.VISIBLE) {
                        mSoundWrongTv.setVisibility(View.VISIBLE);
                    }
                    doAnimation(mSoundWrongTv);
                }, 5000L);
            }
            generateQrCode();
            toggleErrorLayout(false);
        } else {
            getAppId();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mEndTime = System.currentTimeMillis();
        // Integer division truncates to whole seconds. For example, 65400 ms becomes 65 s, which
        // is reported to both page-time loggers.
        long time = ((mEndTime - mStartTime) / 1000L);
        AddDeviceLogManage.getInstance().setPageTime("2120", time);
        AddDeviceLogV3EventHelper.getInstance().setPageStayEvent("2007/1/1", time);
    }
}
