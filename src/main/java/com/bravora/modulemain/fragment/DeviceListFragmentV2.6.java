package com.bravora.modulemain.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.OnClick;

import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.cloud.CloudServiceInfo;
import com.dalvafen.http.pojo.cloud.CloudServiceInfoList;
import com.dalvafen.http.pojo.cloud.GoodsInfo;
import com.dalvafen.http.pojo.device.CameraInfo;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.AlertDialog;
import com.bravora.commonutils.dialog.AlertDialogV2;
import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.utils.PermissionDetector;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.ServerErrorCodeToString;
import com.bravora.commonutils.utils.SmartScanUtil;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.base.BaseFragment;
import com.bravora.modulemain.dialog.ShareModifyPwdDialog;
import com.bravora.modulemain.helper.DeviceListHelper;
import com.bravora.modulemain.listenner.ListViewListener;
import com.bravora.modulemain.mvpdisplay.activity.CommonDisplayActivityV3;
import com.bravora.modulemain.pojo.ViewCommand;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;
import java.util.List;

/**
 * Device list screen. Add-device, demo, live view and cloud-storage flows start here.
 */
public class DeviceListFragmentV2 extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        PermissionDetector.DetectListener {
    private DeviceWrapper mOperationDevice;

    private final DeviceListHelper mListHelper = new DeviceListHelper();

    /**
     * One shared dialog serves all cloud prompts; see showCloudAlertDialog.
     */
    private AlertDialog mCloudAlertDialog;

    private final Handler mHandler = new Handler();

    private ShareModifyPwdDialog mModifyPwdDialog;
    /**
     * While true, handleOpenDisplayActivity returns without opening anything.
     */
    private boolean mIsPlaying = false;

    /**
     * When true, this add-device route is taken before all others.
     */
    private boolean mShowFengKang;

    /**
     * Does nothing unless ODM_STYLE is set. For add taps, mShowFengKang takes priority, then the
     * union entrance, then the type picker.
     */
    @OnClick({6329, 6550})
    void onAddTvClicked(View v) {
        if (!ListConstants.ODM_STYLE) {
            return;
        }

        if (v.getId() == R.id.item_add_iv || v.getId() == R.id.item_add_tv) {
            if (mShowFengKang) {
                RouterUtil.navigation("/ModuleDevice/AddDeviceTypeFengKangActivity");
            } else if (DisplayUtil.USE_UNION_ENTRANCE) {
                // Without location permission only the dialog appears; the user must tap add
                // again.
                if (!PermissionUtil.isHasLocationPermission(getActivity())) {
                    showLocationDialog(false);
                    return;
                }

                // Loading stays until routeHelper calls back, which dismisses it before choosing
                // the scanner.
                showLoading();
                SmartScanUtil.routeHelper(mContext, enable -> {
                    dismissLoading();

                    if (enable) {
                        // SINGLE_TOP keeps a repeated tap from stacking a second copy on top of an
                        // existing one.
                        RouterUtil.build("/ModuleDevice/SmartScanActivity")
                                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                .navigation(mContext);
                    } else {
                        RouterUtil.build("/ModuleDevice/CodeScanV5Activity")
                                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                .navigation(mContext);
                    }
                });
            } else {
                RouterUtil.navigation("/ModuleDevice/AddDeviceTypeActivity");
            }
        } else if (v.getId() == R.id.item_teach_tv) {
            // The first section name containing "Teach" or "教学" is used. A null or empty list, or
            // no match, opens nothing.
            List<String> videoSectionList = DeviceListManager.getDefault().getDemo().getVideoSectionList();
            String mDemoVideoTabType = null;
            if (videoSectionList != null && !videoSectionList.isEmpty()) {
                for (String tabType : videoSectionList) {
                    if (!TextUtils.isEmpty(tabType) && (tabType.contains("Teach") || tabType.contains("教学"))) {
                        mDemoVideoTabType = tabType;
                        break;
                    }
                }
            }

            if (!TextUtils.isEmpty(mDemoVideoTabType)) {
                Bundle params = new Bundle();
                params.putString("video_type", mDemoVideoTabType);
                RouterUtil.navigation("/ModuleMain/ShowDemoCenterActivity", params);
            }
        }
    }

    /**
     * Order of checks: the playing guard, the LTE card limit (skipped for the sharing list), the
     * connect description, then the state check. Outside the sharing list, live view opens only if
     * both live and playback are enabled.
     */
    private void handleOpenDisplayActivity(final DeviceWrapper wrapper, final int channel,
                                           final boolean fromSharingList, int requestCode) {
        if (mIsPlaying) {
            return;
        }

        if (!fromSharingList && wrapper.getLTE().isLimitByUsingOtherCard()) {
            showUsingOtherLTECard(wrapper);
            return;
        }

        boolean needConnectDescription = !fromSharingList || ListConstants.ODM_STYLE || ListConstants.ODM_DIFFERENT_STYLE;
        if (needConnectDescription) {
            // The returned value is not used here.
            wrapper.getConnectDescription();
        }

        if (!checkDevStateCorrect(wrapper)) {
            return;
        }

        if ((wrapper.getDisplay().isLiveEnabled() && wrapper.getDisplay().isPlaybackEnabled()) || fromSharingList) {
            startDisplayActivity(wrapper, channel, fromSharingList, requestCode);
        }
    }

    private void startDisplayActivity(final DeviceWrapper wrapper, final int channel,
                                      boolean fromSharingList, int requestCode) {
        // A battery device is flagged busy before the player starts. One that is already busy is
        // left as it is.
        if (wrapper.isBatteryDev() && !wrapper.isBatteryBusy()) {
            wrapper.setBatteryBusyStatus(true);
        }

        Intent intent = new Intent(mContext, CommonDisplayActivityV3.class);
        intent.putExtra("uid_key", wrapper.getInfo().getEseeid());
        intent.putExtra("channel", channel);
        // "from" is 5 for entry from the sharing list and 4 otherwise.
        intent.putExtra("from", fromSharingList ? 5 : 4);
        // A requestCode of 0 means no result is expected, so a plain start is used.
        if (requestCode != 0) {
            startActivityForResult(intent, requestCode);
        } else {
            startActivity(intent);
        }
    }

    private void handleModifyPassword() {
        showModifyPasswordDialog(new ShareModifyPwdDialog.OnSharePwdModifyClickListener() {
            @Override
            public void modifyClick(View view, String password) {
                // The dialog closes before the password is checked. An empty password or no
                // network leaves only a toast, and the user must reopen it.
                mModifyPwdDialog.dismiss();
                if (!TextUtils.isEmpty(password)) {
                    if (!NetworkUtil.isNetworkConnected(getActivity())) {
                        JAToast.show(mContext, SrcStringManager.SRC_addDevice_network_failure);
                        return;
                    }

                    showLoading();
                    // mOperationDevice must already be set. Loading stays up and the outcome goes
                    // to mListViewListener.
                    mListHelper.modifyDevicePassword(mOperationDevice, password, mListViewListener);
                } else {
                    JAToast.show(getActivity(), SrcStringManager.SRC_adddevice_Wireless_add_mode_wired_device_password);
                }
            }
        });
    }

    /**
     * If no channel is bought, the device must be connected or connectable and the server must
     * allow a purchase. If a channel is bought but cloud_status is 0, the user is asked to open
     * it. Otherwise records open, unless 7 days or fewer remain.
     */
    private void handleOpenCloud(final DeviceWrapper wrapper) {
        if (!checkDevStateCorrect(wrapper)) {
            return;
        }

        final int hasBuyChannel = wrapper.getCloud().findFirstBoughtChannel();
        boolean isOpen = false;
        // -1 from findFirstBoughtChannel means no channel has a bought service.
        if (hasBuyChannel == -1) { // 无已购买的通道
            // Only channel 0's connection state is checked here.
            if (wrapper.getDevice().isConnecting(0)) {
                showWait4ConnectDialog();
            } else if (wrapper.getLTE().isLimitByUsingOtherCard()) {
                showUsingOtherLTECard(wrapper);
            } else {
                showLoading();
                wrapper.getCloud().checkWhetherCanBuyOrNot(new JAResultListener<Integer, Object>() {
                    @Override
                    public void onResultBack(final Integer backCode, final Object backData, IOException e) {
                        // Replies are posted through mHandler so toasts and dialogs run on the
                        // looper the fragment was built on. Every branch below must dismiss
                        // loading itself.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // With backCode 1, backData is unboxed as a boolean. False shows
                                // the unbind-and-retry toast and stops.
                                if (backCode == 1) {
                                    if (!(boolean) backData) {
                                        Toast.makeText(mContext, SrcStringManager.SRC_device_bound_unbindAndRetry, Toast.LENGTH_SHORT).show();
                                        dismissLoading();
                                    } else {
                                        wrapper.getCloud().loadServices(new JAResultListener<Integer, CloudServiceInfoList>() {
                                            @Override
                                            public void onResultBack(Integer backCode, CloudServiceInfoList data, IOException e) {
                                                mHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        dismissLoading();
                                                        List<CloudServiceInfo> idleServices = wrapper.getCloud().getIdleServices();
                                                        // Channel 0 must be connected before prompting.
                                                        // Otherwise the helper connects first and prompts
                                                        // afterwards.
                                                        if (wrapper.getDevice().isConnected(0)) {
                                                            if (idleServices == null || idleServices.isEmpty()) {//有没有空闲的服务
                                                                //没有空闲服务，提示绑定套餐或去购买。
                                                                showCloudAlertDialog(wrapper, 0, 1);
                                                            } else {
                                                                //有空闲的服务，提示通道选择
                                                                showMigrationDialog(wrapper, 0);
                                                            }
                                                        } else {
                                                            mListHelper.connectAndWait4PromptBuyCloud(wrapper, 0);
                                                        }
                                                    }
                                                });
                                            }
                                        });
                                    }
                                } else {
                                    // -2 carries a numeric server error in backData, mapped to
                                    // text. Any other code shows the generic network message.
                                    if (backCode == -2) {
                                        Toast.makeText(mContext, ServerErrorCodeToString.getBackString(mContext, (int) backData), Toast.LENGTH_SHORT).show();
                                        dismissLoading();
                                    } else {
                                        Toast.makeText(mContext, SrcStringManager.SRC_cloud_network_anomalies, Toast.LENGTH_SHORT).show();
                                        dismissLoading();
                                    }
                                }
                            }
                        });
                    }
                });
            }
            return;
        }

        CameraInfo hasBuyCameraInfo = wrapper.getCameraInfo(hasBuyChannel);
        // cloud_status 0 on a bought channel leads to the "open" prompt (type 0) rather than
        // straight to records.
        if (hasBuyCameraInfo.getCloud_status() == 0) {
            boolean isConnected = wrapper.getDevice().isConnected(0);
            if (isConnected) {
                showCloudAlertDialog(wrapper, hasBuyChannel, 0);
            } else if (wrapper.isPreConnect()) {//正在预连接中
                // While pre-connecting, the service is treated as open and goes on to the expiry
                // check.
                isOpen = true;
            } else {
                mListHelper.connectAndWait4PromptCloudUploadStatus(wrapper, hasBuyChannel);
            }
        } else {
            isOpen = true;
        }

        if (isOpen) {
            // For example, an endtime 5 days ahead gives 5 ≤ 7, so the type 2 expiry prompt
            // replaces the records. At 8 days the records open. Zero or negative days also take
            // the prompt.
            if (DateUtil.remainDay(hasBuyCameraInfo.getEndtime()) <= 7) {//云存储套餐即将到期
                showCloudAlertDialog(wrapper, hasBuyChannel, 2);
            } else {
                handleOpenCloudRecord(wrapper, hasBuyChannel);
            }
        }
    }

    private void bindCloud4Device(final DeviceWrapper deviceWrapper, final int channelIndex) {
        mListHelper.bindCloud(deviceWrapper, channelIndex, new ListViewListener() {
            @Override
            public void onListViewCallback(final ViewCommand command) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Type 11 carries the bind result: 1 shows the success prompt (4),
                        // anything else the failure prompt (5). Type 12 shows failure unless the
                        // first extra reports error 3714, which gets the unbind toast. Other types
                        // do nothing.
                        if (command.type == 11) {
                            showCloudAlertDialog(deviceWrapper, channelIndex, command.result == 1 ? 4 : 5);
                        } else if (command.type == 12) {
                            BaseInfo info = null;
                            if (command.extras != null) {
                                // Only the first extra is read, and it is cast to BaseInfo.
                                info = (BaseInfo) command.extras[0];
                            }

                            if (info != null && info.getError() == 3714) {
                                Toast.makeText(mContext, getString(SrcStringManager.SRC_device_bound_unbindAndRetry), Toast.LENGTH_SHORT).show();
                            } else {
                                showCloudAlertDialog(deviceWrapper, channelIndex, 5);
                            }
                        }
                    }
                });
            }
        });
    }

    private void showPromotionCloudDialog(final DeviceWrapper wrapper, final GoodsInfo goodsInfo) {
        // Showing a dialog on a detached fragment or destroyed activity fails, so nothing is shown
        // then.
        if (getActivity() != null && !getActivity().isDestroyed()) {
            final AlertDialogV2 dialog = new AlertDialogV2(mContext);
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
            dialog.notRemind = false;
            dialog.titleTv.setText(SrcStringManager.SRC_cloud_package_promotion);
            dialog.contentTv.setText(String.format(getString(SrcStringManager.SRC_cloud_package_promotion_condition),
                    wrapper.getInfo().getNickname(),
                    goodsInfo.getGoods_name()));
            dialog.checkTv.setText(SrcStringManager.SRC_do_not_tip_always);
            dialog.checkIv.setImageResource(R.mipmap.icon_no_checklist);
            dialog.cancelBtn.setText(SrcStringManager.SRC_cancel);
            dialog.cancelBtn.setTextColor(getResources().getColor(com.dalvafen.device.R.color.common_utils_black_20_transparent));
            dialog.confirmBtn.setText(getString(SrcStringManager.SRC_confirm));
            dialog.confirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
            dialog.checkLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.notRemind = !dialog.notRemind;
                    if (dialog.notRemind) {
                        dialog.checkIv.setImageResource(R.mipmap.icon_checklist);
                    } else {
                        dialog.checkIv.setImageResource(R.mipmap.icon_no_checklist);
                    }
                }
            });
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Once "don't remind" is saved as true, it is never cleared here. Otherwise
                    // either button stores the checkbox state.
                    if (!HabitCache.getNotRemindPromo()) {
                        HabitCache.setNotRemindPromo(dialog.notRemind);
                    }
                    dialog.dismiss();
                    // Only confirm binds the promotion; cancel just closes.
                    if (v.getId() == CommonDialog.POSITIVE_ID) {//点击确定
                        showLoading();
                        mListHelper.bindPromotionCloud(wrapper, goodsInfo, mListViewListener);
                    }
                }
            };
            dialog.cancelBtn.setOnClickListener(clickListener);
            dialog.confirmBtn.setOnClickListener(clickListener);
        }
    }

    /**
     * type selects the text and the button actions: 0 opens a bought service, 1 binds or buys, 2
     * expiring, 4/5 open result, 6/7 per-device result using the nickname, 9/10 migration. Any
     * other value shows empty text.
     */
    private void showCloudAlertDialog(final DeviceWrapper wrapper, final int channel, final int type) {
        if (getActivity() == null) {
            return;
        }

        // The channel info is read once, when the prompt opens. Both button handlers use this
        // copy's endtime for the expiry check.
        final CameraInfo cameraInfo = wrapper.getCameraInfo(channel);
        // Created once on first use, then reused for every cloud prompt.
        if (mCloudAlertDialog == null) {
            mCloudAlertDialog = new AlertDialog(mContext);
        }

        // While any cloud prompt is showing, later calls are ignored, so the first prompt wins.
        if (!mCloudAlertDialog.isShowing()) {
            mCloudAlertDialog.show();
            // The dialog is reused, so the cancel button and colours are reset on every show. An
            // earlier type 4–7 may have hidden cancel.
            mCloudAlertDialog.confirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
            mCloudAlertDialog.cancelBtn.setText(SrcStringManager.SRC_cancel);
            mCloudAlertDialog.cancelBtn.setTextColor(getResources().getColor(R.color.common_utils_black_20_transparent));
            mCloudAlertDialog.cancelBtn.setVisibility(View.VISIBLE);
            String content = "";
            String ok = "";
            switch (type) {
                case 0:
                    mCloudAlertDialog.setCanceledOnTouchOutside(false);
                    content = getString(SrcStringManager.SRC_cloud_tips_text_10);
                    ok = getString(SrcStringManager.SRC_open);
                    break;
                case 1:
                    mCloudAlertDialog.setCanceledOnTouchOutside(false);
                    content = getString(SrcStringManager.SRC_cloud_tips_text_4);
                    ok = getString(SrcStringManager.SRC_confirm);
                    break;
                case 2:
                    mCloudAlertDialog.setCanceledOnTouchOutside(false);
                    content = getString(SrcStringManager.SRC_cloud_tips_text_3);
                    ok = getString(SrcStringManager.SRC_confirm);
                    break;
                case 4:
                    content = getString(SrcStringManager.SRC_cloud_Open_success);
                    ok = getString(SrcStringManager.SRC_confirm);
                    mCloudAlertDialog.cancelBtn.setVisibility(View.GONE);
                    break;
                case 5:
                    content = getString(SrcStringManager.SRC_cloud_Open_failed);
                    ok = getString(SrcStringManager.SRC_confirm);
                    mCloudAlertDialog.cancelBtn.setVisibility(View.GONE);
                    break;
                case 6:
                    content = String.format(getString(SrcStringManager.SRC_devicelist_cloud_success_prompt), wrapper.getInfo().getNickname());
                    ok = getString(SrcStringManager.SRC_confirm);
                    mCloudAlertDialog.cancelBtn.setVisibility(View.GONE);
                    break;
                case 7:
                    content = String.format(getString(SrcStringManager.SRC_devicelist_cloud_failed_channel_prompt), wrapper.getInfo().getNickname());
                    ok = getString(SrcStringManager.SRC_confirm);
                    mCloudAlertDialog.cancelBtn.setVisibility(View.GONE);
                    break;
                case 9:
                    mCloudAlertDialog.setCanceledOnTouchOutside(false);
                    content = getString(SrcStringManager.SRC_cloud_migration_detail_prompt);
                    ok = getString(SrcStringManager.SRC_confirm);
                    break;
                case 10:
                    mCloudAlertDialog.setCanceledOnTouchOutside(false);
                    content = getString(SrcStringManager.SRC_cloud_migration_offline_device_prompt);
                    ok = getString(SrcStringManager.SRC_confirm);
                    break;
            }
            mCloudAlertDialog.contentTv.setText(content);
            mCloudAlertDialog.confirmBtn.setText(ok);
            mCloudAlertDialog.confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismiss comes first so the chained showCloudAlertDialog call for type 2
                    // below passes the isShowing check. If it ran after the switch, that follow-up
                    // prompt would be dropped.
                    mCloudAlertDialog.dismiss();
                    switch (type) {
                        case 0:
                            // Confirming type 0 binds the channel. The result returns through
                            // bindCloud4Device as prompt 4 or 5.
                            bindCloud4Device(wrapper, channel);
                            break;
                        case 2:
                            RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                                    .withInt("from", 13)
                                    .withString("uid_key", wrapper.getInfo().getEseeid())
                                    .withInt("channel", channel)
                                    .navigation(mContext);
                            break;
                        case 3:
                        case 1:
                            RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                                    .withInt("from", 14)
                                    .withString("uid_key", wrapper.getInfo().getEseeid())
                                    .withInt("channel", channel)
                                    .navigation(mContext);
                            break;
                        case 4:
                        case 5:
                            // Applies the same 7-day rule as handleOpenCloud before opening
                            // records.
                            if (DateUtil.remainDay(cameraInfo.getEndtime()) <= 7) {//云存储套餐即将到期
                                showCloudAlertDialog(wrapper, channel, 2);
                            } else {
                                handleOpenCloudRecord(wrapper, channel);
                            }
                            break;
                        case 9:
                            RouterUtil.build("/ModulePerson/CloudRebindActivityV2")
                                    .withString("uid_key", wrapper.getInfo().getEseeid())
                                    .navigation(mContext);
                            break;
                        case 10:
                            RouterUtil.build("/ModulePerson/CloudOfflineRebindActivityV2")
                                    .withString("uid_key", wrapper.getInfo().getEseeid())
                                    .navigation(mContext);
                            break;
                    }
                }
            });
            mCloudAlertDialog.cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCloudAlertDialog.dismiss();
                    switch (type) {
                        case 0:
                            // Cancelling the open prompt still goes to playback, after the expiry
                            // check.
                            if (DateUtil.remainDay(cameraInfo.getEndtime()) <= 7) {//云存储套餐即将到期
                                showCloudAlertDialog(wrapper, channel, 2);
                            } else {
                                // The cached play type is set to 1 before the player opens with
                                // from 5.
                                wrapper.getDisplay().getCache().setPlayType(1);
                                RouterUtil.build("/ModuleMain/CommonDisplayActivityV3")
                                        .withString("uid_key", wrapper.getInfo().getEseeid())
                                        .withInt("channel", channel)
                                        .withInt("from", 5)
                                        .navigation(mContext);
                            }
                            break;
                        case 2:
                            wrapper.getDisplay().getCache().setPlayType(1);
                            RouterUtil.build("/ModuleMain/CommonDisplayActivityV3")
                                    .withString("uid_key", wrapper.getInfo().getEseeid())
                                    .withInt("channel", channel)
                                    .withInt("from", 5)
                                    .navigation(mContext);
                            break;
                    }
                }
            });
            // The sign joins UID and type with "#". For example, UID "A1" with type 2 gives
            // "A1#2".
            mCloudAlertDialog.setSign(wrapper.getUID() + "#" + type);
        }
    }
}
