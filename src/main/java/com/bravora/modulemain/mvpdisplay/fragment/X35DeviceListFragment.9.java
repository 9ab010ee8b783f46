package com.bravora.modulemain.mvpdisplay.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import com.dalvafen.bussiness.ad.ADService;
import com.dalvafen.bussiness.ad.ADTYPE;
import com.dalvafen.bussiness.ad.IAD;
import com.dalvafen.bussiness.ad.SimpleAdListener;
import com.dalvafen.bussiness.helper.ProcessDetectHelper;
import com.dalvafen.http.pojo.cloud.GoodsInfo;
import com.dalvafen.http.pojo.device.CameraInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.CommonCheckDialog;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.odm.ReferConstant;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.weight.JAToast2;
import com.bravora.modulemain.R;
import com.bravora.modulemain.base.BaseRefreshMVPFragment;
import com.bravora.modulemain.dialog.AbortVideoAdCloudDialog;
import com.bravora.modulemain.dialog.ActivePanelDialog;
import com.bravora.modulemain.dialog.FactoryPromotionCloudDialog;
import com.bravora.modulemain.mvpdisplay.contact.X35DeviceListContact;
import com.bravora.modulemain.mvpdisplay.presenter.X35DeviceListPresenter;
import com.bravora.modulesrc.SrcStringManager;
import java.util.Map;

public class X35DeviceListFragment extends BaseRefreshMVPFragment implements X35DeviceListContact.IView {

    private ProcessDetectHelper.DetectInterceptor mDetectInterceptor;

    private final X35DeviceListContact.Presenter mPresenter = new X35DeviceListPresenter();

    private CommonTipDialog mCloudAlertDialog;

    /**
     * 激励视频未看完时的提示弹窗
     */
    private AbortVideoAdCloudDialog mAbortVideoAdCloudDialog;
    /**
     * 激励视频激活弹窗
     */
    private ActivePanelDialog mActivePanelDialog;

    /**
     * 激励视频广告
     */
    private IAD mRewardAD;

    /**
     * 4G提示弹窗，按设备序列号缓存
     */
    private Map<String, CommonCheckDialog> mFourGTips;
    private Map<String, CommonCheckDialog> mOtherFourGTips;

    /**
     * Shows the shared cloud prompt for one device channel. Each type code picks the text and the
     * confirm and cancel actions. 0 binds cloud storage, 1 and 3 open the store to buy, 2 opens
     * renewal, 4 and 5 report the open result and then play, 6 and 7 only inform, 9 and 10 open
     * rebinding for online and offline devices, and -1 and 8 do nothing.
     */
    private void showCloudAlertDialog(final DeviceWrapper wrapper, final int channel, final int type) {
        if (getActivity() == null) return;

        final CameraInfo cameraInfo = wrapper.getCameraInfo(channel);

        if (mCloudAlertDialog == null) {
            mCloudAlertDialog = new CommonTipDialog(getActivity());
        }

        // The dialog is filled only when it is not already showing. A second request while it is
        // open is dropped, so its text, sign and listener stay bound to the first wrapper, channel
        // and type.
        if (!mCloudAlertDialog.isShowing()) {
            mCloudAlertDialog.show();
            String titleText;
            String confirmBtnText;

            mCloudAlertDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mCloudAlertDialog.showCancelBtn();
            mCloudAlertDialog.mTitleTv.setVisibility(View.GONE);
            // The dialog instance is reused, so settings changed by one type must be reset here.
            // Types 0, 1, 2, 9 and 10 turn outside-touch cancel off, 9 and 10 show the title, and
            // 4 to 7 hide the cancel button.
            mCloudAlertDialog.setCanceledOnTouchOutside(true);

            switch (type) {
                case 0:
                    mCloudAlertDialog.setCanceledOnTouchOutside(false);

                    titleText = getString(SrcStringManager.SRC_cloud_tips_text_10);
                    confirmBtnText = getString(SrcStringManager.SRC_open);

                    break;
                case 1:
                    mCloudAlertDialog.setCanceledOnTouchOutside(false);

                    titleText = getString(SrcStringManager.SRC_cloud_tips_text_4);
                    confirmBtnText = getString(SrcStringManager.SRC_confirm);
                    break;
                case 2:
                    mCloudAlertDialog.setCanceledOnTouchOutside(false);
                    titleText = getString(SrcStringManager.SRC_cloud_tips_text_3);
                    confirmBtnText = getString(SrcStringManager.SRC_confirm);
                    break;
                case 4:
                    confirmBtnText = getString(SrcStringManager.SRC_confirm);
                    titleText = getString(SrcStringManager.SRC_cloud_Open_success);
                    mCloudAlertDialog.hideCancelBtn();
                    break;
                case 5:
                    confirmBtnText = getString(SrcStringManager.SRC_confirm);
                    titleText = getString(SrcStringManager.SRC_cloud_Open_failed);
                    mCloudAlertDialog.hideCancelBtn();
                    break;
                case 6:
                    // The device nickname fills the format argument of the success and failure
                    // texts.
                    titleText = String.format(getString(SrcStringManager.SRC_devicelist_cloud_success_prompt), wrapper.getInfo().getNickname());
                    confirmBtnText = getString(SrcStringManager.SRC_confirm);
                    mCloudAlertDialog.hideCancelBtn();
                    break;
                case 7:
                    titleText = String.format(getString(SrcStringManager.SRC_devicelist_cloud_failed_channel_prompt), wrapper.getInfo().getNickname());
                    confirmBtnText = getString(SrcStringManager.SRC_confirm);
                    mCloudAlertDialog.hideCancelBtn();
                    break;
                case 9:
                    mCloudAlertDialog.setCanceledOnTouchOutside(false);
                    mCloudAlertDialog.mTitleTv.setVisibility(View.VISIBLE);
                    mCloudAlertDialog.mTitleTv.setText(SrcStringManager.SRC_cloud_migration);
                    titleText = getString(SrcStringManager.SRC_cloud_migration_detail_prompt);
                    confirmBtnText = getString(SrcStringManager.SRC_confirm);
                    break;
                case 10:
                    mCloudAlertDialog.setCanceledOnTouchOutside(false);
                    mCloudAlertDialog.mTitleTv.setVisibility(View.VISIBLE);
                    mCloudAlertDialog.mTitleTv.setText(SrcStringManager.SRC_cloud_migration);
                    titleText = getString(SrcStringManager.SRC_cloud_migration_offline_device_prompt);
                    confirmBtnText = getString(SrcStringManager.SRC_confirm);
                    break;
                // Types 3, 8 and -1 land here with empty text. Type 3 still opens the cloud store
                // on confirm, like type 1.
                default:
                    titleText = "";
                    confirmBtnText = "";
                    break;
            }

            mCloudAlertDialog.mContentTv.setText(titleText);
            mCloudAlertDialog.mConfirmBtn.setText(confirmBtnText);

            mCloudAlertDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {
                    Bundle bundle;
                    boolean isPanorama;

                    switch (type) {
                        case -1:
                            break;
                        case 0:
                            mPresenter.bindCloud2Dev(wrapper, channel);
                            break;
                        case 1:
                        case 3:
                            bundle = mPresenter.handleDevBuyCloud(wrapper, channel);
                            RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                                    .with(bundle)
                                    .navigation();
                            break;
                        case 2:
                            bundle = mPresenter.handleDevCloudRenewal(wrapper, channel);
                            RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                                    .with(bundle)
                                    .navigation();
                            break;
                        case 4:
                        case 5:
                            // When the cloud service ends within 7 days, or has already ended, the
                            // renewal prompt (type 2) is shown instead of playback.
                            if (DateUtil.remainDay(cameraInfo.getEndtime()) <= 7) {
                                showCloudAlertDialog(wrapper, channel, 2);
                            } else {
                                // The play type is stored on the device cache before the presenter
                                // builds the bundle. The same order is used in every play path
                                // here: confirm 4 and 5, and cancel 0 and 2.
                                wrapper.getDisplay().getCache().setPlayType(1);
                                bundle = mPresenter.handleOpenDevCloud(wrapper, channel);
                                isPanorama = wrapper.isPanoramaDev();
                                // Panorama devices open the V3 display and others open the X35
                                // display. SINGLE_TOP reuses the display if it is already on top.
                                // The mobile-data toast is shown only for panorama.
                                RouterUtil.build(isPanorama ? "/ModuleMain/CommonDisplayActivityV3" : "/ModuleMain/X35CommonDisplayActivity")
                                        .with(bundle)
                                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                        .navigation(requireContext());
                                if (isPanorama && NetworkUtil.isMobile(getContext())) {
                                    showToast(SrcStringManager.SRC_preview_data_consumption);
                                }
                            }

                            break;
                        case 6:
                        case 7:
                        case 8:
                            break;
                        case 9:
                            bundle = mPresenter.handleDevCloudBind(wrapper);
                            RouterUtil.build("/ModulePerson/CloudRebindActivityV2")
                                    .with(bundle)
                                    .navigation();
                            break;
                        case 10:
                            bundle = mPresenter.handleDevCloudBind(wrapper);
                            RouterUtil.build("/ModulePerson/CloudOfflineRebindActivityV2")
                                    .with(bundle)
                                    .navigation();
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void cancel(View view) {
                    Bundle bundle;

                    switch (type) {
                        case -1:
                            break;
                        case 0:
                            // Declining the bind still plays the device. The same 7-day check
                            // sends it to the renewal prompt first.
                            if (DateUtil.remainDay(cameraInfo.getEndtime()) <= 7) {
                                showCloudAlertDialog(wrapper, channel, 2);
                            } else {
                                wrapper.getDisplay().getCache().setPlayType(1);
                                bundle = mPresenter.handleDevPlay(wrapper, channel, true);
                                // A null bundle from the presenter means playback is skipped.
                                if (bundle != null) {
                                    handlePlayDev(bundle, wrapper);
                                }
                            }
                            break;
                        case 4:
                        case 5:
                            break;
                        case 1:
                            break;
                        case 2:
                            wrapper.getDisplay().getCache().setPlayType(1);
                            bundle = mPresenter.handleDevPlay(wrapper, channel, true);
                            if (bundle != null) {
                                handlePlayDev(bundle, wrapper);
                            }
                            break;
                        case 3:
                            break;
                        case 9:
                            break;
                        case 10:
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void dismiss(boolean dontShowAgain) {

                }
            });
            // Tags the dialog with the device and type it was opened for, e.g. "uid#2".
            mCloudAlertDialog.setSign(wrapper.getUID() + "#" + type);
        }
    }

    /**
     * 展示活动套餐
     */
    private void showPromotionCloudDialog(DeviceWrapper wrapper, GoodsInfo goodsInfo) {
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        // A new dialog is built on every call and not cached, so repeated calls can stack dialogs.
        FactoryPromotionCloudDialog dialog = new FactoryPromotionCloudDialog(getActivity());
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setDeviceName(wrapper.getNickname());
        dialog.setCloudDays(goodsInfo.getService_length());
        dialog.setOnListener(new FactoryPromotionCloudDialog.OnClickListener() {

            @Override
            public void onConfirm(boolean isCheck) {
                // Once "do not remind" is stored as true, nothing here resets it. Only an unset
                // preference takes the checkbox value.
                if (!HabitCache.getNotRemindPromo()) {
                    HabitCache.setNotRemindPromo(isCheck);
                }
                dialog.dismiss();
                showLoadingDialog();
                mPresenter.bindPromotionCloud2Dev(wrapper, goodsInfo);
            }

            @Override
            public void onDismiss(boolean isCheck) {
                if (!HabitCache.getNotRemindPromo()) {
                    HabitCache.setNotRemindPromo(isCheck);
                }
                dialog.dismiss();
            }
        });
        // The log kinds used here are 2 for the promotion, 1 for the active panel and 3 for the 4G
        // recharge prompt.
        mPresenter.upLoadADDialogLog(wrapper, null, 2);
    }

    /**
     * 展示激活弹窗
     */
    private void showActivePanel(String msg) {
        if (mActivePanelDialog == null) {
            mActivePanelDialog = new ActivePanelDialog(getActivity());
        }

        // The listener is replaced on each call, so the callbacks always act for the latest panel
        // setup.
        mActivePanelDialog.setListener(new ActivePanelDialog.OnClickListener() {

            @Override
            public void onLookRewardClick(DeviceWrapper wrapper) {
                showLoadingDialog();
                // The reward ad is obtained once and reused. Each click replaces its listener
                // before loading.
                if (mRewardAD == null) {
                    mRewardAD = ADService.obtain(getActivity(), ADTYPE.CLOUD_REWARD);
                }
                if (mRewardAD != null) {
                    mRewardAD.setAdListener(new SimpleAdListener() {

                        // Only onAdReward sets this flag, and onAdDismissed reads it to choose
                        // between binding the reward and showing the abort dialog. It is cleared
                        // after every dismiss, so a later dismiss without a new reward counts as
                        // not fully watched.
                        boolean reward = false;

                        @Override
                        public void onAdReady() {
                            reward = false;
                            // If the activity is finishing when the ad becomes ready, the ad is
                            // not shown.
                            if (getActivity().isFinishing()) {
                                return;
                            }
                            mRewardAD.show();
                        }

                        /**
                         * 广告显示后关闭等待框
                         */
                        @Override
                        public void onAdShow(boolean inSDK, Object... args) {
                            HabitCache.setActivePanelOpenTime(System.currentTimeMillis());
                            hideLoadingDialog();
                            reward = false;
                            if (mDetectInterceptor != null) {
                                mDetectInterceptor.setInterceptFlag(true, -1);
                            }
                        }

                        @Override
                        public void onAdFailed(boolean inSDK, String error) {
                            hideLoadingDialog();
                            reward = false;
                            JAToast2.makeText(getContext(), "网络异常，领取失败").show();
                        }

                        @Override
                        public void onAdDismissed() {
                            if (reward) {
                                showLoadingDialog();
                                mPresenter.bindPromotionAdCloudDev(wrapper);
                            } else {//未完整观看广告 无奖励弹窗
                                uploadAdVideoClaimResultLog(wrapper);
                                if (mAbortVideoAdCloudDialog == null) {
                                    mAbortVideoAdCloudDialog = new AbortVideoAdCloudDialog(getActivity());
                                    // This listener is attached only when the abort dialog is
                                    // first created. The retry reloads the shared mRewardAD, so it
                                    // reports to whichever ad listener was set last, together with
                                    // that listener's wrapper.
                                    mAbortVideoAdCloudDialog.setListener(() -> {
                                        showLoadingDialog();
                                        mRewardAD.load();
                                    });
                                }
                                if (!mAbortVideoAdCloudDialog.isShowing()) {
                                    mAbortVideoAdCloudDialog.show();
                                }

                            }
                            reward = false;
                        }

                        @Override
                        public void onAdReward() {//完整观看广告 赠送云存储
                            reward = true;
                        }
                    });
                    mRewardAD.load();
                }
            }

            @Override
            public void onCloudBenefitsClick(DeviceWrapper wrapper) {
                if (mDetectInterceptor != null) {
                    mDetectInterceptor.setInterceptFlag(true, -1);
                }
                // Buying from the panel always uses channel 0.
                Bundle bundle = mPresenter.handleDevBuyCloud(wrapper, 0);
                // The values 40 and 41 tell the store which panel button opened it.
                bundle.putInt("from", 40);
                RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                        .with(bundle)
                        .navigation();
            }


            @Override
            public void onGotoBuyClick(DeviceWrapper wrapper) {
                if (mDetectInterceptor != null) {
                    mDetectInterceptor.setInterceptFlag(true, -1);
                }
                Bundle bundle = mPresenter.handleDevBuyCloud(wrapper, 0);
                bundle.putInt("from", 41);
                bundle.putString(ReferConstant.REFER_FROM, ReferConstant.CloudStoreV03.REFER_CLOUD_DIALOG_GO.referTag);
                RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                        .with(bundle)
                        .navigation();
            }
        });
        if (!mActivePanelDialog.isShowing()) {
            mActivePanelDialog.show();
        }

        // The log uses the wrapper held by the panel dialog, not a parameter of this method.
        mPresenter.upLoadADDialogLog(mActivePanelDialog.getDeviceWrapper(), msg, 1);
    }

    /**
     * @param isOther true 时显示非内置4G提示，否则显示4G流量充值提示
     */
    private void showFourGDialog(DeviceWrapper wrapper, boolean isOther) {
        // The method returns without showing anything unless both per-device dialog maps exist.
        if (getActivity() == null || mFourGTips == null || mOtherFourGTips == null) {
            return;
        }
        // Dialogs are cached per serial ID, separately for the two prompt kinds. A reopened dialog
        // therefore keeps its previous checkbox state.
        CommonCheckDialog dialog = isOther ? mOtherFourGTips.get(wrapper.getSerialID()) : mFourGTips.get(wrapper.getSerialID());
        if (dialog == null) {
            dialog = new CommonCheckDialog(getActivity());
            if (isOther) {
                mOtherFourGTips.put(wrapper.getSerialID(), dialog);
            } else {
                mFourGTips.put(wrapper.getSerialID(), dialog);
            }
        }

        // A prompt that is already open is neither re-shown nor logged again.
        if (dialog.isShowing()) {
            return;
        }
        dialog.show();
        dialog.mTitleTv.setVisibility(View.VISIBLE);
        dialog.mTitleTv.setTextColor(getResources().getColor(R.color.src_text_c34));
        dialog.mCheckTv.setText(SrcStringManager.SRC_do_not_tip_always);
        dialog.mContentTv.setGravity(Gravity.START);
        // Re-applies the dialog's current checked state with the selected and default icons.
        dialog.setChecked(dialog.getChecked(), R.mipmap.selected_icon, R.mipmap.default_icon);
        dialog.setContentMargins(-1.0F, 15.0F, -1.0F, 15.0F);
        if (isOther) {
            dialog.mTitleTv.setText(SrcStringManager.SRC_cloud_tips_cozy);
            dialog.mContentTv.setText(String.format(getSourceString(SrcStringManager.SRC_devicelisit_not_built_in_4G_prompt), wrapper.getNickname()));
            dialog.mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
            dialog.hideCancelBtn();
        } else {
            dialog.mTitleTv.setText(SrcStringManager.SRC_cloud_free_experience_traffic);
            dialog.mContentTv.setText(SrcStringManager.SRC_devicelist_pop_4G_traffic);
            dialog.showCancelBtn();
            dialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            dialog.mConfirmBtn.setText(SrcStringManager.SRC_devicesetting_4G_card_sim_card_recharge_now);
        }

        // The anonymous listener needs a final reference, and dialog may have been reassigned
        // above.
        final CommonCheckDialog finalCommonCheckDialog = dialog;
        dialog.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View v) {
                // For the non-built-in 4G prompt, confirm only closes the dialog.
                if (isOther) {    //非内置4G提示无需跳转充值页
                    return;
                }
                RouterUtil.navigation("/ModuleMain/X35DevSetting4gCardManagerActivity", mPresenter.handleLteRecharge(wrapper));//跳转到4G卡设置页
            }

            @Override
            public void cancel(View v) {

            }

            // The checkbox value is saved on every dismiss, whether it came from confirm, cancel
            // or elsewhere. It is stored per serial ID under the key matching the prompt kind.
            @Override
            public void dismiss(boolean fromBtn) {
                boolean isChecked = finalCommonCheckDialog.getChecked();
                if (isOther) {
                    HabitCache.setOtherFourGTips(isChecked, wrapper.getSerialID());
                } else {
                    HabitCache.setNotRemindFourG(isChecked, wrapper.getSerialID());
                }
            }
        });

        // Only the recharge prompt is logged.
        if (!isOther) {//上报弹窗日志
            mPresenter.upLoadADDialogLog(wrapper, null, 3);
        }
    }

    private void showEnableMotionDialog(String devName, String permission, boolean isAlarmSettingVisible) {
        if (getActivity() == null) return;

        // This local shadows the mCloudAlertDialog field. Every call builds a fresh dialog and
        // leaves the shared cloud alert untouched.
        CommonTipDialog mCloudAlertDialog = new CommonTipDialog(getActivity());
        mCloudAlertDialog.show();
        mCloudAlertDialog.setCanceledOnTouchOutside(false);
        mCloudAlertDialog.hideCancelBtn();

        // The motion prompt formats only the device name. The detection prompt formats the device
        // name and then the permission.
        if (isAlarmSettingVisible) {
            mCloudAlertDialog.mContentTv.setText(String.format(
                    getString(SrcStringManager.SRC_devicelist_cloud_motion_prompt),
                    devName));
        } else {
            mCloudAlertDialog.mContentTv.setText(String.format(
                    getString(SrcStringManager.SRC_devicelist_cloud_detecte_prompt),
                    devName, permission));
        }

    }
}
