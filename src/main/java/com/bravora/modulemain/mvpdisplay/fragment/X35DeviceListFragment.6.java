package com.bravora.modulemain.mvpdisplay.fragment;
import static com.bravora.modulesrc.SrcStringManager.*;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvafen.bussiness.helper.ProcessDetectHelper;
import com.dalvafen.device.dialog.DevicePwdDialog;
import com.dalvafen.http.pojo.cloud.ActivityParticipateInfo;
import com.dalvafen.http.pojo.cloud.GoodsInfo;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelogin.util.WeChatMiniProgramUtil;
import com.bravora.commonutils.dialog.AlertToast;
import com.bravora.commonutils.dialog.CloudStoragePackageDialog;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.IntentUtils;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.utils.SmartScanUtil;
import com.bravora.commonutils.weight.JAToast2;
import com.bravora.modulemain.R;
import com.bravora.modulemain.activity.setting.SingleSettingActivityV2;
import com.bravora.modulemain.adapter.X35DeviceListAdapter;
import com.bravora.modulemain.base.BaseRefreshMVPFragment;
import com.bravora.modulemain.dialog.ActivePanelDialog;
import com.bravora.modulemain.dialog.DeviceBindSuccessDialog;
import com.bravora.modulemain.dialog.LoginAlertDialog;
import com.bravora.modulemain.dialog.PIRHintDialog;
import com.bravora.modulemain.dialog.ReceiveAdCloudSuccessDialog;
import com.bravora.modulemain.feature.binocular.mvvm.view.X35DevSettingBinocularActivity;
import com.bravora.modulemain.mvpdisplay.contact.X35DeviceListContact;
import com.bravora.modulemain.mvpdisplay.presenter.X35DeviceListPresenter;
import com.bravora.modulemain.x350.view.X35DevSettingGatewayActivity;
import com.bravora.modulemain.x350.view.X35DevSettingSingleActivity;

/**
 * MVP view for the X35 device list. The presenter decides what happens and this fragment only
 * routes to screens and shows dialogs. Each dialog field is created on first use and reused after
 * that.
 */
public class X35DeviceListFragment extends BaseRefreshMVPFragment implements X35DeviceListContact.IView {

    private final X35DeviceListContact.Presenter mPresenter = new X35DeviceListPresenter();
    private X35DeviceListAdapter mListAdapter;

    // dialog
    private CommonTipDialog mLoginAlertDialog;
    private CommonTipDialog mFullConnectorDialog;
    private CommonTipDialog mConnectWifiDialog;
    private PIRHintDialog mPairDialog;
    private CommonTipDialog mBindCatDialog;

    private ProcessDetectHelper.DetectInterceptor mDetectInterceptor;

    private DeviceBindSuccessDialog mDeviceBindSuccessDialog;
    private ReceiveAdCloudSuccessDialog mReceiveAdCloudSuccessDialog;
    private DevicePwdDialog mInputNewPwdDialog;
    private ActivePanelDialog mActivePanelDialog;

    @Override
    public void handleCloudVideoDev(Bundle data, DeviceWrapper wrapper) {
        // Cloud video opens the same display activity as live play. Only the play type written to
        // the wrapper's display cache differs.
        wrapper.getDisplay().getCache().setPlayType(1);
        RouterUtil.navigation("/ModuleMain/X35CommonDisplayActivity", data);
    }

    @Override
    public void handlePlayDev(Bundle data, DeviceWrapper wrapper) {
        // The checks below override each other in order, so the last match wins: binocular beats
        // panorama, panorama beats dual-camera, and dual-camera beats triple-camera.
        String path = wrapper.isTripleCameraDevice() ? "/ModuleMain/X35TripleCameraDeviceDisplayActivity" : "/ModuleMain/X35CommonDisplayActivity";
        if (wrapper.isLensSupportLinkageDevice() || wrapper.isLensNotSupportLinkageDevice() || wrapper.isCloseupDevice()) {
            path = "/ModuleMain/X35DualCameraDeviceDisplayActivity";
        }

        boolean isPanorama = false;

        // isPanorama stays true even if the binocular check then replaces the path, so a panoramic
        // binocular device still gets the mobile-data toast.
        if (wrapper.isPanoramaDev()) {
            isPanorama = true;
            path = "/ModuleMain/CommonDisplayActivityV3";
        }
        if (wrapper.isBinocularDevice()) {
            path = "/ModuleMain/X35BinocularMessageCentreActivity";
        }

        // SINGLE_TOP reuses the target activity instead of stacking a second copy when it is
        // already on top.
        RouterUtil.build(path).with(data)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .navigation(requireContext());

        // Shown after navigation, and only for panorama devices on a mobile connection.
        if (isPanorama && NetworkUtil.isMobile(getContext())) {
            showToast(SRC_preview_data_consumption);
        }
    }

    @Override
    public void handleAlarmDev(Bundle data) {
        RouterUtil.build("/ModuleMain/AlertMessageDisplayActivity")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .with(data)
                .navigation(requireContext());
    }

    @Override
    public void handleSettingDev(Bundle data, DeviceWrapper wrapper) {
        Class<?> clz;
        // Order matters: panorama and C-chip devices take the V2 screen even if they are also NVR
        // or binocular.
        if (wrapper.isPanoramaDev() || wrapper.isCChipDevice()) {
            clz = SingleSettingActivityV2.class;
        } else if (wrapper.isNVR()) {
            clz = X35DevSettingGatewayActivity.class;
        } else if (wrapper.isBinocularDevice()) {
            clz = X35DevSettingBinocularActivity.class;
        } else {
            // Only a count of exactly 1 picks the single-channel screen. Zero or several channels
            // fall through to the gateway screen.
            if (wrapper.getChannelCount() == 1) {
                clz = X35DevSettingSingleActivity.class;
            } else {
                clz = X35DevSettingGatewayActivity.class;
            }
        }
        startActivity(new Intent(requireContext(), clz).putExtras(data));
    }

    @Override
    public void handleGWChannelPairDev(Bundle data) {
        RouterUtil.navigation("/ModuleDevice/DeviceCodeActivity", data);
    }

    @Override
    public void showBindTmallCat() {
        // A detached fragment has no activity to host the dialog, so the call is dropped.
        if (getActivity() == null) return;
        if (mBindCatDialog == null) {
            mBindCatDialog = new CommonTipDialog(getActivity());
            // The dialog is shown once before its views are configured. Because it is then already
            // showing, the show() below is skipped on this first call.
            mBindCatDialog.show();
            mBindCatDialog.mTitleTv.setText(SRC_devicelist_Tmall_Elf);
            mBindCatDialog.mTitleTv.setVisibility(View.VISIBLE);
            mBindCatDialog.mContentTv.setText(SRC_devicelist_Tmall_Elf_describe);
            mBindCatDialog.mContentTv.setTextSize(14);
            mBindCatDialog.mCancelBtn.setText(SRC_devicelist_Not_authorized_temporarily);
            mBindCatDialog.mConfirmBtn.setText(SRC_devicelist_Authorization);
            mBindCatDialog.mConfirmBtn.setTextColor(getResources().getColor(com.dalvafen.device.R.color.src_c1));
            mBindCatDialog.setTitleTopMargin(17);
            mBindCatDialog.setContentMargins(9, 10, 9, 20);
            mBindCatDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {
                    Intent intent = new Intent();
                    intent.setClassName(requireContext(), "com.bradelor.moduleperson.activity.information.IotGetSupportActivity");
                    // The result comes back to this fragment with request code 550.
                    startActivityForResult(intent, 550);
                }

                @Override
                public void cancel(View view) {

                }

                @Override
                public void dismiss(boolean byUser) {

                }
            });
        }
        // Later calls reuse the instance and its texts, and only re-show it if it was dismissed.
        if (!mBindCatDialog.isShowing()) {
            mBindCatDialog.show();
        }
    }

    @Override
    public void showLoginAccount() {
        if (getActivity() == null) return;
        if (mLoginAlertDialog == null) {
            mLoginAlertDialog = new LoginAlertDialog(getActivity());
        }
        if (!mLoginAlertDialog.isShowing()) {
            mLoginAlertDialog.show();
        }
    }

    @Override
    public void startBrowserWithIntent(Uri uri, boolean showDialog, boolean embeddedBrowser) {
        Intent browseOrRechargeIntent = new Intent(Intent.ACTION_VIEW, uri);
        if (showDialog) {
            showRechargeAlertDialog(browseOrRechargeIntent, embeddedBrowser);
        } else if (IntentUtils.startActivity(getContext(), browseOrRechargeIntent) && mDetectInterceptor != null) {
            mDetectInterceptor.setInterceptFlag(true, -1);
        }
    }

    @Override
    public void openMinProgram(LTEAPI lteapi, Bundle data) {
        // The callback is registered before openMini so a failure is handled. Fallback order:
        // official-account recharge page, then the recharge URL through the confirm dialog, then
        // the cloud store.
        WeChatMiniProgramUtil.getInstance().setCallback(new WeChatMiniProgramUtil.Callback() {
            @Override
            public void onFailed() {
                if (!TextUtils.isEmpty(lteapi.getOfficialAccountRechargeUrl())) {
                    RouterUtil.build("/ModuleMain/OfficialAccountRechargeActivity")
                            .with(data)
                            .navigation();
                } else if (!TextUtils.isEmpty(lteapi.getRechargeUrl())) {
                    Uri uri = Uri.parse(lteapi.getRechargeUrl());
                    startBrowserWithIntent(uri, true, lteapi.useEmbeddedBrowser2Recharge());
                } else {
                    RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                            .with(data)
                            .navigation();
                }
            }
        });
        WeChatMiniProgramUtil.getInstance().openMini(getContext(), lteapi.getRechargeMiniProgram().getConfig().getId(), lteapi.getRechargeMiniProgram().getConfig().getPath());
        // Set whenever the mini program is requested, whatever the outcome of openMini.
        if (mDetectInterceptor != null) {
            mDetectInterceptor.setInterceptFlag(true, -1);
        }
    }

    @Override
    public void browseTuyaManagement(Bundle data) {
        RouterUtil.build("/ModuleTuya/TuYaSharedMangerActivity")
                .with(data).navigation();
    }

    @Override
    public void refreshItem(DeviceWrapper wrapper) {
        if (mListAdapter != null) {
            mListAdapter.updateItem(wrapper);
        }
        // Runs even when the adapter is null, so the unread count is always recomputed.
        mPresenter.updateUnreadCountUi();
    }

    @Override
    public void channelNotSupportPairOnline() {
        if (getActivity() == null) return;
        if (mPairDialog == null) {
            mPairDialog = new PIRHintDialog(getActivity());
            mPairDialog.show();
            // The type is applied after the first show and only on creation.
            mPairDialog.setType(1);
        }
        if (!mPairDialog.isShowing()) {
            mPairDialog.show();
        }
    }

    @Override
    public void showDevUsingOtherLTECard(String account) {
        if (getActivity() == null) return;
        // The account argument is not used.
        showLimitOtherCardDialog();
    }

    @Override
    public void showDevConnectorFull() {
        if (getActivity() == null) return;
        if (mFullConnectorDialog == null) {
            mFullConnectorDialog = new CommonTipDialog(getActivity());
            mFullConnectorDialog.show();
            mFullConnectorDialog.mTitleTv.setVisibility(View.VISIBLE);
            mFullConnectorDialog.mTitleTv.setText(SRC_help);
            mFullConnectorDialog.mContentTv.setText(SRC_Preview_connect_number_full_help);
            mFullConnectorDialog.mConfirmBtn.setText(SRC_newbie_guide_text_1);
            mFullConnectorDialog.setTitleTopMargin(13);
            mFullConnectorDialog.setContentMargins(14, 14, 14, 20);
            mFullConnectorDialog.hideCancelBtn();
        }
        if (!mFullConnectorDialog.isShowing()) {
            mFullConnectorDialog.show();
        }
    }

    @Override
    public void showConnectWifiWithSsid(String ssid) {
        if (getActivity() == null) return;
        if (mConnectWifiDialog == null) {
            mConnectWifiDialog = new CommonTipDialog(getActivity());
            mConnectWifiDialog.show();
            mConnectWifiDialog.mTitleTv.setVisibility(View.VISIBLE);
            mConnectWifiDialog.mTitleTv.setText(SRC_cloud_tips_cozy);
            mConnectWifiDialog.mConfirmBtn.setText(SRC_newbie_guide_text_1);
            mConnectWifiDialog.hideCancelBtn();
            mConnectWifiDialog.setContentMargins(15, 15, 15, 15);
        }
        // Unlike the other dialogs, the content is rebuilt on every call because the SSID can
        // change.
        String text = getSourceString(SRC_adddevice_connec_device_wifi_return_watch);
        try {
            text = String.format(text, ssid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mConnectWifiDialog.mContentTv.setText(text);
        if (!mConnectWifiDialog.isShowing()) {
            mConnectWifiDialog.show();
        }
    }

    @Override
    public void showDevOffline(String deviceId) {
        showToast(R.string.person_feedback_camera_offline);
    }

    @Override
    public void showBlackWhiteToast(int srcId) {
        ToastUtils utils = new ToastUtils();
        utils.setBgColor(getResources().getColor(R.color.src_black_light_80));
        utils.setTextColor(getResources().getColor(R.color.src_c8));
        // The offset is 182.35 dp converted to pixels, measured from the top edge.
        utils.setGravity(Gravity.TOP, 0, ConvertUtils.dp2px(182.35F));
        utils.show(srcId);
        // Any text typed into the new-password dialog is cleared whenever this toast appears.
        if (mInputNewPwdDialog != null) {
            mInputNewPwdDialog.mPwdEt.setText("");
        }
    }

    @Override
    public void showDevPwdIncorrect(DeviceWrapper wrapper) {
        initForgotPasswdDialog(wrapper);
    }

    @Override
    public void showDevPortNotSupportSetting(String account) {
        showContentPromptDialog(0, SRC_addDevice_port_not_support, 0, 0, null);
    }

    @Override
    public void remindLTEMessage(DeviceWrapper wrapper, boolean status) {
        showFourGDialog(wrapper, status);
    }

    @Override
    public void remindMotionUnEnable(String deviceId, String channelId, boolean msgRightState) {
        showEnableMotionDialog(deviceId, channelId, msgRightState);
    }

    @Override
    public void remindDevFirmwareUpdate(DeviceWrapper wrapper, String account) {
        showFWUpgradeDialog(wrapper, account);
    }

    @Override
    public void showDevFirmwareUpdateSuccess(String account) {
        showFWUpgradeOKDialog(account);
    }

    @Override
    public void showRefresh(boolean shouldRefresh) {
        // The indicator shows in every case. Data is requested only when shouldRefresh is true.
        if (mRefreshCallback != null) {
            mRefreshCallback.showRefresh();
        }
        if (shouldRefresh) {
            mPresenter.requestListData(15);
        }
    }

    @Override
    public void finishRefresh() {
        if (mRefreshCallback != null) {
            mRefreshCallback.refreshComplete();
        }
    }

    @Override
    public void remindDevPwdEmpty(DeviceWrapper deviceWrapper, boolean isNvrChannel) {
        // For NVR channels the confirm label is 0 and confirm does nothing, so the dialog only
        // informs.
        showContentPromptDialog(SRC_adddevice_set_device_password,
                isNvrChannel ? SRC_share_device_NVR_set_password : SRC_share_device_set_password,
                isNvrChannel ? 0 : SRC_setting_password, SRC_cancel,
                new CommonTipDialog.ClickListener() {
                    public void confirm(View view) {
                        if (isNvrChannel) return;
                        showModifyPasswordDialog(deviceWrapper);
                    }

                    public void cancel(View view) {
                    }

                    public void dismiss(boolean byClickOutside) {
                    }
                });
    }

    @Override
    public void shareTuyaDev(Bundle data) {
        showLoadingDialog();
        // The loading dialog stays up until the helper reports which scanner to open.
        SmartScanUtil.routeHelper(getContext(), isSmartScan -> {
            hideLoadingDialog();
            RouterUtil.build(isSmartScan ? "/ModuleDevice/SmartScanActivity" : "/ModuleDevice/CodeScanV5Activity")
                    .with(data)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .navigation(requireContext());
        });
    }

    @Override
    public void handleShareMessage(String title, int messageRight, String expireTimeStr, String deviceId, boolean isSupportShareNewDevice, long serviceLength) {
        showShareDialog(title, messageRight, expireTimeStr, deviceId, isSupportShareNewDevice, serviceLength);
    }

    @Override
    public void devNeedToSetPwd(DeviceWrapper wrapper) {
        showInputPwdDialog(wrapper);
    }

    @Override
    public void shouldInputNewPwdForDev(DeviceWrapper wrapper) {
        showInputNewDevPwd(wrapper);
    }

    @Override
    public void showAlertMessage(int msgId) {
        // Also dismisses a pending loading dialog so it does not outlive the message.
        hideLoadingDialog();
        AlertToast.makeText(getContext(), msgId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showAlertMessageWithImage(int msgId, int srcId) {
        AlertToast alertToast = new AlertToast(getContext());
        alertToast.setImageResource(srcId);
        alertToast.setImageText(msgId);
        alertToast.show();
    }

    @Override
    public void remindCloudMessage(DeviceWrapper wrapper, int cloudType, int key) {
        showCloudAlertDialog(wrapper, cloudType, key);
    }

    @Override
    public void showCloudBuyResult(String deviceId, boolean result) {
        hideLoadingDialog();
        AlertToast alertToast = new AlertToast(getActivity());
        // On success the list is reloaded before the toast, then the promotion follow-up runs for
        // this device.
        if (result) {
            if (mRefreshCallback != null) {
                mRefreshCallback.showRefresh();
            }
            mPresenter.requestListData(15);
            alertToast.setImageResource(R.mipmap.icon_add_succeed_white);
            alertToast.setImageText(getString(SRC_cloud_package_promotion_join_success));
            handleJoinPromotionCloudSuccess(deviceId);
        } else {
            alertToast.setImageResource(R.mipmap.icon_device_signal_delete);
            alertToast.setImageText(getString(SRC_cloud_package_promotion_join_fail));
        }
        alertToast.show();
    }

    @Override
    public void showBatteryCloudResult(DeviceWrapper wrapper, boolean status, GoodsInfo goodsInfo) {
        // goodsInfo is only read on success, so it must be non-null whenever status is true.
        if (status) {
            if (mRefreshCallback != null) {
                mRefreshCallback.showRefresh();
            }
            mPresenter.requestListData(15);
            CloudStoragePackageDialog cloudStorageDialog = new CloudStoragePackageDialog(getContext());
            cloudStorageDialog.show();
            cloudStorageDialog.setCloudPackageName(goodsInfo.getService_length());
        } else {
            // Message reads: network error, claim failed.
            JAToast2.makeText(getContext(), "网络异常，领取失败").show();
        }
    }

    @Override
    public void showNewDeviceAdCloudResult(DeviceWrapper wrapper, boolean status, GoodsInfo goodsInfo) {
        if (status) {
            if (mRefreshCallback != null) {
                mRefreshCallback.showRefresh();
            }
            mPresenter.requestListData(15);
            if (mDeviceBindSuccessDialog == null) {
                mDeviceBindSuccessDialog = new DeviceBindSuccessDialog(getActivity());
            }
            if (!mDeviceBindSuccessDialog.isShowing()) {
                mDeviceBindSuccessDialog.show();
            }
            // The service length is set after show() on every success, including when the dialog
            // was already open.
            mDeviceBindSuccessDialog.setServiceLength(goodsInfo.getService_length());
        } else {
            JAToast2.makeText(getContext(), "网络异常，领取失败").show();
        }
    }

    @Override
    public void showDeviceAdCloudResult(DeviceWrapper wrapper, boolean status, ActivityParticipateInfo participateInfo) {
        hideLoadingDialog();
        if (status) {
            if (mRefreshCallback != null) {
                mRefreshCallback.showRefresh();
            }
            mPresenter.requestListData(15);
            if (mReceiveAdCloudSuccessDialog == null) {
                mReceiveAdCloudSuccessDialog = new ReceiveAdCloudSuccessDialog(getActivity());
            }
            mActivePanelDialog.setDeviceWrapper(wrapper);
            // A positive allowance shows the success dialog with the remaining count. Zero or less
            // shows a toast that all of today's rewards are claimed and to come back tomorrow.
            if (wrapper.getCloud().activityAllowTimes() > 0) {
                if (!mReceiveAdCloudSuccessDialog.isShowing()) {
                    mReceiveAdCloudSuccessDialog.show();
                }
                mReceiveAdCloudSuccessDialog.setServiceLengthAndTimes(participateInfo.getData().getService_length(), wrapper.getCloud().activityAllowTimes());
            } else {
                JAToast2.makeText(getContext(), "今日已领取所有奖励，请明天再来").show();
            }
        } else {
            JAToast2.makeText(getContext(), "网络异常，领取失败").show();
        }
    }
}
