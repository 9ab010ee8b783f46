package com.bravora.modulemain.mvpdisplay.fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelogin.util.WeChatMiniProgramUtil;
import com.bravora.commonutils.dialog.AlertDialog;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.dialog.ProgressBarDialog;
import com.bravora.commonutils.dialog.X35LoadingDialog;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ReferConstant;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.TimeoutManager;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.dialog.CloudEquityTipsDialog;
import com.bravora.modulemain.dialog.IOT4GTrailTimeTipsPopupWindow;
import com.bravora.modulemain.mvpdisplay.activity.OfficialAccountRechargeActivity;
import com.bravora.modulemain.mvpdisplay.contact.LiveControlContact;
import com.bravora.modulemain.mvpdisplay.contact.X35LiveConfigContact;
import com.bravora.modulemain.mvpdisplay.presenter.LiveControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.X35LiveConfigPresenter;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.widget.X35JARemoteSensor;
import com.bravora.modulemain.widget.X35LensLinkageSensor;
import com.bravora.modulemain.x350.view.X35DevSetting4gCardManagerActivity;
import com.bravora.modulesrc.SrcStringManager;

public class X35LensLinkageDeviceLiveControlFragment extends X35DisplayFragment
        implements X35LiveConfigContact.IView,
        LiveControlContact.IView,
        ContactBridge.Bridge,
        X35LensLinkageSensor.RemoteSensorActionListener,
        X35JARemoteSensor.RemoteSensorActionListener,
        DisplayFunctionRecyclerAdapter.FunctionViewStateListener,
        TimeoutManager.TimeoutCallback {

    @BindView(R2.id.display_live_control_fl)
    FrameLayout mDisplayLiveControlFl;
    @BindView(R2.id.display_ptz_control_sensor)
    X35JARemoteSensor mDisplayPTZControlSensor;

    /**
     * 迁移dialog
     */
    private AlertDialog mMigrationDialog;

    /**
     * 是否应该常驻显示麦轮
     */
    private boolean mShouldAlwaysShowPTZ = false;

    private CommonTipDialog mTFCardFormatTipsDialog;

    private com.bravora.commonutils.weight.X35LoadingDialog mTFCardFormatLoadingDialog;

    private ProgressBarDialog mTFCardFormatProgressDialog;

    private X35LoadingDialog mCallingDialog;

    private CloudEquityTipsDialog mBuyCloudTipsDialog;

    /**
     * 视频设置监听事件
     */
    private final X35LiveConfigContact.Presenter mLiveConfigPresenter = new X35LiveConfigPresenter();

    /**
     * 视频播放控制
     */
    private final LiveControlContact.Presenter mLiveControlPresenter = new LiveControlPresenter();

    private IOT4GTrailTimeTipsPopupWindow trailTimeTips;

    private boolean shouldShowOnTrialTips = true;

    private boolean mSupportPTZ = true;

    /**
     * Any running format-loading dialog is dismissed first so this tip never stacks on top of it.
     */
    private void showTFCardFormatTips(boolean formatError) {
        if (mTFCardFormatLoadingDialog != null && mTFCardFormatLoadingDialog.isShowing()) {
            mTFCardFormatLoadingDialog.dismiss();
        }
        // The dialog is built and styled once and then reused; only its content, buttons and click
        // listener change on each call.
        if (mTFCardFormatTipsDialog == null) {
            mTFCardFormatTipsDialog = new CommonTipDialog(getContext());
            mTFCardFormatTipsDialog.setCanceledOnTouchOutside(false);
            mTFCardFormatTipsDialog.setCancelable(false);
            // It is shown here before its title and buttons are styled; the isShowing check below
            // then skips a second show().
            mTFCardFormatTipsDialog.show();
            mTFCardFormatTipsDialog.mTitleTv.setText(SrcStringManager.SRC_deviceSetting_Storage_Tips);
            mTFCardFormatTipsDialog.mTitleTv.setTextSize(14.0f);
            mTFCardFormatTipsDialog.mTitleTv.setVisibility(View.VISIBLE);
            mTFCardFormatTipsDialog.setTitleTopMargin(28f);
            mTFCardFormatTipsDialog.mConfirmBtn.setTextSize(14.0f);
            mTFCardFormatTipsDialog.mConfirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
            mTFCardFormatTipsDialog.setContentMargins(.0f, 12.0f, .0f, 28.0f);
        }

        // The error variant has a single button, and its listener replaces any earlier one with
        // no-op callbacks.
        if (formatError) {
            mTFCardFormatTipsDialog.mContentTv.setText(getString(SrcStringManager.SRC_deviceSetting_Initialization_failed) + "\n" + getString(SrcStringManager.SRC_deviceSetting_open_storage_repair));
            mTFCardFormatTipsDialog.mContentTv.setTextSize(14.0f);
            mTFCardFormatTipsDialog.hideCancelBtn();
            mTFCardFormatTipsDialog.mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
            // This listener replaces the format listener from any earlier call, so confirming here
            // does not start a format.
            mTFCardFormatTipsDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {

                }

                @Override
                public void cancel(View view) {
                }

                @Override
                public void dismiss(boolean outside) {

                }
            });
        } else {
            mTFCardFormatTipsDialog.mContentTv.setText(SrcStringManager.SRC_deviceSetting_memory_card);
            mTFCardFormatTipsDialog.mContentTv.setTextSize(14.0f);
            mTFCardFormatTipsDialog.showCancelBtn();
            mTFCardFormatTipsDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mTFCardFormatTipsDialog.mCancelBtn.setTextSize(14.0f);
            mTFCardFormatTipsDialog.mCancelBtn.setTextColor(getResources().getColor(R.color.src_c83));
            mTFCardFormatTipsDialog.mConfirmBtn.setText(SrcStringManager.SRC_add_Initialization);
            mTFCardFormatTipsDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {
                    // The progress dialog opens only when the presenter reports that the forced
                    // format was started.
                    if (mLiveConfigPresenter.forceFormatTFCard()) {
                        showTFCardFormatProgressDialog();
                    }
                }

                @Override
                public void cancel(View view) {
                }

                @Override
                public void dismiss(boolean outside) {

                }
            });
        }
        if (!mTFCardFormatTipsDialog.isShowing()) {
            mTFCardFormatTipsDialog.show();
        }

    }

    private void showTFCardFormatProgressDialog() {
        // The dialog, its dismiss listener and the handler message are set up only once; later
        // calls just re-show it.
        if (mTFCardFormatProgressDialog == null) {
            mTFCardFormatProgressDialog = new ProgressBarDialog(getContext());
            mTFCardFormatProgressDialog.show();
            mTFCardFormatProgressDialog.initTFInitView();

            // Any dismissal of the progress dialog, by the user or by code, cancels the forced
            // format through the presenter.
            mTFCardFormatProgressDialog.setOnDismissListener(dialog -> mLiveConfigPresenter.cancelForceFormatTFCard());
            mHandler.sendEmptyMessage(4660);
        }
        if (!mTFCardFormatProgressDialog.isShowing()) {
            mTFCardFormatProgressDialog.show();
        }
    }

    /**
     * 显示云迁移dialog
     */
    @Override
    public void showMigrationDialog() {
        if (mMigrationDialog == null) {
            mMigrationDialog = new AlertDialog(getContext());
        }
        // Text, colours and listeners are applied each time the dialog goes from hidden to shown;
        // calls while it is visible do nothing.
        if (!mMigrationDialog.isShowing()) {
            mMigrationDialog.show();
            mMigrationDialog.titleTv.setText(SrcStringManager.SRC_cloud_migration);
            mMigrationDialog.titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
            mMigrationDialog.titleTv.setVisibility(View.VISIBLE);
            mMigrationDialog.cancelBtn.setText(SrcStringManager.SRC_cancel);
            mMigrationDialog.cancelBtn.setVisibility(View.VISIBLE);
            mMigrationDialog.setCanceledOnTouchOutside(false);
            mMigrationDialog.contentTv.setText(SrcStringManager.SRC_devicelist_migrate_cloud_ask);
            mMigrationDialog.contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
            mMigrationDialog.confirmBtn.setText(getString(SrcStringManager.SRC_cloud_migration_button));
            mMigrationDialog.alertRootLayout.setBackgroundResource(R.drawable.cloud_service_alert_dialog_bg);
            mMigrationDialog.confirmBtn.setTextColor(getResources().getColor(R.color.src_text_c63));
            mMigrationDialog.cancelBtn.setTextColor(getResources().getColor(R.color.src_text_c2));
            mMigrationDialog.confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming closes the dialog before asking the presenter to check the
                    // connection with false.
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
        // The recording check goes to the presenter along with the close-recording prompt text.
        return mLiveControlPresenter != null ? mLiveControlPresenter.checkRecording(getSourceString(SrcStringManager.SRC_preview_close_recording_operate)) :
                super.checkRecording();

    }

    @Override
    public String bridgeTag() {
        // Tag under which this fragment is addressed through ContactBridge.
        return "Live";
    }

    @Override
    public void showIOTOnTrialTips(DeviceWrapper dw, int accountItemModelType, String totalLeftTimeStr) {
        // The trial-package type is not shown here; it is forwarded to the float bridge as tips
        // type 1 along with the remaining-time text.
        if (accountItemModelType == X35LiveConfigContact.ON_TRIAL_PACKAGE_TYPE_NUM) {
            Bundle vo = new Bundle();
            vo.putString("iot_on_trail_show_tips", totalLeftTimeStr);
            vo.putBoolean("iot_on_trail_show_tips_config", false);
            vo.putInt("iot_on_trail_show_tips_TYPE", 1);
            ContactBridge.send(mFloatBridge, vo);
        } else {
            // Once dismissIOT4GTrailTimeTips has run, this flag stays false and no popup is shown
            // again by this fragment.
            if (!shouldShowOnTrialTips) {
                return;
            }
            if (trailTimeTips == null) {
                trailTimeTips = new IOT4GTrailTimeTipsPopupWindow(getActivity(), mDisplayLiveControlFl);
                trailTimeTips.setLayoutClickListener(view -> {
                    goIOTStoreRecharge(1);
                });
                trailTimeTips.enableLog();
            }
            trailTimeTips.setDeviceWrapper(dw);
            // The offset is the negative height of the live-control frame, which is 0 if the frame
            // has not been laid out yet.
            trailTimeTips.show(-mDisplayLiveControlFl.getHeight());
            trailTimeTips.updateInfo(totalLeftTimeStr);
        }
    }

    @Override
    public void hideIOTOnTrialTips(DeviceWrapper deviceWrapper, int accountItemModelType, boolean showTrailEnd) {

    }

    @Override
    public boolean isShouldAlwaysShowPTZ() {
        // Always-on PTZ needs both the flag and device PTZ support.
        return mShouldAlwaysShowPTZ && mSupportPTZ;
    }

    @Override
    public boolean isSetEnable() {
        return mViewHelper != null && mViewHelper.isSetEnable();
    }

    @Override
    public void unbindPanoramaFunction() {

    }

    @Override
    public void bindPanoramaFunction() {

    }

    private void dismissIOT4GTrailTimeTips() {
        // The flag is cleared at once, so later tip requests are ignored even before the posted
        // dismissal runs; with no handler the popup stays open.
        shouldShowOnTrialTips = false;
        if (mHandler != null) {
            // The dismissal is posted to the handler rather than run in place.
            mHandler.post(() -> {
                if (trailTimeTips != null) {
                    trailTimeTips.dismissImmediately();
                }
            });
        }
    }

    private void changeIOT4GTrailTipsLocation() {
        Bundle bundle = new Bundle();
        // Type 2 asks the float bridge to move its trial tips.
        bundle.putInt("iot_on_trail_show_tips_TYPE", 2);
        bundle.putBoolean("iot_on_trail_tips_location_change", true);
        ContactBridge.send(mFloatBridge, bundle);
    }

    private void goIOTStoreRecharge(int from) {
        Bundle bundle = mLiveConfigPresenter.handleIOTRecharge();
        // A null bundle from the presenter means nothing is opened.
        if (bundle != null) {
            int af = bundle.getInt("from");
            // The LieJu style always opens the 4G card manager, whatever the from value.
            if (JAODMManager.mJAODMManager.getJaMe().isLieJuStyle()){
                startActivity(new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class).putExtras(bundle));
            }else {
                // The bundle's from value selects the destination: 24 opens the cloud store, 22
                // picks between the cloud store and the official-account page, and any other value
                // opens the 4G card manager.
                if (af == 24) {
                    RouterUtil.build("/ModuleMain/CloudStoreActivity03").with(bundle).navigation();
                } else if (af == 22) {
                    String uid = bundle.getString("uid_key");
                    String rechargeUrl = bundle.getString("recharge_url");
                    // The cloud store is used only with a uid and an empty recharge URL; otherwise
                    // the official-account recharge page opens.
                    if (uid != null && TextUtils.isEmpty(rechargeUrl)) {
                        // Only a from value of 1, the trial popup click, tags the refer source as
                        // the on-trial device play info.
                        if (from == 1) {
                            bundle.putString(ReferConstant.REFER_FROM, ReferConstant.CloudStoreV03.REFER_ON_TRAIL_INFO_DEVICE_PLAY.referTag);
                        }
                        RouterUtil.build("/ModuleMain/CloudStoreActivity03").with(bundle).navigation();
                    } else {
                        startActivity(new Intent(requireContext(), OfficialAccountRechargeActivity.class).putExtras(bundle));
                    }
                } else {
                    startActivity(new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class).putExtras(bundle));
                }
            }
        }
    }

    private void showBuyCloudTipsDialog() {
        // Created and configured once; the click listener is bound only on creation and passes
        // clicks to the presenter.
        if (mBuyCloudTipsDialog == null) {
            mBuyCloudTipsDialog = new CloudEquityTipsDialog(getContext());
            mBuyCloudTipsDialog.setCanceledOnTouchOutside(false);
            mBuyCloudTipsDialog.setFixWidth(true);
            mBuyCloudTipsDialog.show();
            mBuyCloudTipsDialog.setContent(getString(SrcStringManager.SRC_preview_open_cloud_ultra_clear));
            mBuyCloudTipsDialog.setTopIcon(R.mipmap.cloud_icon_hd);
            mBuyCloudTipsDialog.setClickListener(view -> {
                mLiveConfigPresenter.handleBuyCloudTipsClick();
            });
        }
        if (!mBuyCloudTipsDialog.isShowing()) {
            mBuyCloudTipsDialog.show();
        }
    }

    private void setCallingDialog(boolean show) {
        // Nothing is done while the fragment is detached, because both an Activity and a Context
        // are needed.
        if (getActivity() == null || getContext() == null) {
            return;
        }
        if (show) {
            if (mCallingDialog == null) {
                // The first showWithText already shows the dialog, so the isShowing check below
                // skips showing it twice.
                mCallingDialog = new X35LoadingDialog(getActivity());
                mCallingDialog.showWithText(getResources().getString(SrcStringManager.SRC_add_Connecting));
                // Minimum width is 174 dp, converted to pixels for this display.
                int width = (int) DisplayUtil.dip2px(getContext(), 174.0f);
                mCallingDialog.setMinWidth(width);
                mCallingDialog.setTextLayoutGravity(Gravity.CENTER);
            }
            if (!mCallingDialog.isShowing()) {
                mCallingDialog.showWithText(getResources().getString(SrcStringManager.SRC_add_Connecting));
            }
        } else {
            if (mCallingDialog != null && mCallingDialog.isShowing()) {
                mCallingDialog.dismiss();
            }
        }
    }

    @Override
    public void showOrHidePtzWhenViewChange(boolean isFull) {
        // Visibility follows full screen only when PTZ is supported and not pinned; pinned PTZ is
        // left untouched.
        if (!mShouldAlwaysShowPTZ && mSupportPTZ) {
            mDisplayPTZControlSensor.setVisibility(isFull ? View.VISIBLE : View.GONE);
        }
    }

    private void handlePtzGestureEnable() {
    }

    private void notifyPTZStatusChange() {
    }

    private void notifyLightStatusChange() {
    }

    @Override
    public void bindAspectFunction() {

    }

    @Override
    public void bindChangeChannelFunction() {

    }

    @Override
    public void unbindInstallModeFunction() {

    }

    @Override
    public void onFunctionViewLayout(View functionView, FunctionViewInfo functionViewInfo, int position) {
    }

    @Override
    public void showFloatAd(View view, View otherView) {
    }

    @Override
    public void closeFloatAd() {
    }

    @Override
    public void showBannerAd(View view, View otherView) {
    }

    @Override
    public void closeBannerAd() {
    }

    @Override
    public void startBrowserWithIntent(Uri uri) {
    }

    @Override
    public void showLowPowerBatteryDialog(String category, int minutesLeft) {
    }

    @Override
    public void hidePowerLowError() {
    }

    @Override
    public boolean ptzMoreLayoutIsShowing() {
        return false;
    }

    @Override
    public void showHalfPTZLayout() {
    }

    @Override
    public void showAllPTZLayout() {
    }

    @Override
    public void updatePtzGesture(boolean enable) {
    }

    @Override
    public void handleBatteryLowPower() {
    }

    @Override
    public void clickFloatOrBannerAd(ADInfo.DataBean clickData, int position, boolean isBanner) {
    }


    @Override
    public void openMiniProgram(LTEAPI api, Bundle vo) {
        // The callback is set on the shared singleton before opening, replacing any callback set
        // earlier.
        WeChatMiniProgramUtil.getInstance().setCallback(new WeChatMiniProgramUtil.Callback() {
            @Override
            public void onFailed() {
                String url = api.getRechargeUrl();
                // Fallback order on failure: official-account page if its URL is set, then the
                // recharge URL in a browser, then the cloud store.
                if (!TextUtils.isEmpty(api.getOfficialAccountRechargeUrl())) {
                    startActivity(new Intent(requireContext(), OfficialAccountRechargeActivity.class).putExtras(vo));
                } else if (!TextUtils.isEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    startBrowserWithIntent(uri, api.useEmbeddedBrowser2Recharge());
                } else {
                    RouterUtil.build("/ModuleMain/CloudStoreActivity03").with(vo).navigation();
                }
            }
        });
        // Requires the API to return a mini-program config, since its id and path are read with no
        // null check.
        WeChatMiniProgramUtil.getInstance().openMini(getContext(), api.getRechargeMiniProgram().getConfig().getId(), api.getRechargeMiniProgram().getConfig().getPath());
    }

}
