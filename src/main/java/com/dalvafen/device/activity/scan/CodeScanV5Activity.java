/*
 * Drives a scan screen that extends the V4 scanner with a mode for a third-party device ID and
 * with animated Bluetooth-search prompts. Intent extras read in onCreate decide the mode and the
 * BLE flag before the base class sets up. initView then shapes the title bar, the prompt and the
 * online-service link. The base class calls the show* hooks as the search moves on: start, two,
 * six and nine seconds. These hooks share four animators, and each hook cancels any running ones
 * before it sets its own texts and images.
 */
package com.dalvafen.device.activity.scan;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.discover.AddDeviceMethodActivity;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.LocaleUtil;
import com.bravora.modulesrc.SrcStringManager;

public class CodeScanV5Activity extends CodeScanV4Activity{
    public static final String BUNDLE_KEY_DEVICE_ID = "tuyaDeviceID";
    /** 是否需要扫描蓝牙设备 */
    public static final String BUNDLE_KEY_SCAN_BLE = "scan_ble";
    private static final String TAG = "CodeScanV5Activity";
    /**
     * Base time unit in milliseconds: the search-dots cycle uses twice this (2000 ms), the fade
     * and shrink use it as is (1000 ms), and the slide-in uses a quarter (250 ms).
     */
    private static final int PROGRESS_DURATION_ANIM = 1000;
    /** 判断第三方是否访问 */
    private boolean mIsTuYaDevice;
    private String mTuyaDeviceID;

    private ValueAnimator mScanBleValueAnimator;
    private ValueAnimator mTextSizeValueAnimator;
    private ObjectAnimator mAlphaAnimator;
    private ObjectAnimator mTranslateAnimator;

    public static final String BUNDLE_OTHER_ADD_WAY = "otherAddWay";

    @BindView(R2.id.common_title_right_fl)
    FrameLayout commonTitleRightFl;
    @BindView(R2.id.common_title_right_tv)
    TextView commonTitleRightTv;
    @BindView(R2.id.container_nsv)
    NestedScrollView mContainerNsv;
    @BindView(R2.id.scan_ble_tv)
    TextView mScanBleTv;
    @BindView(R2.id.scan_ble_iv)
    ImageView mScanBleIv;
    @BindView(R2.id.tv_online_service)
    TextView mOnlineServiceTv;
    @BindView(R2.id.center_prompt_iv)
    ImageView mCenterPromptIv;

    private boolean mShowMoreMethod = false;

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_capture_v5;
    }

    @Override
    public boolean onTouchAlbum(MotionEvent event) {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All mode fields are assigned before super.onCreate, so they already hold their values
        // when the base class's onCreate runs.
        mTuyaDeviceID = getIntent().getStringExtra(BUNDLE_KEY_DEVICE_ID);
        if (!TextUtils.isEmpty(mTuyaDeviceID)){
            mIsTuYaDevice = true;
            mPlaySound = false;
        }
        // This false is only the default for the next line, so an explicit scan_ble extra still
        // overrides it even in third-party mode.
        if (mIsTuYaDevice) {
            mScanBleDev = false;
        }

        mScanBleDev = getIntent().getBooleanExtra(BUNDLE_KEY_SCAN_BLE, mScanBleDev);
        mShowMoreMethod = getIntent().getBooleanExtra("showMoreMethod",false);
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onDestroy() {
        if (mTextSizeValueAnimator != null && mTextSizeValueAnimator.isRunning()) {
            mTextSizeValueAnimator.cancel();
        }
        if (mAlphaAnimator != null &&  mAlphaAnimator.isRunning()) {
            mAlphaAnimator.cancel();
        }
        if (mTranslateAnimator != null && mTranslateAnimator.isRunning()) {
            mTranslateAnimator.cancel();
        }
        if (mScanBleValueAnimator != null && mScanBleValueAnimator.isRunning()) {
            mScanBleValueAnimator.cancel();
        }
        super.onDestroy();
    }

    private void initView() {
        // The extra-driven button opens AddDeviceMethodActivity with add_method set to 2.
        if (mShowMoreMethod){
            commonTitleRightFl.setVisibility(View.VISIBLE);
            commonTitleRightTv.setText(getString(R.string.add_more_method));
            commonTitleRightTv.setTextColor(getResources().getColor(R.color.src_white));
            commonTitleRightTv.getPaint().setFakeBoldText(true);
            commonTitleRightTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CodeScanV5Activity.this,AddDeviceMethodActivity.class);
                    intent.putExtra("add_method", 2);
                    startActivity(intent);
                }
            });
        }
        // In third-party mode the title is blanked and both the not-found and online-service views
        // are hidden, whatever the style checks below decide.
        if (mIsTuYaDevice) {
            setBaseTitle("");
            mNotFoundTv.setVisibility(View.GONE);
            mPromptTv.setText(SrcStringManager.SRC_share_device_scan_code);
            mPromptIv.setImageResource(R.mipmap.scan_code_clip_tuya);
            mOnlineServiceTv.setVisibility(View.GONE);
        } else {
            if (mODMManager.getJaMe().isFNKStyle()) {
                setBaseTitle(getSourceString(SrcStringManager.SRC_addDevice));
                mNotFoundTv.setVisibility(View.GONE);
                mPromptTv.setText(SrcStringManager.SRC_adddevice_align_device_body);
            }else {
                setBaseTitle("");
                // The not-found entry shows unless the caller passes otherAddWay false; a missing
                // extra counts as true.
                boolean otherAddWay = getIntent().getBooleanExtra(BUNDLE_OTHER_ADD_WAY, true);
                mNotFoundTv.setVisibility(otherAddWay ? View.VISIBLE : View.GONE);
            }
        }
        mNotFoundTv.setBackground(null);
        // Hides the online-service link for the FNK style or when the user settings ask to hide
        // it. The link text and click route are still set below, so only visibility changes.
        if (JAODMManager.mJAODMManager.getJaMe().isFNKStyle() || mODMManager.getJaGeneral().getUserSettings().isHideOnlineKf()) {
            mOnlineServiceTv.setVisibility(View.GONE);
        }
        SpannableString hyperLink = new SpannableString(getText(SrcStringManager.SRC_person_online_service));
        UnderlineSpan underlineSpan = new UnderlineSpan();
        // The underline covers the whole string, from 0 to its length, so the label looks like a
        // hyperlink.
        hyperLink.setSpan(underlineSpan, 0, hyperLink.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mOnlineServiceTv.setText(hyperLink);
        mOnlineServiceTv.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            RouterUtil.build("/ModulePerson/SupportCenterActivity")
                    .withString("go_uri", "HelpCenter_Chat")
                    .withBoolean("is_on_line_service", true)
                    .withBundle("extra_bundle", bundle)
                    .navigation(CodeScanV5Activity.this);
        });
        // The back icon may be absent from the layout, so the white tint is applied only when the
        // view is found.
        ImageView backImageView = findViewById(R.id.common_title_back_iv);
        if (backImageView != null) {
            backImageView.setColorFilter(getResources().getColor(R.color.src_white));
        }
    }

    @Override
    protected void onSurfaceCreated(boolean landscape, Rect frameRect, Rect rectCrop) {
        // A topMargin of 0 means the container has not been placed yet. After layoutContainer sets
        // the margin to frameRect.bottom, later surface callbacks skip this block, as long as that
        // bottom is above 0.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mContainerNsv.getLayoutParams();
        if (params != null && params.topMargin == 0) {
            // With a height of 0 the container has not been measured. The listener waits for the
            // first layout with a real height and removes itself, so the container is placed only
            // once.
            if (mContainerNsv.getHeight() > 0) {
                layoutContainer(frameRect);
            } else {
                mContainerNsv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (mContainerNsv.getHeight() > 0) {
                            mContainerNsv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            layoutContainer(frameRect);
                        }
                    }
                });
            }
        }
        // The underlined label and support-center route are set again here, the same way as in
        // initView, each time the surface is created.
        SpannableString hyperLink = new SpannableString(getText(SrcStringManager.SRC_person_online_service));
        UnderlineSpan underlineSpan = new UnderlineSpan();
        hyperLink.setSpan(underlineSpan, 0, hyperLink.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mOnlineServiceTv.setText(hyperLink);
        mOnlineServiceTv.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            RouterUtil.build("/ModulePerson/SupportCenterActivity")
                    .withString("go_uri", "HelpCenter_Chat")
                    .withBoolean("is_on_line_service", true)
                    .withBundle("extra_bundle", bundle)
                    .navigation(CodeScanV5Activity.this);
        });
    }

    @Override
    protected Point getFrameOffsetRatio() {
        return new Point(0, 1);
    }

    /**
     * Moves the scroll container down so its top edge sits at the bottom of the scan frame, then
     * makes it visible.
     */
    private void layoutContainer(Rect frameRect) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mContainerNsv.getLayoutParams();
        if (params != null) {
            params.topMargin = frameRect.bottom;
            mContainerNsv.setLayoutParams(params);
            mContainerNsv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void parseResult(String rawResult, boolean fromCamera) {
        // In third-party mode, results from the camera are dropped while mCanScanCode is false.
        // Results from any other source always go through.
        if (mIsTuYaDevice) {
            // 第三方接入
            if (fromCamera) {
                if (!mCanScanCode) {
                    return;
                }
            }
            tuyaShareDevice(rawResult);
        } else {
            super.parseResult(rawResult, fromCamera);
        }
    }

    private void tuyaShareDevice(String rawResult){
    }

    @Override
    protected void showScanQrcode() {
        // Cancelling an animator also fires its onAnimationEnd listener, which changes the prompt
        // text, image and icons. The cancels therefore run before the QR-code texts and images are
        // set, so these lines win.
        super.showScanQrcode();
        if (mAlphaAnimator != null && mAlphaAnimator.isRunning()) {
            mAlphaAnimator.cancel();
        }
        if (mTextSizeValueAnimator != null && mTextSizeValueAnimator.isRunning()) {
            mTextSizeValueAnimator.cancel();
        }
        if (mTranslateAnimator != null && mTranslateAnimator.isRunning()) {
            mTranslateAnimator.cancel();
        }
        if (mScanBleValueAnimator != null && mScanBleValueAnimator.isRunning()) {
            mScanBleValueAnimator.cancel();
        }
        mScanBleIv.setVisibility(View.GONE);
        mScanBleTv.setVisibility(View.GONE);
        mPromptTv.setText(getSourceString(SrcStringManager.SRC_add_device_powered_scan_QRcode));
        mPromptIv.setImageResource(R.mipmap.add_device_sacn_img_qrcode);
        mCenterPromptIv.setVisibility(View.GONE);
    }

    @Override
    protected void showScanBleOfStart() {
        super.showScanBleOfStart();
        // Built once and reused. It counts 0 to 4 every 2000 ms and repeats until cancelled.
        if (mScanBleValueAnimator == null) {
            mScanBleValueAnimator = ValueAnimator.ofInt(0, 4);
            mScanBleValueAnimator.setDuration(PROGRESS_DURATION_ANIM * 2);
            mScanBleValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            // Updates are posted through mHandler and skipped when mHandler is null or the
            // activity is finishing.
            mScanBleValueAnimator.addUpdateListener(animation -> {
                if (null != mHandler) {
                    mHandler.post(() -> {
                        if (isFinishing()) {
                            return;
                        }
                        int animatedValue = (int) animation.getAnimatedValue();
                        String searchTxt = getSourceString(SrcStringManager.SRC_add_Auto_search_device);
                        if (animatedValue == 0) {
                            // Values 0 to 3 cut 3, 2, 1 and then 0 trailing characters, so the
                            // last three characters appear one at a time. For a 12-character text,
                            // value 0 shows 9 characters and value 3 shows all 12. The text must
                            // have at least 3 characters, and value 4 leaves the text unchanged.
                            mScanBleTv.setText(searchTxt.substring(0, searchTxt.length() - 3));
                        } else if (1 == animatedValue) {
                            mScanBleTv.setText(searchTxt.substring(0, searchTxt.length() - 2));
                        } else if (2 == animatedValue) {
                            mScanBleTv.setText(searchTxt.substring(0, searchTxt.length() - 1));
                        } else if (3 == animatedValue) {
                            mScanBleTv.setText(searchTxt);
                        }
                    });
                }
            });
        }

        if (mAlphaAnimator != null && mAlphaAnimator.isRunning()) {
            mAlphaAnimator.cancel();
        }
        if (mTextSizeValueAnimator != null && mTextSizeValueAnimator.isRunning()) {
            mTextSizeValueAnimator.cancel();
        }
        if (mTranslateAnimator != null && mTranslateAnimator.isRunning()) {
            mTranslateAnimator.cancel();
        }
        // No null check is needed here, because the block above has just created this animator.
        if (mScanBleValueAnimator.isRunning()) {
            mScanBleValueAnimator.cancel();
        }
        // Stops the blinking animation that the shrink animator's end listener may have started on
        // the BLE icon.
        mScanBleIv.clearAnimation();
        mScanBleIv.setVisibility(View.GONE);
        mScanBleTv.setVisibility(View.VISIBLE);
        // Resets the scale, since a cancelled shrink animation can leave the text at up to 0.9.
        mScanBleTv.setScaleX(1f);
        mScanBleTv.setScaleY(1f);
        mPromptTv.setText(getSourceString(SrcStringManager.SRC_add_power_on_device));
        mCenterPromptIv.setVisibility(View.VISIBLE);
        Glide.with(this).asGif().load(R.mipmap.open_bluetooth_animation).into(mPromptIv);
        mScanBleValueAnimator.start();
    }

    @Override
    protected void showNotFoundBleOfTwoSecond() {
        super.showNotFoundBleOfTwoSecond();
        // Voice prompts play only for languages whose code contains zh or en; any other locale
        // stays silent.
        if (mPlaySound) {
            String language = LocaleUtil.getInstance().getLocale().getLanguage();
            if (language.contains("zh")) {
                playAndWaitSound(R.raw.scan_ble_loading);
            } else if (language.contains("en")) {
                playAndWaitSound(R.raw.en_scan_ble_loading);
            }
        }
    }

    @Override
    protected void showNotFoundBleOfSixSecond() {
        // The fade and the shrink start together and run for 1000 ms each; their end listeners
        // switch the prompt and the BLE label.
        super.showNotFoundBleOfSixSecond();
        if (mTextSizeValueAnimator == null) {
            // Shrinks the BLE label from full size to 90%. When it ends, the label changes to the
            // detect-nearby text and the icon is shown with the scan_ble_alpha animation.
            mTextSizeValueAnimator = ValueAnimator.ofFloat(1f, 0.9f);
            mTextSizeValueAnimator.setDuration(PROGRESS_DURATION_ANIM);
            mTextSizeValueAnimator.addUpdateListener(animation -> {
                if (null != mHandler) {
                    mHandler.post(() -> {
                        if (isFinishing()) {
                            return;
                        }
                        float animatedValue = (float) animation.getAnimatedValue();
                        mScanBleTv.setScaleX(animatedValue);
                        mScanBleTv.setScaleY(animatedValue);
                    });
                }
            });
            mTextSizeValueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (isFinishing()) {
                        return;
                    }
                    mScanBleTv.setText(getSourceString(SrcStringManager.SRC_add_Auto_detect_nearby));
                    mScanBleIv.setVisibility(View.VISIBLE);
                    Animation animation2 = AnimationUtils.loadAnimation(CodeScanV5Activity.this
                            , R.anim.scan_ble_alpha);
                    mScanBleIv.startAnimation(animation2);
                }
            });
        }

        if (mAlphaAnimator == null) {
            // Fades the prompt text out over 1000 ms. At the end the text changes to the not-found
            // message and slides up from its own height to 0 in 250 ms, with alpha reset to 1. The
            // BLE image is also replaced by the QR-code image.
            mAlphaAnimator = ObjectAnimator.ofFloat(mPromptTv, "alpha", 1.0f, 0.0f);
            mAlphaAnimator.setDuration(PROGRESS_DURATION_ANIM);
            mAlphaAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (isFinishing()) {
                        return;
                    }
                    mPromptTv.setText(getSourceString(SrcStringManager.SRC_add_No_nearby_devices_found));
                    // A new translate animator is created on each fade end, so mTranslateAnimator
                    // always refers to the latest slide.
                    mTranslateAnimator = ObjectAnimator.ofFloat(mPromptTv, "translationY"
                            , mPromptTv.getHeight(), 0);
                    mTranslateAnimator.setDuration(PROGRESS_DURATION_ANIM / 4);
                    mTranslateAnimator.start();
                    mPromptTv.setAlpha(1.0f);
                    mPromptIv.setImageResource(R.mipmap.add_device_sacn_img_qrcode);
                    mCenterPromptIv.setVisibility(View.GONE);
                }
            });
        }
        if (mAlphaAnimator != null && mAlphaAnimator.isRunning()) {
            mAlphaAnimator.cancel();
        }
        if (mTextSizeValueAnimator != null && mTextSizeValueAnimator.isRunning()) {
            mTextSizeValueAnimator.cancel();
        }
        if (mTranslateAnimator != null && mTranslateAnimator.isRunning()) {
            mTranslateAnimator.cancel();
        }
        // mScanBleValueAnimator is used without a null check, so this hook must only run after
        // showScanBleOfStart has created it.
        if (mScanBleValueAnimator.isRunning()) {
            mScanBleValueAnimator.cancel();
        }
        // Restarting after the cancels above means that a repeat call begins both animations again
        // from their start values.
        mAlphaAnimator.start();
        mTextSizeValueAnimator.start();
    }

    @Override
    protected void showNotFoundBleOfNineSecond() {
        super.showNotFoundBleOfNineSecond();
        // As in the two-second hook, only zh or en locales get a sound, and only while mPlaySound
        // is true. Third-party mode sets it to false in onCreate.
        if (mPlaySound) {
            String language = LocaleUtil.getInstance().getLocale().getLanguage();
            if (language.contains("zh")) {
                playAndWaitSound(R.raw.scan_ble_not_found);
            } else if (language.contains("en")) {
                playAndWaitSound(R.raw.en_scan_ble_not_found);
            }
        }
    }


}
