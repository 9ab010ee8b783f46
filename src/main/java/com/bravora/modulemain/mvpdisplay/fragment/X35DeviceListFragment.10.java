package com.bravora.modulemain.mvpdisplay.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.blankj.utilcode.util.ConvertUtils;
import com.google.gson.reflect.TypeToken;
import com.dalvafen.bussiness.ad.ADService;
import com.dalvafen.bussiness.ad.ADTYPE;
import com.dalvafen.bussiness.ad.IAD;
import com.dalvafen.bussiness.ad.SimpleAdListener;
import com.dalvafen.bussiness.helper.ProcessDetectHelper;
import com.dalvafen.device.dialog.DevicePwdDialog;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.CommonCheckDialog;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.dialog.X35LoadingDialog;
import com.bravora.commonutils.utils.IntentUtils;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.modulemain.R;
import com.bravora.modulemain.activity.BaseCommonH5Activity;
import com.bravora.modulemain.base.BaseRefreshMVPFragment;
import com.bravora.modulemain.dialog.DeviceBelongDialog;
import com.bravora.modulemain.dialog.FWUpgradePromptDialog;
import com.bravora.modulemain.mvpdisplay.contact.X35DeviceListContact;
import com.bravora.modulemain.mvpdisplay.presenter.X35DeviceListPresenter;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

/**
 * This fragment is the view side of X35DeviceListContact. Each dialog is created lazily on first
 * use and reused afterwards.
 */
public class X35DeviceListFragment extends BaseRefreshMVPFragment implements X35DeviceListContact.IView {

    private final X35DeviceListContact.Presenter mPresenter = new X35DeviceListPresenter();

    private CommonCheckDialog mFWUpgradeDialog;

    private X35LoadingDialog mLoadingDialog;
    private FWUpgradePromptDialog mFWUpgradePromptDialog;

    private DevicePwdDialog mInputNewPwdDialog;

    private CommonTipDialog m4GRechargeTipDialog;

    private DeviceBelongDialog mDeviceBelongDialog;
    private IAD mInterstitialAd;
    private ProcessDetectHelper.DetectInterceptor mDetectInterceptor;
    /**
     * Both flags are cleared on every ad load and set by the ad listener callbacks.
     */
    private boolean mInterstitialClosed = false;
    private boolean mInterstitialShow = false;
    private long mInterstitialClosedTime;
    private boolean isGroupSkip = true;

    private Handler mHandler;

    /**
     * 显示固件升级提示对话框
     *
     * @param deviceWrapper 需要升级固件的设备
     * @param deviceId      设备ID
     */
    private void showFWUpgradeDialog(DeviceWrapper deviceWrapper, final String deviceId) {
        if (getActivity() == null) {
            return;
        }
        // The dialog is built and styled only once. Later calls refresh only the content text and
        // the listener, which captures the current device and id.
        if (mFWUpgradeDialog == null) {
            mFWUpgradeDialog = new CommonCheckDialog(getActivity());
            mFWUpgradeDialog.show();
            mFWUpgradeDialog.setChecked(false, R.mipmap.vr_icon_cloose, R.mipmap.vr_icon_not_choose);
            mFWUpgradeDialog.setCheckTextColor(R.color.src_c1, R.color.src_text_c2);
            mFWUpgradeDialog.mCheckTv.setText(getSourceString(SrcStringManager.SRC_do_not_tip_always));
            mFWUpgradeDialog.mTitleTv.setVisibility(View.VISIBLE);
            mFWUpgradeDialog.mTitleTv.setText(SrcStringManager.SRC_devSettings_deviceUpdate);
            mFWUpgradeDialog.mContentTv.setGravity(Gravity.START);
            mFWUpgradeDialog.mConfirmBtn.setText(SrcStringManager.SRC_devicesetting_Update);
            mFWUpgradeDialog.mCancelBtn.setText(getSourceString(SrcStringManager.SRC_cancel));
            mFWUpgradeDialog.setContentMargins(15.0f, 15.0f, 15.0f, 15.0f);
        }
        String content = getString(SrcStringManager.SRC_devicelist_firmware_update_IPC);
        // If the template does not take the nickname, the exception is logged and the unformatted
        // template is shown instead.
        try {
            content = String.format(content, deviceWrapper.getInfo().getNickname());
        } catch (Exception e) {
            e.printStackTrace();
        }

        mFWUpgradeDialog.mContentTv.setText(content);
        // The dialog is reused across devices, so the check box is cleared each time; otherwise
        // the previous device's choice would carry over.
        mFWUpgradeDialog.setChecked(false);
        mFWUpgradeDialog.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View view) {
                // A ticked "do not remind" box stores the device UID in a JSON list in HabitCache.
                // If nothing is stored yet, a new list is started, and a UID already in the list
                // is not added twice.
                if (mFWUpgradeDialog.getChecked()) {
                    String fwStr = HabitCache.getNoRemindFWUpgrade();
                    List<String> fwList = JAGson.getInstance().fromJson(fwStr, new TypeToken<List<String>>() {
                    }.getType());
                    if (fwList == null) {
                        fwList = new ArrayList<>();
                    }
                    if (!fwList.contains(deviceWrapper.getUID())) {
                        fwList.add(deviceWrapper.getUID());
                        HabitCache.setNoRemindFWUpgrade(JAGson.getInstance().toJson(fwList));
                    }
                }
                // The confirm callback also serves as the check-box handler, so only the confirm
                // button starts the upgrade. Any other view, cancel, or a dismiss with the box
                // unchecked moves on to checkFirmwareUpdate for this device.
                if (view.getId() == R.id.dialog_confirm_btn) {
                    mPresenter.handleFirmwareUpdate(deviceWrapper, deviceId);
                } else {
                    mPresenter.checkFirmwareUpdate(deviceId);
                }
            }

            @Override
            public void cancel(View view) {
                mPresenter.checkFirmwareUpdate(deviceId);
            }

            @Override
            public void dismiss(boolean checkStatus) {
                if (!checkStatus) {
                    mPresenter.checkFirmwareUpdate(deviceId);
                }
            }
        });
        if (!mFWUpgradeDialog.isShowing()) {
            mFWUpgradeDialog.show();
        }
    }


    /**
     * 显示固件升级成功提示对话框
     *
     * @param deviceName 升级成功的设备
     */
    private void showFWUpgradeOKDialog(String deviceName) {
        if (getActivity() == null) {
            return;
        }
        if (mFWUpgradePromptDialog == null) {
            mFWUpgradePromptDialog = new FWUpgradePromptDialog(getActivity());
            mFWUpgradePromptDialog.show();
            // The dismiss listener is set only when the dialog is created. Firmware checking
            // restarts with a null id only while the fragment is resumed and visible to the user.
            mFWUpgradePromptDialog.setOnDismissListener(dialog -> {
                if (isResumed() && getUserVisibleHint()) {
                    mPresenter.checkFirmwareUpdate(null);
                }
            });
        }
        mFWUpgradePromptDialog.setDeviceName(deviceName);
        if (!mFWUpgradePromptDialog.isShowing()) {
            mFWUpgradePromptDialog.show();
        }
    }

    private void hideInputMethod() {
        if (getActivity() == null) {
            return;
        }
        // Each step may yield nothing (no focused view, no window token, no service). In that case
        // the keyboard is left as it is.
        View view = getActivity().getWindow().getCurrentFocus();
        if (view != null) {
            IBinder binder = view.getWindowToken();
            if (binder != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }


    private void showLimitOtherCardDialog() {
        // This dialog is created anew on every call. Its password field is hidden so that it acts
        // as a one-button notice that closes on click.
        DevicePwdDialog devicePwdDialog = new DevicePwdDialog(getActivity());
        devicePwdDialog.show();
        devicePwdDialog.mCommitBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
        devicePwdDialog.mPwdEt.setVisibility(View.GONE);
        devicePwdDialog.mTitleTv.setText(SrcStringManager.SRC_devicelist_not_supported_prompt);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) devicePwdDialog.mTitleTv.getLayoutParams();
        layoutParams.topMargin = ConvertUtils.dp2px(33.0f);
        layoutParams.bottomMargin = ConvertUtils.dp2px(22.0f);
        devicePwdDialog.mTitleTv.setLayoutParams(layoutParams);
        devicePwdDialog.mTitleTv.setGravity(Gravity.CENTER);
        devicePwdDialog.mTitleTv.setPaddingRelative(ConvertUtils.dp2px(31.0f), 0, ConvertUtils.dp2px(31.0f), 0);
        devicePwdDialog.setCanceledOnTouchOutside(true);
        devicePwdDialog.setOnClickBtnListener((view, content) -> devicePwdDialog.dismiss());
        devicePwdDialog.show();
    }

    /**
     * 输入新的设备密码
     *
     * @param wrapper 需要修改密码的设备
     */
    private void showInputNewDevPwd(DeviceWrapper wrapper) {
        if (getActivity() == null) {
            return;
        }
        // Shared devices never get the password input. They go straight to the notice telling the
        // user to contact the sharer.
        if (wrapper.isFromShare()) {
            initForgotPasswdDialog(wrapper);
            return;
        }
        // The input dialog is built once, with the first wrapper. The click listeners below are
        // rebound on every call so they act on the device passed in this time.
        if (mInputNewPwdDialog == null) {
            mInputNewPwdDialog = new DevicePwdDialog(getActivity());
            mInputNewPwdDialog.show();
            mInputNewPwdDialog.mPwdEt.setHint("");
            mInputNewPwdDialog.setCanceledOnTouchOutside(true);
            mInputNewPwdDialog.setConfirmDismiss(false);
            initInputNewPwdDialog(wrapper);
        }
        mInputNewPwdDialog.mDescBottomTv.setOnClickListener(view -> {
            initForgotPasswdDialog(wrapper);
        });
        mInputNewPwdDialog.setOnClickBtnListener((view, content) -> {
            hideInputMethod();
            showLoadingDialog();
            mPresenter.handleModifyPwdToServer(wrapper, content);
        });

        if (!mInputNewPwdDialog.isShowing()) {
            mInputNewPwdDialog.show();
        }
    }

    /**
     * 初始化输入设备密码的对话框
     */
    private void initInputNewPwdDialog(DeviceWrapper wrapper) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mInputNewPwdDialog.mPwdEt.getLayoutParams();
        layoutParams.setMarginStart(ConvertUtils.dp2px(51.0f));
        layoutParams.setMarginEnd(ConvertUtils.dp2px(51.0f));
        mInputNewPwdDialog.mPwdEt.setLayoutParams(layoutParams);
        mInputNewPwdDialog.mPwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mInputNewPwdDialog.mCancelBtn.setVisibility(View.VISIBLE);
        mInputNewPwdDialog.mDescBottomTv.setVisibility(View.VISIBLE);
        mInputNewPwdDialog.mDescBottomTv.setText(getSourceString(SrcStringManager.SRC_forgot_password));
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) mInputNewPwdDialog.mTitleTv.getLayoutParams();
        layoutParams1.topMargin = ConvertUtils.dp2px(30.0f);
        mInputNewPwdDialog.mTitleTv.setLayoutParams(layoutParams1);
        mInputNewPwdDialog.mCancelBtn.setOnClickListener(view -> mInputNewPwdDialog.dismiss());
    }

    private void initForgotPasswdDialog(DeviceWrapper wrapper) {
        // The input dialog is closed first so that the notice does not stack over it.
        if (mInputNewPwdDialog != null) {
            mInputNewPwdDialog.dismiss();
        }
        DevicePwdDialog devicePwdDialog = new DevicePwdDialog(getActivity());
        devicePwdDialog.show();
        devicePwdDialog.mCommitBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
        devicePwdDialog.mPwdEt.setVisibility(View.GONE);
        devicePwdDialog.mDescBottomTv.setVisibility(View.VISIBLE);
        devicePwdDialog.mDescBottomTv.setTextColor(getContext().getResources().getColor(R.color.src_text_c1));
        String msg = getSourceString(SrcStringManager.SRC_devicelist_password_changed_new);
        String title = getSourceString(SrcStringManager.SRC_Addevice_forget_password);
        boolean isMultiChannel = wrapper.getChannelCount() > 1;
        // Message priority: shared device first, then multi-channel devices (more than one
        // channel), then single-channel devices whose monopoly value is "1". Any other device
        // keeps the default title and message.
        if (wrapper.isFromShare()) {
            msg = getSourceString(SrcStringManager.SRC_devicelist_contact_sharer_password);
            title = getSourceString(SrcStringManager.SRC_hint);
        } else if (isMultiChannel) {
            msg = getSourceString(SrcStringManager.SRC_add_forget_password_NVR_retrieve_desktop_software);
        } else {
            if ("1".equals(wrapper.getInfo().getMonopoly())) {
                title = getSourceString(SrcStringManager.SRC_hint);
                msg = getSourceString(SrcStringManager.SRC_adddevice_delete_reset_add);
                // 恢复出厂设置提示时，调整mDescBottomTv的布局间距
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) devicePwdDialog.mDescBottomTv.getLayoutParams();
                layoutParams.topMargin = 0;
                layoutParams.bottomMargin = ConvertUtils.dp2px(29.0f);
                devicePwdDialog.mDescBottomTv.setLayoutParams(layoutParams);
            }
        }
        devicePwdDialog.mDescBottomTv.setText(msg);
        devicePwdDialog.mDescBottomTv.setGravity(Gravity.CENTER);
        devicePwdDialog.mTitleTv.setText(title);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) devicePwdDialog.mTitleTv.getLayoutParams();
        layoutParams.topMargin = ConvertUtils.dp2px(30.0f);
        layoutParams.bottomMargin = ConvertUtils.dp2px(17.0f);
        devicePwdDialog.mTitleTv.setLayoutParams(layoutParams);
        devicePwdDialog.setCanceledOnTouchOutside(true);
        devicePwdDialog.setOnClickBtnListener((view, content) -> devicePwdDialog.dismiss());
        devicePwdDialog.show();
    }

    @Override
    public void showLoadingDialog() {
        // The dialog is created only while the fragment is attached to an activity. Without one,
        // the posted task finds null and does nothing.
        if (mLoadingDialog == null && getActivity() != null) {
            mLoadingDialog = new X35LoadingDialog(getActivity());
        }
        if (mHandler != null) {
            // The isShowing check runs inside the posted task, so it sees the state at run time
            // and repeated calls show the dialog once. If mHandler is null, nothing is shown.
            mHandler.post(() -> {
                if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
                    mLoadingDialog.show();
                }
            });
        }
    }

    @Override
    public void hideLoadingDialog() {
        // The base class hides its own loading indicator, and this dialog is dismissed on the
        // handler.
        super.hideLoadingDialog();
        if (mHandler != null) {
            mHandler.post(() -> {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            });
        }
    }

    private void showLoadingDialogWithText(String text) {
        if (mLoadingDialog == null && getActivity() != null) {
            mLoadingDialog = new X35LoadingDialog(getActivity());
        }
        if (mHandler != null) {
            mHandler.post(() -> {
                // If the dialog is already showing, the text is not changed.
                if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
                    mLoadingDialog.showWithText(text);
                }
            });
        }
    }

    private void showRechargeAlertDialog(Intent intent, boolean embeddedBrowser) {
        CommonTipDialog.ClickListener clickListener = new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View view) {
                if (m4GRechargeTipDialog != null) {
                    m4GRechargeTipDialog.dismiss();
                }
                // For the embedded browser, the intent's data URI is opened in the H5 activity, so
                // the intent must carry data. Otherwise the intercept flag is set to -1 only when
                // an external activity actually started.
                if (!embeddedBrowser) {
                    if (IntentUtils.startActivity(getContext(), intent)) {
                        if (mDetectInterceptor != null) {
                            mDetectInterceptor.setInterceptFlag(true, -1);
                        }
                    }
                } else {
                    String url = intent.getData().toString();
                    BaseCommonH5Activity.startActivity(X35DeviceListFragment.this, url, null);
                }
            }

            @Override
            public void cancel(View view) {
                if (m4GRechargeTipDialog != null) {
                    m4GRechargeTipDialog.dismiss();
                }
            }

            @Override
            public void dismiss(boolean checkStatus) {

            }
        };
        // The listener is replaced on every call, so a reused dialog always acts on the latest
        // intent.
        if (m4GRechargeTipDialog == null) {
            show4GRechargeTipsDialog(clickListener);
        } else {
            m4GRechargeTipDialog.setClickListener(clickListener);
            if (!m4GRechargeTipDialog.isShowing()) {
                m4GRechargeTipDialog.show();
            }
        }
    }

    private void show4GRechargeTipsDialog(CommonTipDialog.ClickListener clickListener) {
        // With no activity, the dialog stays null and nothing is shown. The next call will try to
        // create it again.
        if (getActivity() == null) {
            return;
        }
        m4GRechargeTipDialog = new CommonTipDialog(getActivity());
        m4GRechargeTipDialog.show();
        m4GRechargeTipDialog.showCancelBtn();
        m4GRechargeTipDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
        m4GRechargeTipDialog.mConfirmBtn.setText(SrcStringManager.SRC_4g_recharge_tips_comfirm);
        m4GRechargeTipDialog.mContentTv.setText(SrcStringManager.SRC_4g_recharge_tips);
        m4GRechargeTipDialog.setClickListener(clickListener);
    }

    /**
     * A false argument leaves the field unchanged, so this method can only ever set it to true.
     */
    public void isGroupSkip(boolean isGroupSkip) {
        if (isGroupSkip) {
            this.isGroupSkip = true;
        }
    }


    private void showInterstitialAd() {
        // Nothing is shown while the activity is missing or finishing. If obtain returns null, no
        // ad is shown.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (mInterstitialAd == null) {
                mInterstitialAd = ADService.obtain(getActivity(), ADTYPE.INTERSTITIAL);
            }
            if (mInterstitialAd != null) {
                mInterstitialAd.show();
            }
        }
    }

    /**
     * 加载插屏广告
     */
    private void loadInterstitialAd(Activity activity) {
        if (mInterstitialAd == null) {
            mInterstitialAd = ADService.obtain(activity, ADTYPE.INTERSTITIAL);
        }

        if (mInterstitialAd != null) {
            mInterstitialAd.setAdListener(new SimpleAdListener() {

                @Override
                public void onAdShow(boolean status, Object... information) {
                    // An existing intercept flag is left as it is. Flag 0 is set only when the
                    // interceptor is not already intercepting.
                    if (!mDetectInterceptor.shouldIntercept()) {
                        mDetectInterceptor.setInterceptFlag(true, 0);
                    }
                    mInterstitialShow = true;
                }

                @Override
                public void onAdFailed(boolean isShow, String information) {

                }

                @Override
                public void onAdDismissed() {
                    mInterstitialClosed = true;
                    // The close time is wall-clock milliseconds, taken at the moment the ad is
                    // dismissed.
                    mInterstitialClosedTime = System.currentTimeMillis();
                }

                @Override
                public void onAdReady() {

                }
            });

            // Both state flags are reset after each load, so they describe only the ad from the
            // latest load.
            mInterstitialAd.load();
            mInterstitialShow = false;
            mInterstitialClosed = false;
        }
    }

    @Override
    public void showAdvertCustomizePrompt(LoginUserInfo.AdvUrlClass advUrlClass, String ada_belong_volume) {
        if (mDeviceBelongDialog == null) {
            mDeviceBelongDialog = new DeviceBelongDialog(requireContext());
        }
        mDeviceBelongDialog.setImage(advUrlClass.getImg_loadurl());
        if (!mDeviceBelongDialog.isShowing()) {
            mDeviceBelongDialog.show();
            // Display type 4 is recorded as shown for this volume key only when the dialog is
            // actually shown by this call, not when it was already open.
            if (4 == advUrlClass.getDisplay_type()) {
                HabitCache.setDeviceBelongOfShow(ada_belong_volume, true);
            }
        }
        mDeviceBelongDialog.mImageIv.setOnClickListener(v -> {
            // Click event 1 opens the skip URL outside the app, and event 2 only closes the
            // dialog. Any other value leaves the click with no effect.
            if (1 == advUrlClass.getClick_event()) {
                mDeviceBelongDialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(advUrlClass.getImg_skipurl()));
                if (IntentUtils.startActivity(getContext(), intent)) {
                    if (mDetectInterceptor != null) {
                        mDetectInterceptor.setInterceptFlag(true, -1);
                    }
                }
            } else if (2 == advUrlClass.getClick_event()) {
                mDeviceBelongDialog.dismiss();
            }
        });
    }

    @Override
    public void handleP2PServerErr(boolean isError) {
        // The status goes out as a local broadcast, so only receivers in this process get it. With
        // no context, it is dropped.
        if (getContext() == null) {
            return;
        }
        Intent intent = new Intent("action_server_status");
        intent.putExtra("extra_has_err", isError);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }
}
