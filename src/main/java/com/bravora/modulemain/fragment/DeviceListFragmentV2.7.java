package com.bravora.modulemain.fragment;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import com.dalvafen.bussiness.helper.ProcessDetectHelper;
import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.bussiness.push.PushHttpCallback;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.dialog.AlertDialog;
import com.bravora.commonutils.dialog.CheckAlertDialog;
import com.bravora.commonutils.dialog.CommonCheckDialog;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.dialog.ListDialogFragment;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.utils.PermissionDetector;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.base.BaseFragment;
import com.bravora.modulemain.dialog.ForStyleDialog;
import com.bravora.modulemain.dialog.LoginAlertDialog;
import com.bravora.modulemain.dialog.MoreFunctionDialogV2;
import com.bravora.modulemain.dialog.SelectChannelDialog;
import com.bravora.modulemain.dialog.ShareDeviceDialog;
import com.bravora.modulemain.dialog.ShareModifyPwdDialog;
import com.bravora.modulesrc.SrcStringManager;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment holding the device list. Its dialogs are created on first use and reused, except the
 * two styled menu dialogs, which are built anew each time. mOperationDevice is the device the open
 * menu or dialog acts on.
 */
public class DeviceListFragmentV2 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        PermissionDetector.DetectListener {

    /** UI **/
    @BindView(R2.id.smart_device_list) RecyclerView mDeviceRecyclerView;

    /**
     * Created with no looper argument, so it binds to the thread that constructs the fragment;
     * delayed results in operateAlarmSwitch run there.
     */
    private final Handler mHandler = new Handler();

    private AlertDialog mMigrationDialog;
    /** 通道选择界面 **/
    private SelectChannelDialog mSelectChannelDialog;
    /** 删除设备确认界面 **/
    private CommonCheckDialog mDeleteDialogV2;

    private CommonTipDialog mLoginAlertDialog;

    /** 分享设备界面 **/
    private ShareDeviceDialog mShareDialog;
    /** 分享时, 修改密码界面 */
    private ShareModifyPwdDialog mModifyPwdDialog;
    /**
     * 移动端普通更多功能弹框
     */
    private ListDialogFragment mListDialogFragment;

    private CheckAlertDialog mCheckAlertDialog;
    private MoreFunctionDialogV2 mDialogV2;

    /** 当前正在操作的设备 **/
    private DeviceWrapper mOperationDevice;

    /** 检测拦截器 **/
    private ProcessDetectHelper.DetectInterceptor mDetectInterceptor;

    /**
     * Builds one item per channel: titles count from 1, values from 0. With channelCount 4 the
     * titles are channel 1 to channel 4 and the values 0 to 3. A count of 0 or less still shows
     * the dialog, with an empty list.
     */
    private void showChannelDialog(int channelCount, final SelectChannelDialog.OnChannelItemListener listener) {
        if(mSelectChannelDialog == null) {
            mSelectChannelDialog = new SelectChannelDialog(mContext);
        }

        List<SelectChannelDialog.ItemInfo> channelList = new ArrayList<SelectChannelDialog.ItemInfo>();
        for(int i = 0; i < channelCount; ++i) {
            SelectChannelDialog.ItemInfo itemInfo = new SelectChannelDialog.ItemInfo();
            itemInfo.setTitle(getString(SrcStringManager.SRC_channel) + " " + (i+1));
            itemInfo.setValue(i);

            // Only the first item gets the highlight colours, matching setPosition(0) below.
            if (i == 0){
                itemInfo.setBackColor(getResources().getColor(R.color.src_c5));
                itemInfo.setTitleColor(getResources().getColor(R.color.src_c1));
            }else {
                itemInfo.setBackColor(getResources().getColor(R.color.src_trans));
                itemInfo.setTitleColor(getResources().getColor(R.color.src_text_c1));
            }
            channelList.add(itemInfo);
        }

        mSelectChannelDialog.setOnChannelItemListener(listener);
        // Position and data are applied after show(); keep this order when moving the setup.
        mSelectChannelDialog.show(2);
        mSelectChannelDialog.setPosition(0);
        mSelectChannelDialog.setData(channelList);
    }

    private void showDeleteConfirmDialog(@NonNull DeviceWrapper deviceWrapper,
                                         final AlertDialog.OnAlertDialogClickListener listener) {
        createDeleteDialogV2();

        mDeleteDialogV2.setContentMargins(15, 30, 15, 30);
        mDeleteDialogV2.switchCheckLayout(false, false);
        // Devices with a cloud suit and a bought channel (index 0 or more) get the cloud warning
        // text; all others get the plain delete question.
        mDeleteDialogV2.mContentTv.setText(
                (deviceWrapper.getCloud().isSupportSuit() && deviceWrapper.getCloud().findFirstBoughtChannel() >= 0) ?
                        SrcStringManager.SRC_cloud_tips_text_5 : SrcStringManager.SRC_devSetting_delete_ask);

        // Confirm and cancel both forward the clicked view to the same listener, so the listener
        // must tell them apart by the view. With a null listener, a click does nothing more here.
        mDeleteDialogV2.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View v) {
                if (listener != null) {
                    listener.onAlertDialogClick(v);
                }
            }

            @Override
            public void cancel(View v) {
                if (listener != null) {
                    listener.onAlertDialogClick(v);
                }
            }

            @Override
            public void dismiss(boolean passively) {

            }
        });

        // On the first call the dialog was already shown in createDeleteDialogV2, so this is
        // skipped.
        if (!mDeleteDialogV2.isShowing()) {
            mDeleteDialogV2.show();
        }

    }

    /**
     * Styles the dialog only when it is first created; later calls reuse that styling. show()
     * comes before the view fields are styled; keep that order.
     */
    private void createDeleteDialogV2() {
        if (mDeleteDialogV2 == null) {
            mDeleteDialogV2 = new CommonCheckDialog(mContext);
            mDeleteDialogV2.show();
            mDeleteDialogV2.mCancelBtn.setTextColor(mContext.getResources().getColor(R.color.src_text_c17));
            mDeleteDialogV2.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mDeleteDialogV2.mConfirmBtn.setTextColor(mContext.getResources().getColor(R.color.src_c85));
            mDeleteDialogV2.mConfirmBtn.setText(SrcStringManager.SRC_delete);
            mDeleteDialogV2.mContentTv.setTextColor(mContext.getResources().getColor(R.color.src_black));
            mDeleteDialogV2.mContentTv.setTextSize(15);
            mDeleteDialogV2.setCheckMargins(15, 15, 26, -2, -1, Gravity.CENTER);
            mDeleteDialogV2.mCheckTv.getLayoutParams().width = -2;
            mDeleteDialogV2.mCheckTv.setText(SrcStringManager.SRC_devicelist_delete_reset);
            mDeleteDialogV2.mCheckTv.setTextColor(mContext.getResources().getColor(R.color.src_c83));
            mDeleteDialogV2.setCheckImageSize(15,15);
            mDeleteDialogV2.setChecked(false, R.mipmap.icon_profile_elect,R.mipmap.icon_uncheck);
        }
    }

    /**
     * Confirm opens cloud rebinding. Cancel sets play type 1 and then opens live display for the
     * given channel, with from = 6.
     */
    private void showMigrationDialog(final DeviceWrapper deviceWrapper, final int channel) {
        if (mMigrationDialog == null) {
            mMigrationDialog = new AlertDialog(mContext);
        }

        // While the dialog is open, a second call changes nothing, so the buttons keep the device
        // and channel from the call that opened it.
        if (mMigrationDialog.isShowing()) {
            return;
        }

        mMigrationDialog.show();
        mMigrationDialog.confirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
        mMigrationDialog.cancelBtn.setText(SrcStringManager.SRC_cancel);
        mMigrationDialog.cancelBtn.setTextColor(getResources().getColor(R.color.common_utils_black_20_transparent));
        mMigrationDialog.cancelBtn.setVisibility(View.VISIBLE);
        mMigrationDialog.setCanceledOnTouchOutside(false);
        mMigrationDialog.contentTv.setText(SrcStringManager.SRC_devicelist_migrate_cloud_ask);
        mMigrationDialog.confirmBtn.setText(getString(SrcStringManager.SRC_cloud_migration_button));
        mMigrationDialog.confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMigrationDialog.dismiss();
                RouterUtil.build("/ModulePerson/CloudRebindActivityV2")
                        .withString("uid_key", deviceWrapper.getInfo().getEseeid())
                        .navigation(mContext);
            }
        });

        mMigrationDialog.cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMigrationDialog.dismiss();
                deviceWrapper.getDisplay().getCache().setPlayType(1);
                RouterUtil.build("/ModuleMain/CommonDisplayActivityV3")
                        .withString("uid_key", deviceWrapper.getInfo().getEseeid())
                        .withInt("channel", channel)
                        .withInt("from", 6)
                        .navigation(mContext);
            }
        });
    }

    /**
     * 手机端更多功能弹框
     * @param device 操作设备
     * @param createTimeShow whether to add the edit item
     */
    private void showMoreMenuDialog4Phone(final DeviceWrapper device, boolean createTimeShow, int isTop) {
        // A device being removed gets no menu.
        if (device.isRemoving()) {
            return;
        }
        // ODM_DIFFERENT_STYLE is checked before ODM_STYLE, so it wins when both are set; the list
        // dialog is used only when neither is set.
        if (ListConstants.ODM_DIFFERENT_STYLE) {
            // A new dialog on every call. The field is cleared on dismiss, so late callbacks must
            // check it for null.
            mDialogV2 = new MoreFunctionDialogV2(mContext, device);
            mDialogV2.show();
            mDialogV2.setOnMoreFunctionClickListenerV2(new MoreFunctionDialogV2.OnMoreFunctionClickV2() {
                @Override
                public void onMoreFunctionClick(DeviceWrapper device, boolean selectState, int itemState) {
                    switch (itemState) {
                        case 7:
                            handleClickDelete(device);
                            break;
                        case 3:
                            handleOpenCloud(device);
                            break;
                        case 5:
                            handleClickedShare();
                            break;
                        case 4:
                            handleClickedSetting();
                            break;
                        case 2:
                            handleClickedPlayback();
                            break;
                        case 1:
                            handleClickedAlarm(device);
                            break;
                        case 8:
                            // Fallback for the switch when the device has no known mapping state
                            // yet: show the opposite of the state that was tapped.
                            final boolean innerSelectState = !selectState;
                            // The uid is captured now, so a result that arrives after another
                            // device became the operation device is ignored.
                            final String uid = mOperationDevice.getUID();
                            operateAlarmSwitch(selectState, new CommandResultListener() {
                                @Override
                                public void onCommandResult(String devId, int oprType, int result) {
                                    if (mDialogV2 != null && mDialogV2.isShowing()
                                            && mOperationDevice.getUID().equals(uid)) {
                                        Boolean isMapped = mOperationDevice.isMapped();
                                        if (isMapped == null) {
                                            isMapped = innerSelectState;
                                        }
                                        mDialogV2.updateSwitchItem(8,
                                                isMapped);
                                    }
                                }
                            });
                            break;
                        case 6:
                            String addPath = mOperationDevice.isIPDDNSDev() ? "/ModuleDevice/AddIPDeviceActivity" :
                                    "/ModuleDevice/AddIDDeviceActivity0";
                            RouterUtil.build(addPath)
                                    .withString("uid_key", device.getInfo().getEseeid())
                                    .navigation(mContext);
                            break;
                    }
                }
            });
            mDialogV2.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mDialogV2 = null;
                }
            });
        } else if (ListConstants.ODM_STYLE) {
            // Kept as a local; the result callback below checks this instance's isShowing before
            // updating it.
            ForStyleDialog dialog = new ForStyleDialog(getActivity(), device, R.style.forstyledialog);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.show();
            dialog.setListener(new ForStyleDialog.ForStyleDialogListener() {
                @Override
                public void onForStyleItemClick(String title, boolean isNeedCheck, int which) {
                    switch (which) {
                        case 128:
                            handleOpenCloud(device);
                            break;
                        case 64:
                            RouterUtil.build(mOperationDevice.isIPDDNSDev() ? "/ModuleDevice/AddIPDeviceActivity" :
                                    "/ModuleDevice/AddIDDeviceActivity0")
                                    .withString("uid_key", device.getInfo().getEseeid()).navigation();
                            break;
                        case 32:
                            RouterUtil.build("/ModulePerson/NativeResourcesActivity02")
                                    .withString("uid_key", mOperationDevice.getInfo().getEseeid())
                                    .navigation();
                            break;
                        case 22:
                            handleClickDelete(device);
                            break;
                        case 240:
                            final String uid = mOperationDevice.getUID();
                            operateAlarmSwitch(isNeedCheck, new CommandResultListener() {
                                @Override
                                public void onCommandResult(String devId, int oprType, int result) {
                                    if (dialog.isShowing() && mOperationDevice.getUID().equals(uid)) {
                                        Boolean isMapped =
                                                mOperationDevice.isMapped();
                                        if (isMapped == null) {
                                            // Same fallback as the other style: with no known
                                            // mapping state, show the opposite of the tapped
                                            // state.
                                            isMapped = !isNeedCheck;
                                        }
                                        dialog.updateItem(240, isMapped);
                                    }
                                }
                            });
                            break;
                        case 16:
                            // Pin and unpin share item 16 and are told apart only by the localized
                            // title, so the titles must match these strings exactly.
                            if (title.equals(getString(SrcStringManager.SRC_devicelist_topping_device))) {
                                DeviceListManager.getDefault().set2Top(mOperationDevice, mListChangedCallback);
                                mDeviceRecyclerView.scrollToPosition(0);
                            } else if (title.equals(getString(SrcStringManager.SRC_devicelist_unpin))) {
                                DeviceListManager.getDefault().cancelTop(mOperationDevice, mListChangedCallback);
                            }
                            break;
                    }
                }
            });
        } else {
            // The fragment is reused; its items are cleared before being added again, so they do
            // not pile up.
            if (mListDialogFragment == null) {
                mListDialogFragment = new ListDialogFragment();
                mListDialogFragment.setOnItemClickListener(mMoreDialogItemListener);
            } else {
                mListDialogFragment.clearAdapter();
            }
            // add is top item
            if (isTop == -1 ) {
                // isTop of -1 means not pinned and offers pinning; any other value offers
                // unpinning.
                mListDialogFragment.addIconItem(getString(SrcStringManager.SRC_devicelist_topping_device), R.mipmap.icon_top);
            } else {
                mListDialogFragment.addIconItem(getString(SrcStringManager.SRC_devicelist_unpin), R.mipmap.icon_cancel_top);
            }
            // The push switch is offered only for cloud-mapped devices of this kind that have
            // connected before, and never in local mode.
            if (!device.isTuyaDevice() && !OpenAPIManager.getInstance().isLocalMode()
                && mOperationDevice.hasConnectedBefore() && !mOperationDevice.isIPDDNSDev()
                && !mOperationDevice.isTemporaryDev() && !mOperationDevice.isFromShare()
                && !mOperationDevice.isCChipDevice()) {
                final String uid = mOperationDevice.getUID();  // 本地uid
                Boolean isMapped = mOperationDevice.isMapped();
                if (isMapped == null) {
                    // An unknown state is shown as on until checkMappingStatus answers.
                    isMapped = true;
                    mOperationDevice.checkMappingStatus(succeed -> {
                        // The fragment manager is null once the fragment is detached; then the
                        // answer is dropped.
                        if (getFragmentManager() == null) return;
                        // The tag must match the one passed to show() below, or the switch is
                        // never refreshed.
                        if (getFragmentManager().findFragmentByTag("ListDialogFragment") != null
                                && mOperationDevice.getUID().equals(uid)) {
                            mListDialogFragment.updateSwitchItem(getString(SrcStringManager.SRC_devicelist_alarm_push), mOperationDevice.isMapped());
                        }
                    });
                }
                // Also hidden when the LTE card is limited or the user turned off receiving push.
                if (!device.getLTE().isLimitByUsingOtherCard() && UserCache.getInstance().isReceivePushEnabled()) {
                    mListDialogFragment.addSwitchItem(getString(SrcStringManager.SRC_devicelist_alarm_push), R.mipmap.icon_devicelist_alarm_push, isMapped);
                }
            }

            if (!ListConstants.ODM_STYLE_LIEJU && device.getShare().isAllow(8)
                && !device.isNVR() && !device.isTuyaDevice()) {
                mListDialogFragment.addIconItem(getString(SrcStringManager.SRC_device_setting), R.mipmap.icon_set);
            }
            if (!device.isTuyaDevice() && JAODMManager.mJAODMManager.getJaGeneral().isSupportScreenshots()) {
                // add screenshot & video item
                mListDialogFragment.addIconItem(getString(SrcStringManager.SRC_photos) + "/" + getString(SrcStringManager.SRC_record), R.mipmap.icon_screenshort_video_list);
            }

            if (createTimeShow) {
                mListDialogFragment.addIconItem(getString(SrcStringManager.SRC_edit), R.mipmap.icon_setting_pen_black);
            }

            // add delete item
            mListDialogFragment.addIconItem(getString(SrcStringManager.SRC_delete), R.mipmap.icon_add_delete);

            mListDialogFragment.show(getFragmentManager(), "ListDialogFragment");
        }
    }

    /**
     * 操作设备的推送
     * @param isMapped 推送开关状态
     * @param listener 结果回调
     */
    private void operateAlarmSwitch(boolean isMapped, final CommandResultListener listener) {

        /** 断网模式下, 本地直接回调 **/
        if (listener != null && !NetworkUtil.isNetworkConnected(mContext)) {
            final String uid = mOperationDevice.getUID();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listener != null)
                    listener.onCommandResult(uid, -1, 0);
                }
            }, 1000);
            return;
        }

        // The listener is called only on failure; on success nothing is reported from here.
        PushHttpCallback callback = succeed -> {
            if (!succeed && listener != null) {
                listener.onCommandResult(mOperationDevice.getUID(), -1, 0);
            }
        };

        if (isMapped) { //开启
            mOperationDevice.mapping(callback);
        } else { //关闭
            // Turning push off first warns the user, unless they chose not to be reminded. The
            // unmapping is sent in either case, without waiting for the dialog.
            if (!HabitCache.getNotRemindAlarm()) {
                showAlarmDisableDialog();
            }
            mOperationDevice.unMapping(callback);
        }
    }

    /**
     * Created once. Each call sets the text again, clears the check box and replaces the listener.
     */
    private void showCheckAlertDialog(@StringRes int str, AlertDialog.OnAlertDialogClickListener listener) {
        if (mCheckAlertDialog == null) {
            mCheckAlertDialog = new CheckAlertDialog(mContext);
            mCheckAlertDialog.show();
            mCheckAlertDialog.setChecked(false, R.mipmap.icon_add_pitch_on, R.mipmap.icon_add_pitch);
            mCheckAlertDialog.checkTv.setText(getString(SrcStringManager.SRC_do_not_tip_always));
            mCheckAlertDialog.contentTv.setGravity(Gravity.START);
            mCheckAlertDialog.confirmBtn.setText(getString(SrcStringManager.SRC_interface_continue));
            mCheckAlertDialog.confirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
            mCheckAlertDialog.cancelBtn.setText(getString(SrcStringManager.SRC_cancel));
            mCheckAlertDialog.cancelBtn.setTextColor(getResources().getColor(com.dalvafen.device.R.color.common_utils_black_20_transparent));
        }

        mCheckAlertDialog.contentTv.setText(str);
        mCheckAlertDialog.setChecked(false);
        mCheckAlertDialog.setOnAlertDialogClickListener(listener);

        if (!mCheckAlertDialog.isShowing()) {
            mCheckAlertDialog.show();
        }
    }

    /**
     * 修改分享密码弹框
     */
    private void showModifyPasswordDialog(final ShareModifyPwdDialog.OnSharePwdModifyClickListener listener) {
        // Texts are set only on creation; the click listener is replaced on every call.
        if (mModifyPwdDialog == null) {
            mModifyPwdDialog = new ShareModifyPwdDialog(getActivity());
            mModifyPwdDialog.show();
            mModifyPwdDialog.setTitle(SrcStringManager.SRC_adddevice_set_device_password);
            mModifyPwdDialog.setContent(SrcStringManager.SRC_adddevice_Wireless_add_mode_wired_device_password);
            mModifyPwdDialog.setCommitBtn(SrcStringManager.SRC_confirm);
        }

        if (!mModifyPwdDialog.isShowing()) {
            mModifyPwdDialog.show();
        }
        mModifyPwdDialog.setSharePwdModifyClickListener(listener);
    }

    /**
     * The click listener is attached once on creation. update() runs before show(), and the id and
     * name are set after it.
     */
    private void showShareDialog(String devId, String param, String uid, boolean rigistOrAudit, long create) {
        if (mShareDialog == null) {
            mShareDialog = new ShareDeviceDialog(mContext);
            mShareDialog.setClickListener(new ShareDeviceDialog.ClickListener() {
                @Override
                public void shareClicked() {
                    // Sets the flag only when an interceptor is registered.
                    if (mDetectInterceptor != null) mDetectInterceptor.setInterceptFlag(true, 0);
                }
            });
        }
        mShareDialog.update(uid, rigistOrAudit, create);
        mShareDialog.show();
        mShareDialog.updateDeviceID(devId);
        mShareDialog.updateDeviceName(param);
    }

    /**
     * Created once, and shown only if not already visible.
     */
    private void showLoginAlertDialog() {
        if (mLoginAlertDialog == null) {
            mLoginAlertDialog = new LoginAlertDialog(mContext);
        }

        if (!mLoginAlertDialog.isShowing()) {
            mLoginAlertDialog.show();
        }
    }
}
