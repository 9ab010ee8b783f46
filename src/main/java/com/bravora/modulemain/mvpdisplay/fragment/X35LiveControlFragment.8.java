package com.bravora.modulemain.mvpdisplay.fragment;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import com.app.jagles.util.Memory;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.bussiness.player.RenderPipe;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.AlertDialog;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.PermissionManager;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.dialog.MultiItemWrapperWindow;
import com.bravora.modulemain.helper.display.ViewHelper;
import com.bravora.modulemain.mvpdisplay.contact.LiveControlContact;
import com.bravora.modulemain.mvpdisplay.contact.X35LiveConfigContact;
import com.bravora.modulemain.mvpdisplay.presenter.LiveControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.X35LiveConfigPresenter;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.pojo.MultiItemData;
import com.bravora.modulemain.utils.TalkingAnimationManager;
import com.bravora.modulemain.widget.RuleView;
import com.bravora.modulemain.widget.X35JARemoteSensor;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class X35LiveControlFragment extends X35DisplayFragment
        implements X35LiveConfigContact.IView, LiveControlContact.IView, ContactBridge.Bridge,
        X35JARemoteSensor.RemoteSensorActionListener, DisplayFunctionRecyclerAdapter.FunctionViewStateListener
        , AlertDialog.OnChannelAlertDialogClickListener, X35JARemoteSensor.VisibilityChangedListener {
    /**---------------------------对讲布局--------------------------------*/
    private TalkingAnimationManager mTalkingAnimationManager;
    @BindView(8498)
    FrameLayout mTalkLayoutFl;
    @BindView(8500)
    TextView mTalkTipsTv;
    @BindView(8496)
    ImageView mTalkIv;
    @BindView(8503)
    ImageView mTalkWaveIv;
    @BindView(5630)
    X35JARemoteSensor mDisplayPTZControlSensor;
    // 度量滑条
    @BindView(8996)
    RuleView ruleView;
    @BindView(8997)
    TextView mRuleViewText;

    private boolean isShouldHasRuleView;
    private final X35LiveConfigContact.Presenter mLiveConfigPresenter = new X35LiveConfigPresenter();
    private final LiveControlContact.Presenter mLiveControlPresenter = new LiveControlPresenter();
    private ViewHelper mTalkViewHelper;
    // 更多菜单的功能布局
    private final List<FunctionViewInfo> mMoreFunctionList = new ArrayList<>();
    private boolean mIsRequestCall = false;
    private CountDownTimer mAlarmCountdownTimer;
    private ImageView mIvAlarmIcon;
    private TextView mTvAlarmNum;
    private DisplayFunctionRecyclerAdapter mFeatureFunctionAdapter;
    private RenderPipe mRenderPipe;
    /**
     * Call state shared over "call_status": -1 no call, 0 request sent and waiting, 1 connected
     * with hold-to-talk only, 2 connected with two-way talk open.
     */
    private int mCallStatus = -1;

    @Override
    public void showCallResult(boolean success, boolean isSoundOn) {
        // Results that arrive while the fragment is not resumed are dropped. Call state, the
        // dialog and the talk button keep whatever they had.
        if (!isResumed()) {
            return;
        }
        if (success) {
            handleCallResult(isSoundOn);

            if (mLiveConfigPresenter.isSupportTwoWayTalk()) {
                mLiveControlPresenter.talk(true);

                mCallStatus = 2;
            } else {
                mCallStatus = 1;
            }
        } else {
            // 重置状态
            resetNormalStatus();

            mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

            if (mLiveConfigPresenter.isSupportTwoWayTalk()) {
                showToast(SrcStringManager.SRC_preview_call_fail);
            } else {
                JAToast.show(getContext(), SrcStringManager.SRC_preview_intercom_fail);

                notifyCallingStatusChange(false);
            }

            mCallStatus = -1;
        }

        // Sent only after mCallStatus holds its final value, so peers see 1, 2 or -1 and never the
        // interim 0.
        notifyCallStatusChange();
        mTalkViewHelper.setEnable(true);
    }

    @Override
    public void showHangupResult(boolean isSoundOn) {
        // Status 2 means two-way talk is open and must be released. Otherwise only a visible wave
        // means a hold-to-talk press is in progress.
        if (mLiveConfigPresenter.isSupportTwoWayTalk() && mCallStatus == 2) {
            mLiveControlPresenter.releaseTalk();
        } else if (mTalkWaveIv.getVisibility() == View.VISIBLE) {
            long now = SystemClock.uptimeMillis();
            MotionEvent motionEvent = MotionEvent.obtain(now, now + 100L, MotionEvent.ACTION_CANCEL, 0, 0, 0);
            mTalkIv.onTouchEvent(motionEvent);
            // The synthetic ACTION_CANCEL goes both to the button and to this fragment's onTouch,
            // so a hold-to-talk press still held during hangup ends as if released. Its down time
            // is now and its event time is 100 ms later.
            onTouch(mTalkIv, motionEvent);
        }

        // Reset before the broadcast so peers receive -1.
        mCallStatus = -1;
        handleHangupResult(isSoundOn);

        notifyCallStatusChange();
    }

    /**
     * 重置对讲状态
     */
    private void resetNormalStatus() {
        // Two-way talk tells the float window that talk stopped; hold-to-talk hides its press
        // layout instead.
        if (mLiveConfigPresenter.isSupportTwoWayTalk()) {
            talkingAnimation(false);

            mViewHelper.setImageResId(18, false, R.mipmap.preview_btn_talk_off);

            Bundle bundle = new Bundle();
            bundle.putBoolean("cp_talk_action", false);

            ContactBridge.send(mFloatBridge, bundle);
        } else {
            mViewHelper.setImageResId(18, false, R.mipmap.preview_btn_mic_off);

            mTalkLayoutFl.setVisibility(View.GONE);
        }

        setCallingDialog(false);
        mTalkViewHelper.setEnable(true);
    }

    /**
     * 处理呼叫成功
     */
    private void handleCallResult(boolean isSoundOn) {
        mTalkTipsTv.setVisibility(View.VISIBLE);
        setCallingDialog(false);

        if (mLiveConfigPresenter.isSupportTwoWayTalk()) {
            mViewHelper.setImageResId(18, false, R.mipmap.preview_btn_mic_hangup);

            // With the PTZ sensor showing, a more-menu click is performed once the call connects.
            if (mDisplayPTZControlSensor.getVisibility() == View.VISIBLE) {
                performClickMoreMenu();
            }

            Bundle bundle = new Bundle();
            bundle.putBoolean("cp_talk_action", true);

            ContactBridge.send(mFloatBridge, bundle);
        } else {
            mTalkTipsTv.setText(SrcStringManager.SRC_preview_hold_intercom);

            mTalkLayoutFl.setVisibility(View.VISIBLE);
        }

        // With sound tied to the call, keys 27 and 28 and the presenter's sound are switched on
        // together, and handleHangupResult switches them off again.
        if (isSoundOn) {
            if (mIDisplayView != null) {
                mIDisplayView.updateSoundStatus(true);
            }

            mViewHelper.setPressStatus(27, true, false);

            mViewHelper.setPressStatus(28, true, false);

            mLiveControlPresenter.enableSound(true, false);
        }

        // 如果正在报警客户端自动关闭报警
        if (mIsAlarm) {
            // Talking and the alarm are not kept on together, so a successful call cancels the
            // alarm.
            mLiveControlPresenter.cancelAlarm();
            cancelAlarmStateShow();
        }
    }

    public void handleHangupResult(boolean isSoundOn) {
        resetNormalStatus();
        mTalkTipsTv.setVisibility(View.GONE);

        if (isSoundOn) {
            if (mIDisplayView != null) {
                mIDisplayView.updateSoundStatus(false);
            }

            mViewHelper.setPressStatus(27, false, false);

            mViewHelper.setPressStatus(28, false, false);

            mLiveControlPresenter.enableSound(false, false);
        }
    }


    @Override
    public void showRecordingResult(boolean success, long durationMs) {
        showToast(getSourceString(SrcStringManager.SRC_preview_record_completed));
    }

    @Override
    public void showRecordStatus(int duration) {
        mViewHelper.setPressStatus(30, true, false);

        mViewHelper.setPressStatus(31, true, false);

        super.showRecordStatus(duration);
    }

    @Override
    public void hideRecordStatus() {
        mViewHelper.setPressStatus(30, false, false);

        mViewHelper.setPressStatus(31, false, false);

        super.hideRecordStatus();

        // 如果自动关闭了录像，同时按钮置灰了，需要更新按钮
        if (!mViewHelper.isSetEnable()) {
            // Keys 30 and 31 are greyed separately because hideRecordStatus leaves them enabled.
            FunctionViewInfo recordFunction = mViewHelper.getFunctionView(30);
            FunctionViewInfo recordFullFunction = mViewHelper.getFunctionView(31);

            mViewHelper.setEnableStatus(recordFunction, false);
            mViewHelper.setEnableStatus(recordFullFunction, false);
        }
    }

    private MultiItemWrapperWindow mSplitWindow;

    @Override
    public void showEventPreSearch(boolean isShow) {
        if (mFeatureFunctionAdapter == null) {
            return;
        }

        // Spins once counterclockwise about the item's centre for 1.5 s. No repeat count is set.
        RotateAnimation rotateAnimation = new RotateAnimation(0, -359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1500);

        List<FunctionViewInfo> list = mFeatureFunctionAdapter.getData();
        int position = 0;

        FunctionViewInfo item;
        int i = 0;

        // Uses the first item with key 63. If none matches, position stays 0 and item 0 is
        // refreshed without an animation.
        while (i < list.size()) {
            item = list.get(i);

            if (63 == item.getKey()) {
                item.setAnimation(rotateAnimation);
                position = i;
                break;
            }

            i++;
        }

        mFeatureFunctionAdapter.notifyItemChanged(position);
    }

    @Override
    public void showBatteryInfo(String percentageText, int batteryLevel, boolean isCharge) {
        showBatteryOnFloat(percentageText, batteryLevel, isCharge);
    }

    @Override
    public void showLTEInfo(float perTraffic) {
        showLTEOnFloat(perTraffic);
    }

    @Override
    public void updateSplitDialog(Map<Integer, Integer> splitMap) {
        if (mSplitWindow == null) {
            return;
        }

        // A null map leaves the window's current items untouched. Item values are the map keys and
        // titles are the mapped values, in reverse of keySet iteration order.
        if (splitMap != null) {
            List<MultiItemData> data = new ArrayList<>();

            for (int option : splitMap.keySet()) {
                MultiItemData itemData = new MultiItemData();
                itemData.setValue(option);

                itemData.setTitle("" + String.valueOf(splitMap.get(option)));

                data.add(itemData);
            }

            Collections.reverse(data);

            mSplitWindow.setData(data);

            mSplitWindow.setLandMode(true, 2);
        }
    }

    @Override
    public void installModeChange(int installMode) {
        setInstallMode(installMode, true);
    }

    private void showSplitWindow(View view) {
        if (mSplitWindow == null) {
            // The window is built once and reused. It is assigned before configSplitOption runs,
            // so an updateSplitDialog answer is not dropped by its null check.
            mSplitWindow = new MultiItemWrapperWindow(getContext(), 89);
            mSplitWindow.setWrapTextType();
            mSplitWindow.setMultiItemClickListener((position, itemData, adapter) -> {
                setDisplaySplitMode(itemData.getValue());

                mLiveConfigPresenter.saveSplitOption(itemData.getValue());

                return false;
            });
            mSplitWindow.setSelectedTextColor(getResources().getColor(R.color.src_c1));
            mSplitWindow.setUnselectedTextColor(Color.parseColor("#4a576a"));
            mSplitWindow.setBackground(new ColorDrawable(Color.TRANSPARENT));
            mSplitWindow.setSelectedBackgroundColor(Color.TRANSPARENT);
            mSplitWindow.setViewBackground(getResources().getDrawable(R.drawable.circle_white_bg));
            mLiveConfigPresenter.configSplitOption();
        }

        mSplitWindow.setPositionViaValue(mRenderPipe.getSplitMode());
        // Shown 10 dp above the anchor offset, converted to pixels.
        mSplitWindow.show(view, 0, -(int) DisplayUtil.dip2px(getContext(), 10.0f));
    }

    private boolean mIsAlarm = false;

    @Override
    public Object onContactAvailable(Bundle bundle) {
        if (bundle == null) {
            return null;
        }

        if (bundle.containsKey("call_status")) {
            int newStatus = bundle.getInt("call_status");

            // Only a change of status is acted on, and the new value is stored without
            // notifyCallStatusChange, so a status received here is never sent back out.
            if (mCallStatus != newStatus) {
                switch (newStatus) {
                    // Any status other than 0, 1 or 2, such as -1, hangs up locally and leaves the
                    // sound state alone.
                    default:
                        handleHangupResult(false);

                        break;
                    case 2:
                        if (bundle.containsKey("call_action")) {
                            if (bundle.getBoolean("call_action")) {

                                if (mLiveConfigPresenter.isSupportTwoWayTalk()) {
                                    mLiveControlPresenter.talk(true);
                                } else {
                                    // A peer asked for talk but this device has no two-way talk,
                                    // so the call is stored as hold-to-talk (1).
                                    newStatus = 1;
                                }
                            }
                        }

                        mViewHelper.setEnableStatus(mViewHelper.getFunctionView(18));
                        mLiveControlPresenter.registerTalkingCallback(mTalkingAnimationManager, true);

                        handleCallResult(false);

                        break;
                    case 1:
                        mViewHelper.setEnableStatus(mViewHelper.getFunctionView(18));
                        mLiveControlPresenter.registerTalkingCallback(mTalkingAnimationManager, true);

                        handleCallResult(false);
                        break;
                    case 0:
                        mViewHelper.setEnableStatus(mViewHelper.getFunctionView(18), false);

                        setCallingDialog(true);

                        hidePTZProView();

                        break;
                }

                mCallStatus = newStatus;
            }
        }

        // The key's presence alone sets the flag; its value is not read.
        if (bundle.containsKey("calling_fail_status")) {
            mIsRequestCall = true;
        }

        if (bundle.containsKey("alarm_action")) {
            boolean isNeedSendRingCommand = bundle.getBoolean("alarm_action");

            // If the alarm item is not in the more menu, only the flag is recorded, with no icon
            // or countdown update.
            if (!mMoreFunctionList.contains(mViewHelper.getFunctionView(142))) {
                mIsAlarm = isNeedSendRingCommand;
                return null;
            }

            // Does nothing when detached or when the requested state already matches mIsAlarm, so
            // a repeated message does not restart the countdown.
            if (!isAdded() || isDetached() || isNeedSendRingCommand == mIsAlarm) {
                return null;
            }

            if (isNeedSendRingCommand) {
                alarmCountdown(false);
            } else {
                if (mAlarmCountdownTimer != null) {
                    mAlarmCountdownTimer.cancel();
                }

                if (mIvAlarmIcon != null) {
                    mIvAlarmIcon.clearAnimation();
                    mIvAlarmIcon.setImageResource(R.mipmap.more_icon_siren_off);
                }

                if (mTvAlarmNum != null) {
                    mTvAlarmNum.setVisibility(View.GONE);
                }

                mIsAlarm = false;
            }
        }

        if (bundle.containsKey("digital_zoom")) {
            float scale = bundle.getFloat("digital_zoom");
            if (ruleView != null) {
                // Zoom values and the guidance step are ignored unless this fragment uses the rule
                // view.
                if (isShouldHasRuleView){
                    ruleView.setCurrentValue(scale);

                    if (mRuleViewText !=null){
                        mRuleViewText.setText(formatZoomValue(scale));
                    }
                }
            }
        }

        if (bundle.containsKey("digital_zoom_guild")) {
            if (isShouldHasRuleView){
                HabitCache.setKeyDigitalZoomFirstCome(false);
                showGuidanceIfIsFirstTimeComeHere();
            }
        }

        return null;
    }

    private void notifyCallStatusChange() {
        Bundle bundle = new Bundle();
        bundle.putInt("call_status", mCallStatus);

        ContactBridge.sendByStick(this, bundle);
    }

    private void notifyCallingStatusChange(boolean isCalling) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("calling_status", isCalling);

        ContactBridge.send(this, bundle);
    }

    private void notifyPtzEnableStatusChange() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("bundle_enable_state", mViewHelper.isSetEnable());

        ContactBridge.send(mPtzChangeBridge, bundle);
    }

    private final ContactBridge.Bridge mPtzChangeBridge = new ContactBridge.Bridge() {
        @Override
        public String bridgeTag() {
            return "PTZ_CHANGE";
        }

        @Override
        public Object onContactAvailable(Bundle bundle) {
            return null;
        }
    };

    /**
     * 显示提示文字到小窗口
     *
     * @param prompt    提示文字
     * @param iconResId 图标
     */
    private void showPlayPromptOnFloat(String prompt, int iconResId) {
        Bundle bundle = new Bundle();
        bundle.putString("play_prompt", prompt);
        bundle.putInt("play_prompt_iv", iconResId);

        bundle.putBoolean("play_prompt_btn", true);
        ContactBridge.send(mFloatBridge, bundle);
        if (!TextUtils.isEmpty(prompt) && getActivity() != null) {
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();

            // Rotation 0 or 2 is ROTATION_0 or ROTATION_180, a portrait position. Portrait is
            // requested only with a non-empty prompt, so a null prompt just clears the float
            // window.
            if (rotation == 0 || rotation == 2) {
                if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }
    }

    private void showErrorPromptOnFloat(String reason) {
        Bundle bundle = new Bundle();
        bundle.putString("play_error", reason);

        // Extra fields are added only for a single channel with a non-null reason. Network errors
        // and a full channel ask for reconnect. Those plus the network-configuration message stop
        // playback, and only that message hides the error button.
        if (reason != null && mLiveConfigPresenter.isSingleChannel()) {
            boolean needReConnect = reason.equals(getSourceString(SrcStringManager.SRC_Devicelist_Network_error)) ||
                    reason.equals(getSourceString(SrcStringManager.SRC_preview_fail_to_play_channel_full));

            bundle.putBoolean("play_need_connect", needReConnect);

            if (needReConnect || getSourceString(SrcStringManager.SRC_Devicesetting_Network_configura_progress).equals(reason)) {
                mLiveControlPresenter.stopPlay();
            }

            bundle.putBoolean("play_error_btn", !getSourceString(SrcStringManager.SRC_Devicesetting_Network_configura_progress).equals(reason));
        }
        ContactBridge.send(mFloatBridge, bundle);
        if (!TextUtils.isEmpty(reason) && getActivity() != null) {
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            if (rotation == 0 || rotation == 2) {
                if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }
    }

    private void showBatteryOnFloat(String percentageText, int batteryLevel, boolean isCharge) {
        Bundle bundle = new Bundle();
        bundle.putString("bat_status", percentageText);
        bundle.putInt("bat_val", batteryLevel);
        bundle.putBoolean("bat_charging", isCharge);

        ContactBridge.send(mFloatBridge, bundle);
    }

    private void showLTEOnFloat(float per_traffic) {
        Bundle bundle = new Bundle();
        bundle.putFloat("lte_flow", per_traffic);

        ContactBridge.send(mFloatBridge, bundle);
    }

    private void call() {
        if (mIsAlarm) {
            mLiveControlPresenter.cancelAlarm();
            cancelAlarmStateShow();
        }

        hidePTZProView();

        // Without record permission the call is not started; request code 104 identifies this
        // request.
        if (!PermissionUtil.isHasRecordPermission(getContext())) {
            requestPermissions(PermissionManager.PERMISSION_RECORD, 104);
            return;
        }

        // For hold-to-talk the screen is locked to its current rotation, so turning the device
        // during a call does not relayout. A failed call unlocks it again with
        // SCREEN_ORIENTATION_UNSPECIFIED.
        if (!mLiveConfigPresenter.isSupportTwoWayTalk()) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            int rotation = display.getRotation();
            switch (rotation) {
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

        // The talk button stays disabled until showCallResult re-enables it.
        mTalkViewHelper.setEnable(false);

        notifyCallStatusChange();

        if (!mLiveConfigPresenter.isSupportTwoWayTalk()) {
            notifyCallingStatusChange(true);
        }
    }

    private void capture() {
        if (!PermissionUtil.isHasSDCardWritePermission(getContext())) {
            requestSDWritePermission();
            return;
        }

        // Requires 50 MiB (1024 * 1024 * 50 = 52,428,800 bytes) free before a screenshot is
        // attempted.
        if (!Memory.hasEnoughMemory(1024 * 1024 * 50)) {
            showToast(SrcStringManager.SRC_play_screenshot_fail);
            return;
        }

        mLiveControlPresenter.capture();
    }

    private void record(boolean needRecord) {
        if (!PermissionUtil.isHasSDCardWritePermission(getContext())) {
            requestSDWritePermission();
            return;
        }

        if (needRecord) {
            mLiveControlPresenter.startRecord();
        } else {
            // The stop request passes whether function keys are currently enabled.
            mLiveControlPresenter.stopRecord(mViewHelper.isSetEnable());
        }
    }

    @Override
    public void onChannelAlertDialogClick(View v, int which) {
        if (v.getId() == R.id.dialog_confirm_btn) {
            // 确认按钮无额外操作
        }
    }

    @Override
    public void onPageChanged(int currentPageIndex, int totalPageIndex, int count, int oldTotalPageIndex) {
        super.onPageChanged(currentPageIndex, totalPageIndex, count, oldTotalPageIndex);
        // Only the visible page clears the float prompts and forwards the page change.
        if (getUserVisibleHint()) {
            showPlayPromptOnFloat(null, 0);
            showErrorPromptOnFloat(null);
            mLiveConfigPresenter.pageChange(currentPageIndex, totalPageIndex, count, oldTotalPageIndex);
        }
    }

}
