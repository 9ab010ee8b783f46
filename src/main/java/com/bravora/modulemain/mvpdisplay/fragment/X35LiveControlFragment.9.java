package com.bravora.modulemain.mvpdisplay.fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.blankj.utilcode.util.KeyboardUtils;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.AlertDialog;
import com.bravora.commonutils.dialog.CommonCheckDialog;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.dialog.X35LoadingDialog;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.VibrateUtils;
import com.bravora.modulemain.R;
import com.bravora.modulemain.activity.setting.CruiseSettingActivity;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.dialog.MultiItemWrapperWindow;
import com.bravora.modulemain.dialog.PtzMorePopupWindow;
import com.bravora.modulemain.dialog.X35PresetDialog;
import com.bravora.modulemain.mvpdisplay.contact.LiveControlContact;
import com.bravora.modulemain.mvpdisplay.contact.PTZControlContact;
import com.bravora.modulemain.mvpdisplay.contact.X35LiveConfigContact;
import com.bravora.modulemain.mvpdisplay.presenter.LiveControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.X35LiveConfigPresenter;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.widget.X35JARemoteSensor;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

public class X35LiveControlFragment extends X35DisplayFragment implements X35LiveConfigContact.IView
        , LiveControlContact.IView, ContactBridge.Bridge
        , X35JARemoteSensor.RemoteSensorActionListener
        , DisplayFunctionRecyclerAdapter.FunctionViewStateListener
        , AlertDialog.OnChannelAlertDialogClickListener
        , X35JARemoteSensor.VisibilityChangedListener {

    private final X35LiveConfigContact.Presenter mLiveConfigPresenter = new X35LiveConfigPresenter();
    private final LiveControlContact.Presenter mLiveControlPresenter = new LiveControlPresenter();

    //底部功能列表
    private final List<FunctionViewInfo> mBottomFunctionList = new ArrayList<>();
    private final List<FunctionViewInfo> mMoreFunctionList = new ArrayList<>();
    private DisplayFunctionRecyclerAdapter mBottomFunctionAdapter;
    @BindView(5904)
    RecyclerView mFeatureFunctionListRv;
    private MultiItemWrapperWindow mDefinitionWindow;
    private PTZControlContact.Presenter mPTZControlPresenter;
    private X35LoadingDialog mLoadingDialog;
    private CommonCheckDialog mWhiteLightDialog;
    private X35PresetDialog mPresetDialog;
    @BindView(7874)
    EditText mPtzProPresetEdit;
    private CommonTipDialog mAlarmTipsDialog;
    //是否拨号中
    private int mCallStatus = -1;
    private boolean mIsAlarm = false;

    private int lastPtzAction = -1;
    private ImageView mIvAlarmIcon;
    private TextView mTvAlarmNum;
    private AnimationSet mSirenAnimationSet;
    private CountDownTimer mAlarmCountdownTimer;

    //region 显示配置弹窗
    private void showDefinitionWindow(View anchor) {
        // The window is built once, so the layout chosen by shouldShowKeepHD at first creation
        // stays for its lifetime.
        if (mDefinitionWindow == null) {
            mDefinitionWindow = new MultiItemWrapperWindow(getContext(), 112, true, false);

            if (mLiveConfigPresenter.shouldShowKeepHD()) {
                mDefinitionWindow.setTextImageRightType();
            } else {
                mDefinitionWindow.setWidth((int) DisplayUtil.dip2px(getContext(), 70));
                mDefinitionWindow.setTextType();
                mDefinitionWindow.setTextSize(DisplayUtil.sp2px(getContext(), 13));
                mDefinitionWindow.setTextBold();
            }
            mDefinitionWindow.showSelectLine(false);
            mDefinitionWindow.setSelectedTextColor(getResources().getColor(R.color.src_c1));
            mDefinitionWindow.setUnselectedTextColor(Color.parseColor("#4a576a"));
            mDefinitionWindow.setSelectedBackgroundColor(getResources().getColor(R.color.src_trans));
            mDefinitionWindow.setData(mLiveConfigPresenter.getDefinitionWindowData());
            mDefinitionWindow.setMultiItemClickListener((position, data, extra) -> {
                // Value 3 is not a stream. It opens the cloud purchase tips and leaves the current
                // stream unchanged.
                if (data.getValue() == 3) {
                    showBuyCloudTipsDialog();
                    return false;
                }

                // The current stream is read before changeStream, so switchStream is logged only
                // when the value really differs.
                int currStream = mLiveControlPresenter.getStreamType();
                boolean changed = currStream != data.getValue();
                mLiveControlPresenter.changeStream(data.getValue());
                updateSteamIcon(data.getValue());
                if (mLiveConfigPresenter.isKeepHDStyle()) {
                    mDefinitionWindow.setSelectedTextColor(getResources().getColor(data.getValue() == 0 ? R.color.src_text_c63 : R.color.src_c1));
                }

                if (changed) {
                    getLogger().switchStream();
                }
                return false;
            });
        }
        // The stream may have changed since the last show, so the selected colour is recomputed
        // each time. Stream 0 uses src_text_c63 and the others use src_c1.
        if (mLiveConfigPresenter.isKeepHDStyle()) {
            mDefinitionWindow.setSelectedTextColor(getResources().getColor(mLiveControlPresenter.getStreamType() == 0 ? R.color.src_text_c63 : R.color.src_c1));
        }
        mDefinitionWindow.setPositionViaValue(mLiveControlPresenter.getStreamType());
        // The x offset is 50 dp only in the keep-HD layout. The y offset lifts the window up to
        // the anchor's middle plus 10 dp. For example, an 80 px anchor at density 3 gives -(40 -
        // 30) = -10.
        mDefinitionWindow.show(anchor
                , mLiveConfigPresenter.shouldShowKeepHD() ? (int) DisplayUtil.dip2px(getContext(), 50) : 0
                , (int) -(anchor.getHeight() / 2 - DisplayUtil.dip2px(getContext(), 10)));
    }
    //endregion

    @Override
    public void showHidePtzMoreLayout(boolean alwaysShow) {
        // Only true builds the menu. False returns without hiding anything.
        if (!alwaysShow) {
            return;
        }
        PtzMorePopupWindow.Builder builder = new PtzMorePopupWindow.Builder(requireContext());
        Drawable drawable2 = requireContext().getResources().getDrawable(R.drawable.bg_tint_c6dp, null);
        drawable2.setTint(this.getResources().getColor(R.color.src_c8));
        // Items appear in the order added. Cruise needs cruise support on a non-battery device, 8
        // needs a single-channel device, 2 needs self-check support, and 4 is always present.
        if (mPTZControlPresenter.isSupportCruise() && !mLiveControlPresenter.isBatteryDev()) {
            builder.addItem(1);
        }
        if (!mPTZControlPresenter.isMultiChannelDevice()) {
            builder.addItem(8);
        }
        if (mPTZControlPresenter.isSupportSelfCheck()) {
            builder.addItem(2);
        }
        builder.addItem(4);
        builder.setBackground(drawable2)
                .setSize(DisplayUtil.getDisplayMetrics(this.requireContext()).widthPixels - (int) DisplayUtil.dip2px(this.requireContext(), 20), -2)
                .setPressColor(ContextCompat.getColor(getContext(), R.color.src_c1))
                .addItemClickListener(new PtzMorePopupWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(PopupWindow window, int item) {
                        switch (item) {
                            case 1:
                                // Cruise settings open only when leave() returns true.
                                if (!leave()) {
                                    return;
                                }
                                handlePTZCruising();
                                break;
                            case 8:
                                handlePtzGestureEnable();
                                break;
                            case 2:
                                mIDisplayView.getLogger().selfCheck();
                                handlePTZResetLocation();
                                break;
                            case 4:
                                handlePTZSpeedSetting();
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    private void handlePTZCruising() {
        Intent intent = new Intent(getContext(), CruiseSettingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", mLiveConfigPresenter.getUID());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    //云台复位
    private void handlePTZResetLocation() {
        mPTZControlPresenter.selfCheck();
    }

    private void handlePTZSpeedSetting() {
        mPTZControlPresenter.speedLevelSetting();
    }

    private void recordGestureOperation() {
        boolean shouldEnable = mPTZControlPresenter.isPtzGestureEnable(false);
        int op = shouldEnable ? 1 : 0;
        mIDisplayView.getLogger().gestureOn(op);
    }

    //region 闹钟 倒计时 铃声
    private void sendAlarm() {
        // An alarm is sent only while mCallStatus is -1, its initial value.
        if (mCallStatus == -1) {
            mLiveControlPresenter.alarm();
            mIDisplayView.getLogger().alarmCnt();
        }
    }

    /**
     * 倒计时
     */
    private void alarmCountdown(boolean needSync) {
        //未缓存报警按钮视图时从列表中查找
        if (mIvAlarmIcon == null || mTvAlarmNum == null) {
            // The position in mMoreFunctionList is used as the RecyclerView child index. If the
            // item is missing or no child exists there, the method returns before mIsAlarm is set
            // or the timer starts.
            int pos = mMoreFunctionList.indexOf(mViewHelper.getFunctionView(142));
            if (pos == -1) return;
            View itemView = mFeatureFunctionListRv.getChildAt(pos);
            if (itemView == null) return;
            mIvAlarmIcon = itemView.findViewById(R.id.item_func_iv);
            mTvAlarmNum = itemView.findViewById(R.id.item_func_num_tv);
        }
        mIsAlarm = true;

        if (mAlarmCountdownTimer == null) {
            // The countdown is 15 s with 1 s ticks, the same 15 written into the alarm tips text.
            // The timer is built once, so onFinish always uses the needSync of the first call.
            // Calling start() again restarts the full 15 s.
            mAlarmCountdownTimer = new CountDownTimer(15 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (isAdded() && !isDetached()) {
                        if (mTvAlarmNum != null) {
                            // The + 1 keeps the label from showing 0. For example, 14 990 ms shows
                            // 15 and 990 ms shows 1.
                            mTvAlarmNum.setText(String.valueOf(millisUntilFinished / 1000 + 1));
                        }
                    }
                }

                @Override
                public void onFinish() {
                    // If the fragment is gone when the timer ends, cancelAlarm is not sent and
                    // mIsAlarm stays true.
                    if (isAdded() && !isDetached()) {
                        if (mIvAlarmIcon != null) {
                            mIvAlarmIcon.clearAnimation();
                            mIvAlarmIcon.setImageResource(R.mipmap.more_icon_siren_off);
                        }
                        if (mTvAlarmNum != null) {
                            mTvAlarmNum.setVisibility(View.GONE);
                        }
                        mLiveControlPresenter.cancelAlarm();
                        mIsAlarm = false;
                        if (needSync) {
                            notifyAlarmStatusChange();
                        }
                    }
                }
            };
        }

        if (mIvAlarmIcon != null) {
            mIvAlarmIcon.setImageResource(R.mipmap.more_icon_siren_on);
            mIvAlarmIcon.startAnimation(mSirenAnimationSet);
        }
        if (mTvAlarmNum != null) {
            mTvAlarmNum.setVisibility(View.VISIBLE);
        }
        mAlarmCountdownTimer.start();
        if (needSync) {
            notifyAlarmStatusChange();
        }
    }
    //endregion

    private void notifyAlarmStatusChange() {
        Bundle bundle = new Bundle();
        // Callers update mIsAlarm before calling this, since the bundle carries its current value.
        bundle.putBoolean("alarm_action", mIsAlarm);
        ContactBridge.sendByStick(this, bundle);
    }

    @Override
    public void showAlarmDialog() {
        // The dialog is built and configured once. Later calls only show it again.
        if (mAlarmTipsDialog == null) {
            mAlarmTipsDialog = new CommonTipDialog(requireContext());
            mAlarmTipsDialog.show();
            mAlarmTipsDialog.setCancelable(false);
            mAlarmTipsDialog.mTitleTv.setText(SrcStringManager.SRC_cloud_tips_cozy);
            mAlarmTipsDialog.mTitleTv.setVisibility(View.VISIBLE);
            mAlarmTipsDialog.setTitleTopMargin(19f);
            String content = String.format(getSourceString(SrcStringManager.SRC_Preview_open_alarm), String.valueOf(15));
            mAlarmTipsDialog.mContentTv.setText(content);
            mAlarmTipsDialog.mConfirmBtn.setText(getSourceString(SrcStringManager.SRC_confirm));
            mAlarmTipsDialog.mCancelBtn.setText(getSourceString(SrcStringManager.SRC_cancel));
            mAlarmTipsDialog.setContentMargins(17f, 14f, 17f, 14f);
            mAlarmTipsDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {
                    // Both buttons turn the preview alarm tips off. Only confirm sends the alarm.
                    mLiveControlPresenter.disablePreviewAlarmTips();
                    sendAlarm();
                }

                @Override
                public void cancel(View view) {
                    mLiveControlPresenter.disablePreviewAlarmTips();
                }

                @Override
                public void dismiss(boolean canceledByTouchOutside) {

                }
            });
        } else {
            mAlarmTipsDialog.show();
        }
    }

    //region 预置点
    private void showPresetDialog() {
        if (mPresetDialog == null) {
            // On first creation the dialog is shown inside this block, and the isShowing check
            // below then skips a second show.
            mPresetDialog = new X35PresetDialog(getContext(), mPTZControlPresenter, mIDisplayView);
            mPresetDialog.setOnPresetClick(onPresetClickCallBack);
            mPresetDialog.show();
            // Closing the preset dialog rechecks the cruising state.
            mPresetDialog.setOnDismissListener(dialog -> checkAndUpdatePtzCruising());
        }

        if (!mPresetDialog.isShowing()) {
            mPresetDialog.show();
        }
    }
    //endregion

    @Override
    public void showCountdown() {
        alarmCountdown(true);
    }

    @Override
    public void cancelAlarmStateShow() {
        // Late calls after the fragment is removed are ignored.
        if (!isAdded() || isDetached()) {
            return;
        }

        // Nothing is reset or synced when no alarm is running, so repeated calls send no extra
        // status.
        if (!mIsAlarm) return;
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
        notifyAlarmStatusChange();
    }

    /**
     * This drops only the delayed message 35 queued by action 15.
     */
    private void removeDelayRunnable() {
        if (mHandler != null) {
            mHandler.removeMessages(35);
        }
    }

    @Override
    public void onActionChange(int action) {
        // Action 15 is not a direction. It does not log, does not stop the motor and does not
        // touch lastPtzAction. It only queues message 35 after 300 ms and cancels vibration. Every
        // other action first removes a pending message 35, so a new action within those 300 ms
        // drops it.
        if (action != 15) {
            mIDisplayView.getLogger().ptzControl();
            removeDelayRunnable();
            //方向变化时先停止上一次的转动
            if (lastPtzAction != -1 && lastPtzAction != action) {
                mPTZControlPresenter.stop();
            }
            lastPtzAction = action;
        }

        boolean vibrate = true;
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
            case 15:
                Message message = Message.obtain();
                message.what = 35;
                mHandler.sendMessageDelayed(message, 300);
                vibrate = false;
                break;
            default:
                break;
        }
        if (vibrate) {
            VibrateUtils.getInstance().mixVibrate();
            return;
        }
        VibrateUtils.getInstance().cancelVibrate();
    }

    private void updateBottomMenuList(boolean isCallingShown) {
        // The list is rebuilt from scratch. 112 comes first, 21 and 48 are added only while
        // calling is shown, and 118 is last.
        mBottomFunctionList.clear();
        mBottomFunctionList.add(mViewHelper.getFunctionView(112));
        if (isCallingShown) {
            mBottomFunctionList.add(mViewHelper.getFunctionView(21));
            mBottomFunctionList.add(mViewHelper.getFunctionView(48));
        }
        mBottomFunctionList.add(mViewHelper.getFunctionView(118));
        mViewHelper.bindView(118, mBottomFunctionList, mBottomFunctionAdapter);
    }

    //region 提醒密码为空
    private CommonTipDialog mPromptDialog;

    @Override
    public void remindDevPwdEmpty(DeviceWrapper device, boolean isNvr) {
        // The dialog is created once, but the texts and the listener are set again on every call.
        // Each call's isNvr can differ, and the listener must capture the current value.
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

        if (!mPromptDialog.isShowing()) mPromptDialog.show();

        mPromptDialog.mContentTv.setText(isNvr ? SrcStringManager.SRC_share_device_NVR_set_password : SrcStringManager.SRC_share_device_set_password);
        mPromptDialog.mConfirmBtn.setText(isNvr ? SrcStringManager.SRC_confirm : SrcStringManager.SRC_setting_password);

        mPromptDialog.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View v) {
                //NVR只弹框，不跳转
                if (isNvr) {
                    return;
                }

                // Only non-NVR devices reach this.
                mLiveControlPresenter.handleShare(true);
            }

            @Override
            public void cancel(View v) {

            }

            @Override
            public void dismiss(boolean canceledByTouchOutside) {

            }
        });
    }
    //endregion

    //region 关闭白光弹框
    private void showWitheLightOffDialog() {
        // Without a context no dialog is created.
        if (getContext() == null) return;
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
                    // The light is toggled whether or not the box is checked.
                    mLiveConfigPresenter.toggleWhiteLight();
                    if (mWhiteLightDialog.getChecked()) {
                        //选中时才设置
                        HabitCache.setShowOffWhiteLight(false);
                    }
                }

                @Override
                public void cancel(View v) {

                }

                @Override
                public void dismiss(boolean canceledByTouchOutside) {

                }
            });
        }
        if (!mWhiteLightDialog.isShowing()) mWhiteLightDialog.show();
    }
    //endregion

    @Override
    public void showLoadingDialog() {
        // The loading dialog is created only while attached to an activity. Otherwise nothing is
        // shown.
        if (mLoadingDialog == null) {
            if (getActivity() != null) {
                mLoadingDialog = new X35LoadingDialog(getActivity());
            }
        }

        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void hideLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 更新码流图标
     *
     * @param stream 码流
     */
    private void updateSteamIcon(int stream) {
        // Stream values other than 0, 1 and 2 keep the SD icon.
        int resId = R.mipmap.preview_icon_sd;
        switch (stream) {
            case 0:
                resId = mLiveConfigPresenter.isKeepHDStyle() ? R.mipmap.preview_icon_hd : R.mipmap.preview_icon_hd;
                break;
            case 1:
                resId = R.mipmap.preview_icon_sd;
                break;
            case 2:
                resId = R.mipmap.preview_icon_quality_auto;
                break;
        }
        // Views 9 and 10 always get the same icon.
        mViewHelper.setImageResId(9, false, resId);
        mViewHelper.setImageResId(10, false, resId);
    }

    /**
     * 处理软键盘
     */
    private void handleSoftInputKeyBoard() {
        FragmentActivity activity = getActivity();
        if (activity == null) return;

        // Nothing happens while the keyboard is hidden. If the preset edit has focus, the keyboard
        // is hidden from it and its focus cleared. Otherwise it is hidden through the activity.
        if (KeyboardUtils.isSoftInputVisible(activity)) {
            if (mPtzProPresetEdit != null && mPtzProPresetEdit.hasFocus()) {
                KeyboardUtils.hideSoftInput(mPtzProPresetEdit);
                mPtzProPresetEdit.clearFocus();
            } else {
                KeyboardUtils.hideSoftInput(activity);
            }
        }
    }
}
