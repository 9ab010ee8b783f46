package com.bravora.modulemain.mvpdisplay.fragment;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.app.jagles.util.Memory;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.http.log.ans.PreviewPlotLogger;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.PermissionManager;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.TimeoutManager;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.dialog.LiveMoreDialog;
import com.bravora.modulemain.dialog.LoadSettingDialog;
import com.bravora.modulemain.dialog.MultiItemWrapperWindow;
import com.bravora.modulemain.helper.display.DisplayConstants;
import com.bravora.modulemain.mvpdisplay.contact.LiveControlContact;
import com.bravora.modulemain.mvpdisplay.contact.X35LiveConfigContact;
import com.bravora.modulemain.mvpdisplay.presenter.LiveControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.X35LiveConfigPresenter;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.pojo.MultiItemData;
import com.bravora.modulemain.widget.X35JARemoteSensor;
import com.bravora.modulemain.widget.X35LensLinkageSensor;
import com.bravora.modulemain.widget.X35LensLinkageView;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 双目设备直播页页面view实现
 */
public class X35LensLinkageDeviceLiveControlFragment extends X35DisplayFragment implements X35LiveConfigContact.IView, LiveControlContact.IView
        , ContactBridge.Bridge, X35LensLinkageSensor.RemoteSensorActionListener, X35JARemoteSensor.RemoteSensorActionListener
        , DisplayFunctionRecyclerAdapter.FunctionViewStateListener, TimeoutManager.TimeoutCallback {

    @BindView(R2.id.ctalk_hangup_ll)
    LinearLayout mTalkHandUpLl;

    @BindView(R2.id.bottom_talk_prompt_text)
    TextView mTalkTipsTv;

    @BindView(R2.id.display_function_control_bottom_rv)
    RecyclerView mDisplayFunctionControlBottomRv;

    @BindView(R2.id.display_ptz_control_sensor)
    X35JARemoteSensor mDisplayPTZControlSensor;

    private final X35LiveConfigContact.Presenter mLiveConfigPresenter = new X35LiveConfigPresenter();

    private final LiveControlContact.Presenter mLiveControlPresenter = new LiveControlPresenter();

    private MultiItemWrapperWindow mSplitWindow;

    private RenderPipe mRenderPipe;

    private final List<FunctionViewInfo> mBottomFunctionList = new ArrayList<>();
    private boolean hasSendOnTrialDecrement;
    private boolean hasUploadPlotLog;


    private void tryStartRuleViewAnimation(String ruleViewValue) {
        Bundle mTraceBundle = new Bundle();
        mTraceBundle.putString("ruleview_complete_value", ruleViewValue);
        ContactBridge.send(mFloatBridge, mTraceBundle);
    }

    @Override
    public void showPanelState(boolean isEnable) {
        mViewHelper.setEnableStatus(isEnable);
        FunctionViewInfo functionViewInfo = mViewHelper.getFunctionView(30);
        // A pressed record entry gets its own call after the panel-wide state is set. Entries 30
        // and 31 are both checked.
        if (functionViewInfo != null && functionViewInfo.isPressed()) {
            mViewHelper.setEnableStatus(functionViewInfo);
        }

        functionViewInfo = mViewHelper.getFunctionView(31);
        if (functionViewInfo != null && functionViewInfo.isPressed()) {
            mViewHelper.setEnableStatus(functionViewInfo);
        }

        //仅只在设备可控的时候关心预置点的支持能力
        if (isEnable && !mLiveConfigPresenter.isSupportPreset()) {
            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(48), false);
            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(49), false);
        }
        if (!isEnable) {
            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(90));
        }
    }

    @Override
    public void showStreamState(int streamState) {
        updateSteamIcon(streamState);
    }

    @Override
    public void showPlayError(int err, int whichChannel) {
        if (!hasUploadPlotLog) {
            PreviewPlotLogger.get().LoadStatus(false);
            PreviewPlotLogger.get().Msg(err + "");
        }

        dismissIOT4GTrailTimeTips();

        String errorTip;
        switch (err) {
            //设备正在休眠中
            case -60:
                errorTip = getSourceString(SrcStringManager.SRC_playback_camera_dormant);
                //恢复到初始状态
                hasSendOnTrialDecrement = false;
                shouldShowOnTrialTips = true;
                break;

            case -90:
                // No prompt for this code, but the steps below still run: panel disable, record
                // stop and hangup.
                errorTip = null;
                break;

            case -240:
                mLiveControlPresenter.dismissRenderLoading();
                errorTip = getString(SrcStringManager.SRC_preview_privacy_mode_enabled);
                break;

            case -230:
                errorTip = getSourceString(SrcStringManager.SRC_devicelist_Card_status_abnormal_4G);
                break;

            case -220:
                int tryoutTime = mLiveConfigPresenter.getIOTOnTrialCanUseTime();
                // Zero or negative remaining time shows the same text as the exhausted-count case.
                if (tryoutTime <= 0) {
                    errorTip = getSourceString(SrcStringManager.SRC_devicelist_number_trial_been_exhausted);
                } else {
                    errorTip = "iot_on_trail_count_timeout" + getString(SrcStringManager.SRC_preview_trial_playback_over, "" + tryoutTime);
                }
                break;

            case -210:
                errorTip = getSourceString(SrcStringManager.SRC_devicelist_Trial_days_exhausted);
                break;

            case -200:
                errorTip = getSourceString(SrcStringManager.SRC_devicelist_number_trial_been_exhausted);
                break;

            case -190:
                errorTip = getSourceString(SrcStringManager.SRC_devicelist_abnormal_data_plan);
                break;

            case -180:
                errorTip = getSourceString(SrcStringManager.SRC_devicelist_not_supported);
                break;

            case -170:
                errorTip = getSourceString(SrcStringManager.SRC_devicesetting_4G_card_package_expired);
                break;

            case -160:
                errorTip = getSourceString(SrcStringManager.SRC_devicesetting_lock_card);
                break;

            case -150:
                errorTip = getSourceString(SrcStringManager.SRC_preview_fail_to_play_channel_full);
                break;

            case -130:
                errorTip = getSourceString(SrcStringManager.SRC_devicesetting_no_traffic);
                break;

            case -40:
                //提示视频已被关闭
                errorTip = getSourceString(SrcStringManager.SRC_preview_video_turnedoff_turn_check);
                break;

            case -30:
                if (mLiveConfigPresenter.isMultiChannelDevice()) {
                    // The same channel can fail more than once; the check keeps each channel in
                    // the toast only once.
                    if (!mMultiChannelOpenFailedList.contains(whichChannel)) {
                        mMultiChannelOpenFailedList.add(whichChannel);
                    }
                    Collections.sort(mMultiChannelOpenFailedList, new Comparator<Integer>() {
                        @Override
                        public int compare(Integer o1, Integer o2) {
                            return o1.compareTo(o2);
                        }
                    });
                    StringBuilder channels = new StringBuilder();

                    for (int i = 0; i < mMultiChannelOpenFailedList.size(); i++) {
                        // Channels are stored 0-based and shown 1-based: failures on channels 2
                        // and 0 are sorted to [0, 2] and shown as "1, 3".
                        channels.append(mMultiChannelOpenFailedList.get(i) + 1);
                        if (i != mMultiChannelOpenFailedList.size() - 1) {
                            channels.append(", ");
                        }
                    }
                    //多通道设备只提示打开失败的通道(这里不放遮罩层显示)
                    showToast(getSourceString(SrcStringManager.SRC_channel) + channels.toString() + getSourceString(SrcStringManager.SRC_device_view_tip));
                    // Multi-channel devices stop here, so the failure skips the float prompt, the
                    // panel disable, the record stop and the hangup, and the other channels keep
                    // playing.
                    return;
                }
                errorTip = getSourceString(SrcStringManager.SRC_preview_fail_to_play_channel_full);
                break;

            case -20:
                //密码错误
                if (mLiveConfigPresenter.isShareDevice()) {
                    errorTip = getSourceString(SrcStringManager.SRC_device_password_error);
                } else if (mLiveConfigPresenter.isMonopolyDevice()) {
                    errorTip = getSourceString(SrcStringManager.SRC_device_password_error);
                } else {
                    errorTip = getSourceString(SrcStringManager.SRC_preview_password_wrong_enter_correct);
                }
                break;

            default:
                errorTip = getSourceString(SrcStringManager.SRC_Devicelist_Network_error);
                if (mSettingDialog != null && mSettingDialog.isShowing()) {
                    errorTip = getSourceString(SrcStringManager.SRC_Devicesetting_Network_configura_progress);
                }
                mViewHelper.getFunctionView(30);
                break;
        }

        if (errorTip != null) {
            showErrorPromptOnFloat(errorTip);
        }


        // Drops a pending call request so a later first frame does not start a call.
        if (mIsRequestCall) {
            mIsRequestCall = false;
        }
        mViewHelper.setEnableStatus(false, 90);
        notifyPtzEnableStatusChange();
        mLiveControlPresenter.stopAllRecord();

        if (mCallStatus != -1) {
            mLiveControlPresenter.hangup();
        }

        // The network case is found by comparing the chosen tip text, so recording stops only when
        // the default branch ran and entry 30 is pressed.
        if ((getSourceString(SrcStringManager.SRC_Devicelist_Network_error).equals(errorTip)
                ||
                getSourceString(SrcStringManager.SRC_Devicesetting_Network_configura_progress).equals(errorTip))
                && mViewHelper.getFunctionView(30).isPressed()) {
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
    public void updatePtzCruiseStatus(boolean isRunning) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("cruise_status_change", isRunning);
        ContactBridge.sendByStick(mFloatBridge, bundle);
        mViewHelper.setPressStatus(127, isRunning, false);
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
        showToast(getSourceString(SrcStringManager.SRC_preview_wake_camera_prompt),
                true);
    }

    @Override
    public void show4FirstFrame(int status, int what) {
        // Privacy mode keeps the panel as it is, and none of the first-frame work below runs.
        if (mLiveControlPresenter.checkPrivacyModeEnable(false)) {
            return;
        }
        //第一帧的回调 可能在错误的回调之后 需要判断是否可以再次设置遮罩等正常的可视情况
        if (!mViewHelper.isSetEnable()) {
            showErrorPromptOnFloat(null);

            showPlayPromptOnFloat(null, 0);

            mLiveConfigPresenter.pageChange(0, 0, 0, 0);

            mViewHelper.setEnableStatus(true);

            mIDisplayView.checkShowZoomBar();

            //仅在播放成功后，才去刻意关心当前设备的 预置状态
            if (!mLiveConfigPresenter.isSupportPreset()) {
                mViewHelper.setEnableStatus(mViewHelper.getFunctionView(48), false);
                mViewHelper.setEnableStatus(mViewHelper.getFunctionView(49), false);
            }

        }

        FunctionViewInfo mInfo = mViewHelper.getFunctionView(27);
        // Sound is set again from the current press state of entry 27, because playback restarted.
        mLiveControlPresenter.enableSound(mInfo.isPressed(), false);

        mLiveConfigPresenter.realPlaying(status);

        // A call requested before playback began runs now that a frame has arrived.
        if (mIsRequestCall) {
            call();
            mIsRequestCall = false;
        }

        X35LensLinkageView mLinkageView = mIDisplayView.getLinkageView();
        if (mLinkageView != null) {
            if (mLinkageView.getVisibility() != View.VISIBLE) {
                mLinkageView.setVisibility(View.VISIBLE);
            }
        }

        //首次播放成功后 扣减一次试用次数
        if (mHandler != null) {
            // The flag limits the trial deduction to one per playback until error -60 clears it.
            if (!hasSendOnTrialDecrement) {
                hasSendOnTrialDecrement = true;
                mHandler.sendEmptyMessage(119);
            }
        }

        //在执行首次播放成功后 我们开启 2min的流量计时
        if (mHandler != null) {
            // Any earlier traffic timer is removed, so a repeated first frame restarts the
            // countdown instead of adding a second one.
            mHandler.removeMessages(120);
            mHandler.sendEmptyMessageDelayed(120,
                    DisplayConstants.USE_TRAFFIC_2_MIN_SHOW_DURATION);
        }
    }

    /**
     * 驱动执行通话结果的回调
     *
     * @param isCall    是否通话成功
     * @param syncSound 是否同步打开声音
     */
    @Override
    public void showCallResult(boolean isCall, boolean syncSound) {
        // When the fragment is not resumed the result is dropped, and mCallStatus keeps its
        // previous value, which may be 0.
        if (!isResumed()) return;
        if (isCall) {
            handleCallResult(syncSound);
            if (mLiveConfigPresenter.isSupportTwoWayTalk()) {
                mLiveControlPresenter.talk(true);
                mCallStatus = 2;
            } else {
                mCallStatus = 1;
            }
        } else {
            resetNormalStatus();
            // A failed call clears any orientation locked by call().
            mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            if (mLiveConfigPresenter.isSupportTwoWayTalk()) {
                showToast(SrcStringManager.SRC_preview_call_fail);
            } else {
                JAToast.show(getContext(), SrcStringManager.SRC_preview_intercom_fail);
                notifyCallingStatusChange(false);
            }
            mCallStatus = -1;
        }
        notifyCallStatusChange();
    }

    @Override
    public void showHangupResult(boolean syncSound) {
        // Talk is released only when two-way talk was started, which is status 2.
        if (mLiveConfigPresenter.isSupportTwoWayTalk() && mCallStatus == 2) {
            mLiveControlPresenter.releaseTalk();
        }
        mCallStatus = -1;//无论如何结束通话 改变通话中标志
        handleHangupResult(syncSound);
        notifyCallStatusChange();
    }

    /**
     * 重置当前展示控件的状态
     */
    private void resetNormalStatus() {
        if (mLiveConfigPresenter.isSupportTwoWayTalk()) {
            mViewHelper.setImageResId(18, false,
                    R.mipmap.preview_nav_ic_talk);
            mViewHelper.setContent(18, false,
                    getString(R.string.preview_call));
        } else {
            mTalkHandUpLl.setVisibility(View.GONE);
            mViewHelper.setImageResId(18, false,
                    R.mipmap.preview_nav_ic_mic);
        }

        Bundle mTraceBundle = new Bundle();
        mTraceBundle.putBoolean("cp_talk_action", false);
        ContactBridge.send(mFloatBridge, mTraceBundle);

        setCallingDialog(false);
    }

    /**
     * 通话成功后更新页面状态
     *
     * @param syncSound 是否同步打开声音
     */
    private void handleCallResult(boolean syncSound) {
        setCallingDialog(false);
        if (mLiveConfigPresenter.isSupportTwoWayTalk()) {
            mViewHelper.setImageResId(18, false,
                    R.mipmap.preview_nav_ic_hangup);
            mViewHelper.setContent(18, false,
                    getString(R.string.preview_speak_hang_up));
        } else {
            mTalkTipsTv.setVisibility(View.VISIBLE);
            performTalkTipLocation();
            mViewHelper.setImageResId(18, false,
                    R.mipmap.preview_nav_ic_mic_sel);
            mTalkHandUpLl.setVisibility(View.VISIBLE);
        }

        Bundle mTraceBundle = new Bundle();
        mTraceBundle.putBoolean("cp_talk_action", true);
        ContactBridge.send(mFloatBridge, mTraceBundle);

        //同步打开扬声器的功能
        if (syncSound) {
            if (mIDisplayView != null) {
                mIDisplayView.updateSoundStatus(true);
            }
            mViewHelper.setPressStatus(27, true, false);
            mViewHelper.setPressStatus(28, true, false);
            mLiveControlPresenter.enableSound(true, false);
        }

        if (mIsAlarm) {
            mLiveControlPresenter.cancelAlarm();
            cancelAlarmStateShow();
        }
    }

    private void performTalkTipLocation() {
        if (getContext() == null) return;
        if (mLiveConfigPresenter.isSupportTwoWayTalk()) return;
        // Empty list returns early. This also keeps the division by the list size below from
        // dividing by zero.
        if (mBottomFunctionList.size() == 0) return;
        FunctionViewInfo functionViewInfo = mViewHelper.getFunctionView(48);
        // When entry 48 is in the bottom bar, the tip keeps its current position.
        if (mBottomFunctionList.contains(functionViewInfo)) return;

        int measureWidth = 0;
        RecyclerView.LayoutManager layoutManager = mDisplayFunctionControlBottomRv.getLayoutManager();
        if (layoutManager != null) {
            View itemView = layoutManager.findViewByPosition(0);
            if (itemView != null) {
                measureWidth = itemView.getWidth();
            }
        }

        //取不到子项宽度时按屏幕宽度平均分配
        if (measureWidth <= 0) {
            measureWidth = DisplayUtil.getDisplayMetrics(getContext()).widthPixels;
            int divide = mIDisplayView.isLandscapeDisplay() ? DisplayUtil.getDisplayMetrics(getContext()).heightPixels : measureWidth;
            measureWidth = divide / mBottomFunctionList.size();
        }

        if (measureWidth <= 0) return;

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mTalkTipsTv.getLayoutParams();
        // Half an entry width puts the start of the tip at the middle of the first entry.
        params.setMarginStart(measureWidth / 2);
        mTalkTipsTv.setLayoutParams(params);
    }

    /**
     * 挂断后恢复页面状态
     *
     * @param syncSound 是否同步关闭声音
     */
    public void handleHangupResult(boolean syncSound) {
        resetNormalStatus();

        mTalkTipsTv.setVisibility(View.GONE);

        //同步关闭扬声器的功能
        if (syncSound) {
            if (mIDisplayView != null) {
                mIDisplayView.updateSoundStatus(false);
            }
            mViewHelper.setPressStatus(27, false, false);
            mViewHelper.setPressStatus(28, false, false);
            mLiveControlPresenter.enableSound(false, false);
        }
    }

    @Override
    public void showRecordingResult(boolean isSuccess, long time_stamp) {
        showToast(getSourceString(SrcStringManager.SRC_preview_record_completed));
    }

    @Override
    public void showRecordStatus(int status) {
        // Entries 30 and 31 mirror the same record state, so both are pressed together.
        mViewHelper.setPressStatus(30, true, false);
        mViewHelper.setPressStatus(31, true, false);
        super.showRecordStatus(status);
    }

    @Override
    public void hideRecordStatus() {
        mViewHelper.setPressStatus(30, false, false);
        mViewHelper.setPressStatus(31, false, false);
        super.hideRecordStatus();
        // With the panel disabled, both record entries are turned off again after the reset above.
        if (!mViewHelper.isSetEnable()) {
            FunctionViewInfo portraitInfo = mViewHelper.getFunctionView(30);
            FunctionViewInfo landscapeInfo = mViewHelper.getFunctionView(31);
            mViewHelper.setEnableStatus(portraitInfo, false);
            mViewHelper.setEnableStatus(landscapeInfo, false);
        }
    }


    @Override
    public void showEventPreSearch(boolean isSearch) {
        if (mMoreDialog != null && mMoreDialog.isShowing()) {
            // One full turn counterclockwise around the icon center over 1.5 s on entry 63. It
            // runs only while the more dialog is showing.
            RotateAnimation rotateAnimation = new RotateAnimation(0, -359, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(1500);
            mMoreDialog.showAnimationWithKey(63
                    , rotateAnimation);
        }
    }

    private void call() {
        if (mIsAlarm) {
            mLiveControlPresenter.cancelAlarm();
            cancelAlarmStateShow();
        }
        hidePTZProView();
        // Without the record permission the call stops here and nothing is sent. The call is not
        // retried from this method after the permission is granted.
        if (!PermissionUtil.isHasRecordPermission(getContext())) {
            requestPermissions(PermissionManager.PERMISSION_RECORD,
                    104);
            return;

        }

        //单向对讲时锁定当前屏幕方向
        if (!mLiveConfigPresenter.isSupportTwoWayTalk()) {

            int rotationInt = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            switch (rotationInt) {
                case Surface.ROTATION_0:
                    mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                case Surface.ROTATION_90:
                    mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case Surface.ROTATION_180:
                    mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    break;
                case Surface.ROTATION_270:
                    mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    break;
            }
        }

        mLiveControlPresenter.call();
        mCallStatus = 0;
        setCallingDialog(true);
        notifyCallStatusChange();

        // Only one-way intercom reports the calling state here. For two-way talk the call result
        // drives it.
        if (!mLiveConfigPresenter.isSupportTwoWayTalk()) {
            notifyCallingStatusChange(true);
        }

    }

    @Override
    public int getDisplayType() {
        return mIDisplayView.getDisplayType();
    }

    @Override
    public boolean inSurfaceChangeAnimation() {
        return mIDisplayView.inSurfaceChangeAnimation();
    }

    private void capture() {
        if (!PermissionUtil.isHasSDCardWritePermission(getContext())) {
            requestSDWritePermission();
            return;
        }

        // At least 50 MiB (52,428,800 bytes) must be free before a screenshot is taken.
        if (!Memory.hasEnoughMemory(50 * 1024 * 1024)) {
            showToast(SrcStringManager.SRC_play_screenshot_fail);
            return;
        }
        mLiveControlPresenter.capture();
    }

    private void record(boolean isStart) {
        if (!PermissionUtil.isHasSDCardWritePermission(getContext())) {
            requestSDWritePermission();
            return;
        }

        if (isStart) {
            mLiveControlPresenter.startRecord();
        } else {
            // The presenter is told whether the panel is enabled when recording stops.
            mLiveControlPresenter.stopRecord(mViewHelper.isSetEnable());
        }
    }

    @Override
    public void showBatteryInfo(String ad, int electricity, boolean isCharging) {
        showBatteryOnFloat(ad, electricity, isCharging);
    }

    @Override
    public void showLTEInfo(float lte) {
        showLTEOnFloat(lte);
    }

    @Override
    public void updateSplitDialog(Map<Integer, Integer> items) {
        // Updates that arrive before showSplitWindow creates the window are dropped. A null map
        // keeps the current items.
        if (mSplitWindow == null) return;

        if (items != null) {
            List<MultiItemData> multiItemDataList = new ArrayList<>();
            for (Integer key : items.keySet()) {
                MultiItemData multiItemData = new MultiItemData();
                multiItemData.setValue(key);
                multiItemData.setTitle("" + items.get(key));
                multiItemDataList.add(multiItemData);
            }
            // Items are shown in the reverse of the map's iteration order, and that order depends
            // on the map type the presenter passes.
            Collections.reverse(multiItemDataList);
            mSplitWindow.setData(multiItemDataList);
            mSplitWindow.setLandMode(true, 2);
        }
    }

    @Override
    public void installModeChange(int installMode) {
        setInstallMode(installMode,true);
    }


    private void showSplitWindow(View anchorView) {
        if (mSplitWindow == null) {
            mSplitWindow = new MultiItemWrapperWindow(getContext(), 89);
            mSplitWindow.setWrapTextType();
            mSplitWindow.setMultiItemClickListener((position, itemData, realAction) -> {

                setDisplaySplitMode(itemData.getValue());
                mLiveConfigPresenter.saveSplitOption(itemData.getValue());
                // The click applies the split mode and then saves it.
                return false;
            });
            mSplitWindow.setSelectedTextColor(getResources().getColor(R.color.src_c1));
            mSplitWindow.setUnselectedTextColor(Color.parseColor("#4a576a"));
            mSplitWindow.setBackground(new ColorDrawable(Color.TRANSPARENT));
            mSplitWindow.setSelectedBackgroundColor(Color.TRANSPARENT);
            mSplitWindow.setViewBackground(getResources().getDrawable(R.drawable.circle_white_bg));
            // Options are requested only once, when the window is first built. Later opens reuse
            // them.
            mLiveConfigPresenter.configSplitOption();
        }

        mSplitWindow.setPositionViaValue(mRenderPipe.getSplitMode());
        // The window is shown 10 dp above the anchor's default position.
        mSplitWindow.show(anchorView, 0, -(int) DisplayUtil.dip2px(getContext(), 10));
    }

    /**
     * Call state: -1 idle, 0 call requested and awaiting showCallResult, 1 one-way intercom
     * active, 2 two-way talk active. showPlayError hangs up for any value other than -1.
     */
    private int mCallStatus = -1;
    private final ArrayList<Integer> mMultiChannelOpenFailedList = new ArrayList<>();
    private LoadSettingDialog mSettingDialog;
    private boolean mIsRequestCall = false;
    private boolean shouldShowOnTrialTips = true;
    private LiveMoreDialog mMoreDialog;
    private boolean mIsAlarm = false;
}
