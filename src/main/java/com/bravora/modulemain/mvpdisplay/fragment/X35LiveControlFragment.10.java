package com.bravora.modulemain.mvpdisplay.fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.device.pojo.APHotShotInfo;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.dialog.AlertDialog;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.dialog.ProgressBarDialog;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ReferConstant;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.IntentUtils;
import com.bravora.commonutils.weight.JAToast2;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.dialog.IOT4GTrailTimeTipsPopupWindow;
import com.bravora.modulemain.dialog.InputWifiPwdDialog;
import com.bravora.modulemain.dialog.ListApsDialog;
import com.bravora.modulemain.dialog.LoadSettingDialog;
import com.bravora.modulemain.mvpdisplay.activity.OfficialAccountRechargeActivity;
import com.bravora.modulemain.mvpdisplay.contact.LiveControlContact;
import com.bravora.modulemain.mvpdisplay.contact.X35LiveConfigContact;
import com.bravora.modulemain.mvpdisplay.presenter.LiveControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.X35LiveConfigPresenter;
import com.bravora.modulemain.widget.RuleView;
import com.bravora.modulemain.widget.X35JARemoteSensor;
import com.bravora.modulemain.x350.view.X35DevSetting4gCardManagerActivity;
import com.bravora.modulesrc.SrcStringManager;

public class X35LiveControlFragment extends X35DisplayFragment implements X35LiveConfigContact.IView,
        LiveControlContact.IView,
        ContactBridge.Bridge,
        X35JARemoteSensor.RemoteSensorActionListener,
        DisplayFunctionRecyclerAdapter.FunctionViewStateListener,
        AlertDialog.OnChannelAlertDialogClickListener,
        X35JARemoteSensor.VisibilityChangedListener {

    private final X35LiveConfigContact.Presenter mLiveConfigPresenter = new X35LiveConfigPresenter();
    private final LiveControlContact.Presenter mLiveControlPresenter = new LiveControlPresenter();

    public static final int MSG_TAG_TF_CARD_FORMAT_TIME = 0x1234;
    private ListApsDialog mListApsDialog;
    private InputWifiPwdDialog mWifiPwdDialog;
    private LoadSettingDialog mSettingDialog;
    private CommonTipDialog mWifiSetFailedDialog;
    private com.bravora.commonutils.weight.X35LoadingDialog mTFCardFormatLoadingDialog;
    private CommonTipDialog mTFCardFormatTipsDialog;
    private ProgressBarDialog mTFCardFormatProgressDialog;

    private float mTFCardFormatTime = 0;

    private boolean isShouldHasRuleView;

    @BindView(R2.id.rule_view)
    RuleView ruleView;

    @BindView(R2.id.cloud_expire_content_tv)
    TextView mCloudExpireContentTv;

    // 弹窗广告浮动按钮容器
    @BindView(R2.id.ad_float_container_fl)
    FrameLayout mAdFloatContainerFl;

    // 弹窗广告广告条容器
    @BindView(R2.id.ad_banner_container_fl)
    FrameLayout mAdBannerContainerFl;

    // 遥控遥感
    @BindView(R2.id.display_ptz_control_sensor)
    X35JARemoteSensor mDisplayPTZControlSensor;

    @BindView(R2.id.display_live_control_fl)
    FrameLayout mDisplayLiveControlFl;

    private String formatZoomValue(float zoomValue) {
        // Values below 1.0 are clamped, so 0.5f shows "1.0x" and 2.34f shows "2.3x". The decimal
        // separator follows the default locale. "1.0x" is also the fallback if formatting throws.
        if (Float.compare(zoomValue, 1.0f) == -1) {
            zoomValue = 1.0f;
        }
        String ret = "1.0x";
        // 放大倍率，显示一位小数
        try {
            ret = String.format("%.1fx", zoomValue);
        } catch (Exception e) {

        }
        return ret;
    }

    private void showInputWifiPwdDialog(APHotShotInfo info) {
        if (getContext() == null) {
            return;
        }

        if (mWifiPwdDialog == null) {
            mWifiPwdDialog = new InputWifiPwdDialog(getContext());
            mWifiPwdDialog.show();
            // The listener is attached only once, when the dialog is created. Each call only
            // rebinds the AP info.
            mWifiPwdDialog.setClickListener(new InputWifiPwdDialog.ClickListener() {
                @Override
                public void confirm(APHotShotInfo info) {
                    // The progress dialog shows only if the presenter accepted the AP info.
                    if (mLiveConfigPresenter.setWifiWhitApHost(info)) {
                        showWifiSettingDialog();
                    }
                }

                @Override
                public void cancel() {
                    // Cancelling goes back to the AP list, which must already exist.
                    if (!mListApsDialog.isShowing()) {
                        mListApsDialog.show();
                    }
                }
            });
        }

        mWifiPwdDialog.bindApInfo(info);

        if (!mWifiPwdDialog.isShowing()) {
            mWifiPwdDialog.show();
        }

        // Forces portrait while the dialog is open. The setting and failure dialogs restore
        // SCREEN_ORIENTATION_UNSPECIFIED when cancelled.
        mIDisplayView.requestOrientation(Configuration.ORIENTATION_PORTRAIT);
    }

    private void showWifiSettingDialog() {
        if (getContext() == null) {
            return;
        }

        if (mSettingDialog == null) {
            mSettingDialog = new LoadSettingDialog(getContext());
            mSettingDialog.show();
            // 204 of 255 gives the background about 80% opacity.
            mSettingDialog.setBackgroundAlpha(204);
            // Cancel aborts the Wi-Fi setup, unlocks the orientation, restarts live play and
            // clears the float error prompt.
            mSettingDialog.setClickListener(() -> {
                mLiveConfigPresenter.cancelSetWifi();
                mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                mLiveControlPresenter.startPlay();
                showErrorPromptOnFloat(null);
            });
        }

        if (!mSettingDialog.isShowing()) {
            mSettingDialog.show();
        }

        mIDisplayView.requestOrientation(Configuration.ORIENTATION_PORTRAIT);
    }

    private void showWifiSetFailedDialog() {
        if (getContext() == null) {
            return;
        }

        if (mWifiSetFailedDialog == null) {
            mWifiSetFailedDialog = new CommonTipDialog(getContext());
            mWifiSetFailedDialog.show();
            // The dialog cannot be cancelled by back or an outside touch. Only its buttons close
            // it.
            mWifiSetFailedDialog.setCancelable(false);
            mWifiSetFailedDialog.setCanceledOnTouchOutside(false);

            mWifiSetFailedDialog.mTitleTv.setVisibility(View.VISIBLE);
            mWifiSetFailedDialog.mTitleTv.setText(SrcStringManager.SRC_addDevice_fail);
            mWifiSetFailedDialog.setTitleTopMargin(29f);

            mWifiSetFailedDialog.mContentTv.setText(SrcStringManager.SRC_preview_device_setting_WiFi_network_reconfigure);
            mWifiSetFailedDialog.setContentMargins(23f, 12.6f, 23f, 28.3f);

            mWifiSetFailedDialog.mCancelBtn.setText(SrcStringManager.SRC_devicelist_to_set);
            mWifiSetFailedDialog.mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);

            mWifiSetFailedDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {

                }

                @Override
                public void cancel(View view) {
                    // The cancel button, labelled "to set", opens the presenter's Wi-Fi settings
                    // intent.
                    Intent wifiSetIntent = mLiveConfigPresenter.getWifiSetIntent();
                    startActivity(wifiSetIntent);
                }

                @Override
                public void dismiss(boolean isCancel) {
                    // The orientation is released only on a cancel-type dismissal.
                    if (isCancel) {
                        mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    }
                }
            });
        }

        if (!mWifiSetFailedDialog.isShowing()) {
            mWifiSetFailedDialog.show();
        }

        mIDisplayView.requestOrientation(Configuration.ORIENTATION_PORTRAIT);
    }

    @Override
    public void onCustomScaleChange(float scale, boolean forceEnd) {
        super.onCustomScaleChange(scale, forceEnd);
        // super runs first, so the base class sees every scale change even when setting is
        // disabled.
        if (!mViewHelper.isSetEnable()) {
            return;
        }

        if (isShouldHasRuleView && ruleView != null) {
            // On forceEnd the ruler drops the dragged value and shows the current value again.
            if (forceEnd) {
                //重置回当前值
                ruleView.notifyCurrentValue();
            } else {
                // Each pinch step moves the ruler by a fixed 0.1, whatever the size of the scale
                // factor. With 2.0 on the ruler, a scale of 1.2 gives 1.9 and a scale of 0.8 gives
                // 2.1.
                float moveScaleValue = ruleView.getRealCurrentValue();
                float newValue;
                if (scale >= 1) {
                    newValue = moveScaleValue - 0.1f;
                } else {
                    newValue = moveScaleValue + 0.1f;
                }
                ruleView.setRealCurrentValue(newValue);
            }
        }
    }

    @Override
    public void startBrowserWithIntent(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        IntentUtils.startActivity(getContext(), intent);
    }

    @Override
    public void showFloatAd(View adView, View recyclingAdView) {
        // getActivity() must not be null here. The guard stops views from being added to an
        // activity that is finishing.
        if (getActivity().isFinishing()) {
            return;
        }
        if (adView != null) {
            mAdFloatContainerFl.addView(adView);
            if (recyclingAdView != null) {
                mAdFloatContainerFl.addView(recyclingAdView);
            }
        }

        // Ad views are added even when hidden. The float container is shown only while the PTZ
        // sensor is visible, and the banner is closed first so only one ad container shows at a
        // time.
        if (mDisplayPTZControlSensor.getVisibility() != View.VISIBLE) {
            return;
        }
        closeBannerAd();
        mAdFloatContainerFl.setVisibility(View.VISIBLE);
    }

    @Override
    public void closeFloatAd() {
        if (getActivity().isFinishing()) {
            return;
        }
        mAdFloatContainerFl.setVisibility(View.GONE);
    }

    @Override
    public void showBannerAd(View adView, View recyclingAdView) {
        if (getActivity().isFinishing()) {
            return;
        }
        if (adView != null) {
            mAdBannerContainerFl.addView(adView);
            if (recyclingAdView != null) {
                mAdBannerContainerFl.addView(recyclingAdView);
            }
        }

        // This mirrors showFloatAd: the banner shows only while the PTZ sensor is hidden.
        if (mDisplayPTZControlSensor.getVisibility() == View.VISIBLE) {
            return;
        }
        closeFloatAd();
        mAdBannerContainerFl.setVisibility(View.VISIBLE);
    }

    @Override
    public void closeBannerAd() {
        if (getActivity().isFinishing()) {
            return;
        }
        mAdBannerContainerFl.setVisibility(View.GONE);
    }

    @Override
    public void clickFloatOrBannerAd(ADInfo.DataBean self, int sellPos, boolean isRecyclingAdPlaying) {
        Bundle bundle = mLiveConfigPresenter.handleSelfAd(self, sellPos, isRecyclingAdPlaying);
        // Navigation happens only when the presenter returns a bundle.
        if (bundle != null) {
            RouterUtil.build("/ModuleMain/CloudStoreActivity03").with(bundle).navigation();
        }
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        if (getActivity().isFinishing()) {
            return;
        }
        if (mDisplayPTZControlSensor.getVisibility() == View.VISIBLE) {
            // 浮动广告
            closeBannerAd();
            // A load is requested only while the container is empty. After that, the ads already
            // added are shown again without reloading.
            if (mAdFloatContainerFl.getChildCount() == 0) {
                mLiveConfigPresenter.loadFloatAd();
            } else {
                mAdFloatContainerFl.setVisibility(View.VISIBLE);
            }
        } else {
            // 广告条广告
            closeFloatAd();
            if (mAdBannerContainerFl.getChildCount() == 0) {
                mLiveConfigPresenter.loadBannerAd();
            } else {
                mAdBannerContainerFl.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showTFCardForceFormatTips(boolean isSupport, boolean isSuccess, boolean isUpdate) {
        // Resets the elapsed format time and drops any pending tick, so a later progress dialog
        // starts counting from zero.
        mTFCardFormatTime = 0;

        if (mHandler != null) {
            mHandler.removeMessages(MSG_TAG_TF_CARD_FORMAT_TIME);
        }

        if (mTFCardFormatProgressDialog != null && mTFCardFormatProgressDialog.isShowing()) {
            // Dismissing the progress dialog fires its dismiss listener, so
            // cancelForceFormatTFCard is called here even when the format has already finished.
            mTFCardFormatProgressDialog.dismiss();
        }

        // Order matters: isUpdate wins over everything, then isSupport offers a new format, then
        // isSuccess shows a toast, and any other case shows the failure text.
        if (isUpdate) {
            showTFCardFormatTips(true);
        } else if (isSupport) {
            showTFCardFormatTips(false);
        } else if (isSuccess) {
            JAToast2.makeText(getContext(), getString(SrcStringManager.SRC_deviceSetting_Initialization_succeeded)).show();
        } else {
            showTFCardFormatTips(true);
        }

    }

    @Override
    public void showOrHideCloudExpireText(boolean showExpireText) {
        mCloudExpireContentTv.setVisibility(showExpireText ? View.VISIBLE : View.GONE);
        //只有展示出的时候才进行动态展示
        if (showExpireText) {
            updateCloudExpireTextStart();
        }
    }

    private void showTFCardFormatTips(boolean isFailed) {
        if (mTFCardFormatLoadingDialog != null && mTFCardFormatLoadingDialog.isShowing()) {
            mTFCardFormatLoadingDialog.dismiss();
        }

        // Cancelable flags are set before the first show(), and the views are styled after it.
        // Later calls reuse the dialog and change only the content and buttons.
        if (mTFCardFormatTipsDialog == null) {
            mTFCardFormatTipsDialog = new CommonTipDialog(getContext());
            mTFCardFormatTipsDialog.setCancelable(false);
            mTFCardFormatTipsDialog.setCanceledOnTouchOutside(false);
            mTFCardFormatTipsDialog.show();

            mTFCardFormatTipsDialog.mTitleTv.setText(SrcStringManager.SRC_deviceSetting_Storage_Tips);
            mTFCardFormatTipsDialog.mTitleTv.setTextSize(14);
            mTFCardFormatTipsDialog.mTitleTv.setVisibility(View.VISIBLE);
            mTFCardFormatTipsDialog.setTitleTopMargin(28f);

            mTFCardFormatTipsDialog.mConfirmBtn.setTextSize(14);
            mTFCardFormatTipsDialog.mConfirmBtn.setTextColor(getResources().getColor(R.color.src_c1));

            mTFCardFormatTipsDialog.setContentMargins(0, 12f, 0, 28f);
        }

        if (isFailed) {
            // 格式化失败文案
            mTFCardFormatTipsDialog.mContentTv.setText(getString(SrcStringManager.SRC_deviceSetting_Initialization_failed) + "\n" + getString(SrcStringManager.SRC_deviceSetting_open_storage_repair));
            mTFCardFormatTipsDialog.mContentTv.setTextSize(14);
            // 隐藏取消按钮
            mTFCardFormatTipsDialog.hideCancelBtn();
            // 显示确认按钮文字
            mTFCardFormatTipsDialog.mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
            // The dialog is reused, so the listener is replaced on every call to keep the buttons
            // matched to the current mode. In failed mode the buttons do nothing extra.
            mTFCardFormatTipsDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {
                }

                @Override
                public void cancel(View view) {
                }

                @Override
                public void dismiss(boolean isCancel) {
                }
            });
        } else {
            mTFCardFormatTipsDialog.mContentTv.setText(SrcStringManager.SRC_deviceSetting_memory_card);
            mTFCardFormatTipsDialog.mContentTv.setTextSize(14);
            // 显示取消按钮，并设置文字
            mTFCardFormatTipsDialog.showCancelBtn();
            mTFCardFormatTipsDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mTFCardFormatTipsDialog.mCancelBtn.setTextSize(14);
            mTFCardFormatTipsDialog.mCancelBtn.setTextColor(getResources().getColor(R.color.src_c83));
            // 确认按钮文案
            mTFCardFormatTipsDialog.mConfirmBtn.setText(SrcStringManager.SRC_add_Initialization);

            mTFCardFormatTipsDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {
                    // The progress dialog appears only if the presenter accepted the format
                    // request.
                    if (mLiveConfigPresenter.forceFormatTFCard()) {
                        showTFCardFormatProgressDialog();
                    }
                }

                @Override
                public void cancel(View view) {
                }

                @Override
                public void dismiss(boolean isCancel) {

                }
            });
        }

        if (!mTFCardFormatTipsDialog.isShowing()) {
            mTFCardFormatTipsDialog.show();
        }
    }

    private void showTFCardFormatProgressDialog() {
        if (mTFCardFormatProgressDialog == null) {
            mTFCardFormatProgressDialog = new ProgressBarDialog(getContext());
            mTFCardFormatProgressDialog.show();
            mTFCardFormatProgressDialog.initTFInitView();
            // Any dismissal of this dialog cancels the forced format on the presenter.
            mTFCardFormatProgressDialog.setOnDismissListener(dialog -> mLiveConfigPresenter.cancelForceFormatTFCard());
            // The first MSG_TAG_TF_CARD_FORMAT_TIME tick is posted only when the dialog is first
            // created, not on later re-shows.
            mHandler.sendEmptyMessage(MSG_TAG_TF_CARD_FORMAT_TIME);
        }

        if (!mTFCardFormatProgressDialog.isShowing()) {
            mTFCardFormatProgressDialog.show();
        }
    }

    // 迁云弹窗
    private AlertDialog mMigrationDialog;

    @Override
    public void showMigrationDialog() {
        if (mMigrationDialog == null) {
            mMigrationDialog = new AlertDialog(getContext());
        }

        // Styling and listeners are applied on every show of the reused dialog, not only when it
        // is created.
        if (!mMigrationDialog.isShowing()) {
            mMigrationDialog.show();

            mMigrationDialog.titleTv.setText(SrcStringManager.SRC_cloud_migration);
            mMigrationDialog.titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            mMigrationDialog.titleTv.setVisibility(View.VISIBLE);
            mMigrationDialog.cancelBtn.setText(SrcStringManager.SRC_cancel);
            mMigrationDialog.cancelBtn.setVisibility(View.VISIBLE);
            mMigrationDialog.setCanceledOnTouchOutside(false);
            mMigrationDialog.contentTv.setText(SrcStringManager.SRC_devicelist_migrate_cloud_ask);
            mMigrationDialog.contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            mMigrationDialog.confirmBtn.setText(getString(SrcStringManager.SRC_cloud_migration_button));
            mMigrationDialog.alertRootLayout.setBackgroundResource(R.drawable.cloud_service_alert_dialog_bg);

            mMigrationDialog.confirmBtn.setTextColor(getResources().getColor(R.color.src_text_c63));
            mMigrationDialog.cancelBtn.setTextColor(getResources().getColor(R.color.src_text_c2));

            mMigrationDialog.confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the connection check starts.
                    mMigrationDialog.dismiss();
                    mLiveConfigPresenter.checkConnect(false);
                }
            });

            mMigrationDialog.cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMigrationDialog.dismiss();
                }
            });
        }
    }

    @Override
    public boolean checkRecording() {
        // The field is final and set at construction, so the live presenter always answers here.
        if (mLiveControlPresenter != null) {
            return mLiveControlPresenter.checkRecording(getSourceString(SrcStringManager.SRC_preview_close_recording_operate));
        }
        return super.checkRecording();
    }

    private IOT4GTrailTimeTipsPopupWindow trailTimeTips;

    private boolean shouldShowOnTrialTips = true;

    @Override
    public void showIOTOnTrialTips(DeviceWrapper wrapper, int msgType, String content) {
        if (msgType == X35LiveConfigContact.ON_TRIAL_PACKAGE_TYPE_NUM) {
            Bundle data = new Bundle();
            data.putString("iot_on_trail_show_tips", content);
            data.putBoolean("iot_on_trail_show_tips_config", false);
            data.putInt("iot_on_trail_show_tips_TYPE", 1);
            ContactBridge.send(mFloatBridge, data);
        } else {
            // This flag gates only the popup path. The bridge path above always sends.
            if (!shouldShowOnTrialTips) {
                return;
            }
            if (trailTimeTips == null) {
                // The popup and its click listener are created once. Each later call only rebinds
                // the wrapper and the text.
                trailTimeTips = new IOT4GTrailTimeTipsPopupWindow(getActivity(), mDisplayLiveControlFl);
                trailTimeTips.setLayoutClickListener(view -> {
                    goIOTStoreRecharge(1);
                });
                trailTimeTips.enableLog();
            }
            trailTimeTips.setDeviceWrapper(wrapper);
            // The popup is offset upward by the container height, so a height of 300 gives -300.
            // If the container has not been laid out yet, its height is 0.
            trailTimeTips.show(-mDisplayLiveControlFl.getHeight());
            trailTimeTips.updateInfo(content);
        }
    }

    private void dismissIOT4GTrailTimeTips() {
        // The flag is set at once, so new shows are blocked before the posted dismissal runs. Only
        // this method writes the flag, so once dismissed the popup stays suppressed.
        shouldShowOnTrialTips = false;
        if (mHandler != null) {
            mHandler.post(() -> {
                if (trailTimeTips != null) {
                    trailTimeTips.dismissImmediately();
                }
            });
        }
    }

    private void goIOTStoreRecharge(int type) {
        Bundle billingBundle = mLiveConfigPresenter.handleIOTRecharge();
        if (billingBundle != null) {
            int where = billingBundle.getInt("from");
            // The LieJu style always goes to the 4G card manager. Otherwise "from" decides: 24
            // goes to the cloud store, 22 is handled below, and anything else, including 0 when
            // the key is missing, goes to the card manager.
            if (JAODMManager.mJAODMManager.getJaMe().isLieJuStyle()) {
                startActivity(new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class).putExtras(billingBundle));
            } else {
                if (where == 24) {
                    RouterUtil.build("/ModuleMain/CloudStoreActivity03").with(billingBundle).navigation();
                } else if (where == 22) {
                    String uid = billingBundle.getString("uid_key");
                    String rechargeUrl = billingBundle.getString("recharge_url");
                    // The cloud store is used only with a uid and an empty or null recharge URL.
                    // Any other case opens the official account recharge page.
                    if (uid != null && TextUtils.isEmpty(rechargeUrl)) {
                        // Only type 1, the trial popup tap, tags the refer source.
                        if (type == 1) {
                            billingBundle.putString(ReferConstant.REFER_FROM, ReferConstant.CloudStoreV03.REFER_ON_TRAIL_INFO_DEVICE_PLAY.referTag);
                        }
                        RouterUtil.build("/ModuleMain/CloudStoreActivity03").with(billingBundle).navigation();
                    } else {
                        startActivity(new Intent(requireContext(), OfficialAccountRechargeActivity.class).putExtras(billingBundle));
                    }
                } else {
                    startActivity(new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class).putExtras(billingBundle));
                }
            }
        }
    }

    @Override
    public void hideIOTOnTrialTips(DeviceWrapper wrapper, int msgType, boolean toBilling) {
        if (msgType == X35LiveConfigContact.ON_TRIAL_PACKAGE_TYPE_NUM) {
            Bundle data = new Bundle();
            data.putBoolean("iot_on_trail_dismiss_tips", true);
            // toBilling adds the reset flag to the dismiss message sent over the bridge.
            if (toBilling) {
                data.putBoolean("iot_on_trail_reset", true);
            }
            ContactBridge.send(mFloatBridge, data);
        } else {
            // Nothing is dismissed unless both a handler and a popup exist.
            if (mHandler != null && trailTimeTips != null) {
                dismissIOT4GTrailTimeTips();
            }
        }
    }
}
