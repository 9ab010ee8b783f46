package com.bravora.modulemain.mvpdisplay.fragment;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.core.text.TextUtilsCompat;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.http.log.ans.PreviewPlotLogger;
import com.bravora.commonutils.dialog.AlertDialog;
import com.bravora.commonutils.dialog.X35LoadingDialog;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.utils.VibrateUtils;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.dialog.LoadSettingDialog;
import com.bravora.modulemain.helper.display.DisplayConstants;
import com.bravora.modulemain.helper.display.ViewHelper;
import com.bravora.modulemain.mvpdisplay.contact.LiveControlContact;
import com.bravora.modulemain.mvpdisplay.contact.PTZControlContact;
import com.bravora.modulemain.mvpdisplay.contact.X35LiveConfigContact;
import com.bravora.modulemain.mvpdisplay.presenter.LiveControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.X35LiveConfigPresenter;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.utils.TalkingAnimationManager;
import com.bravora.modulemain.widget.RuleView;
import com.bravora.modulemain.widget.X35JARemoteSensor;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * 预览播放Fragment
 */
public class X35LiveControlFragment extends X35DisplayFragment implements X35LiveConfigContact.IView, LiveControlContact.IView, ContactBridge.Bridge, X35JARemoteSensor.RemoteSensorActionListener, DisplayFunctionRecyclerAdapter.FunctionViewStateListener, AlertDialog.OnChannelAlertDialogClickListener, X35JARemoteSensor.VisibilityChangedListener {

    private X35LoadingDialog mCallingDialog;
    private ViewHelper mTalkViewHelper;
    private final X35LiveConfigContact.Presenter mLiveConfigPresenter = new X35LiveConfigPresenter();
    private final LiveControlContact.Presenter mLiveControlPresenter = new LiveControlPresenter();
    /**
     * Set when a call is wanted before the first frame arrives. show4FirstFrame places the call,
     * and showPlayError clears the flag.
     */
    private boolean mIsRequestCall = false;

    private long mClickTalkTime;

    /**
     * -1 is treated as no call; push-to-talk acts only at 1.
     */
    private int mCallStatus = -1;

    private boolean hasSendOnTrialDecrement;
    private boolean hasUploadPlotLog;

    private boolean isShowTalkingAnimation = true;

    private TalkingAnimationManager mTalkingAnimationManager;
    private LoadSettingDialog mSettingDialog;

    private PTZControlContact.Presenter mPTZControlPresenter;

    /**
     * Zero-based indices of channels that failed to open with code -30, kept in ascending order
     * for display.
     */
    private final ArrayList<Integer> mMultiChannelOpenFailedList = new ArrayList<>();

    private boolean shouldShowOnTrialTips = true;

    @BindView(5630)
    X35JARemoteSensor mDisplayPTZControlSensor;

    @BindView(7867)
    Button mPtzProFocusAddBtn;

    @BindView(7868)
    Button mPtzProFocusSubBtn;

    @BindView(7875)
    Button mPtzProZoomAddBtn;

    @BindView(7876)
    Button mPtzProZoomSubBtn;

    /**
     * Returning true consumes the whole gesture, so UP and CANCEL reach this handler and can
     * restore the normal background. A press starts zoom or focus on DOWN. Release posts message
     * 35 300 ms later, and the next DOWN first calls removeDelayRunnable before starting a new
     * move.
     */
    @OnTouch({7875, 7876, 7867, 7868})
    boolean onPTZAdjustTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                removeDelayRunnable();
                if (view.getId() == R.id.ptz_pro_zoom_add) {
                    // Under RTL the button pair is mirrored, so the add and sub buttons swap the
                    // left and right rounded backgrounds. The UP branch must use the same mapping,
                    // or the normal shape will not match the pressed one.
                    if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                        mPtzProZoomAddBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_right_click);
                    } else {
                        mPtzProZoomAddBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_left_click);
                    }
                    mPTZControlPresenter.zoomIn();
                    mIDisplayView.getLogger().zoomCnt();
                } else if (view.getId() == R.id.ptz_pro_zoom_sub) {
                    if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                        mPtzProZoomSubBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_left_click);
                    } else {
                        mPtzProZoomSubBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_right_click);
                    }
                    mPTZControlPresenter.zoomOut();
                    mIDisplayView.getLogger().zoomCnt();
                } else if (view.getId() == R.id.ptz_pro_focus_add) {
                    if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                        mPtzProFocusAddBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_right_click);
                    } else {
                        mPtzProFocusAddBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_left_click);
                    }
                    mPTZControlPresenter.focusNear();
                    mIDisplayView.getLogger().focusCnt();
                } else if (view.getId() == R.id.ptz_pro_focus_sub) {
                    if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                        mPtzProFocusSubBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_left_click);

                    } else {
                        mPtzProFocusSubBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_right_click);
                    }
                    mPTZControlPresenter.focusFar();
                    mIDisplayView.getLogger().focusCnt();
                }
                VibrateUtils.getInstance().shortVibrate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (view.getId() == R.id.ptz_pro_zoom_add) {
                    if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                        mPtzProZoomAddBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_right_normal);
                    } else {
                        mPtzProZoomAddBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_left_normal);
                    }
                } else if (view.getId() == R.id.ptz_pro_zoom_sub) {
                    if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                        mPtzProZoomSubBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_left_normal);
                    } else {
                        mPtzProZoomSubBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_right_normal);
                    }
                } else if (view.getId() == R.id.ptz_pro_focus_add) {
                    if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                        mPtzProFocusAddBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_right_normal);
                    } else {
                        mPtzProFocusAddBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_left_normal);
                    }
                } else if (view.getId() == R.id.ptz_pro_focus_sub) {
                    if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                        mPtzProFocusSubBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_left_normal);
                    } else {
                        mPtzProFocusSubBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_right_normal);
                    }
                }
                Message msg = Message.obtain();
                msg.what = 35;
                mHandler.sendMessageDelayed(msg, 300);
                break;
            default:
                break;
        }
        return true;
    }

    public boolean change2Playback(int mode) {
        // If leave() refuses, nothing is torn down and the caller stays in live view.
        if (!leave()) {
            return false;
        }
        // -1 means no call is active, so hangup is sent only when a call state exists.
        if (mCallStatus != -1) {
            mLiveControlPresenter.hangup();
        }
        showPlayPromptOnFloat(null, 0);
        showErrorPromptOnFloat(null);
        hidePtzMorePopupWindow();
        hideRuleViewAnimation();
        dismissIOT4GTrailTimeTips();

        mLiveControlPresenter.enableSound(false, false, false, false);
        if (mode == 1) {
            mIDisplayView.updatePlayModeSwitch(1);
        }
        mIDisplayView.change2Playback(mode);
        // A synthetic CANCEL lets a PTZ drag that is still held end before the mode switch.
        if (mDisplayPTZControlSensor.getVisibility() == View.VISIBLE) {
            long now = SystemClock.uptimeMillis();
            // 触摸结束,就把最后的状态触发出来.
            MotionEvent event = MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_CANCEL, 0, 0, 0);
            mDisplayPTZControlSensor.onTouch(mDisplayPTZControlSensor, event);
        }
        if (mHandler != null) {
            mHandler.removeMessages(120);
        }
        return true;
    }

    @OnTouch(8496)
    public boolean onTouch(View view, MotionEvent event) {
        // Push-to-talk responds only while the call status is 1. Other states ignore the touch.
        if (mCallStatus == 1) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 由于按钮点击存在连点的问题, 就加个判断只能后一次点击时间与前一次点击时间大于500ms才有效
                    if ((SystemClock.uptimeMillis() - mClickTalkTime) < 500) {
                        break;
                    }
                    mClickTalkTime = SystemClock.uptimeMillis();
                    talkingAnimation(true);
                    mTalkTipsTv.setText(SrcStringManager.SRC_Preview_talking);
                    mLiveControlPresenter.talk(false);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    talkingAnimation(false);
                    mTalkTipsTv.setText(SrcStringManager.SRC_preview_hold_intercom);
                    mLiveControlPresenter.releaseTalk();
                    break;
                default:
                    break;
            }
        }
        // Returning false leaves the event to the view's own touch handling.
        return false;
    }

    @BindView(8500)
    TextView mTalkTipsTv;

    @BindView(8503)
    ImageView mTalkWaveIv;

    private void talkingAnimation(boolean isShown) {
        // The view may already be unbound, so this call is then a no-op.
        if (mTalkWaveIv == null) {
            return;
        }

        if (isShown) {
            mTalkWaveIv.setVisibility(View.VISIBLE);
            mTalkWaveIv.startAnimation(mTalkingAnimationManager.startDefaultAnimation());
            isShowTalkingAnimation = true;
        } else {
            mTalkWaveIv.setVisibility(View.GONE);
            mTalkWaveIv.clearAnimation();
            isShowTalkingAnimation = false;
        }
    }

    private void talkingAnimation(AnimationSet animation) {
        // The animation restarts only while talking is active and the wave is visible. A late
        // animation callback after release cannot show it again.
        if (isShowTalkingAnimation && mTalkWaveIv != null && mTalkWaveIv.getVisibility() == View.VISIBLE) {
            mTalkWaveIv.startAnimation(animation);
        }
    }

    @BindView(8996)
    RuleView ruleView;

    /**
     * 显示或隐藏视讯通话加载弹窗
     */
    private void setCallingDialog(boolean show) {
        // A detached fragment has no context for the dialog, so the call is ignored.
        if (getActivity() == null || getContext() == null) {
            return;
        }
        if (show) {
            // The dialog is created once and reused. The isShowing check prevents showing it
            // twice.
            if (mCallingDialog == null) { // 当前视讯加载弹窗为空时，创建新的弹窗
                mCallingDialog = new X35LoadingDialog(getActivity());
                mCallingDialog.showWithText(getResources().getString(SrcStringManager.SRC_add_Connecting));
                mCallingDialog.setMinWidth((int) DisplayUtil.dip2px(getContext(), 174));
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

    /**
     * Both views end the call the same way.
     */
    @OnClick({8494, 8485})
    public final void onHandUpClicked(View view) {
        mLiveControlPresenter.hangup();
        VibrateUtils.getInstance().shortVibrate();
        talkingAnimation(false);
    }

    /**
     * 隐藏云台设置界面
     */
    private void hidePtzMorePopupWindow() {
        if (ptzMoreLayoutIsShowing()) {
            showHidePtzMoreLayout(false);
            mViewHelper.setPressStatus(96, false, false);
        }
    }

    /**
     * 停止RuleView的动画, 并通知悬浮层
     */
    private void hideRuleViewAnimation() {
        // The local ruler is stopped when present, but the float layer is notified even when it is
        // absent.
        if (ruleView != null) {
            ruleView.forceStopScroll();
        }
        Bundle param = new Bundle();
        param.putBoolean("ruleview_force_stop", false);
        ContactBridge.send(mFloatBridge, param);
    }

    /**
     * 通知悬浮层启动RuleView的动画
     *
     * @param newValue 动画结束值
     */
    private void tryStartRuleViewAnimation(String newValue) {
        Bundle param = new Bundle();
        param.putString("ruleview_complete_value", newValue);
        ContactBridge.send(mFloatBridge, param);
    }

    /**
     * Bulk enable or disable runs first. The per-function overrides after it would be overwritten
     * if the order changed.
     */
    @Override
    public void showPanelState(boolean enable) {
        mViewHelper.setEnableStatus(enable);

        FunctionViewInfo recordView = mViewHelper.getFunctionView(30);
        // A recording or pressed function keeps its own enable handling, whatever the bulk state.
        if (recordView != null && recordView.isPressed()) {
            mViewHelper.setEnableStatus(recordView);
        }
        FunctionViewInfo pressedView = mViewHelper.getFunctionView(31);
        if (pressedView != null && pressedView.isPressed()) {
            mViewHelper.setEnableStatus(pressedView);
        }

        if (enable) {
            if (!mLiveConfigPresenter.isSupportPreset()) {
                // 如果设备不支持预置点操作, 设置预置点相关功能不可用
                mViewHelper.setEnableStatus(mViewHelper.getFunctionView(48), false);
                mViewHelper.setEnableStatus(mViewHelper.getFunctionView(49), false);
            }
        }

        // Function 90 gets its own handling only when the panel is disabled.
        if (!enable) {
            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(90));
        }
    }

    @Override
    public void showStreamState(int streamStatus) {
        updateSteamIcon(streamStatus);
    }

    @Override
    public void showPlayError(int code, int param) {
        // Load status and error code go to the plot logger while hasUploadPlotLog is false.
        if (!hasUploadPlotLog) {
            PreviewPlotLogger.get().LoadStatus(false);
            PreviewPlotLogger.get().Msg(code + "");
        }

        // The IoT 4G trial tips are dismissed for every error code before the prompt is chosen.
        dismissIOT4GTrailTimeTips();

        String errorInfo;
        switch (code) {
            case -60:
                // 设备休眠
                errorInfo = getSourceString(SrcStringManager.SRC_playback_camera_dormant);
                // Resetting these flags lets the next first frame send message 119 again and show
                // the trial tips again after the device wakes.
                hasSendOnTrialDecrement = false;
                shouldShowOnTrialTips = true;
                break;

            case -90:
                // No prompt is shown for this code, but the teardown below still runs.
                errorInfo = null;
                break;

            case -20:
                if (mLiveConfigPresenter.isShareDevice()) {
                    errorInfo = getSourceString(SrcStringManager.SRC_device_password_error);
                } else {
                    if (mLiveConfigPresenter.isMonopolyDevice()) {
                        errorInfo = getSourceString(SrcStringManager.SRC_device_password_error);
                    } else {
                        errorInfo = getSourceString(SrcStringManager.SRC_preview_password_wrong_enter_correct);
                    }
                }
                break;

            case -30:
                if (mLiveConfigPresenter.isMultiChannelDevice()) {
                    // Each channel index is stored once, even if the same channel reports the
                    // failure repeatedly.
                    if (!mMultiChannelOpenFailedList.contains(param)) {
                        mMultiChannelOpenFailedList.add(param);
                    }
                    Collections.sort(mMultiChannelOpenFailedList, new Comparator<Integer>() {
                        @Override
                        public int compare(Integer integer, Integer t1) {
                            return integer.compareTo(t1);
                        }
                    });
                    StringBuilder openFailedChannelBuilder = new StringBuilder();
                    for (int index = 0; index < mMultiChannelOpenFailedList.size(); index++) {
                        // Failed channels are stored zero-based but shown one-based. For example,
                        // failures on channels 2 and 0 are sorted to [0, 2] and shown as "1, 3".
                        openFailedChannelBuilder.append(mMultiChannelOpenFailedList.get(index) + 1);
                        if (index != mMultiChannelOpenFailedList.size() - 1) {
                            openFailedChannelBuilder.append(", ");
                        }
                    }
                    showToast(getSourceString(SrcStringManager.SRC_channel) + openFailedChannelBuilder.toString() + getSourceString(SrcStringManager.SRC_device_view_tip));
                    // The early return skips the shared teardown below: the panel stays enabled,
                    // recording keeps running and any call is not hung up, because only some
                    // channels failed.
                    return;
                } else {
                    errorInfo = getSourceString(SrcStringManager.SRC_preview_fail_to_play_channel_full);
                }
                break;

            case -40:
                errorInfo = getSourceString(SrcStringManager.SRC_preview_video_turnedoff_turn_check);
                break;

            case -130:
                //流量超出限制
                errorInfo = getSourceString(SrcStringManager.SRC_devicesetting_no_traffic);
                break;

            case -150:
                errorInfo = getSourceString(SrcStringManager.SRC_preview_fail_to_play_channel_full);
                break;

            case -160:
                errorInfo = getSourceString(SrcStringManager.SRC_devicesetting_lock_card);
                break;

            case -170:
                errorInfo = getSourceString(SrcStringManager.SRC_devicesetting_4G_card_package_expired);
                break;

            case -180:
                errorInfo = getSourceString(SrcStringManager.SRC_devicelist_not_supported);
                break;

            case -190:
                //免流卡流量异常
                errorInfo = getSourceString(SrcStringManager.SRC_devicelist_abnormal_data_plan);
                break;

            case -200:
                // iot试用到达观看上限
                errorInfo = getSourceString(SrcStringManager.SRC_devicelist_number_trial_been_exhausted);
                break;

            case -210:
                // iot试用到期
                errorInfo = getSourceString(SrcStringManager.SRC_devicelist_Trial_days_exhausted);
                break;

            case -220:
                // iot试用, 个数和时间
                int canUseTime = mLiveConfigPresenter.getIOTOnTrialCanUseTime();
                // A remaining time of zero or less uses the exhausted text instead of the
                // countdown message.
                if (canUseTime <= 0) {
                    errorInfo = getSourceString(SrcStringManager.SRC_devicelist_number_trial_been_exhausted);
                } else {
                    // The fixed prefix is kept ahead of the message text, so the string passed to
                    // the float layer always starts with it.
                    errorInfo = "iot_on_trail_count_timeout" + getString(SrcStringManager.SRC_preview_trial_playback_over, canUseTime + "");
                }
                break;

            case -230:
                errorInfo = getSourceString(SrcStringManager.SRC_devicelist_Card_status_abnormal_4G);
                break;

            case -240:
                // 隐私模式
                mLiveControlPresenter.dismissRenderLoading();
                errorInfo = getString(SrcStringManager.SRC_preview_privacy_mode_enabled);
                break;

            default:
                errorInfo = getSourceString(SrcStringManager.SRC_Devicelist_Network_error);
                // While the settings dialog is showing, the configuration-in-progress text
                // replaces the generic network error.
                if (mSettingDialog != null && mSettingDialog.isShowing()) {
                    errorInfo = getSourceString(SrcStringManager.SRC_Devicesetting_Network_configura_progress);
                }
                mViewHelper.getFunctionView(30);
                break;
        }
        if (errorInfo != null) {
            showErrorPromptOnFloat(errorInfo);
        }
        // This drops a pending call request, so a later first frame will not start a call on its
        // own.
        if (mIsRequestCall) {
            mIsRequestCall = false;
        }
        mViewHelper.setEnableStatus(false, 90);

        // This runs after function 90 is disabled, so function 112 stays usable only for a traffic
        // overrun while speed is pre-limited.
        if (mLiveConfigPresenter.isPreSpeedLimited() && -130 == code) {
            // 预限速状态下流量超出时, 仍允许使用该功能
            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(112));
        }

        notifyPtzEnableStatusChange();
        mLiveControlPresenter.stopAllRecord();

        // 对讲的处理
        if (mCallStatus != -1) {
            mLiveControlPresenter.hangup(); // 电话挂断
            // Network availability is checked only after hanging up. Talk stays disabled only when
            // there is no connection.
            if (!NetworkUtil.isNetworkConnected(getActivity())) {
                // 挂断电话后,网络进行判断
                mTalkViewHelper.setEnable(false);
            }
        }

        // This compares against the displayed text, so recording stops only for the default
        // network-error and network-configuration cases. A new error branch that reuses either
        // string will also stop recording.
        if ((getSourceString(SrcStringManager.SRC_Devicelist_Network_error).equals(errorInfo) ||
                getSourceString(SrcStringManager.SRC_Devicesetting_Network_configura_progress).equals(errorInfo)) &&
                mViewHelper.getFunctionView(30).isPressed()) {
            // 网络错误时停止录像
            record(false);
        }
    }

    @Override
    public void hlsLiveStreamStartPlay() {
        hidePlayButton();
    }

    @Override
    public void hlsLiveStreamStopPlay() {
        showPlayButton();
    }

    @Override
    public void updatePtzCruiseStatus(boolean cruiseOpen) {
        Bundle msg = new Bundle();
        msg.putBoolean("cruise_status_change", cruiseOpen);
        // The float layer receives this as a sticky message, so it can pick up the cruise state
        // after it attaches.
        ContactBridge.sendByStick(mFloatBridge, msg);
        mViewHelper.setPressStatus(127, cruiseOpen, false);
    }

    @Override
    public void configHorizontalPTZ() {
        mDisplayPTZControlSensor.useAsLeftAndRight();
    }

    @Override
    public void configVerticalPTZ() {
        mDisplayPTZControlSensor.useAsUpAndDown();
    }

    @Override
    public void showBatteryReconnectTips() {
        showToast(getSourceString(SrcStringManager.SRC_preview_wake_camera_prompt), true);
    }

    @Override
    public void show4FirstFrame(int channel, int param) {
        // While privacy mode is on, the first frame is ignored entirely: no re-enable, no sound,
        // no pending call, no trial messages.
        if (mLiveControlPresenter.checkPrivacyModeEnable(false)) {
            // 在隐私模式打开的情况下,不处理首帧
            return;
        }

        // The panel is restored only when it was disabled, which means after an error or on the
        // first start. Later first frames skip this reset.
        if (!mViewHelper.isSetEnable()) {
            // 如果主页面的功能选项没有可用,那么需要置可用,也需要处理一些失败UI的问题
            showErrorPromptOnFloat(null);
            showPlayPromptOnFloat(null, 0);
            mLiveConfigPresenter.pageChange(0, 0, 0, 0);
            mViewHelper.setEnableStatus(true);
            // Preset functions 48 and 49 are disabled after the bulk enable; if the order were
            // reversed, the bulk enable would turn them back on.
            if (!mLiveConfigPresenter.isSupportPreset()) {
                // 如果设备不支持预置点操作, 设置预置点相关功能不可用
                mViewHelper.setEnableStatus(mViewHelper.getFunctionView(48), false);
                mViewHelper.setEnableStatus(mViewHelper.getFunctionView(49), false);
            }
        }

        FunctionViewInfo voiceInfo = mViewHelper.getFunctionView(27);
        mLiveControlPresenter.enableSound(voiceInfo.isPressed(), false);
        mLiveConfigPresenter.realPlaying(channel);
        // A call requested before video started is placed here, once the stream is playing.
        if (mIsRequestCall) {
            call();
            mIsRequestCall = false;
        }

        // Message 119 is sent only once until a dormant error (-60) clears the flag.
        if (mHandler != null && !hasSendOnTrialDecrement) {
            hasSendOnTrialDecrement = true;

            mHandler.sendEmptyMessage(119);
        }
        if (mHandler != null) {
            // Message 120 is delayed by USE_TRAFFIC_2_MIN_SHOW_DURATION. change2Playback removes
            // it, so it does not fire after leaving live view.
            mHandler.sendEmptyMessageDelayed(120, DisplayConstants.USE_TRAFFIC_2_MIN_SHOW_DURATION);
        }
    }

}
