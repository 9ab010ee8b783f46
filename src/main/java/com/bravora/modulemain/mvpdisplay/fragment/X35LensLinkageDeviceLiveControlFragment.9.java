package com.bravora.modulemain.mvpdisplay.fragment;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import com.blankj.utilcode.util.KeyboardUtils;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.device.pojo.APHotShotInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.CommonCheckDialog;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.dialog.ProgressBarDialog;
import com.bravora.commonutils.dialog.X35LoadingDialog;
import com.bravora.commonutils.utils.TimeoutManager;
import com.bravora.commonutils.utils.VibrateUtils;
import com.bravora.commonutils.weight.JAToast2;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.dialog.InputWifiPwdDialog;
import com.bravora.modulemain.dialog.ListApsDialog;
import com.bravora.modulemain.dialog.LiveMoreDialog;
import com.bravora.modulemain.dialog.LoadSettingDialog;
import com.bravora.modulemain.mvpdisplay.contact.LiveControlContact;
import com.bravora.modulemain.mvpdisplay.contact.PTZControlContact;
import com.bravora.modulemain.mvpdisplay.contact.X35LiveConfigContact;
import com.bravora.modulemain.mvpdisplay.presenter.LiveControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.PTZControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.X35LiveConfigPresenter;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.widget.RuleView;
import com.bravora.modulemain.widget.X35JARemoteSensor;
import com.bravora.modulemain.widget.X35LensLinkageSensor;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class X35LensLinkageDeviceLiveControlFragment extends X35DisplayFragment
        implements X35LiveConfigContact.IView, LiveControlContact.IView, ContactBridge.Bridge, X35LensLinkageSensor.RemoteSensorActionListener, X35JARemoteSensor.RemoteSensorActionListener, DisplayFunctionRecyclerAdapter.FunctionViewStateListener, TimeoutManager.TimeoutCallback {

    @BindView(R2.id.ptz_pro_preset_input_edt)
    EditText mPtzProPresetEdit;

    @BindView(R2.id.cloud_expire_content_tv)
    TextView mCloudExpireContentTv;//云服到期时间

    private final X35LiveConfigContact.Presenter mLiveConfigPresenter = new X35LiveConfigPresenter();
    private final LiveControlContact.Presenter mLiveControlPresenter = new LiveControlPresenter();

    private final List<FunctionViewInfo> mBottomFunctionList = new ArrayList<>();
    private final List<FunctionViewInfo> mMoreFunctionList = new ArrayList<>();

    private DisplayFunctionRecyclerAdapter mBottomFunctionAdapter;
    private LiveMoreDialog mMoreDialog;
    private CountDownTimer mAlarmCountdownTimer;

    @BindView(R2.id.view_rule)
    RuleView ruleView;
    private boolean isShouldHasRuleView;

    private CommonTipDialog mPromptDialog;//提示弹出框

    /**
     * -1 means no PTZ visibility timeout is registered. onTimeout compares incoming ids against
     * this value.
     */
    private int mPTZVisibleTimeout = -1;

    private float mTFCardFormatTime = 0;

    private ProgressBarDialog mTFCardFormatProgressDialog;

    private CommonCheckDialog mWhiteLightDialog;

    private boolean mIsAlarm = false;

    private RenderPipe mRenderPipe;

    // 上一次的云台方向动作
    private int lastPtzAction = -1;

    private X35LoadingDialog mLoadingDialog;

    private LoadSettingDialog mSettingDialog;

    private ListApsDialog mListApsDialog;

    private InputWifiPwdDialog mWifiPwdDialog;

    private CommonTipDialog mWifiSetFailedDialog;

    private ImageView mIvAlarmIcon;

    private TextView mTvAlarm;//报警文本

    private PTZControlContact.Presenter mPTZControlPresenter;

    private boolean mShouldAlwaysShowPTZ;



    private void showMoreDialog() {
        // Detection alarm state is refreshed only when function view 121 is not in the more list.
        if (!mMoreFunctionList.contains(mViewHelper.getFunctionView(121))) {
            mLiveConfigPresenter.refreshDetectionAlarm();
        }

        if (null == mMoreDialog) {
            FunctionViewInfo mirrorView = mViewHelper.getFunctionView(130);
            FunctionViewInfo definitionView = mViewHelper.getFunctionView(142);

            mirrorView.setPosition(9);
            definitionView.setPosition(1);

            // The mirror and definition entries are added only while their counterparts (115, 103)
            // are absent from the bottom bar. The contains checks stop them being added twice.
            // This runs only when the dialog is first built.
            if (!mBottomFunctionList.contains(mViewHelper.getFunctionView(115))
                    && !mMoreFunctionList.contains(mirrorView)) {
                mMoreFunctionList.add(mirrorView);
            }
            if (!mBottomFunctionList.contains(mViewHelper.getFunctionView(103)) &&
                    mLiveConfigPresenter.canSwitchDefinition() &&
                    !mMoreFunctionList.contains(definitionView)) {
                mMoreFunctionList.add(definitionView);
            }

            mMoreDialog = new LiveMoreDialog(getContext(), getArguments(), mLiveControlPresenter, mLiveConfigPresenter, mMoreFunctionList, mViewHelper);
            mMoreDialog.show();
            mMoreDialog.setDisplayView(mIDisplayView);
            mMoreDialog.onShow();
            // The PTZ presenter is handed over only at creation, and only when view 133 or 127 is
            // in the list.
            if (mMoreFunctionList.contains(mViewHelper.getFunctionView(133))
                    || mMoreFunctionList.contains(mViewHelper.getFunctionView(127))) {//加载预置点列表和视角列表菜单需要用到PTZPresenter
                mMoreDialog.setPtzControlPresenter((PTZControlPresenter) mPTZControlPresenter);
            }
        } else {
            mMoreDialog.updateMoreList(mMoreFunctionList);
        }
        if (!mMoreDialog.isShowing()) {
            mMoreDialog.show();
        }

        // 重新获取渠道，保证通道信息的实时更新
        int channel = mLiveControlPresenter.getCurrentChannel();
        // -1 means the dialog has no channel yet. The IR-cut mode is fetched on first use and
        // again only when the current channel differs from the dialog's.
        if (mMoreDialog.getCurrentChannel() == -1) {
            mMoreDialog.setChannel(channel);
            mLiveConfigPresenter.getCurrentChannelIrCutMode(channel);
        } else if (mMoreDialog.getCurrentChannel() != channel) {
            mLiveConfigPresenter.getCurrentChannelIrCutMode(channel);
        }

        mMoreDialog.setChannel(channel);
    }

    @Override
    public void showCountdown() {
        alarmCountdown(true);
    }

    @Override
    public void cancelAlarmStateShow() {
        if(!isAdded()||isDetached()){
            return;
        }
        if (mIsAlarm) {
            if (mAlarmCountdownTimer != null) {
                mAlarmCountdownTimer.cancel();
            }
            if (null != mIvAlarmIcon) {
                mIvAlarmIcon.setImageResource(R.mipmap.preview_icon_siren);
            }

            if (null != mTvAlarm) {
                mTvAlarm.setTextColor(ResourcesCompat.getColor(requireContext().getResources(), R.color.src_text_c2, null));
            }

            mIsAlarm = false;
            notifyAlarmStatusChange();
        }
    }

    /**
     * The dialog is built once. The texts and listener are reset on every call because isNvr can
     * differ between calls.
     */
    @Override
    public void remindDevPwdEmpty(DeviceWrapper deviceInfo, final boolean isNvr) {
        if (mPromptDialog == null) {
            mPromptDialog = new CommonTipDialog(getActivity());
            mPromptDialog.show();
            mPromptDialog.mTitleTv.setVisibility(View.VISIBLE);
            mPromptDialog.mTitleTv.setText(SrcStringManager.SRC_adddevice_set_device_password);
            mPromptDialog.setContentMargins(-1, 15, -1, 15);
            mPromptDialog.mConfirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
            mPromptDialog.showCancelBtn();
            mPromptDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
        }
        if (!mPromptDialog.isShowing()) {
            mPromptDialog.show();
        }
        mPromptDialog.mContentTv.setText(isNvr ? SrcStringManager.SRC_share_device_NVR_set_password : SrcStringManager.SRC_share_device_set_password);
        mPromptDialog.mConfirmBtn.setText(isNvr ? SrcStringManager.SRC_confirm : SrcStringManager.SRC_setting_password);
        mPromptDialog.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View view) {
                // For an NVR, confirm only closes the prompt; sharing is not started.
                if (isNvr) {
                    return;
                }
                mLiveControlPresenter.handleShare(true);
            }

            @Override
            public void cancel(View view) {

            }

            @Override
            public void dismiss(boolean isConfirm) {

            }
        });
    }

    private void removeDelayRunnable() {
        if (mHandler != null) {
            mHandler.removeMessages(35);
        }
    }

    /**
     * Action 15 is the release; any other action is a direction press. A press cancels a pending
     * release message, and the previous direction is stopped before a new one starts, so the
     * device never gets two moves at once.
     */
    @Override
    public void onActionChange(int action) {
        if (action != 15) {
            mIDisplayView.getLogger().ptzControl();
            removeDelayRunnable();
            // 方向改变时先停止上一个动作
            if (lastPtzAction != -1 && lastPtzAction != action) {
                mPTZControlPresenter.stop();
            }
            lastPtzAction = action;
        }
        // Only stream type 0 gets a non-zero threshold (0.0021) for the render scroll check; other
        // stream types pass 0.
        float threshold = mLiveControlPresenter.getStreamType() == 0 ? 0.0021f : 0f;
        boolean isCloseupDevice = mLiveConfigPresenter.isCloseupDevice();
        boolean shouldVibrate = true;
        // On a closeup device the render pipe gets first chance at the gesture. If it consumes it,
        // no PTZ command is sent, but vibration still fires.
        if (!isCloseupDevice || !mRenderPipe.scrollIntercept(action, threshold)) {
            switch (action) {
                case 0:
                    mPTZControlPresenter.moveUp();
                    break;
                case 1:
                    mPTZControlPresenter.moveDown();
                    break;
                case 2:
                    mPTZControlPresenter.moveLeft();
                    break;
                case 3:
                    mPTZControlPresenter.moveRight();
                    break;
                // Stopping is deferred by 300 ms through message 35, and vibration is cancelled
                // instead of fired. A new press within that window removes the message.
                case 15:
                    // 松开后延时处理
                    Message message = Message.obtain();
                    message.what = 35;
                    mHandler.sendMessageDelayed(message, 300L);
                    shouldVibrate = false;
                    break;
                default:
                    break;
            }
        }
        if (shouldVibrate) {
            VibrateUtils.getInstance().mixVibrate();
            return;
        }
        VibrateUtils.getInstance().cancelVibrate();
    }

    /**
     * 更新底部功能菜单列表
     */
    private void updateBottomMenuList(boolean isFullMenu) {
        mBottomFunctionList.clear();
        mViewHelper.bindView(112, mBottomFunctionList, mBottomFunctionAdapter);
        mViewHelper.getFunctionView(90).setPosition(1);
        if (isFullMenu) {
            mViewHelper.bindView(21, mBottomFunctionList, mBottomFunctionAdapter);
            mViewHelper.getFunctionView(21).setPosition(2);
        }
        mViewHelper.bindView(18, mBottomFunctionList, mBottomFunctionAdapter);
        mViewHelper.getFunctionView(18).setPosition(3);
        if (isFullMenu && mLiveConfigPresenter.isSupportPreset()) {
            mViewHelper.bindView(48, mBottomFunctionList, mBottomFunctionAdapter);
            FunctionViewInfo presetsView = mViewHelper.getFunctionView(48);
            presetsView.setPosition(4);
            // The presets entry follows the same enable state as the rest of the settings.
            mViewHelper.setEnableStatus(presetsView, mViewHelper.isSetEnable());
        }
        mViewHelper.bindView(118, mBottomFunctionList, mBottomFunctionAdapter);
        mViewHelper.getFunctionView(118).setPosition(5);
        // Positions 1 to 5 are fixed slots. Sorting by them keeps the order stable when the
        // optional entries (21, 48) are left out.
        Collections.sort(mBottomFunctionList, (o1, o2) -> Integer.compare(o1.getPosition(), o2.getPosition()));

        mBottomFunctionAdapter.notifyDataSetChanged();
    }

    /**
     * 更新码流图标
     *
     */
    private void updateSteamIcon(int streamType) {
        // Stream 0 always uses the HD icon, 2 uses auto, and 1 or any unknown type falls back to
        // SD. Views 9 and 10 always show the same icon.
        int imgIconResId;
        switch (streamType) {
            case 0:
                if (mLiveConfigPresenter.isKeepHDStyle()) {
                    imgIconResId = R.mipmap.preview_icon_hd;
                } else {
                    imgIconResId = R.mipmap.preview_icon_hd;
                }
                break;
            case 2:
                imgIconResId = R.mipmap.preview_icon_quality_auto;
                break;
            case 1:
            default:
                imgIconResId = R.mipmap.preview_icon_sd;
        }
        mViewHelper.setImageResId(9, false, imgIconResId);
        mViewHelper.setImageResId(10, false, imgIconResId);
    }

    // hide input method keyboard
    private void handleSoftInputKeyBoard() {
        if (KeyboardUtils.isSoftInputVisible(getActivity())){
            // The focused preset field is hidden and unfocused so it does not pull the keyboard
            // back. Otherwise the keyboard is hidden through the activity.
            if (mPtzProPresetEdit != null && mPtzProPresetEdit.hasFocus()) {
                KeyboardUtils.hideSoftInput(mPtzProPresetEdit);//  先收起软键盘
                mPtzProPresetEdit.clearFocus();//清除焦点
            } else {
                KeyboardUtils.hideSoftInput(getActivity());//  先收起软键盘
            }
        }
    }

    /**
     * 格式化显示，保留1位小数，四舍五入
     */
    private String formatZoomValue(float showValue) {
        showValue = Float.compare(showValue, 1f) == -1 ? 1f : showValue;
        String retStr = "1.0x";
        try {
            retStr = String.format("%.1fx", showValue);
        } catch (Exception e) {
        }
        return retStr;
    }

    @Override
    public void onCustomScaleChange(float newScale, boolean isReset) {
        super.onCustomScaleChange(newScale, isReset);

        // The rule view only moves while settings are enabled and the rule view flag is set.
        if (!mViewHelper.isSetEnable()) {
            return;
        }

        // 根据 标识位 判断 是否需要显示 变倍条
        if (isShouldHasRuleView) {
            if (ruleView != null) {
                if (isReset) {
                    ruleView.notifyCurrentValue();
                } else {
                    float value = ruleView.getRealCurrentValue();
                    // Each scale change moves the rule by 0.1: down when newScale is at least 1,
                    // up otherwise. For example, 2.0 with newScale 1.2 becomes 1.9.
                    value = newScale >= 1f ? value - 0.1f : value + 0.1f;
                    ruleView.setRealCurrentValue(value);
                }
            }
        }
    }

    private void showWitheLightOffDialog(){
        if (getContext() == null) return;
        // The dialog starts unchecked. Ticking it before confirming stops later white-light-off
        // prompts through HabitCache.
        if (mWhiteLightDialog == null) {
            mWhiteLightDialog = new CommonCheckDialog(getContext());
            mWhiteLightDialog.show();
            mWhiteLightDialog.mContentTv.setText(SrcStringManager.SRC_preview_white_light_off_night_vision);
            mWhiteLightDialog.setChecked(false, R.mipmap.icon_profile_elect, R.mipmap.vr_icon_not_choose);
            mWhiteLightDialog.mCheckTv.setText(getSourceString(SrcStringManager.SRC_do_not_tip_always));
            mWhiteLightDialog.setCanceledOnTouchOutside(false);
            mWhiteLightDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View v) {
                    showLoadingDialog();
                    mLiveConfigPresenter.toggleWhiteLight();
                    if (mWhiteLightDialog.getChecked()) {
                        HabitCache.setShowOffWhiteLight(false);
                    }
                }

                @Override
                public void cancel(View v) {

                }

                @Override
                public void dismiss(boolean isCheck) {
                }
            });
        }
        if (!mWhiteLightDialog.isShowing()) {
            mWhiteLightDialog.show();
        }
    }

    @Override
    public void showLoadingDialog() {
        // The loading dialog is created lazily and only while an activity exists, so it may stay
        // null.
        if (mLoadingDialog == null && getActivity() != null) {
            mLoadingDialog = new X35LoadingDialog(getActivity());
        }
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()){
            mLoadingDialog.show();
        }
    }

    @Override
    public void hideLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()){
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 输入wifi密码弹窗
     */
    private void showInputWifiPwdDialog(APHotShotInfo info) {
        if (getContext() == null) return;
        if (mWifiPwdDialog == null) {
            mWifiPwdDialog = new InputWifiPwdDialog(getContext());
            mWifiPwdDialog.show();
            // Confirm opens the connecting dialog only when the presenter accepts the AP info.
            // Cancel returns to the AP list dialog, so mListApsDialog must already exist.
            mWifiPwdDialog.setClickListener(new InputWifiPwdDialog.ClickListener() {
                @Override
                public void confirm(APHotShotInfo info) {
                   if(mLiveConfigPresenter.setWifiWhitApHost(info)){
                       showWifiSettingDialog();
                   }
                }

                @Override
                public void cancel() {
                    if (!mListApsDialog.isShowing()) {
                        mListApsDialog.show();
                    }
                }
            });
        }
        // The AP info is rebound on every call, and the dialog forces portrait.
        mWifiPwdDialog.bindApInfo(info);
        if (!mWifiPwdDialog.isShowing()) {
            mWifiPwdDialog.show();
        }
        mIDisplayView.requestOrientation(Configuration.ORIENTATION_PORTRAIT);
    }

    /**
     * 显示wifi 正在连接....弹窗
     */
    private void showWifiSettingDialog() {
        if (getContext() == null) return;
        if (mSettingDialog == null) {
            mSettingDialog = new LoadSettingDialog(getContext());
            mSettingDialog.show();
            mSettingDialog.setBackgroundAlpha(204);
            // Cancelling the connection aborts the Wi-Fi setup, releases the orientation lock,
            // clears the preview_with_playback trial tip tag and restarts live play.
            mSettingDialog.setClickListener(() -> {
                mLiveConfigPresenter.cancelSetWifi();
                mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", false);
                mLiveControlPresenter.startPlay();
                showErrorPromptOnFloat(null);
            });
        }
        if (!mSettingDialog.isShowing()) {
            mSettingDialog.show();
        }
        mIDisplayView.requestOrientation(Configuration.ORIENTATION_PORTRAIT);
    }

    /**
     * 显示wifi 配置失败弹窗
     */
    private void showWifiSetFailedDialog() {
        if (getContext() == null) return;
        if (mWifiSetFailedDialog == null) {
            mWifiSetFailedDialog = new CommonTipDialog(getContext());
            mWifiSetFailedDialog.show();
            // Back and outside taps cannot close this dialog. The cancel button opens the Wi-Fi
            // settings intent, and only a cancel-dismiss restores the free orientation.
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
                public void confirm(View v) {

                }

                @Override
                public void cancel(View v) {
                    Intent wifiSetIntent = mLiveConfigPresenter.getWifiSetIntent();
                    startActivity(wifiSetIntent);
                }

                @Override
                public void dismiss(boolean isCancel) {
                    if(isCancel){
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


    /**
     * The view changes are posted to the handler, and only the PTZ visibility timeout is handled.
     * If the handler is null, the timeout is dropped.
     */
    @Override
    public void onTimeout(int timeoutId) {
        if (mHandler == null) {
            return;
        }
        mHandler.post(() -> {
            if (timeoutId == mPTZVisibleTimeout) {
                if (isDetached()) {
                    return;
                }
                if (getLinkageSensor() != null) {
                    getLinkageSensor().setVisibility(View.GONE);
                }
                // 横屏时不在悬浮框上显示
                if (mIDisplayView.isLandscapeDisplay()) {
                    return;
                }
                if (getFloatPtzLayout() != null) {
                    getFloatPtzLayout().setVisibility(View.VISIBLE);
                }

                mShouldAlwaysShowPTZ = false;
            }
        });
    }


    /**
     * Any result clears the format timer, drops pending message 0x1234 and closes the progress
     * dialog before a result is shown.
     */
    @Override
    public void showTFCardForceFormatTips(boolean isForceFormat, boolean isFormatTFSuccess, boolean isFormatTFReady) {
        Log.d("LENSLINKAGE", "showTFCardForceFormatTips: " + isForceFormat + ", " + isFormatTFSuccess + ", " + isFormatTFReady);
        mTFCardFormatTime = 0;

        if (mHandler != null) {
            mHandler.removeMessages(0x1234);
        }

        if (mTFCardFormatProgressDialog != null && mTFCardFormatProgressDialog.isShowing()) {
            mTFCardFormatProgressDialog.dismiss();
        }

        // Ready takes precedence over forced format, then success. Every other outcome shows the
        // same tips as ready.
        if (isFormatTFReady) {
            showTFCardFormatTips(true);
        } else if (isForceFormat) {
            showTFCardFormatTips(false);
        } else if (isFormatTFSuccess) {
            JAToast2.makeText(getContext(), getString(SrcStringManager.SRC_deviceSetting_Initialization_succeeded)).show();
        } else {
            showTFCardFormatTips(true);
        }
    }

    @Override
    public void showOrHideCloudExpireText(boolean isShow) {
        mCloudExpireContentTv.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // The expiry countdown text starts only when the label is shown.
        if (isShow)
            updateCloudExpireTextStart();
    }
}
