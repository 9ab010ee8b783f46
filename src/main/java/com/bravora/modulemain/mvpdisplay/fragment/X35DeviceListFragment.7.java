package com.bravora.modulemain.mvpdisplay.fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.dalvafen.bussiness.helper.ProcessDetectHelper;
import com.dalvafen.device.dialog.DevicePwdDialog;
import com.dalvafen.http.pojo.cloud.ActivityDetailInfo;
import com.dalvafen.http.pojo.cloud.GoodsInfo;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.AlertToast;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.odm.ReferConstant;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.CheckPassword;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.weight.JAToast2;
import com.bravora.modulemain.R;
import com.bravora.modulemain.activity.setting.SingleSettingActivityV2;
import com.bravora.modulemain.adapter.X35DeviceListAdapter;
import com.bravora.modulemain.base.BaseRefreshMVPFragment;
import com.bravora.modulemain.dialog.ActivePanelDialog;
import com.bravora.modulemain.dialog.CloudIntroduceDialog;
import com.bravora.modulemain.dialog.DeviceQrCodeDialog;
import com.bravora.modulemain.dialog.FreeCloudStorageDialog;
import com.bravora.modulemain.dialog.ShareDeviceDialog;
import com.bravora.modulemain.dialog.ShareModifyPwdDialog;
import com.bravora.modulemain.dialog.X35DeviceEditDialog;
import com.bravora.modulemain.dialog.X35ListMoreDialog;
import com.bravora.modulemain.feature.binocular.mvvm.view.X35DevSettingBinocularActivity;
import com.bravora.modulemain.helper.UserContractHelper;
import com.bravora.modulemain.mvpdisplay.contact.X35DeviceListContact;
import com.bravora.modulemain.mvpdisplay.presenter.X35DeviceListPresenter;
import com.bravora.modulemain.x350.view.X35DevSettingGatewayActivity;
import com.bravora.modulemain.x350.view.X35DevSettingSingleActivity;
import com.bravora.modulesrc.SrcStringManager;

public class X35DeviceListFragment extends BaseRefreshMVPFragment implements X35DeviceListContact.IView {

    private final X35DeviceListContact.Presenter mPresenter = new X35DeviceListPresenter();
    private X35DeviceListAdapter mListAdapter;
    private X35ListMoreDialog mListMoreDialog;
    private X35DeviceEditDialog mEditDialog;
    private CommonTipDialog mPromptDialog;
    private ShareDeviceDialog mShareDialog;
    private AlertToast mImageToast;
    private DevicePwdDialog mPwdDialog;
    private ShareModifyPwdDialog mModifyPwdDialog;
    private ActivePanelDialog mActivePanelDialog;
    private boolean mFocus;
    private FreeCloudStorageDialog mFreeCloudStorageDialog;
    private CloudIntroduceDialog mCloudIntroduceDialog;
    private boolean odmYiShunXiangStyle;

    private ProcessDetectHelper.DetectInterceptor mDetectInterceptor;
    /**
     * Static, so the flag is shared by every instance of this fragment and lasts as long as the
     * process. While true, no bottom self banner is added.
     */
    private static boolean mClose = false;


    @Override
    public void remindDevCanTryCloud(DeviceWrapper wrapper, GoodsInfo promotionInfo) {
        showPromotionCloudDialog(wrapper, promotionInfo);
    }

    @Override
    public void remindDevCanTryAdCloud(DeviceWrapper wrapper, ActivityDetailInfo detailInfo) {

        if(mActivePanelDialog == null) {
            mActivePanelDialog = new ActivePanelDialog(getActivity());
        }
        mActivePanelDialog.setDeviceWrapper(wrapper);
        // The same intent object is sent from the dismiss listener and the receive click below, so
        // both paths post the same entry-open event.
        Intent intent = new Intent("ACTIVE_PANEL_ENTRY_OPEN");
        // Milliseconds since the active panel was last recorded as opened.
        long beginTime = System.currentTimeMillis() - HabitCache.getActivePanelOpenTime();
        // 7*24*60*60*1000 is 604,800,000 ms, which still fits in an int. If the active panel was
        // last opened less than seven days ago, only the entry broadcast goes out and no dialog is
        // shown.
        if(beginTime < 7*24*60*60*1000) {//7天一次
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            return;
        }

        // The dismiss and click listeners are attached only when the dialog is first created.
        if(mFreeCloudStorageDialog == null) {//免费云存储弹框
            mFreeCloudStorageDialog = new FreeCloudStorageDialog(getActivity());
            mFreeCloudStorageDialog.setOnDismissListener(dialog -> {
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            });
            mFreeCloudStorageDialog.setListener(new FreeCloudStorageDialog.OnClickListener() {
                @Override
                public void onReceiveClick() {
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                    LocalBroadcastManager.getInstance(getContext())
                            .sendBroadcast(new Intent("ACTIVE_PANEL_ENTRY_CLICK")
                                    .putExtra("Entrancename", "列表-弹窗-领取福利"));

                }

                @Override
                public void onCloseClick() {
                    mPresenter.upLoadADDialogLog(wrapper,"列表-弹窗-关闭",1);
                }
            });
        }
        if (!mFreeCloudStorageDialog.isShowing()) {
            mFreeCloudStorageDialog.show();
        }
        // The description is set after show(), on every call, so it always reflects the wrapper
        // passed in this time.
        mFreeCloudStorageDialog.setDesc(wrapper.getCloud().activityIndexTitleText());

    }

    @Override
    public void handleLoadSelfAdResult(ADInfo adInfo, String position, int cloudVersion) {
        if (adInfo != null) {
            if (cloudVersion >= 3) {
                // From cloud version 3 on, every type-10 item is cleared first. A bottom banner is
                // re-added only in the odmYiShunXiangStyle layout; top ads are never shown.
                mListAdapter.removeItemWithViewType(10, false, true);
                if (this.odmYiShunXiangStyle && "bottom".equals(position)) {
                    if (!mClose && mPresenter.canShowBottomSelfBannerAd(cloudVersion)) {
                        mListAdapter.addItem(adInfo);
                    }
                }
                return;
            }
            if ("top".equals(position)) {
                // Top ads always go to index 0, so they stay first in the list.
                mListAdapter.addItem(adInfo, 0);
                if (mPresenter.isConfigLoadNativeBannerAd()) {
                    adInfo.setNativeBanner(true);
                }
            } else if ("bottom".equals(position)) {
                if (cloudVersion == 1 || this.odmYiShunXiangStyle) {
                    if (mClose || !mPresenter.canShowBottomSelfBannerAd(cloudVersion)) {
                        return;
                    }
                    mListAdapter.addItem(adInfo);
                } else {
                    // For other cloud versions in the standard style, a bottom result only trims
                    // the type-10 items once more than one exists.
                    if (mListAdapter.getItemCountWithViewType(10) > 1) {
                        mListAdapter.removeItemWithViewType(10, true, false);
                    }
                }
            }
        } else {
            if (mPresenter.isConfigLoadNativeBannerAd()) {
                // With no ad data, an empty ADInfo flagged as a native banner is put at the top.
                adInfo = new ADInfo();
                adInfo.setNativeBanner(true);
                mListAdapter.addItem(adInfo, 0);
            }
        }
    }

    @Override
    public void move2ListHearerFailed() {
        hideLoadingDialog();
        JAToast2.makeText(getContext(), getSourceString(SrcStringManager.SRC_Setup_failed)).show();
    }

    @Override
    public void show4GDeviceQrCode(Bundle bundle) {
        // The QR code dialog is only shown while this fragment holds focus.
        if (!mFocus) {
            return;
        }
        DeviceQrCodeDialog deviceQrCodeDialog = new DeviceQrCodeDialog();
        deviceQrCodeDialog.setArguments(bundle);
        deviceQrCodeDialog.show(getChildFragmentManager(), "QR_CODE_FROM_LIST_ADD");
    }

    @Override
    public void showModifyPasswordDialog(DeviceWrapper wrapper) {
        if (getActivity() == null) {
            return;
        }
        // On first creation the dialog is shown before its texts are set. The isShowing check
        // below then keeps it from being shown a second time.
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
        // The listener is replaced on every call so that it acts on the wrapper of this call.
        mModifyPwdDialog.setSharePwdModifyClickListener((view, password) -> {
            // The dialog closes before validation, so an empty password only produces the hint
            // toast. The user has to open the dialog again.
            mModifyPwdDialog.dismiss();
            if(!TextUtils.isEmpty(password)){
                if (!NetworkUtil.isNetworkConnected(getActivity())) {
                    showToast(SrcStringManager.SRC_addDevice_network_failure);
                    return;
                }
                showLoadingDialog();
                // false here, against true in showInputPwdDialog, tells the presenter which entry
                // point the password came from.
                mPresenter.handleModifyDevPwd(wrapper, password, false);
            }else {
                showToast(SrcStringManager.SRC_adddevice_Wireless_add_mode_wired_device_password);
            }
        });
    }

    private void showImageToast(@DrawableRes int imageResId, @StringRes int msgResId) {
        // Cancelling the previous toast keeps quick repeated calls from queueing up toasts.
        if (mImageToast != null) {
            mImageToast.cancel();
        }
        mImageToast = new AlertToast(getContext());
        mImageToast.setImageResource(imageResId);
        mImageToast.setImageText(msgResId);
        mImageToast.setDuration(Toast.LENGTH_SHORT);
        mImageToast.show();
    }

    /**
     * A resource id of 0 hides the title, the content or the cancel button. For the confirm
     * button, 0 falls back to the standard confirm text. The click listener is replaced on every
     * call and may be null.
     */
    private void showContentPromptDialog(@StringRes int titleResId,
                                         @StringRes int contentResId,
                                         @StringRes int confirmBtnResId,
                                         @StringRes int cancelBtnResId,
                                         @Nullable CommonTipDialog.ClickListener clickListener) {
        if (getActivity() == null) {
            return;
        }
        if (mPromptDialog == null) {
            mPromptDialog = new CommonTipDialog(getActivity());
            mPromptDialog.show();
            mPromptDialog.mConfirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
            mPromptDialog.setContentMargins(-1, 15, -1, 15);
        }
        if (!mPromptDialog.isShowing()) {
            mPromptDialog.show();
        }

        if (confirmBtnResId != 0) {
            mPromptDialog.mConfirmBtn.setText(confirmBtnResId);
        } else {
            mPromptDialog.mConfirmBtn.setText(SrcStringManager.SRC_confirm);
        }
        if (titleResId != 0) {
            mPromptDialog.mTitleTv.setVisibility(View.VISIBLE);
            mPromptDialog.mTitleTv.setText(titleResId);
        } else {
            mPromptDialog.mTitleTv.setVisibility(View.GONE);
        }
        if (contentResId != 0) {
            mPromptDialog.mContentTv.setVisibility(View.VISIBLE);
            mPromptDialog.mContentTv.setText(contentResId);
        } else {
            mPromptDialog.mContentTv.setVisibility(View.GONE);
        }
        if (cancelBtnResId != 0) {
            mPromptDialog.showCancelBtn();
            mPromptDialog.mCancelBtn.setText(cancelBtnResId);
        } else {
            mPromptDialog.hideCancelBtn();
        }

        mPromptDialog.setClickListener(clickListener);
    }

    /**
     * 展示分享设备的Dialog并设置相关配置
     */
    private void showShareDialog(String devUid, int permission, String devName, String recloud, boolean ironsPlan, long deadline) {
        if (getActivity() == null) {
            return;
        }
        if (mShareDialog == null) {
            mShareDialog = new ShareDeviceDialog(getActivity());
            mShareDialog.setClickListener(() -> {
                // Tapping the share button sets the intercept flag on the detect interceptor, if
                // one is set.
                if (mDetectInterceptor != null) {
                    mDetectInterceptor.setInterceptFlag(true, 0);
                }
            });

        }

        // update() runs before show(), while the ID, name and permission are set after it.
        mShareDialog.update(recloud, ironsPlan, deadline);
        mShareDialog.show();
        mShareDialog.updateDeviceID(devUid);
        mShareDialog.updateDeviceName(devName);
        mShareDialog.updatePermission(permission);

    }

    /**
     * 展示设置设备密码的Dialog
     */
    private void showInputPwdDialog(final DeviceWrapper wrapper) {
        if (getActivity() == null) {
            return;
        }
        if (mPwdDialog == null) {
            mPwdDialog = new DevicePwdDialog(getActivity());
            mPwdDialog.show();
            // The dialog cannot be dismissed by back or by an outside touch. Only the cancel
            // button or the flow after a successful commit closes it.
            mPwdDialog.setCancelable(false);
            mPwdDialog.setCanceledOnTouchOutside(false);
            mPwdDialog.mTitleTv.setText(SrcStringManager.SRC_adddevice_set_device_password);
            mPwdDialog.mTitleTv.setTextColor(getResources().getColor(R.color.src_text_c1));
            mPwdDialog.mSubTitleTv.setTextColor(getResources().getColor(R.color.src_text_c1));
            mPwdDialog.mSubTitleTv.setText(SrcStringManager.SRC_devicelist_protect_privacy_device_password);
            mPwdDialog.mSubTitleTv.setVisibility(View.VISIBLE);
            mPwdDialog.mSubTitleTv.setTextSize(13);

            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. One params object is shared by the
            // subtitle and the password field, so both get the same margins.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1,-2);
            layoutParams.setMargins(15,10,15,10);
            mPwdDialog.mSubTitleTv.setLayoutParams(layoutParams);
            mPwdDialog.mPwdEt.setLayoutParams(layoutParams);
            mPwdDialog.mSubTitleTv.setGravity(Gravity.CENTER);

            mPwdDialog.mPwdEt.setTextSize(13);
            mPwdDialog.mPwdEt.setTextColor(getResources().getColor(R.color.src_text_c1));
            mPwdDialog.mPwdEt.setHint(SrcStringManager.SRC_enter_your_password);

            mPwdDialog.mDescTv.setTextColor(getResources().getColor(R.color.src_c11));
            mPwdDialog.mDescTv.setText(SrcStringManager.SRC_devicelist_Password_contain_letter_number_character);
            mPwdDialog.mDescTv.setVisibility(View.VISIBLE);
            mPwdDialog.mDescTv.setTextSize(13);
            mPwdDialog.mCommitBtn.setTextColor(getResources().getColor(R.color.src_c1));
            mPwdDialog.setOnClickBtnListener((v, pwd) -> {
                // The loading dialog and the presenter call happen only after the password passes
                // the format rule.
                if (!CheckPassword.checkPasswordRule(pwd)) {
                    showToast(SrcStringManager.SRC_devicelist_Password_format_wrong);
                    return;
                }
                showLoadingDialogWithText(getSourceString(SrcStringManager.SRC_devicelist_Password_setting));
                mPresenter.handleModifyDevPwd(wrapper, pwd, true);
            });


            mPwdDialog.mCancelBtn.setVisibility(View.VISIBLE);
            mPwdDialog.mCancelBtn.setTextColor(getResources().getColor(R.color.src_text_c17));
            mPwdDialog.mCancelBtn.setOnClickListener(v -> {
                mPwdDialog.dismiss();
            });

            mPwdDialog.mCommitBtn.setBackgroundResource(R.drawable.device_selector_button_right_round_bg);
        }
        if (!mPwdDialog.isShowing()) {
            mPwdDialog.show();
        }
    }

    private void showMoreMenu(final DeviceWrapper wrapper) {
        // The dialog is reused. Clearing it removes the items of the previously shown device
        // before this device's items are added.
        if (mListMoreDialog == null) {
            mListMoreDialog = new X35ListMoreDialog(getActivity());
        } else {
            mListMoreDialog.clearAdapter();
        }
        // Clicks are matched by the localized label, so each key compared here must equal the text
        // used when the item was added below.
        mListMoreDialog.setOnItemClickListener((view, item, position) -> {
            String itemKey = item.getItemKey();
            if (itemKey.equals(getString(SrcStringManager.SRC_delete))) {
                // A device whose cloud plan was bought through an Apple contract gets a tips
                // dialog first instead of being deleted right away.
                if(UserContractHelper.findAppleCloudContractByEseeId(wrapper.getUID()) != null) {
                    showAppleCloudContractTipsDialog(wrapper);
                }else {//不是苹果购买的云
                    handleDevDelete(wrapper);
                }
            } else if (itemKey.equals(getString(SrcStringManager.SRC_edit))) {
                Bundle bundle = mPresenter.handleDevEdit(wrapper);
                if (bundle != null && getActivity() != null) {
                    if (mEditDialog == null) {
                        mEditDialog = new X35DeviceEditDialog(getActivity());
                    }
                    mEditDialog.bindDevInfo(getActivity(), bundle);
                    mEditDialog.show();
                }
            } else if (itemKey.equals(getString(SrcStringManager.SRC_devicelist_alarm_push))) {
                handleAlarmPush(wrapper, item.isChecked());
            } else if (itemKey.equals(getString(SrcStringManager.SRC_setting))) {
                Bundle bundle = mPresenter.handleDevSetting(wrapper);
                if (bundle != null) {
                    Class activityCls;
                    // The order of these checks decides the settings screen when a device matches
                    // more than one type. Panorama and CChip devices win over NVR, NVR wins over
                    // binocular, and so on. A multi-channel device that matches no type uses the
                    // gateway screen.
                    if (wrapper.isPanoramaDev() || wrapper.isCChipDevice()) {
                        activityCls = SingleSettingActivityV2.class;
                    } else if (wrapper.isNVR()) {
                        activityCls = X35DevSettingGatewayActivity.class;
                    } else if (wrapper.isBinocularDevice()) {
                        //双目
                        activityCls = X35DevSettingBinocularActivity.class;
                    } else if (wrapper.getChannelCount() == 1) {
                        activityCls = X35DevSettingSingleActivity.class;
                    } else {
                        activityCls = X35DevSettingGatewayActivity.class;
                    }
                    startActivity(new Intent(requireContext(), activityCls).putExtras(bundle));
                }
            } else if (itemKey.equals(getString(SrcStringManager.SRC_share_management))) {
                mPresenter.handleDevShareManager(wrapper);
            } else if (itemKey.equals(getSourceString(SrcStringManager.SRC_Top))) {
                showLoadingDialogWithText(getSourceString(SrcStringManager.SRC_devicesetting_Setting_up));
                mPresenter.move2ListHeader(wrapper);
            } else if (itemKey.equals(getSourceString(SrcStringManager.SRC_message_demoli_alarm))) {
                handleTamperAlarm(wrapper, item.isChecked());
            }
        });

        if (mPresenter.supportAlarmPush(wrapper)) {
            final String devUid = wrapper.getUID();
            // A null mapped state means the push switch state is unknown. The switch is then shown
            // as on while the real state is queried.
            Boolean isOn = wrapper.isMapped();
            if (isOn == null) {
                isOn = true;
                //查询设备的报警推送开关状态
                mPresenter.refreshDevPushStatus(wrapper, null, (str, returnCode, pushOn) -> {
                    Boolean isOn1 = wrapper.isMapped();
                    // If the state is still null after the query, the query failed and the switch
                    // keeps its default.
                    if (isOn1 == null) {
                        //当前获取状态失败,不接受结果
                        return;
                    }
                    // The result is dropped if the dialog is gone or the wrapper's UID has changed
                    // since the menu was built.
                    if (mListMoreDialog == null || !wrapper.getUID().equals(devUid)) {
                        return;
                    }
                    mListMoreDialog.updateSwitchItem(getString(SrcStringManager.SRC_devicelist_alarm_push), isOn1);
                });
            }
            mListMoreDialog.addSwitchItem(getString(SrcStringManager.SRC_devicelist_alarm_push), 0, isOn);
        }

        if (mPresenter.supportShareManager(wrapper)) {
            mListMoreDialog.addIconItem(getString(R.string.share_management), R.mipmap.more_icon_share);
        }
        if (mPresenter.supportSetting(wrapper)) {
            mListMoreDialog.addIconItem(getString(SrcStringManager.SRC_setting), R.mipmap.me_ic_appset);
        }

        if (mPresenter.supportEdit(wrapper)) {
            mListMoreDialog.addIconItem(getString(SrcStringManager.SRC_edit), R.mipmap.more_icon_edit_menu);
        }

        // "Top" is offered only for devices not already first in the list (index 0), and never for
        // Tuya devices.
        if (wrapper.getIndex() > 0 && !wrapper.isTuyaDevice()) {
            mListMoreDialog.addIconItem(getSourceString(SrcStringManager.SRC_Top), R.mipmap.more_icon_top);
        }

        // Items appear in the order they are added. Delete is always present.
        mListMoreDialog.addIconItem(getString(SrcStringManager.SRC_delete), R.mipmap.more_icon_delete);

        if(mPresenter.supportTamperAlarm(wrapper)){//防拆报警
            mListMoreDialog.addSwitchItem(getSourceString(SrcStringManager.SRC_message_demoli_alarm), 0,mPresenter.enableTamperAlarm(wrapper));
        }

        mListMoreDialog.show();
    }

    private void showCloudIntroduceDialog(DeviceWrapper wrapper) {
        if (mCloudIntroduceDialog == null) {
            mCloudIntroduceDialog = new CloudIntroduceDialog(getActivity());
            mCloudIntroduceDialog.setClickListener(view -> {
                Bundle bundle = mPresenter.handleDevBuyCloud(wrapper, 0);
                bundle.putString(ReferConstant.REFER_FROM, ReferConstant.CloudStoreV03.REFER_DEVICE_LIST_CARD_GO.referTag);
                RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                        .with(bundle)
                        .navigation();
            });
        }
        mCloudIntroduceDialog.show();
    }

}
