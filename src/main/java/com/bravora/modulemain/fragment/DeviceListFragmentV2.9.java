package com.bravora.modulemain.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.option.OptionSessionCallback;
import com.dalvafen.device.dialog.DevicePwdDialog;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.user.AdShowDetail;
import com.dalvafen.http.pojo.user.SignLvInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.dialog.CommonCheckDialog;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.CheckPassword;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.utils.PermissionDetector;
import com.bravora.commonutils.utils.PermissionManager;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.base.BaseFragment;
import com.bravora.modulemain.helper.DeviceListHelper;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DeviceListFragmentV2 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, PermissionDetector.DetectListener {

    private final DeviceListHelper mListHelper = new DeviceListHelper();

    private DeviceWrapper mOperationDevice;

    private DevicePwdDialog mPwdDialog;       //密码弹窗
    private boolean mIsModifying;             //是否正在修改密码
    private final Handler mHandler = new Handler();
    private PermissionDetector permissionDetector;

    private CommonTipDialog mLocationDialog; //定位权限弹窗
    private CommonTipDialog mTipsDialog;
    private CommonTipDialog mBindCatDialog;  //绑定猫
    private GuideListener mGuideListener;      //指引函数
    private CommonTipDialog mFullConnectorDialog;  //连接数量已满提示弹窗

    private CommonCheckDialog mDeleteDialogV2;

    @BindView(8441)
    SwipeRefreshLayout mRefreshLayout;

    /* If the 4G card has been used by another device */
    private void showUsingOtherLTECard(DeviceWrapper device) {
        // Without an activity no dialog can be attached, and without a device there is no nickname
        // for the message.
        if (null == getActivity() || null == device) {
            return;
        }

        CommonTipDialog tipDialog = new CommonTipDialog(getActivity());
        tipDialog.show();
        tipDialog.hideCancelBtn();
        tipDialog.mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
        tipDialog.mContentTv.setText(
                String.format(getSourceString(SrcStringManager.SRC_devicelist_third_party_4G_cards_prompt), device.getInfo().getNickname()));
    }

    /**
     * An API for new-bie guide
     */
    public interface GuideListener {
        void showGuide();

        void showCloudGuide(View dot);
    }

    public void setGuideListener(GuideListener listener) {
        mGuideListener = listener;
    }

    private void showPromptDialog(String title, String msg) {
        // Title and styling are applied only when the dialog is first built. Later calls replace
        // only the message, and the title passed then is ignored.
        if (mTipsDialog == null) {
            mTipsDialog = new CommonTipDialog(getActivity());
            mTipsDialog.show();
            mTipsDialog.mTitleTv.setVisibility(View.VISIBLE);
            mTipsDialog.mTitleTv.setText(title);
            mTipsDialog.mTitleTv.setTextSize(16);
            mTipsDialog.mTitleTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mTipsDialog.mTitleTv.setTextColor(getResources().getColor(R.color.src_black));
            mTipsDialog.setTitleTopMargin(14);
            mTipsDialog.setCanceledOnTouchOutside(false);
            mTipsDialog.mContentTv.setTextColor(getResources().getColor(R.color.src_black));
            mTipsDialog.mContentTv.setTextSize(16);
            mTipsDialog.setContentMargins(10, 15, 10, 15);
            mTipsDialog.hideCancelBtn();
            mTipsDialog.mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
            mTipsDialog.mConfirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
        }
        mTipsDialog.mContentTv.setText(msg);
        // The listener is set again on each call, so it always refers to the current dialog.
        mTipsDialog.mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mTipsDialog.isShowing()) {
                    mTipsDialog.dismiss();
                }
            }
        });

        if (!mTipsDialog.isShowing()) {
            mTipsDialog.show();
        }
    }

    /**
     * Asks whether to delete the device, optionally resetting it first
     */
    private void handleRebuildDevice(final DeviceWrapper device) {
        createDeleteDialogV2();
        mDeleteDialogV2.setContentMargins(15, 34, 15, 11);

        // Both branches show the same check layout. The message warns about bought cloud service
        // only when the suite is supported and a bought channel exists, that is, index 0 or above.
        if (device.getCloud().isSupportSuit() && device.getCloud().findFirstBoughtChannel() >= 0) {
            mDeleteDialogV2.switchCheckLayout(true, true);
            mDeleteDialogV2.mContentTv.setText(SrcStringManager.SRC_cloud_tips_text_5);
        } else {
            mDeleteDialogV2.switchCheckLayout(true, true);
            mDeleteDialogV2.mContentTv.setText(SrcStringManager.SRC_devSetting_delete_ask);
        }
        mDeleteDialogV2.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View view) {
                // If checked, the device is factory reset first and removed only after the reset
                // succeeds.
                if (mDeleteDialogV2.getChecked()) {
                    //先恢复出厂设置再删除
                    showLoading();
                    // Loading is shown before the reset round trip. deviceReset dismisses it on no
                    // network or a failed reset. On success deleteDevice shows it again.
                    deviceReset(device);
                } else {
                    deleteDevice(device);
                }

            }

            @Override
            public void cancel(View view) {

            }

            @Override
            public void dismiss(boolean state) {

            }
        });

        if (!mDeleteDialogV2.isShowing()) {
            mDeleteDialogV2.show();
        }
    }

    private void deviceReset(final DeviceWrapper device) {
        // Fails fast without a network, so no reset command is queued that cannot be delivered.
        if (!NetworkUtil.isNetworkConnected(mContext)) {
            dismissLoading();
            JAToast.show(mContext, getSourceString(SrcStringManager.SRC_devicesetting_delete_fail_checck_camera));
            return;
        }
        device.getDevice().getOptions().newSetSession().closeAfterFinish().usePassword().resetDefault().
                addListener(new OptionSessionCallback() {
                    @Override
                    public void onSessionListener(MonitorDevice monitorDevice, int session, int type, int result) {
                        // The reset reply can arrive after the fragment has left its activity.
                        // Skipping it then avoids touching a detached fragment's context.
                        if (isDetached() || isRemoving()) {
                            return;
                        }
                        // A result of 0 means the reset succeeded, and only then is the device
                        // deleted. On any other result the device stays in the list.
                        if (result == 0) {
                            deleteDevice(device);
                        } else {
                            dismissLoading();
                            JAToast.show(mContext, getSourceString(SrcStringManager.SRC_devicesetting_delete_fail_checck_camera));
                        }
                    }
                }).commit();
    }

    private void deleteDevice(DeviceWrapper device) {
        showLoading();
        mListHelper.deleteDevice(device);
        // A local broadcast, so only receivers registered in this app process get the removal.
        Intent intent = new Intent("DEVICE_REMOVED");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    private boolean isLoadNativeBanner() {
        String adcache = HabitCache.getAdvertCache();
        // An empty cache means no ad config, so no banner. Otherwise both the devTopBanner value
        // and Init_TOPON must match.
        if (!adcache.equals("")) {
            AdShowDetail adshowdetaildata = JAGson.getInstance().fromJson(adcache, AdShowDetail.class);
            if (adshowdetaildata.getDevTopBanner() == 3 && DisplayUtil.Init_TOPON == 1) {
                return true;
            }
        }
        return false;
    }

    private boolean ODMCheckPassWord() {

        // A password is forced only for devices that are neither Tuya nor third party, when the
        // ODM config requires it and no device password is stored.
        if (!mOperationDevice.isTuyaDevice() && !mOperationDevice.isThirdDevice() && JAODMManager.mJAODMManager.getJaMe().isForceSetupPSW() && TextUtils.isEmpty(mOperationDevice.getInfo().getDevice_password())) {
            // Returns false offline, so the caller goes on with its normal handling and nothing is
            // prompted.
            if (!NetworkUtil.isNetworkConnected(getActivity())) {
                return false;
            }
            // Only an online device can take the new password right away. Otherwise a reconnect is
            // tried first, and true is still returned because the click has been handled.
            boolean isOnClick = mOperationDevice.getConnectDescription() == SrcStringManager.SRC_myDevice_online;
            if (isOnClick) {
                showInputPwdDialog();
            } else {
                retryConnectDevice();
            }
            return true;
        } else {
            return false;
        }
    }

    //密码不安全设备输入密码窗口
    private void showInputPwdDialog() {
        if (mPwdDialog == null) {
            mPwdDialog = new DevicePwdDialog(mContext);
            mPwdDialog.show();
            // The dialog cannot be dismissed by back or outside touch. Only the cancel button
            // closes it.
            mPwdDialog.setCancelable(false);
            mPwdDialog.setCanceledOnTouchOutside(false);
            mPwdDialog.mTitleTv.setText(SrcStringManager.SRC_adddevice_set_device_password);
            mPwdDialog.mTitleTv.setTextColor(getResources().getColor(com.dalvafen.device.R.color.src_text_c1));
            mPwdDialog.mSubTitleTv.setTextColor(getResources().getColor(com.dalvafen.device.R.color.src_text_c1));
            mPwdDialog.mSubTitleTv.setText(SrcStringManager.SRC_devicelist_protect_privacy_device_password);
            mPwdDialog.mSubTitleTv.setVisibility(View.VISIBLE);
            mPwdDialog.mSubTitleTv.setTextSize(13);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(15, 10, 15, 10);
            mPwdDialog.mSubTitleTv.setLayoutParams(layoutParams);
            mPwdDialog.mPwdEt.setLayoutParams(layoutParams);
            mPwdDialog.mSubTitleTv.setGravity(Gravity.CENTER);
            mPwdDialog.mPwdEt.setTextSize(13);
            mPwdDialog.mPwdEt.setTextColor(getResources().getColor(com.dalvafen.device.R.color.src_text_c1));
            mPwdDialog.mPwdEt.setHint(SrcStringManager.SRC_enter_your_password);
            mPwdDialog.mDescTv.setTextColor(getResources().getColor(com.dalvafen.device.R.color.src_c11));
            mPwdDialog.mDescTv.setText(SrcStringManager.SRC_devicelist_Password_contain_letter_number_character);
            mPwdDialog.mDescTv.setVisibility(View.VISIBLE);
            mPwdDialog.mDescTv.setTextSize(13);
            mPwdDialog.mCommitBtn.setTextColor(getResources().getColor(com.dalvafen.device.R.color.src_c1));
            mPwdDialog.setOnClickBtnListener((v, input) -> {
                // The format rule is checked before any device session opens, so a rejected input
                // never reaches the camera.
                if (!CheckPassword.checkPasswordRule(input)) {
                    JAToast.show(getActivity(), SrcStringManager.SRC_devicelist_Password_format_wrong);
                    return;
                }
                // Set before the device session starts so the server callback will act on its
                // reply. Every failure path sets it back to false.
                mIsModifying = true;
                showLoading(getSourceString(SrcStringManager.SRC_devicelist_Password_setting));
                mOperationDevice.getDevice().getOptions().newSetSession()
                        .closeAfterFinish().usePassword()
                        .modifyPassword(mOperationDevice.getInfo().getDevice_user(), input)
                        .addListener((device, session, type, result) -> {
                            // Only session 0 goes on to update the server copy with the same
                            // password, so the account and the camera stay in step. Any other
                            // value shows the failure and clears mIsModifying.
                            if (session == 0) {
                                modifyServerPassword(mOperationDevice, input, new JAResultListener<Integer, BaseInfo>() {
                                    @Override
                                    public void onResultBack(Integer status, BaseInfo res, IOException e) {
                                        // The server reply is moved onto the UI thread before any
                                        // dialog, toast or navigation work.
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                //如果页面已经销毁
                                                if (getActivity().isFinishing()) {
                                                    return;
                                                }

                                                //如果已经不再需要修改了
                                                if (!mIsModifying) {
                                                    return;
                                                }

                                                dismissLoading();
                                                if (status == 1) {
                                                    modifySuccess();
                                                } else {
                                                    showImageToast(R.mipmap.equipment_tip_1, SrcStringManager.SRC_devicelist_Password_setting_failed);
                                                    mIsModifying = false;
                                                }
                                            }
                                        });
                                    }
                                });
                            } else {
                                // mHandler was created without a looper argument, so this runs on
                                // the thread that built the fragment.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        //如果页面已经销毁
                                        if (getActivity().isFinishing()) {
                                            return;
                                        }

                                        dismissLoading();
                                        showImageToast(R.mipmap.equipment_tip_1, SrcStringManager.SRC_devicelist_Password_setting_failed);
                                        mIsModifying = false;
                                    }
                                });
                            }
                        }).commit();
            });
            mPwdDialog.mCancelBtn.setVisibility(View.VISIBLE);
            mPwdDialog.mCancelBtn.setTextColor(getResources().getColor(com.dalvafen.device.R.color.src_text_c17));
            mPwdDialog.mCancelBtn.setOnClickListener(v -> {
                mPwdDialog.dismiss();
            });
            mPwdDialog.mCommitBtn.setBackgroundResource(com.dalvafen.device.R.drawable.device_selector_button_right_round_bg);
        }
        if (!mPwdDialog.isShowing()) {
            mPwdDialog.show();
        }
    }

    //修改服务器密码
    private void modifyServerPassword(DeviceWrapper device, String input, JAResultListener<Integer, BaseInfo> res) {
        OpenAPIManager.getInstance().getDeviceController().modifyDevice(UserCache.getInstance()
                .getAccessToken(), device.getInfo().getDevice_id(), null, null, input, null, -1, 0, null, device.getInfo().isTemp(), BaseInfo.class, res);
    }

    //修改成功
    private void modifySuccess() {
        showImageToast(R.mipmap.icon_add_succeed_white, SrcStringManager.SRC_devicelist_Password_set_successfully);
        // CLEAR_TOP closes the activities above MainActivity, returning to it with from 2 and
        // action 0.
        RouterUtil.build("/ModuleMain/MainActivity").withInt("from", 2)
                .withInt("action", 0).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(getActivity());
    }

    private void handleLvBindPrompt(DeviceWrapper device) {
        // 1、判断是否是Lv
        if (device.isLvDevice()) {
            boolean isbind = false;
            // 2、判断本地有没有记录
            SignLvInfo signLvInfo = null;
            List<SignLvInfo.SignInfoDetail> signInfoDetailList = null;
            String catSignCache = HabitCache.getCatSignCache();
            if (!TextUtils.isEmpty(catSignCache)) {
                signLvInfo = JAGson.getInstance().fromJson(catSignCache, SignLvInfo.class);
                signInfoDetailList = signLvInfo.getSignInfoDetailList();
                // A cached entry whose device id matches this eseeid means the prompt was already
                // shown for this device.
                for (int i = 0; i < signInfoDetailList.size(); i++) {
                    if (device.getInfo().getEseeid().equals(signInfoDetailList.get(i).getDeviceId())) {
                        isbind = true;
                        break;
                    }
                }
            }

            // 没有记录且没有绑定时，本地记录并提示
            if (!isbind && UserCache.getInstance().getCatBindState() == false) {
                if (null == signLvInfo) {
                    signLvInfo = new SignLvInfo();
                }
                SignLvInfo.SignInfoDetail signInfoDetail = null;
                if (null == signInfoDetailList) {
                    signInfoDetailList = new ArrayList<>();
                }
                signInfoDetail = new SignLvInfo.SignInfoDetail();
                signInfoDetail.setDeviceId(device.getInfo().getEseeid());
                signInfoDetail.setSign(true);
                signInfoDetailList.add(signInfoDetail);
                signLvInfo.setSignInfoDetailList(signInfoDetailList);

                // The whole list is written back as JSON, replacing the earlier cache string.
                HabitCache.setCatSignCache(JAGson.getInstance().toJson(signLvInfo));
                // 没有绑定，拉起提示语
                showBindCatDialog(getSourceString(SrcStringManager.SRC_devicelist_Tmall_Elf),
                        getSourceString(SrcStringManager.SRC_devicelist_Tmall_Elf_describe));
            }
        }
    }

    private void showBindCatDialog(String title, String info) {
        if (mBindCatDialog == null) {
            mBindCatDialog = new CommonTipDialog(getActivity());
            mBindCatDialog.show();
            mBindCatDialog.mTitleTv.setText(title);
            mBindCatDialog.mTitleTv.setVisibility(View.VISIBLE);
            mBindCatDialog.mContentTv.setText(info);
            mBindCatDialog.mContentTv.setTextSize(14);
            mBindCatDialog.mCancelBtn.setText(SrcStringManager.SRC_devicelist_Not_authorized_temporarily);
            mBindCatDialog.mConfirmBtn.setText(SrcStringManager.SRC_devicelist_Authorization);
            mBindCatDialog.mConfirmBtn.setTextColor(getResources().getColor(com.dalvafen.device.R.color.src_c1));
            mBindCatDialog.setTitleTopMargin(17);
            mBindCatDialog.setContentMargins(9, 10, 9, 20);
            mBindCatDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {
                    Intent intent = new Intent();
                    intent.setClassName(requireContext(), "com.bradelor.moduleperson.activity.information.IotGetSupportActivity");
                    // Request code 550 identifies this screen's result in onActivityResult.
                    startActivityForResult(intent, 550);
                }

                @Override
                public void cancel(View view) {

                }

                @Override
                public void dismiss(boolean state) {

                }
            });
        }
        if (!mBindCatDialog.isShowing()) {
            mBindCatDialog.show();
        }
    }

    private void refreshDeviceOptions(DeviceWrapper device) {
        // The refresh indicator stays on until the option update callback runs. The check avoids
        // restarting an animation that is already running.
        if (!mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(true);
        }
        mListHelper.performUpdateOptions(device, (device1, session, type, result) -> {
            mDeviceOptionCallback.onSessionListener(device1, session, type, result);
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to the detector, which then calls onAgree, onReject or onNoRemind
        // for the same request code.
        permissionDetector.onRequestPermissionsResult(requestCode, grantResults);
    }

    /**
     * @param toSetting 是否是跳转到设置界面
     */
    private void showLocationDialog(boolean toSetting) {
        // The dialog is reused, but buttons and listener are set again on every call because
        // toSetting can differ between calls.
        if (mLocationDialog == null) {
            mLocationDialog = new CommonTipDialog(getActivity());
        }

        if (!mLocationDialog.isShowing()) {
            mLocationDialog.show();
        }

        mLocationDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
        mLocationDialog.mConfirmBtn.setText(toSetting ? SrcStringManager.SRC_devicelist_go_to_open : SrcStringManager.SRC_confirm);
        mLocationDialog.mContentTv.setText(SrcStringManager.SRC_permissions_location_add_devices);
        mLocationDialog.setClickListener(new CommonTipDialog.ClickListener() {


            @Override
            public void confirm(View view) {
                if (toSetting) {
                    PermissionUtil.gotoPermissionPage(getActivity());
                } else {
                    // Request code 102 must match the code handed to the detector, or its
                    // callbacks will not fire.
                    requestPermissions(PermissionManager.PERMISSION_LOCATION, 102);
                    permissionDetector.requestPermission(102);
                }
            }

            @Override
            public void cancel(View view) {
            }

            @Override
            public void dismiss(boolean state) {
            }
        });
    }

    @Override
    public void onNoRemind(int requestCode) {
        // After "don't ask again" the system no longer shows its prompt, so the user is sent to
        // the settings page instead.
        showLocationDialog(true);
    }

    @Override
    public void onAgree(int requestCode) {
        // Permission granted, so the add-device flow continues where it stopped.
        handleClickAdd();
    }

    @Override
    public void onReject(int requestCode) {
        showLocationDialog(false);
    }


    /**
     * Tells the user that the connection count is full
     */
    private void showConnectorFullTip() {
        if (getActivity() == null) {
            return;
        }
        // Built once and reused. Later calls only bring it back if it is hidden.
        if (mFullConnectorDialog == null) {
            mFullConnectorDialog = new CommonTipDialog(getActivity());
            mFullConnectorDialog.show();
            mFullConnectorDialog.mTitleTv.setVisibility(View.VISIBLE);
            mFullConnectorDialog.mTitleTv.setText(SrcStringManager.SRC_help);
            mFullConnectorDialog.mContentTv.setText(SrcStringManager.SRC_Preview_connect_number_full_help);
            mFullConnectorDialog.mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
            mFullConnectorDialog.setTitleTopMargin(13);
            mFullConnectorDialog.setContentMargins(14, 14, 14, 20);
            mFullConnectorDialog.hideCancelBtn();
        }

        if (!mFullConnectorDialog.isShowing()) {
            mFullConnectorDialog.show();
        }
    }

}
