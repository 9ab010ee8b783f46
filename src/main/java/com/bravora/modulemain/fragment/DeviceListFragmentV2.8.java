package com.bravora.modulemain.fragment;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.gson.reflect.TypeToken;
import com.dalvafen.bussiness.helper.ProcessDetectHelper;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.AlertDialog;
import com.bravora.commonutils.dialog.CheckAlertDialog;
import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.odm.JAODMConfigInfo;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.PermissionDetector;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.DeviceRecyclerAdapterV2;
import com.bravora.modulemain.base.BaseFragment;
import com.bravora.modulemain.dialog.FWUpgradePromptDialog;
import com.bravora.modulemain.dialog.FourGTipToRechargeDIalog;
import com.bravora.modulemain.dialog.LvLteUpdateDialog;
import com.bravora.modulemain.dialog.PIRHintDialog;
import com.bravora.modulemain.dialog.PirDialog;
import com.bravora.modulemain.helper.DeviceListHelper;
import com.bravora.modulemain.pojo.ViewCommand;
import com.bravora.modulesrc.SrcStringManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Device list screen. Each prompt dialog is created on first use and reused after that. Because
 * the instance is reused, any state that can differ between calls is set again on every call.
 */
public class DeviceListFragmentV2 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, PermissionDetector.DetectListener {
    private AlertDialog mConnectingDialog;
    private AlertDialog mCloudAlertDialog;
    private PirDialog mPIRDialog;
    private PIRHintDialog mPIRHintDialog;
    private CheckAlertDialog mFWUpgradeDialog;
    private CheckAlertDialog mAlarmDisableDialog;
    private AlertDialog mSDWriteDialog;
    private CommonTipDialog mPromptDialog;
    private FWUpgradePromptDialog mFWUpgradePromptDialog;
    private LvLteUpdateDialog mLvLteUpdateDialog;
    private CommonTipDialog mBatteryOfflineClickDialog;

    private ProcessDetectHelper.DetectInterceptor mDetectInterceptor;

    private DeviceRecyclerAdapterV2 mListAdapter;

    /**
     * 4G prompts are cached one per device serial ID. Devices without built-in 4G are kept in the
     * second map, so a device can have one dialog of each kind.
     */
    private Map<String, FourGTipToRechargeDIalog> fourGTips;
    private Map<String, FourGTipToRechargeDIalog> otherFourGTips;

    private final DeviceListHelper mListHelper = new DeviceListHelper();


    //region 对话框相关
    private void showWait4ConnectDialog() {
        // Created once. Its text and listener are still applied on every show.
        if (mConnectingDialog == null) {
            mConnectingDialog = new AlertDialog(this.getActivity());
        }
        mConnectingDialog.show();
        mConnectingDialog.titleTv.setText(getResources().getString(SrcStringManager.SRC_cloud_tips_cozy));
        mConnectingDialog.titleTv.setVisibility(View.VISIBLE);
        mConnectingDialog.titleTv.setTextColor(getResources().getColor(R.color.common_utils_src_c11));
        mConnectingDialog.contentTv.setText(SrcStringManager.SRC_devicelist_connecting_device_pop);
        mConnectingDialog.confirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
        mConnectingDialog.confirmBtn.setText(getResources().getString(SrcStringManager.SRC_newbie_guide_text_1));
        mConnectingDialog.cancelBtn.setVisibility(View.GONE);
        mConnectingDialog.line.setVisibility(View.VISIBLE);
        mConnectingDialog.setOnAlertDialogClickListener(new AlertDialog.OnAlertDialogClickListener() {
            @Override
            public void onAlertDialogClick(View view) {
                mConnectingDialog.dismiss();
            }
        });
    }

    /**
     * A new dialog is built on each call and is not kept. The motion template takes only the UID;
     * the other template takes the UID and the name.
     */
    private void showEnableMotionDialog(String uid, String name, boolean isMotion) {
        AlertDialog dialog = new AlertDialog(mContext);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.cancelBtn.setVisibility(View.GONE);
        dialog.confirmBtn.setText(SrcStringManager.SRC_confirm);
        dialog.confirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
        if (isMotion) {
            dialog.contentTv.setText(String.format(getString(SrcStringManager.SRC_devicelist_cloud_motion_prompt), uid));
        } else {
            dialog.contentTv.setText(String.format(getString(SrcStringManager.SRC_devicelist_cloud_detecte_prompt), uid, name));
        }
    }

    private void showPIRDialog(DeviceWrapper device, int channel, boolean isOpen) {
        if (mPIRDialog == null) {
            mPIRDialog = new PirDialog(mContext);
            mPIRDialog.setOnPirDialogClickListener(new PirDialog.OnPirDialogClickListener() {
                @Override
                public void onSuccess(DeviceWrapper device, int channel, int value) {
                    // After a successful PIR change, only this device's row is refreshed.
                    mListAdapter.notifyItem(device);
                }
            });
            // As in the other dialogs here, show() runs before any field is touched. The later
            // isShowing() check keeps a second show() from running on the same instance.
            mPIRDialog.show();
        }
        // Data is set on every call, so the reused dialog shows the latest device, channel and
        // state.
        mPIRDialog.setData(device, channel, isOpen);
        if (!mPIRDialog.isShowing()){
            mPIRDialog.show();
        }
    }

    private void showPIRHintDialog(int type) {
        if (mPIRHintDialog == null) {
            mPIRHintDialog = new PIRHintDialog(mContext);
            mPIRHintDialog.show();
        }
        mPIRHintDialog.setType(type);
        if (!mPIRHintDialog.isShowing()) {
            mPIRHintDialog.show();
        }
    }

    private void showFWUpgradeDialog(DeviceWrapper device, String tip) {
        if (mFWUpgradeDialog == null) {
            mFWUpgradeDialog = new CheckAlertDialog(mContext);
            mFWUpgradeDialog.show();
            mFWUpgradeDialog.setChecked(false, R.mipmap.icon_add_pitch_on, R.mipmap.icon_add_pitch);
            mFWUpgradeDialog.checkTv.setText(getSourceString(SrcStringManager.SRC_do_not_tip_always));
            mFWUpgradeDialog.titleTv.setVisibility(View.VISIBLE);
            mFWUpgradeDialog.titleTv.setText(SrcStringManager.SRC_devSettings_deviceUpdate);
            mFWUpgradeDialog.titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.src_font_16));
            mFWUpgradeDialog.contentTv.setGravity(Gravity.START);
            mFWUpgradeDialog.confirmBtn.setText(SrcStringManager.SRC_devicesetting_Update);
            mFWUpgradeDialog.confirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
            mFWUpgradeDialog.cancelBtn.setText(getSourceString(SrcStringManager.SRC_cancel));
            mFWUpgradeDialog.cancelBtn.setTextColor(getResources().getColor(com.dalvafen.device.R.color.common_utils_black_40_transparent));
        }
        String message;
        try {
            // If reading the nickname or formatting throws, the unformatted template is shown
            // instead.
            message = String.format(getString(SrcStringManager.SRC_devicelist_firmware_update_IPC), device.getInfo().getNickname());
        } catch (Exception e) {
            message = getString(SrcStringManager.SRC_devicelist_firmware_update_IPC);
        }
        mFWUpgradeDialog.contentTv.setText(message);
        // Clear the reused checkbox so a tick from an earlier device does not carry over.
        mFWUpgradeDialog.setChecked(false);
        // The listeners are replaced on every call so they capture this call's device and tip, not
        // the ones from the first call.
        mFWUpgradeDialog.setOnAlertDialogClickListener(new AlertDialog.OnAlertDialogClickListener() {
            @Override
            public void onAlertDialogClick(View view) {
                // The no-remind list is stored as a JSON array of UIDs. A missing or null value
                // starts an empty list. A UID already in the list is not added twice, and the
                // cache is written only when the list changes.
                if (mFWUpgradeDialog.getChecked()) {
                    List<String> uids = JAGson.getInstance().fromJson(HabitCache.getNoRemindFWUpgrade(),
                            new TypeToken<List<String>>() {}.getType());
                    if (uids == null) {
                        uids = new ArrayList<>();
                    }
                    String uid = device.getUID();
                    if (!uids.contains(uid)) {
                        uids.add(uid);
                        HabitCache.setNoRemindFWUpgrade(JAGson.getInstance().toJson(uids));
                    }
                }

                // Confirm starts the upgrade. Any other button, and cancelling by back or outside
                // touch below, calls checkUpgradeFW with the same tip instead.
                if (view.getId() == R.id.dialog_confirm_btn) {
                    mListHelper.performUpgradeFW(device, tip);
                } else {
                    mListHelper.checkUpgradeFW(tip);
                }
            }
        });
        mFWUpgradeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mListHelper.checkUpgradeFW(tip);
            }
        });
        if (!mFWUpgradeDialog.isShowing()) {
            mFWUpgradeDialog.show();
        }
    }

    private void showFWUpgradeOKDialog(String name) {
        if (mFWUpgradePromptDialog == null) {
            mFWUpgradePromptDialog = new FWUpgradePromptDialog(mContext);
            mFWUpgradePromptDialog.show();
            mFWUpgradePromptDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Check for the next upgrade only while the fragment is resumed and visible. A
                    // dismissal while hidden starts no further prompt.
                    if (isResumed() && getUserVisibleHint()) {
                        mListHelper.checkUpgradeFW(null);
                    }
                }
            });
        }
        mFWUpgradePromptDialog.setDeviceName(name);
        if (!mFWUpgradePromptDialog.isShowing()) {
            mFWUpgradePromptDialog.show();
        }
    }

    private void showSDWriteDialog() {
        if (mSDWriteDialog == null) {
            mSDWriteDialog = new AlertDialog(mContext);
            mSDWriteDialog.show();
            mSDWriteDialog.titleTv.setVisibility(View.VISIBLE);
            mSDWriteDialog.titleTv.setText(getString(SrcStringManager.SRC_access_readAndWrite));
            mSDWriteDialog.contentTv.setText(getString(SrcStringManager.SRC_access_readAndWrite_toWatch));
            mSDWriteDialog.contentTv.setTextColor(getResources().getColor(R.color.common_utils_black_40_transparent));
            mSDWriteDialog.contentTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.src_font_13));
            mSDWriteDialog.confirmBtn.setText(getString(SrcStringManager.SRC_confirm));
            mSDWriteDialog.confirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
            mSDWriteDialog.cancelBtn.setText(getString(SrcStringManager.SRC_cancel));
            mSDWriteDialog.cancelBtn.setTextColor(getResources().getColor(R.color.common_utils_black_20_transparent));
            mSDWriteDialog.setOnAlertDialogClickListener(new AlertDialog.OnAlertDialogClickListener() {
                @Override
                public void onAlertDialogClick(View view) {
                    // Only the positive button acts. It opens the permission settings page and
                    // flags the detect interceptor if one is set.
                    if (view.getId() == CommonDialog.POSITIVE_ID) {
                        PermissionUtil.gotoPermissionPage(mContext);
                        if (mDetectInterceptor != null) {
                            mDetectInterceptor.setInterceptFlag(true, 0);
                        }
                    }
                }
            });

        }
        if (!mSDWriteDialog.isShowing()) {
            mSDWriteDialog.show();
        }
    }

    /**
     * 显示对话框助手。
     *
     * @param titleId             标题Id
     * @param contentId           内容Id
     * @param confirmId           确认按钮文本Id
     * @param cancelId            取消按钮文本Id
     * @param clickListener       对话框点击监听
     */
    private void showContentPromptDialog(int titleId, int contentId, int confirmId, int cancelId,
                                         CommonTipDialog.ClickListener clickListener) {
        // A resource id of 0 means that part is left out. The null string then hides the title,
        // content or cancel button, or falls back to the default confirm text.
        String title = titleId == 0 ? null : getSourceString(titleId),
                content = contentId == 0 ? null : getSourceString(contentId),
                confirm = confirmId == 0 ? null : getSourceString(confirmId),
                cancel = cancelId == 0 ? null : getSourceString(cancelId);
        showContentPromptDialog(title, content, confirm, cancel, clickListener);
    }

    /**
     * 显示对话框助手。
     *
     * @param title             标题
     * @param content           内容
     * @param confirm           确认按钮
     * @param cancel            取消按钮
     * @param clickListener     对话框点击监听
     */
    private void showContentPromptDialog(String title, String content, String confirm, String cancel,
                                         CommonTipDialog.ClickListener clickListener) {
        if (mPromptDialog == null) {
            mPromptDialog = new CommonTipDialog(mContext);
            mPromptDialog.show();
            mPromptDialog.mConfirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
            mPromptDialog.setContentMargins(-1.0F, 15.0F, -1.0F, 15.0F);
        }
        // Every field below is set on each call, because the shared dialog keeps whatever the
        // previous prompt set.
        if (!mPromptDialog.isShowing()) {
            mPromptDialog.show();
        }
        if (confirm != null) {
            mPromptDialog.mConfirmBtn.setText(confirm);
        } else {
            mPromptDialog.mConfirmBtn.setText(SrcStringManager.SRC_confirm);
        }

        if (title != null) {
            mPromptDialog.mTitleTv.setVisibility(View.VISIBLE);
            mPromptDialog.mTitleTv.setText(title);
        } else {
            mPromptDialog.mTitleTv.setVisibility(View.GONE);
        }

        if (content != null) {
            mPromptDialog.mContentTv.setVisibility(View.VISIBLE);
            mPromptDialog.mContentTv.setText(content);
        } else {
            mPromptDialog.mContentTv.setVisibility(View.GONE);
        }

        if (cancel != null) {
            mPromptDialog.showCancelBtn();
            mPromptDialog.mCancelBtn.setText(cancel);
        } else {
            mPromptDialog.hideCancelBtn();
        }

        // The listener is replaced each time. Only the latest caller receives clicks.
        mPromptDialog.setClickListener(clickListener);
    }

    private void showFourGDialog(ViewCommand viewCommand, boolean isOutSideIpc) {
        FourGTipToRechargeDIalog fourGTipToRechargeDialog = isOutSideIpc ? otherFourGTips.get(viewCommand.wrapper.getSerialID()) : fourGTips.get(viewCommand.wrapper.getSerialID());
        if (fourGTipToRechargeDialog == null) {
            fourGTipToRechargeDialog = new FourGTipToRechargeDIalog(getActivity());
            if (isOutSideIpc) {
                otherFourGTips.put(viewCommand.wrapper.getSerialID(), fourGTipToRechargeDialog);
            } else {
                fourGTips.put(viewCommand.wrapper.getSerialID(), fourGTipToRechargeDialog);
            }
        }
        // If the dialog is already showing, return before any text or listener is set again.
        // Calling this repeatedly for the same device does nothing until the dialog closes.
        if (fourGTipToRechargeDialog.isShowing()){
            return;
        }
        fourGTipToRechargeDialog.show();
        fourGTipToRechargeDialog.titleTv.setTextColor(getResources().getColor(R.color.src_text_c34));
        fourGTipToRechargeDialog.contentTv.setTextColor(getResources().getColor(R.color.src_text_c13));
        fourGTipToRechargeDialog.confirmBtn.setTextColor(getResources().getColor(R.color.common_utils_src_c1));
        fourGTipToRechargeDialog.checkBoxTv.setText(getString(SrcStringManager.SRC_do_not_tip_always));
        if (isOutSideIpc) {
            fourGTipToRechargeDialog.titleTv.setText(SrcStringManager.SRC_cloud_tips_cozy);
            String text = getSourceString(SrcStringManager.SRC_devicelisit_not_built_in_4G_prompt);
            fourGTipToRechargeDialog.contentTv.setText(String.format(text, viewCommand.wrapper.getInfo().getNickname()));
            fourGTipToRechargeDialog.confirmBtn.setText(getString(SrcStringManager.SRC_newbie_guide_text_1));

            fourGTipToRechargeDialog.cancelBtn.setVisibility(View.GONE);
            // With the cancel button gone, the divider is also removed so no separator is left
            // beside the single button.
            fourGTipToRechargeDialog.mBottomLayout.setDividerDrawable(null);
        } else {
            fourGTipToRechargeDialog.titleTv.setText(SrcStringManager.SRC_cloud_free_experience_traffic);
            fourGTipToRechargeDialog.contentTv.setText(SrcStringManager.SRC_devicelist_pop_4G_traffic);
            fourGTipToRechargeDialog.cancelBtn.setText(getString(SrcStringManager.SRC_cancel));
            fourGTipToRechargeDialog.confirmBtn.setText(getString(SrcStringManager.SRC_devicesetting_4G_card_sim_card_recharge_now));
        }
        FourGTipToRechargeDIalog finalFourGTipToRechargeDialog = fourGTipToRechargeDialog;
        fourGTipToRechargeDialog.setOnAlertDialogClickListener(new AlertDialog.OnAlertDialogClickListener() {
            @Override
            public void onAlertDialogClick(View view) {
                // The checkbox state is saved on any button press, keyed by serial ID. Only the
                // confirm button of the built-in 4G prompt opens the recharge page.
                if (isOutSideIpc) {
                    HabitCache.setOtherFourGTips(finalFourGTipToRechargeDialog.checkBox.isChecked(), viewCommand.wrapper.getSerialID());
                } else {
                    HabitCache.setNotRemindFourG(finalFourGTipToRechargeDialog.checkBox.isChecked(), viewCommand.wrapper.getSerialID());
                    if (view.getId() == R.id.dialog_confirm_btn) {
                        goToLteReChargePage(viewCommand.wrapper.getUID(), 4);
                    }
                }
            }
        });
    }

    private void showAlarmDisableDialog(){
        if (mAlarmDisableDialog == null) {
            mAlarmDisableDialog = new CheckAlertDialog(mContext);
            mAlarmDisableDialog.show();
            mAlarmDisableDialog.setChecked(false, R.mipmap.icon_add_pitch_on, R.mipmap.icon_add_pitch);
            mAlarmDisableDialog.checkTv.setText(getSourceString(SrcStringManager.SRC_do_not_tip_always));
            mAlarmDisableDialog.titleTv.setVisibility(View.VISIBLE);
            mAlarmDisableDialog.titleTv.setText(SrcStringManager.SRC_cloud_tips_cozy);
            mAlarmDisableDialog.titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.src_font_16));
            mAlarmDisableDialog.contentTv.setGravity(Gravity.START);
            mAlarmDisableDialog.confirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
            mAlarmDisableDialog.confirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
            mAlarmDisableDialog.cancelBtn.setVisibility(View.GONE);
        }
        // Content and checkbox are reset on each call because the instance is reused.
        mAlarmDisableDialog.contentTv.setText(SrcStringManager.SRC_Devicelist_turn_off_alarm_push_description);
        mAlarmDisableDialog.setChecked(false);
        mAlarmDisableDialog.setOnAlertDialogClickListener(new AlertDialog.OnAlertDialogClickListener() {
            @Override
            public void onAlertDialogClick(View view) {
                // A tick only ever sets the no-remind flag to true. Nothing here clears it.
                if (mAlarmDisableDialog.getChecked()) {
                    HabitCache.setNotRemindAlarm(true);
                }
            }
        });
        if (!mAlarmDisableDialog.isShowing()){
            mAlarmDisableDialog.show();
        }
    }

    private void showBatteryOfflineClickDialog(DeviceWrapper wrapper){
        if (mBatteryOfflineClickDialog == null) {
            mBatteryOfflineClickDialog = new CommonTipDialog(mContext);
            mBatteryOfflineClickDialog.show();
            mBatteryOfflineClickDialog.mTitleTv.setVisibility(View.VISIBLE);
            mBatteryOfflineClickDialog.mTitleTv.setText(SrcStringManager.SRC_cloud_tips_cozy);
            mBatteryOfflineClickDialog.mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
            mBatteryOfflineClickDialog.hideCancelBtn();
            mBatteryOfflineClickDialog.setContentMargins(15.0F, 15.0F, 15.0F, 15.0F);
        }

        String content = getSourceString(SrcStringManager.SRC_adddevice_connec_device_wifi_return_watch);
        // If the AP or SSID cannot be read or formatted, the template text is shown unformatted.
        try {
            content = String.format(content, wrapper.getAp().getSsid());
        } catch (Exception e) {
            e.printStackTrace();
        }

        mBatteryOfflineClickDialog.mContentTv.setText(content);
        if (!mBatteryOfflineClickDialog.isShowing()){
            mBatteryOfflineClickDialog.show();
        }
    }

    private void showLvLteUpdateDialog(String fwPath) {
        if (mLvLteUpdateDialog == null) {
            mLvLteUpdateDialog = new LvLteUpdateDialog(mContext);
            mLvLteUpdateDialog.show();
        }

        // Tips are updated even when the dialog is already open.
        mLvLteUpdateDialog.setTips(fwPath);
        if (!mLvLteUpdateDialog.isShowing()) {
            mLvLteUpdateDialog.show();
        }
    }

    private void hideLvLteUpdateDialog() {
        // Safe to call before the dialog was ever created.
        if (mLvLteUpdateDialog != null && mLvLteUpdateDialog.isShowing()) {
            mLvLteUpdateDialog.dismiss();
        }
    }
    //endregion

    //region 视图相关
    private void handleJoinPromotionCloudSuccess(DeviceWrapper wrapper) {
        // This only acts on a visible cloud dialog whose sign is this device's UID plus "#9" or
        // "#10". For UID "ABC", only "ABC#9" or "ABC#10" dismisses it. An empty sign or another
        // device's sign leaves it open.
        if (mCloudAlertDialog != null && mCloudAlertDialog.isShowing()) {
            String sign = mCloudAlertDialog.getSign();
            if (!TextUtils.isEmpty(sign)
                    && ((wrapper.getUID() + "#9").equals(sign) || (wrapper.getUID() + "#10").equals(sign))
            ) {
                mCloudAlertDialog.dismiss();
            }
        }
    }

    /**
     * 打开云存储录像回放页面。
     *
     * @param channel       通道号
     */
    private void handleOpenCloudRecord(DeviceWrapper wrapper, int channel) {
        // The play type is set on the device's display cache before navigating. The route passes
        // the Eseeid, not the UID, as "uid_key".
        wrapper.getDisplay().getCache().setPlayType(1);
        RouterUtil.build("/ModuleMain/CommonDisplayActivityV3")
                .withString("uid_key", wrapper.getInfo().getEseeid())
                .withInt("channel", channel)
                .withInt("from", 6)
                .navigation();
    }


    private void toggleTech(boolean isOpen) {
        // This applies only when neither ODM style flag is set. Opening guarantees the demo video
        // list holds at least one entry by adding an empty bean when it is null or empty. Closing
        // sets the list to null.
        if (!ListConstants.ODM_STYLE && !ListConstants.ODM_DIFFERENT_STYLE) {
            if (isOpen) {
                List<JAODMConfigInfo.DemoVideoBean> demoVideo = JAODMManager.mJAODMManager.getJaodmConfigInfo().getDemoVideo();
                if (demoVideo == null || demoVideo.isEmpty()) {
                    List<JAODMConfigInfo.DemoVideoBean> demoVideoBeans = new ArrayList<>();
                    demoVideoBeans.add(new JAODMConfigInfo.DemoVideoBean());
                    JAODMManager.mJAODMManager.getJaodmConfigInfo().setDemoVideo(demoVideoBeans);
                }
            } else {
                JAODMManager.mJAODMManager.getJaodmConfigInfo().setDemoVideo(null);
            }
        }
    }
    //endregion

}
