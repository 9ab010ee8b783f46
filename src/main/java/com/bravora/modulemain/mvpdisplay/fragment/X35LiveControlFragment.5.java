package com.bravora.modulemain.mvpdisplay.fragment;
import android.content.res.Configuration;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.app.hubert.guide.core.Controller;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.bussiness.player.RenderPipe;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.AlertDialog;
import com.bravora.commonutils.dialog.CommonCheckDialog;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.dialog.MultiItemWrapperWindow;
import com.bravora.modulemain.dialog.X35PresetDialog;
import com.bravora.modulemain.mvpdisplay.contact.LiveControlContact;
import com.bravora.modulemain.mvpdisplay.contact.PTZControlContact;
import com.bravora.modulemain.mvpdisplay.contact.X35LiveConfigContact;
import com.bravora.modulemain.mvpdisplay.presenter.LiveControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.X35LiveConfigPresenter;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.widget.RuleView;
import com.bravora.modulemain.widget.X35JARemoteSensor;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 信号源为 x35 使用的主直播布局
 */
public class X35LiveControlFragment extends X35DisplayFragment implements X35LiveConfigContact.IView,
        LiveControlContact.IView, ContactBridge.Bridge,
        X35JARemoteSensor.RemoteSensorActionListener, DisplayFunctionRecyclerAdapter.FunctionViewStateListener,
        AlertDialog.OnChannelAlertDialogClickListener, X35JARemoteSensor.VisibilityChangedListener {

    @BindView(R2.id.display_function_control_bottom_rv)
    RecyclerView mDisplayFunctionControlBottomRv;
    @BindView(R2.id.display_ptz_pro_open_iv)
    ImageView mOpenPTZProIv;
    @BindView(R2.id.display_ptz_pro_control_sensor)
    X35JARemoteSensor mDisplayPTZControlSensor;
    @BindView(R2.id.display_ptz_pro_zoom_focus_layout)
    ConstraintLayout mZoomFocusLayout;
    @BindView(R2.id.live_control_talk_tips_tv)
    TextView mTalkTipsTv;
    @BindView(R2.id.live_control_talk_iv)
    ImageView mTalkIv;
    @BindView(R2.id.live_control_talk_wave_iv)
    ImageView mTalkWaveIv;
    @BindView(R2.id.rule_view_layout)
    ConstraintLayout mRuleViewLayout;
    @BindView(R2.id.rule_view)
    RuleView ruleView;
    @BindView(R2.id.rule_view_text)
    TextView mRuleViewText;
    @BindView(R2.id.cloud_expire_content_tv)
    TextView mCloudExpireContentTv;

    private boolean hasUploadPlotLog;
    private boolean isShouldHasRuleView;
    private MultiItemWrapperWindow mDefinitionWindow;
    private Controller mGuidanceController;
    private X35PresetDialog mPresetDialog;
    private DisplayFunctionRecyclerAdapter mTopFunctionAdapter;
    private DisplayFunctionRecyclerAdapter mBottomFunctionAdapter;
    private DisplayFunctionRecyclerAdapter mFeatureFunctionAdapter;
    private PTZControlContact.Presenter mPTZControlPresenter;
    private int mBigCallSize;
    private int mBigCallBottomMargin;
    private CommonCheckDialog mWhiteLightDialog;
    private final X35LiveConfigContact.Presenter mLiveConfigPresenter = new X35LiveConfigPresenter();
    private final LiveControlContact.Presenter mLiveControlPresenter = new LiveControlPresenter();

    private MultiItemWrapperWindow mSplitWindow;
    private RenderPipe mRenderPipe;

    /**
     * 画面是否有注册
     */
    private boolean mIsStarted = false;
    protected final List<FunctionViewInfo> mTopFunctionList = new ArrayList<>();
    private final List<FunctionViewInfo> mBottomFunctionList = new ArrayList<>();
    private final List<FunctionViewInfo> mMoreFunctionList = new ArrayList<>();

    // --------------------------- 通话相关 ---------------------------------------
    private int mCallStatus = -1;


    // --------------------------- PTZ相关 ---------------------------------------
    private boolean mSupportCruise;


    // --------------------------- 告警相关 ---------------------------------------
    private boolean mIsAlarm = false;

    // --------------------------- 通道拼接 ---------------------------------------
    private int mPreviousSplitMode;

    private void setPtzControlSensorLayout(int sensorWidth, int topMargin) {
        FrameLayout.LayoutParams ptzControlSensorParams = (FrameLayout.LayoutParams) mDisplayPTZControlSensor.getLayoutParams();
        ptzControlSensorParams.width = ptzControlSensorParams.height = sensorWidth;
        ptzControlSensorParams.setMargins(0, topMargin, 0, 0);
        mDisplayPTZControlSensor.setLayoutParams(ptzControlSensorParams);

        // PTZ 旋转图标
        FrameLayout.LayoutParams openPTZProParams = (FrameLayout.LayoutParams) mOpenPTZProIv.getLayoutParams();
        // The rotate icon is 30% of the sensor size and starts at its horizontal middle. With
        // sensorWidth 400 that is a 120px square at left 200.
        openPTZProParams.height = openPTZProParams.width = (int) (sensorWidth * 0.3f);
        openPTZProParams.setMargins((int) (sensorWidth * 0.5f), (int) (topMargin * 1f), 0, 0);
        mOpenPTZProIv.setLayoutParams(openPTZProParams);

        // 调焦控制布局
        FrameLayout.LayoutParams ruleViewParams = (FrameLayout.LayoutParams) mRuleViewLayout.getLayoutParams();
        // The rule panel is never narrower than 175px. With sensorWidth 400: width max(120, 175) =
        // 175, height 340, top margin topMargin + 30.
        ruleViewParams.width = Math.max((int) (sensorWidth * 0.3), 175);
        ruleViewParams.height = (int) (sensorWidth * 0.85f);
        ruleViewParams.setMargins(0, topMargin + (int) (sensorWidth * 0.075f), DisplayUtil.sp2px(getContext(), 10), 0);
        mRuleViewLayout.setLayoutParams(ruleViewParams);
    }


    int finalPtzProZoomFocusLayoutLeftOffset = 0, finalPtzProSensorTopOffset = 0, finalPtzProPresetLayoutTopMargin = 0, finalPtzProSensorLeftOffset = 0;

    private void setPtzProLayout(int mHomePTZWidth, int mHomePTZHeight, int startOffsetY) {
        // Both sides derive from the PTZ height. A height of 400 gives a 300 x 308 block.
        int ZoomFocusWidth = (int) (mHomePTZHeight * 0.75f);
        int ZoomFocusHeight = (int) (mHomePTZHeight * 0.77f);
        // 调焦控制布局
        ViewGroup.MarginLayoutParams ptzProLayoutParams = (ViewGroup.MarginLayoutParams) mZoomFocusLayout.getLayoutParams();
        // In LTR the block is pushed right by the full PTZ width. In RTL it is anchored with END
        // gravity instead, and the left margin is left as it was.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_LTR) {
            //LTR 从左往右
            ptzProLayoutParams.setMargins((int) (mHomePTZWidth * 1f), ptzProLayoutParams.topMargin, ptzProLayoutParams.rightMargin, ptzProLayoutParams.bottomMargin);
        } else {
            ((FrameLayout.LayoutParams) ptzProLayoutParams).gravity = Gravity.END;
        }
        ptzProLayoutParams.height = ZoomFocusHeight;
        ptzProLayoutParams.width = ZoomFocusWidth;
        mZoomFocusLayout.setLayoutParams(ptzProLayoutParams);

        finalPtzProZoomFocusLayoutLeftOffset = ZoomFocusWidth + ptzProLayoutParams.topMargin;
        finalPtzProSensorLeftOffset = (int) (mHomePTZWidth * 0.25f);
        // Centres the zoom/focus block on the PTZ area. For height 400, startOffsetY 0 and
        // topMargin 10: 200 - (154 + 20) = 26.
        finalPtzProSensorTopOffset = (mHomePTZHeight / 2 + startOffsetY) - (ZoomFocusHeight / 2 + ptzProLayoutParams.topMargin * 2);
        // The preset layout starts below the zoom/focus block plus twice its top margin. For
        // height 400 and topMargin 10: 308 + 20 = 328.
        finalPtzProPresetLayoutTopMargin = ZoomFocusHeight + ptzProLayoutParams.topMargin * 2;
    }

    private void showCallSize() {
        if (getActivity() == null) {
            return;
        }

        if (mHandler != null) {
            mHandler.removeMessages(117);
        }

        // Until mBigCallSize is known, this re-posts message 117 every 15 ms and returns without
        // touching any layout. The removeMessages above keeps at most one retry pending.
        if (mBigCallSize == 0 && mHandler != null) {
            Message msg = mHandler.obtainMessage(117);
            msg.obj = true;
            mHandler.sendMessageDelayed(msg, 15);
            return;
        }
        // Falls back to 50dp only while unset, so a margin assigned elsewhere is kept.
        if (mBigCallBottomMargin == 0) {
            mBigCallBottomMargin = (int) DisplayUtil.dip2px(getActivity(), 50);
        }

        FrameLayout.LayoutParams callImageParams = (FrameLayout.LayoutParams) mTalkIv.getLayoutParams();
        FrameLayout.LayoutParams waveImageParams = (FrameLayout.LayoutParams) mTalkWaveIv.getLayoutParams();
        FrameLayout.LayoutParams callTipsParams = (FrameLayout.LayoutParams) mTalkTipsTv.getLayoutParams();

        if (mBigCallSize != 0) {
            callImageParams.width = mBigCallSize;
            callImageParams.height = mBigCallSize;
            waveImageParams.width = mBigCallSize;
            waveImageParams.height = mBigCallSize;
        }
        // Tips margin is half the bottom margin minus 15dp. With the default 50dp bottom margin
        // that is 25dp - 15dp = 10dp.
        callTipsParams.setMargins(0, mBigCallBottomMargin / 2 - (int) DisplayUtil.dip2px(getActivity(), 15), 0, 0);
        callImageParams.setMargins(0, 0, 0, mBigCallBottomMargin);
        waveImageParams.setMargins(0, 0, 0, mBigCallBottomMargin);

        mTalkIv.setLayoutParams(callImageParams);
        mTalkWaveIv.setLayoutParams(waveImageParams);
        mTalkTipsTv.setLayoutParams(callTipsParams);
    }

    private void initAdapter() {
        int columnCount = mIDisplayView.getScreenSize().getWidth();

        FunctionViewInfo lightSwitch = mViewHelper.getFunctionView(27);
        // Sound status is synced into both sound-related function items 27 and 28.
        if (mIDisplayView != null) {
            mIDisplayView.updateSoundStatus(mLiveControlPresenter.isEnableLiveSound());
            mViewHelper.setPressStatus(27, mIDisplayView.getSoundStatus(), false);
            mViewHelper.setPressStatus(28, mIDisplayView.getSoundStatus(), false);
        }
        // The insertion order of these lists is the order shown in the top and bottom bars.
        mTopFunctionList.add(lightSwitch);
        mTopFunctionList.add(mViewHelper.getFunctionView(24));
        mTopFunctionList.add(mViewHelper.getFunctionView(30));
        mTopFunctionList.add(mViewHelper.getFunctionView(109));

        mBottomFunctionList.add(mViewHelper.getFunctionView(112));
        mBottomFunctionList.add(mViewHelper.getFunctionView(21));
        mBottomFunctionList.add(mViewHelper.getFunctionView(48));
        FunctionViewInfo rule = mViewHelper.getFunctionView(118);
        // The rule item starts pressed.
        rule.setPressed(true);
        mBottomFunctionList.add(rule);

        FunctionViewInfo definition = mViewHelper.getFunctionView(142);
        // Positions 1, 2 and 9 leave gaps that later binds fill: motion alarm 3 and cruise 7.
        definition.setPosition(1);
        mMoreFunctionList.add(definition);
        FunctionViewInfo alarmFun = mViewHelper.getFunctionView(18);
        alarmFun.setPosition(2);
        mMoreFunctionList.add(alarmFun);
        FunctionViewInfo quietFun = mViewHelper.getFunctionView(130);
        quietFun.setPosition(9);
        mMoreFunctionList.add(quietFun);

        mTopFunctionAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        mTopFunctionAdapter.setViewType(5);
        mTopFunctionAdapter.setSameMarginLayout(2, columnCount);
        mTopFunctionAdapter.setFunctionViewStateListener(this);
        mTopFunctionAdapter.setData(mTopFunctionList);

        mBottomFunctionAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        mBottomFunctionAdapter.setViewType(5);
        mBottomFunctionAdapter.setAutoLayout(1, columnCount);
        mBottomFunctionAdapter.setFunctionViewStateListener(this);
        mBottomFunctionAdapter.setData(mBottomFunctionList);

        mFeatureFunctionAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        mFeatureFunctionAdapter.setViewType(6);
        mFeatureFunctionAdapter.setAutoLayout(1, columnCount);
        mFeatureFunctionAdapter.enableAutoLayout(false);
        mFeatureFunctionAdapter.setFunctionViewStateListener(this);
        mFeatureFunctionAdapter.setData(mMoreFunctionList);
    }

    private void updateCloudExpireTextStart() {
        mDisplayFunctionControlBottomRv.post(() -> {
            // Posted so the bottom list has laid out its children. The first child must exist by
            // then, or getChildAt(0) yields null.
            ImageView functionHead = mDisplayFunctionControlBottomRv.getChildAt(0).findViewById(R.id.item_func_iv);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mCloudExpireContentTv.getLayoutParams();
            params.setMarginStart(functionHead.getRight() - (int) DisplayUtil.dip2px(getActivity(), 5));
            mCloudExpireContentTv.setLayoutParams(params);
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape has no room for these popups, so each open one is closed.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mDefinitionWindow != null && mDefinitionWindow.isShowing()) {
                mDefinitionWindow.dismiss();
            }
            if (mPresetDialog != null && mPresetDialog.isShowing()) {
                mPresetDialog.dismiss();
            }

            if (mWhiteLightDialog != null && mWhiteLightDialog.isShowing()) {
                mWhiteLightDialog.dismiss();
            }

            dismissIOT4GTrailTimeTips();

            notifyCallStatusChange();

            notifyLightStatusChange();
            notifyPTZStatusChange();

            // Only the fragment the user sees switches full screen or touches the rule view and
            // guide.
            if (getUserVisibleHint()) {
                if (HabitCache.isEnableLandFullScreen()) {
                    mLiveControlPresenter.switchFullScreen();
                    FunctionViewInfo fullScreen = mViewHelper.getFunctionView(148);
                    if (fullScreen != null) {
                        mViewHelper.setPressStatus(fullScreen, true, false);
                    }
                } else if (mLiveControlPresenter.isChannelSplicing()) {
                    // When channels are spliced and landscape full screen is off, full screen is
                    // used without keeping the aspect ratio.
                    mRenderPipe.switchFullScreenEnableKeepAspect(false);
                }
                if (mHandler != null) {
                    mHandler.removeMessages(118);
                }
                if (ruleView != null && isShouldHasRuleView) {
                    hideRuleViewAnimation();
                }
                if (mGuidanceController != null) {
                    mGuidanceController.remove();
                    mGuidanceController = null;
                }
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            checkAndUpdatePtzCruising();
        }

        // The split window is closed on every orientation change, not only landscape.
        if (mSplitWindow != null && mSplitWindow.isShowing()) {
            mSplitWindow.dismiss();
        }

        if (getUserVisibleHint()) {
            mLiveControlPresenter.screenOrientationChange(newConfig.orientation);
        }
    }

    @Override
    public void setEnabled(boolean enabled, boolean force) {
        super.setEnabled(enabled, force);
        if (enabled) {
            if (force) {
                // A forced enable re-configures rendering and re-applies the last split mode
                // accepted by setDisplaySplitMode.
                mLiveConfigPresenter.configRenderStatus(mRenderPipe, false, true);

                setDisplaySplitMode(mPreviousSplitMode);
            }
            if (mSupportCruise) {
                bindCruiseFunction();
            }
            if (mIDisplayView != null) {
                mIDisplayView.updateSoundStatus(mLiveControlPresenter.isEnableLiveSound());
                mViewHelper.setPressStatus(27, mIDisplayView.getSoundStatus(), false);
                mViewHelper.setPressStatus(28, mIDisplayView.getSoundStatus(), false);
            }
            if (isShouldHasRuleView) {
                //回到调焦时，去获取当前的zoom值
                if (ruleView != null && mRuleViewText != null) {
                    final float currentValue = mLiveConfigPresenter.getZoomValue();
                    // Float.compare returns -1 only for values below 1. Zoom values under 1.0
                    // therefore leave the rule view unchanged.
                    if (Float.compare(currentValue, 1.0f) != -1) {
                        //不小于1才显示
                        ruleView.setCurrentValue(currentValue);
                        mRuleViewText.setText(formatZoomValue(currentValue));
                    }
                }
            }
        } else {
            handleSoftInputKeyBoard();
            // The plot log is uploaded at most once per fragment instance, on the first forced
            // disable.
            if (force && !hasUploadPlotLog) {
                mLiveConfigPresenter.uploadPlotLog();
                hasUploadPlotLog = true;
            }
        }
        // Presenters are told last, after the view state has been synced.
        mLiveControlPresenter.setEnabled(enabled, force);
        mLiveConfigPresenter.setEnable(enabled, force);
    }

    @Override
    public void start() {
        // Render status is configured with the current visibility, so a hidden fragment starts
        // without rendering as visible.
        mLiveConfigPresenter.configRenderStatus(mRenderPipe, true, getUserVisibleHint());

        mLiveControlPresenter.setEnabled(true, true);

        // Event pre-search runs only when neither playback variant has been created.
        if (!mIDisplayView.isPlaybackCreated(true, false)
                && !mIDisplayView.isPlaybackCreated(true, true)) {
            mLiveControlPresenter.tryEventPreSearch();
        }
    }

    @Override
    public boolean isCalling() {
        // -1 is the idle value of mCallStatus; any other value counts as calling.
        return mCallStatus != -1;
    }

    @Override
    public boolean back(boolean hint) {
        if (!getUserVisibleHint()) {
            return super.back(hint);
        }
        // When visible, recording must be resolved first. Because of the short-circuit, super.back
        // is skipped if checkRecording returns false.
        return mLiveControlPresenter.checkRecording(getSourceString(SrcStringManager.SRC_preview_video_stop)) && super.back(hint);
    }

    @Override
    public boolean leave() {
        boolean ret = mLiveControlPresenter.checkRecording(getSourceString(SrcStringManager.SRC_preview_close_recording_operate));
        // The call is hung up only if the recording check allowed leaving. The alarm is cancelled
        // either way.
        if (ret && isCalling()) {
            mLiveControlPresenter.hangup();
        }
        mLiveControlPresenter.cancelAlarm();
        cancelAlarmStateShow();

        return ret;
    }

    @Override
    public void exit(boolean startRecord) {
        if (getUserVisibleHint()) {
            // Leaving while recording stops all recordings; otherwise a thumbnail is captured with
            // -1.
            if (startRecord) {
                mLiveControlPresenter.stopAllRecord();
            } else {
                mLiveControlPresenter.captureThumb(-1);
            }
        }
    }

    @Override
    public void onRenderInit(RenderPipe pipe) {
        // The pipe is stored before super.onRenderInit runs, so code reached from the superclass
        // sees the new pipe.
        mRenderPipe = pipe;

        super.onRenderInit(pipe);
    }

    @Override
    public void onScroll(int direction) {
        if (getUserVisibleHint()
                && mPTZControlPresenter != null
                && mPTZControlPresenter.isPtzGestureEnable(false)) {
            if (mIDisplayView != null && mIDisplayView.getLogger() != null) {
                mIDisplayView.getLogger().gestureOn(1);
            }
            switch (direction) {
                case 1:
                    // Sensor mode 1 blocks horizontal moves and mode 2 blocks vertical ones. A
                    // blocked direction returns without sending stop, but the gesture has already
                    // been logged.
                    if (mDisplayPTZControlSensor.getCurrentMode() == 1) {
                        return;
                    }
                    mPTZControlPresenter.moveRight();
                    break;
                case 2:
                    if (mDisplayPTZControlSensor.getCurrentMode() == 1) {
                        return;
                    }
                    mPTZControlPresenter.moveLeft();
                    break;
                case 3:
                    if (mDisplayPTZControlSensor.getCurrentMode() == 2) {
                        return;
                    }
                    mPTZControlPresenter.moveDown();
                    break;
                case 4:
                    if (mDisplayPTZControlSensor.getCurrentMode() == 2) {
                        return;
                    }
                    mPTZControlPresenter.moveUp();
                    break;
                // Any direction other than 1 to 4 stops PTZ movement.
                default:
                    mPTZControlPresenter.stop();
                    break;
            }
        }
    }


    @Override
    public void onScreenVisibilityChanged(int split, int[] activeIndexes, int[] launchIndexes, int[] shutdownIndexes) {
        if (getUserVisibleHint()) {
            // Entering split 2 clears the remembered split mode to 0. The control presenter below
            // receives the index changes even when this fragment is hidden.
            if (split == 2) {
                mPreviousSplitMode = 0;
            }
            mLiveConfigPresenter.changeScreenVisibility(split);
        }
        mLiveControlPresenter.changeScreenVisibility(activeIndexes, launchIndexes, shutdownIndexes);
    }

    @Override
    public void onSelectScreenChanged(boolean enable, int screen, int channel) {
        // Alarm state is touched only when the selected channel actually changes.
        if (mLiveControlPresenter.getCurrentChannel() != channel) {
            if (mIsAlarm) {
                mLiveControlPresenter.cancelAlarm();
                cancelAlarmStateShow();
            } else {
                notifyAlarmStatusChange();
            }
        }
        mLiveControlPresenter.selectChannel(channel);
        mLiveConfigPresenter.selectChannel(channel);
        if (mPTZControlPresenter != null) {
            mPTZControlPresenter.selectChannel(channel);
            hidePTZProView();
        }

        // start() runs once, on the first screen selection.
        if (!mIsStarted) {
            mIsStarted = true;
            start();
        }

        talkingAnimation(false);
    }

    @Override
    public void initPlayChannel(int channel) {
        // Only the given channel is launched; the active and shutdown sets stay null.
        mLiveControlPresenter.changeScreenVisibility(null, new int[]{channel}, null);
    }

    @Override
    public void setDisplaySplitMode(int mode) {
        // Split changes are ignored while a display mode above 0 is active. mPreviousSplitMode is
        // not updated in that case, so the last accepted mode is restored later.
        if (mRenderPipe.getDisplayMode() > 0) {
            return;
        }

        mPreviousSplitMode = mode;
        mIDisplayView.setDisplaySplitMode(mode);
    }

    @Override
    public boolean changeStream(int stream) {
        // The stream icon is updated even when the presenter reports no change.
        boolean changed = mLiveControlPresenter.changeStream(stream);
        updateSteamIcon(stream);
        return changed;
    }

    @Override
    public void bindCruiseFunction() {
        //先进行设置权限检查，没有权限的用户不显示巡航按钮
        if (!mLiveConfigPresenter.hasDeviceSettingPermission()) {
            return;
        }

        // Set before adding so that setEnabled(true, ...) re-binds cruise after the fragment is
        // re-enabled.
        mSupportCruise = true;
        FunctionViewInfo cruise = mViewHelper.getFunctionView(127);
        // The contains check keeps cruise from being added twice. Position 7 places it between
        // alarm (2) and quiet (9).
        if (!mMoreFunctionList.contains(cruise)) {
            cruise.setPosition(7);
            mMoreFunctionList.add(cruise);
            performUpdateFeatureMenuList();
        }
    }

    @Override
    public void unbindCruiseFunction() {
        mSupportCruise = false;
        FunctionViewInfo cruise = mViewHelper.getFunctionView(127);
        if (mMoreFunctionList.contains(cruise)) {
            mMoreFunctionList.remove(cruise);
            performUpdateFeatureMenuList();
        }
    }

    @Override
    public void bindCloseupView(boolean pressStatus) {
        FunctionViewInfo closeup = mViewHelper.getFunctionView(163);
        // The shared index advances on every call, even when closeup is already in the list.
        // Repeated binds therefore move its position further back.
        closeup.setPosition(FEATURE_MENU_UNKNOWN_INDEX++);
        closeup.setPressed(pressStatus);
        if (!mMoreFunctionList.contains(closeup)) {
            mMoreFunctionList.add(closeup);
            performUpdateFeatureMenuList();
        }
    }

    @Override
    public void bindMotionAlarm(boolean pressStatus) {
        FunctionViewInfo motionDetection = mViewHelper.getFunctionView(121);
        // The pressed state is refreshed on every call. The menu is only redrawn when the item is
        // newly added.
        motionDetection.setPressed(pressStatus);
        if (!mMoreFunctionList.contains(motionDetection)) {
            motionDetection.setPosition(3);
            mMoreFunctionList.add(motionDetection);
            performUpdateFeatureMenuList();
        }
    }

}
