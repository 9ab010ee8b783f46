package com.bravora.modulemain.mvpdisplay.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import com.app.hubert.guide.core.Controller;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.bussiness.player.RenderPipe;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.CommonCheckDialog;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.utils.IntentUtils;
import com.bravora.commonutils.utils.TimeoutManager;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.activity.BaseCommonH5Activity;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.dialog.LiveMoreDialog;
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
import com.bravora.modulemain.widget.X35LensLinkageSensor;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class X35LensLinkageDeviceLiveControlFragment extends X35DisplayFragment implements X35LiveConfigContact.IView, LiveControlContact.IView, ContactBridge.Bridge,
        X35LensLinkageSensor.RemoteSensorActionListener, X35JARemoteSensor.RemoteSensorActionListener, DisplayFunctionRecyclerAdapter.FunctionViewStateListener, TimeoutManager.TimeoutCallback {

    private static final String TAG = X35LensLinkageDeviceLiveControlFragment.class.getSimpleName();

    @BindView(R2.id.vw_display_ptz_control_sensor)
    X35JARemoteSensor mDisplayPTZControlSensor;//预览界面PTZ操作控件
    @BindView(R2.id.zz_rule)
    RuleView ruleView;
    @BindView(R2.id.welv_rule)
    TextView mRuleViewText;

    private final X35LiveConfigContact.Presenter mLiveConfigPresenter = new X35LiveConfigPresenter();

    private PTZControlContact.Presenter mPTZControlPresenter;
    private final LiveControlContact.Presenter mLiveControlPresenter = new LiveControlPresenter();

    private CommonTipDialog m4GRechargeTipDialog;

    protected final List<FunctionViewInfo> mTopFunctionList = new ArrayList<>();
    private final List<FunctionViewInfo> mBottomFunctionList = new ArrayList<>();
    private final List<FunctionViewInfo> mMoreFunctionList = new ArrayList<>();

    private DisplayFunctionRecyclerAdapter mTopFunctionAdapter;
    private DisplayFunctionRecyclerAdapter mBottomFunctionAdapter;

    /**
     * Restored by a propagated enable; reset to 0 when split mode 2 is reported.
     */
    private int mPreviousSplitMode;

    /**
     * Guards start() so it runs only on the first channel selection.
     */
    private boolean mIsStarted = false;

    /**
     * -1 means no PTZ visibility task is pending; any other value is a TimeoutManager task id.
     */
    private int mPTZVisibleTimeout = -1;
    private boolean mSupportPTZ = true;
    private boolean mSupportCruise;
    private boolean shouldShowPlayBackFunction;
    private boolean hasUploadPlotLog;
    private boolean isShouldHasRuleView;

    private X35PresetDialog mPresetDialog;

    /**
     * -1 means no call is active; isCalling relies on this.
     */
    private int mCallStatus = -1;

    private boolean mIsAlarm = false;

    private MultiItemWrapperWindow mDefinitionWindow;//清晰度选择
    private RenderPipe mRenderPipe;
    private boolean mShouldAlwaysShowPTZ;
    private LiveMoreDialog mMoreDialog;
    private MultiItemWrapperWindow mSplitWindow;//宫格选择
    private Controller mGuidanceController;

    private CommonCheckDialog mWhiteLightDialog;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the portrait-only popups and PTZ overlays and cancels any pending PTZ
        // visibility task before the status notifications run.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mDefinitionWindow != null && mDefinitionWindow.isShowing()) {
                mDefinitionWindow.dismiss();
            }
            if (mMoreDialog != null && mMoreDialog.isShowing()) {
                mMoreDialog.dismiss();
            }
            if(mPresetDialog != null && mPresetDialog.isShowing()){
                mPresetDialog.dismiss();
            }
            if (mWhiteLightDialog != null && mWhiteLightDialog.isShowing()) {
                mWhiteLightDialog.dismiss();
            }
            dismissIOT4GTrailTimeTips();
            getLinkageSensor().setVisibility(View.GONE);
            if(getFloatPtzLayout() != null){
                getFloatPtzLayout().setVisibility(View.GONE);
            }
            if (mPTZVisibleTimeout != -1) {
                TimeoutManager.getInstance().cancelTask(mPTZVisibleTimeout);
            }
            mShouldAlwaysShowPTZ = false;
            notifyCallStatusChange();
            notifyLightStatusChange();
            notifyPTZStatusChange();

            // Only the visible fragment touches the render pipe, the handler and the guide, since
            // these are shared with other pages.
            if (this.getUserVisibleHint()) {
                if (HabitCache.isEnableLandParallel()) {
                    FunctionViewInfo viewInfo = mViewHelper.getFunctionView(162);
                    if (viewInfo != null) {
                        mViewHelper.setPressStatus(viewInfo, true, false);
                    }
                }

                // mRenderPipe is only set in onRenderInit, so a rotation while visible relies on
                // the render having been initialised first.
                if (mRenderPipe.isKeepAspect(getChannel())) {
                    mRenderPipe.switchFullScreenEnableKeepAspect(false);
                }

                if(mHandler != null){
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

        } else {
            // Back in portrait, the floating PTZ returns only if the sensor is hidden, PTZ is
            // supported and the view is enabled.
            if (mDisplayPTZControlSensor != null && mDisplayPTZControlSensor.getVisibility() != View.VISIBLE
                    && mSupportPTZ && mViewHelper.isSetEnable() && getFloatPtzLayout() != null) {
                getFloatPtzLayout().setVisibility(View.VISIBLE);
            }
        }

        // The split picker is dismissed on every orientation change, not only in landscape.
        if (mSplitWindow != null && mSplitWindow.isShowing()) {
            mSplitWindow.dismiss();
        }

        // Only the visible fragment reports the new orientation to the presenter.
        if (getUserVisibleHint()) {
            mLiveControlPresenter.screenOrientationChange(newConfig.orientation);
        }

        Log.d(TAG, "onConfigurationChanged: ");
    }

    @Override
    public void setEnabled(boolean enabled, boolean propagation) {
        super.setEnabled(enabled, propagation);
        if (enabled) {
            // Only a propagated enable restores the render status and the split mode remembered
            // from before.
            if (propagation) {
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

            if(isShouldHasRuleView && ruleView != null && mRuleViewText != null){
                float value = mLiveConfigPresenter.getZoomValue();

                // Float.compare yields -1 only when value is below 1.0, so a zoom of 0.8 leaves
                // the ruler untouched while 1.0 or 2.5 is shown.
                if (Float.compare(value, 1.0f) != -1){
                    ruleView.setCurrentValue(value);
                    mRuleViewText.setText(formatZoomValue(value));
                }
            }
        } else {
            handleSoftInputKeyBoard();
            // The plot log is uploaded at most once per fragment instance, on the first propagated
            // disable; the flag is never cleared here.
            if (propagation && !hasUploadPlotLog) {
                mLiveConfigPresenter.uploadPlotLog();
                hasUploadPlotLog = true;
            }
        }

        mLiveControlPresenter.setEnabled(enabled, propagation);
        mLiveConfigPresenter.setEnable(enabled, propagation);

    }




    @Override
    public void start() {
        mLiveConfigPresenter.configRenderStatus(mRenderPipe, true, getUserVisibleHint());
        mLiveControlPresenter.setEnabled(true, true);
        // 如果没有通道正在播放回放，则执行事件检索动作
        if (!mIDisplayView.isPlaybackCreated(true, false) && !mIDisplayView.isPlaybackCreated(true, true)) {
            mLiveControlPresenter.tryEventPreSearch();
        }
    }

    @Override
    public boolean isCalling() {
        return mCallStatus != -1;
    }

    @Override
    public boolean back(boolean consumed) {
        if (!getUserVisibleHint()) {
            return super.back(consumed);
        }
        // While recording, checkRecording may refuse, and then back returns false without reaching
        // the base class.
        if (mLiveControlPresenter.checkRecording(getSourceString(SrcStringManager.SRC_preview_video_stop)) == false) {
            return false;
        }

        return super.back(consumed);
    }

    @Override
    public boolean leave() {
        // A call is hung up only when leaving is intercepted and a call is active. The alarm is
        // cancelled in every case.
        boolean shouldIntercept = mLiveControlPresenter.checkRecording(getSourceString(SrcStringManager.SRC_preview_close_recording_operate));
        if (shouldIntercept) {
            if (mCallStatus != -1) {
                mLiveControlPresenter.hangup();
            }
        }
        mLiveControlPresenter.cancelAlarm();
        cancelAlarmStateShow();
        return shouldIntercept;
    }

    @Override
    public void exit(boolean isCancel) {
        // Only the visible fragment acts. Cancelling stops all recordings, otherwise a thumbnail
        // is captured with -1.
        if (getUserVisibleHint()) {
            if (isCancel) {
                mLiveControlPresenter.stopAllRecord();
            } else {
                mLiveControlPresenter.captureThumb(-1);
            }
        }
    }

    @Override
    public void onRenderInit(RenderPipe renderPipe) {
        // The pipe is stored before super runs, so anything the base class calls back into here
        // already sees it.
        mRenderPipe = renderPipe;
        super.onRenderInit(renderPipe);
    }

    @Override
    public void onScroll(int monitorType) {

        if(!getUserVisibleHint()){
            return;
        }

        // 触发的前提是界面可用
        if (mPTZControlPresenter != null
                && mPTZControlPresenter.isPtzGestureEnable(false)) {
            // The gesture is logged before the switch, so it is counted even when the sensor mode
            // then blocks the direction.
            if (mIDisplayView != null && mIDisplayView.getLogger() != null) {
                mIDisplayView.getLogger().gestureOn(1);
            }
            // Mode 1 of the sensor blocks the horizontal directions (2 left, 1 right) and mode 2
            // blocks the vertical ones (3 down, 4 up). A blocked direction just breaks without
            // calling stop, and any other monitorType stops the PTZ.
            switch (monitorType) {
                case 2:
                    if(mDisplayPTZControlSensor.getCurrentMode() == 1) {
                        break;
                    }
                    mPTZControlPresenter.moveLeft();
                    break;
                case 1:
                    if(mDisplayPTZControlSensor.getCurrentMode() == 1) {
                        break;
                    }
                    mPTZControlPresenter.moveRight();
                    break;
                case 3:
                    if(mDisplayPTZControlSensor.getCurrentMode() == 2) {
                        break;
                    }
                    mPTZControlPresenter.moveDown();
                    break;
                case 4:
                    if(mDisplayPTZControlSensor.getCurrentMode() == 2) {
                        break;
                    }
                    mPTZControlPresenter.moveUp();
                    break;
                default:
                    mPTZControlPresenter.stop();
                    break;
            }
        }
    }

    @Override
    public void onScrollToEdge(int monitorType) {
        // Edge scrolls become actions only on closeup devices.
        if (mLiveConfigPresenter.isCloseupDevice()){
            onActionChange(monitorType);
        }
    }

    @Override
    public void onSingleClicked(int action, int ptzMode, int screenIndex, int displayMode) {
        // Taps are ignored in landscape, while hidden, or when PTZ is unsupported. Otherwise the
        // floating PTZ replaces the linkage sensor.
        if (mIDisplayView.isLandscapeDisplay()) {
            return;
        }
        if(!getUserVisibleHint()){
            return;
        }

        if (!mSupportPTZ) {
            return;
        }

        if (mDisplayPTZControlSensor != null
                && mDisplayPTZControlSensor.getVisibility() != View.VISIBLE) {
            boolean shouldHidePTZSensor = getLinkageSensor().getVisibility() == View.VISIBLE;
            if (shouldHidePTZSensor) {
                getLinkageSensor().setVisibility(View.GONE);
            }
            if (mPTZVisibleTimeout != -1) {
                TimeoutManager.getInstance().cancelTask(mPTZVisibleTimeout);
            }

            if(getFloatPtzLayout() != null){
                getFloatPtzLayout().setVisibility(View.VISIBLE);
            }
            mShouldAlwaysShowPTZ = false;
        }
    }

    @Override
    public void onScreenVisibilityChanged(int splitMode, int[] displayingIndexes, int[] newDisplayIndexes, int[] newHideIndexes) {
        if(getUserVisibleHint()) {
            // Split mode 2 resets the remembered mode to 0, so a later propagated re-enable
            // restores mode 0 rather than 2.
            if (splitMode == 2) {
                mPreviousSplitMode = 0;
            }
            mLiveConfigPresenter.changeScreenVisibility(splitMode);
        }

        // The live presenter gets index changes even when hidden, unlike the config presenter
        // above.
        mLiveControlPresenter.changeScreenVisibility(displayingIndexes, newDisplayIndexes, newHideIndexes);
    }

    @Override
    public void onSelectScreenChanged(boolean isLeft,int screenIndex,int channel) {
        // Alarm handling only happens when the selected channel differs from the current one. A
        // running alarm is cancelled; otherwise the alarm status is only refreshed.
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

        // start() runs once, on the first screen selection, after every presenter has been given
        // the channel.
        if (!mIsStarted) {
            mIsStarted = true;
            start();
        }
    }

    @Override
    public void initPlayChannel(int channel) {
        // The first channel is reported as newly displayed, with no currently displaying or hidden
        // lists.
        mLiveControlPresenter.changeScreenVisibility(null, new int[]{channel}, null);
    }

    @Override
    public void setDisplaySplitMode(int splitMode) {
        // While the render pipe reports a display mode above 0, the request is dropped and
        // mPreviousSplitMode keeps its old value.
        if (mRenderPipe.getDisplayMode() > 0) {
            return;
        }
        mPreviousSplitMode = splitMode;
        mIDisplayView.setDisplaySplitMode(splitMode);
    }

    @Override
    public boolean changeStream(int streamMode) {
        boolean ret = mLiveControlPresenter.changeStream(streamMode);
        // The stream icon is updated even when the presenter reports failure.
        updateSteamIcon(streamMode);
        return ret;
    }

    /**
     * 绑定巡航功能键
     */
    @Override
    public void bindCruiseFunction() {
        if (!mLiveConfigPresenter.hasDeviceSettingPermission()) {
            return;
        }
        // Setting the flag makes each later enable of the fragment call this again; the contains
        // check keeps the repeats from duplicating the entry.
        mSupportCruise = true;
        FunctionViewInfo cruiseView = mViewHelper.getFunctionView(127);
        cruiseView.setPosition(7);
        if (!mMoreFunctionList.contains(cruiseView)) {
            mMoreFunctionList.add(cruiseView);
        }
    }

    /**
     * 解绑巡航功能键
     */
    @Override
    public void unbindCruiseFunction() {
        mSupportCruise = false;
        FunctionViewInfo cruiseView = mViewHelper.getFunctionView(127);
        mMoreFunctionList.remove(cruiseView);
    }

    @Override
    public void bindCloseupView(boolean isOpen) {
        FunctionViewInfo closeupView = mViewHelper.getFunctionView(163);
        // The shared counter is post-incremented on every call, so binding the same view again
        // moves it to a later position. If the counter is 20, this call gets 20 and leaves 21 for
        // the next one.
        closeupView.setPosition(FEATURE_MENU_UNKNOWN_INDEX++);
        closeupView.setPressed(isOpen);
        if (!mMoreFunctionList.contains(closeupView)){
            mMoreFunctionList.add(closeupView);
        }
    }

    @Override
    public void bindMotionAlarm(boolean open) {
        FunctionViewInfo alarmView = mViewHelper.getFunctionView(121);
        alarmView.setPosition(3);
        alarmView.setPressed(open);
        if (!mMoreFunctionList.contains(alarmView)) {
            mMoreFunctionList.add(alarmView);
        }
    }

    @Override
    public void bindTrack(boolean open) {
        if (!mLiveConfigPresenter.hasDeviceSettingPermission()) {
            return;
        }
        FunctionViewInfo track_h = mViewHelper.getFunctionView(124);
        // The dedicated track icons are set only when there is no linkage view; otherwise the view
        // keeps its existing images.
        if (getLinkageView() == null) {
            track_h.setImageResId(R.mipmap.more_icon_track_off);
            track_h.setPressedImageResId(R.mipmap.more_icon_track_on);
        }
        track_h.setPosition(4);
        track_h.setPressed(open);
        if (!mMoreFunctionList.contains(track_h)) {
            mMoreFunctionList.add(track_h);
        }

    }

    @Override
    public void bindMotionRingCustom(boolean openDownRing) {
        FunctionViewInfo motionRingCustomView = mViewHelper.getFunctionView(159);
        // Same post-increment as the closeup view: each call takes the next free position, even
        // when the view is already in the list.
        motionRingCustomView.setPosition(FEATURE_MENU_UNKNOWN_INDEX++);
        motionRingCustomView.setPressed(openDownRing);
        if (!mMoreFunctionList.contains(motionRingCustomView)){
            mMoreFunctionList.add(motionRingCustomView);
        }
    }

    @Override
    public void startBrowserWithIntent(Uri uri, boolean embeddedBrowser) {
        if (getActivity() == null) {
            return;
        }
        // The dialog is built and shown once, then reused. The listener is replaced on every call,
        // so confirm always opens the latest uri.
        if (m4GRechargeTipDialog == null) {
            m4GRechargeTipDialog = new CommonTipDialog(getActivity());
            m4GRechargeTipDialog.show();
            m4GRechargeTipDialog.showCancelBtn();
            m4GRechargeTipDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            m4GRechargeTipDialog.mConfirmBtn.setText(SrcStringManager.SRC_4g_recharge_tips_comfirm);
            m4GRechargeTipDialog.mContentTv.setText(SrcStringManager.SRC_4g_recharge_tips);
        }
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        CommonTipDialog.ClickListener rechargeClickListener = new CommonTipDialog.ClickListener() {
            @Override
            public void dismiss(boolean dismissFromCancel) {

            }

            @Override
            public void confirm(View v) {
                // Without the embedded flag the uri goes to an external activity; otherwise its
                // string form is opened in the in-app H5 page.
                if (!embeddedBrowser) {
                    IntentUtils.startActivity(getContext(), intent);
                } else {
                    String url = intent.getData().toString();
                    BaseCommonH5Activity.startActivity(X35LensLinkageDeviceLiveControlFragment.this, url, null);
                }
            }

            @Override
            public void cancel(View v) {

            }
        };
        m4GRechargeTipDialog.setClickListener(rechargeClickListener);
        // A dialog created just above is already showing, so this only re-shows a reused one.
        if (!m4GRechargeTipDialog.isShowing()) {
            m4GRechargeTipDialog.show();
        }
    }

    @Override
    public void bindWitheLight(boolean opened) {
        if (!mLiveConfigPresenter.hasDeviceSettingPermission()) {
            return;
        }
        hideLoadingDialog();
        if (mMoreDialog != null && mMoreDialog.isShowing()){
            mMoreDialog.hideLoadingDialog();
        }
        FunctionViewInfo isWitheLightOpen = mViewHelper.getFunctionView(152);
        // The position is assigned only on first insertion, but both press states (152 and 156)
        // are updated on every call.
        if(!mMoreFunctionList.contains(isWitheLightOpen)) {
            isWitheLightOpen.setPosition(5);
            mMoreFunctionList.add(isWitheLightOpen);
        }
        mViewHelper.setPressStatus(152,opened,false);
        mViewHelper.setPressStatus(156,opened,false);
    }

    @Override
    public void unbindWitheLight() {
        FunctionViewInfo lightView = mViewHelper.getFunctionView(152);
        if(mMoreFunctionList.contains(lightView)){
            mViewHelper.unbindView(152, mMoreFunctionList);
        }
    }

    @Override
    public void configSignalShow(boolean on) {
        Bundle bundle = new Bundle();
        // The signal flag travels to the float bridge under the key "device_channel_signal".
        bundle.putBoolean("device_channel_signal",on);
        ContactBridge.send(mFloatBridge,bundle);
    }

    @Override
    public void bindPTZAdjust() {
        if (!mLiveConfigPresenter.hasDeviceSettingPermission()) {
            return;
        }
        FunctionViewInfo PTZAdjustView = mViewHelper.getFunctionView(133);
        PTZAdjustView.setPosition(6);
        if (!mMoreFunctionList.contains(PTZAdjustView)){
            mMoreFunctionList.add(PTZAdjustView);
        }
    }

    @Override
    public void unBindPTZAdjust() {
        FunctionViewInfo PTZAdjustView = mViewHelper.getFunctionView(133);
        mMoreFunctionList.remove(PTZAdjustView);
    }

    @Override
    public void bindPlaybackFunction() {
        shouldShowPlayBackFunction = false;
        FunctionViewInfo mPlayback = mViewHelper.getFunctionView(63);
        mPlayback.setPosition(0);
        if (!mMoreFunctionList.contains(mPlayback)){
            mMoreFunctionList.add(mPlayback);
        }
    }

    @Override
    public void bindSplitFunction() {
        FunctionViewInfo splitView = mViewHelper.getFunctionView(15);
        if (!mTopFunctionList.contains(splitView)){
            // 分屏按钮放在清晰度按钮之后
            int relativeIndex = mTopFunctionList.indexOf(mViewHelper.getFunctionView(9));
            if (relativeIndex != -1){
                mViewHelper.bindView(15, mTopFunctionList, relativeIndex + 1, false, mTopFunctionAdapter);
            }else {
                mViewHelper.bindView(15, mTopFunctionList, 0, false, mTopFunctionAdapter);
            }
        }
    }

    @Override
    public void bindDefinitionFunction() {
        FunctionViewInfo definitionView = mViewHelper.getFunctionView(9);
        if (!mTopFunctionList.contains(definitionView)) {
            mViewHelper.bindView(9, mTopFunctionList, 0, false, mTopFunctionAdapter);
        }
    }

    @Override
    public void unbindDefinitionFunction() {
        mViewHelper.unbindView(9,mTopFunctionList);
    }

    @Override
    public void bindLightFunction() {
        if (!mLiveConfigPresenter.hasDeviceSettingPermission()) {
            return;
        }
        FunctionViewInfo lightView = mViewHelper.getFunctionView(136);
        lightView.setPosition(8);
        if (!mMoreFunctionList.contains(lightView)) {
            // A newly added light entry is pushed into the more dialog only when that dialog and
            // its adapter already exist. An existing entry only refreshes the IR-cut mode.
            mMoreFunctionList.add(lightView);
            if (mMoreDialog != null) {
                if (mMoreDialog.getFunctionAdapter() != null) {
                    mMoreDialog.updateMoreList(mMoreFunctionList);
                    mViewHelper.bindAdapter2View(mMoreDialog.getFunctionAdapter());
                    mMoreDialog.setIrCutMode(lightView);
                }
            }
        } else {
            if (mMoreDialog != null) {
                mMoreDialog.setIrCutMode(lightView);
            }
        }
    }

    @Override
    public void unbindLightFunction() {
        FunctionViewInfo lightView = mViewHelper.getFunctionView(136);
        if (mMoreFunctionList.contains(lightView)) {
            if (mMoreDialog != null) {
                mViewHelper.unbindView(136, mMoreFunctionList);
            }
        }
    }

    @Override
    public void bindCallFunction() {
        FunctionViewInfo callViewInfo = mViewHelper.getFunctionView(18);
        // Adding only when absent keeps the bottom bar free of duplicates, while the position,
        // icon and text are refreshed on every call.
        if (!mBottomFunctionList.contains(callViewInfo)) {
            mBottomFunctionList.add(callViewInfo);
        }
        callViewInfo.setPosition(3);
        callViewInfo.setImageResId(R.mipmap.preview_nav_ic_mic);
        callViewInfo.setContentStr(getSourceString(SrcStringManager.SRC_preview_intercom));
        // Collections.sort is stable, so entries with equal positions keep their insertion order.
        // The call button is placed at position 3 before sorting.
        Collections.sort(mBottomFunctionList, (o1, o2) -> Integer.compare(o1.getPosition(), o2.getPosition()));
        mBottomFunctionAdapter.notifyDataSetChanged();
    }




}
