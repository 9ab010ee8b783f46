package com.bravora.modulemain.mvpdisplay.fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.TimeoutManager;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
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
import com.bravora.modulemain.widget.RuleView;
import com.bravora.modulemain.widget.X35JARemoteSensor;
import com.bravora.modulemain.widget.X35LensLinkageSensor;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Live preview controls of the lens linkage device: call and alarm state, digital zoom, float prompts,
 * the stream definition menu, the PTZ more menu, and the alarm and preset dialogs.
 */
public class X35LensLinkageDeviceLiveControlFragment extends X35DisplayFragment
        implements X35LiveConfigContact.IView, LiveControlContact.IView, ContactBridge.Bridge,
        X35LensLinkageSensor.RemoteSensorActionListener,
        X35JARemoteSensor.RemoteSensorActionListener,
        DisplayFunctionRecyclerAdapter.FunctionViewStateListener,
        TimeoutManager.TimeoutCallback {

    private final X35LiveConfigContact.Presenter mLiveConfigPresenter = new X35LiveConfigPresenter();
    private final LiveControlContact.Presenter mLiveControlPresenter = new LiveControlPresenter();
    private PTZControlContact.Presenter mPTZControlPresenter;

    @BindView(R2.id.display_function_control_bottom_rv)
    RecyclerView mDisplayFunctionControlBottomRv;

    private X35PresetDialog mPresetDialog;

    private MultiItemWrapperWindow mDefinitionWindow;

    private final List<FunctionViewInfo> mBottomFunctionList = new ArrayList<>();

    /**
     * 远程主控，表示 请求呼叫但是失败，需要再次进行呼叫
     */
    private boolean mIsRequestCall = false;
    /**
     * -1 means no call status has been received. sendAlarm depends on this value.
     */
    private int mCallStatus = -1;

    /**
     * Tagged "PTZ_CHANGE". It ignores incoming bundles and is used only to send the PTZ enable
     * state.
     */
    private final ContactBridge.Bridge mPtzChangeBridge = new ContactBridge.Bridge() {
        @Override
        public String bridgeTag() {
            return "PTZ_CHANGE";
        }

        @Nullable
        @Override
        public Object onContactAvailable(Bundle bundle) {
            return null;
        }
    };

    @Nullable
    @Override
    public Object onContactAvailable(Bundle bundle) {
        if(bundle == null) {
            return null;
        }

        // Only a change of call status is handled, and mCallStatus is updated after the switch. 0
        // disables function 18 and shows the calling dialog, 1 and 2 re-enable it, and any other
        // value is a hang-up.
        if(bundle.containsKey("call_status")) {
            int status = bundle.getInt("call_status");
            if(mCallStatus != status) {
                switch (status) {
                    case 0:
                        mViewHelper.setEnableStatus(mViewHelper.getFunctionView(18), false);
                        setCallingDialog(true);
                        hidePTZProView();
                        break;
                    case 1:
                    case 2:
                        mViewHelper.setEnableStatus(mViewHelper.getFunctionView(18));
                        handleCallResult(false);
                        break;
                    default:
                        handleHangupResult(false);
                        break;
                }

                mCallStatus = status;
            }
        }

        // Only the key's presence matters. Its value is never read.
        if(bundle.containsKey("calling_fail_status")) {
            mIsRequestCall = true;
        }

        // Alarm state from the bridge. If the alarm item (103) is not in the bottom bar, the state
        // is only recorded. A repeated state, or a fragment that is not attached, is ignored.
        if(bundle.containsKey("alarm_action")) {
            boolean isAlarm =  bundle.getBoolean("alarm_action");
            if(!mBottomFunctionList.contains(mViewHelper.getFunctionView(103))) {
                mIsAlarm = isAlarm;
                return null;
            }
            if (!isAdded() || isDetached() || isAlarm == mIsAlarm) {
                return null;
            }
            if(isAlarm) {
                // false keeps the countdown from sending alarm_action back over the bridge, since
                // this state came from there.
                alarmCountdown(false);
            } else {
                if (mAlarmCountdownTimer != null) {
                    mAlarmCountdownTimer.cancel();
                }

                if (mIvAlarmIcon != null) {
                    mIvAlarmIcon.setImageResource(R.mipmap.preview_icon_siren);
                }

                if (mTvAlarm != null) {
                    mTvAlarm.setTextColor(ResourcesCompat.getColor(requireContext().getResources(), R.color.src_text_c2, null));
                }
                mIsAlarm = false;
            }
        }

        if (bundle.containsKey("digital_zoom")) {
            float digitalZoom = bundle.getFloat("digital_zoom");
            // Zoom updates are dropped when the rule view is absent or not in use.
            if(ruleView != null && isShouldHasRuleView) {
                ruleView.setCurrentValue(digitalZoom);
                if(mRuleViewText != null) {
                     mRuleViewText.setText(formatZoomValue(digitalZoom));
                }
            }
        }
        // The guidance is handled only when the rule view is in use. The first-time flag is
        // cleared before showGuidanceIfIsFirstTimeComeHere runs.
        if(bundle.containsKey("digital_zoom_guild") && isShouldHasRuleView) {
            HabitCache.setKeyDigitalZoomFirstCome(false);
            showGuidanceIfIsFirstTimeComeHere();
        }


        return null;
    }

    private void notifyCallStatusChange() {
        Bundle bundle = new Bundle();
        bundle.putInt("call_status", mCallStatus);
        // The call status goes out with sendByStick, while the calling flag below uses send.
        ContactBridge.sendByStick(this, bundle);
    }

    private void notifyCallingStatusChange(boolean calling) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("calling_status", calling);
        ContactBridge.send(this, bundle);
    }

    private void notifyPtzEnableStatusChange() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("bundle_enable_state", mViewHelper.isSetEnable());
        ContactBridge.send(mPtzChangeBridge, bundle);
    }

    private void showPlayPromptOnFloat(String tips, @DrawableRes int icon) {
        Bundle b = new Bundle();
        b.putString("play_prompt", tips);
        b.putInt("play_prompt_iv", icon);
        b.putBoolean("play_prompt_btn", true);
        ContactBridge.send(mFloatBridge, b);

        // A non-empty prompt asks for portrait when the display is at 0 or 180 degrees and
        // portrait is not already requested.
        if(!TextUtils.isEmpty(tips)) {
            if(getActivity() != null) {
                int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
                if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
                    if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            }
        }
    }

    private void showErrorPromptOnFloat(String tips) {
        Bundle b = new Bundle();
        b.putString("play_error", tips);
        // The connect/error button flags are set only for a non-null tip on a single-channel
        // device. A null tip sends only an empty play_error, which clears the float prompt.
        if(tips != null && mLiveConfigPresenter.isSingleChannel()) {
            // The connect button is offered only for the network error and channel-full tips.
            // Those tips and the network-configuration tip also stop playback.
            boolean needShowConnectBtn = tips.equals(getSourceString(SrcStringManager.SRC_Devicelist_Network_error)) || tips.equals(getSourceString(SrcStringManager.SRC_preview_fail_to_play_channel_full));
            b.putBoolean("play_need_connect", needShowConnectBtn);
            if(needShowConnectBtn || getSourceString(SrcStringManager.SRC_Devicesetting_Network_configura_progress).equals(tips)) {
                mLiveControlPresenter.stopPlay();
            }
            // The network-configuration tip is shown without the error button.
            b.putBoolean("play_error_btn", !getSourceString(SrcStringManager.SRC_Devicesetting_Network_configura_progress).equals(tips));
        }
        ContactBridge.send(mFloatBridge, b);

        if(!TextUtils.isEmpty(tips)) {
            if(getActivity() != null) {
                int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
                if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
                    if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            }
        }
    }

    private void showBatteryOnFloat(String tips, int val, boolean charging) {
        Bundle b = new Bundle();
        b.putString("bat_status", tips);
        b.putInt("bat_val", val);
        b.putBoolean("bat_charging", charging);
        ContactBridge.send(mFloatBridge, b);
    }

    private void showLTEOnFloat(float flow) {
        Bundle b = new Bundle();
        b.putFloat("lte_flow", flow);
        ContactBridge.send(mFloatBridge, b);
    }

    @Override
    public void onPageChanged(int page, int firstPage, int secondPage, int totalPage) {
        super.onPageChanged(page, firstPage, secondPage, totalPage);
        // Only the visible page clears both float prompts and forwards the page change.
        if(getUserVisibleHint()) {
            showPlayPromptOnFloat(null, 0);
            showErrorPromptOnFloat(null);
            mLiveConfigPresenter.pageChange(page, firstPage, secondPage, totalPage);
        }
    }

    private void showDefinitionWindow(View v) {
        // The window and its click listener are built once. The selection colour and position
        // below are set again on every show, because the stream type may have changed since.
        if(mDefinitionWindow == null) {
            mDefinitionWindow = new MultiItemWrapperWindow(getContext(), 112, true, false);
            if(mLiveConfigPresenter.shouldShowKeepHD()) {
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

            mDefinitionWindow.setMultiItemClickListener(((index, data, position) -> {
                // value 3 is the smooth keep-HD stream, which needs a cloud purchase
                if(data.getValue() == 3) {
                    showBuyCloudTipsDialog();
                    return false;
                }

                // Compared before changeStream, so switchStream is logged only for a real change.
                boolean hasChange = mLiveControlPresenter.getStreamType() != data.getValue();

                mLiveControlPresenter.changeStream(data.getValue());
                updateSteamIcon(data.getValue());

                if(mLiveConfigPresenter.isKeepHDStyle()) {
                    mDefinitionWindow.setSelectedTextColor(getResources().getColor(data.getValue() == 0 ? R.color.src_text_c63 : R.color.src_c1));
                }

                if(hasChange) {
                    getLogger().switchStream();
                }

                return false;
            }));
        }

        if(mLiveConfigPresenter.isKeepHDStyle()) {
            mDefinitionWindow.setSelectedTextColor(getResources().getColor(mLiveControlPresenter.getStreamType() == 0 ? R.color.src_text_c63 : R.color.src_c1));
        }

        mDefinitionWindow.setPositionViaValue(mLiveControlPresenter.getStreamType());
        // The x offset is 50 dp with the keep-HD layout, otherwise 5 dp. The y offset lifts the
        // window by half the anchor height minus 10 dp. For example, a 120 px anchor at 3x density
        // gives -(60 - 30) = -30.
        mDefinitionWindow.show(v, (int) DisplayUtil.dip2px(getContext(), mLiveConfigPresenter.shouldShowKeepHD() ? 50 : 5), (int) -(v.getHeight() / 2 - DisplayUtil.dip2px(getContext(), 10)));
    }

    @Override
    public void showHidePtzMoreLayout(boolean isShow) {
        // Nothing is built when the menu is asked to hide.
        if(!isShow) {
            return;
        }
        PtzMorePopupWindow.Builder builder = new PtzMorePopupWindow.Builder(requireContext());
        Drawable drawable =  requireContext().getResources().getDrawable(R.drawable.bg_tint_c6dp, null);
        drawable.setTint(getResources().getColor(R.color.src_c8));
        // items: 1 cruise, 8 gesture, 2 self check, 4 speed
        if(mPTZControlPresenter.isSupportCruise() && !mLiveControlPresenter.isBatteryDev()) {
            builder.addItem(1);
        }

        if(!mPTZControlPresenter.isMultiChannelDevice()) {
            builder.addItem(8);
        }
        if(mPTZControlPresenter.isSupportSelfCheck()) {
            builder.addItem(2);
        }

        builder.addItem(4);
        builder.setBackground(drawable)
                .setSize(DisplayUtil.getDisplayMetrics(requireContext()).widthPixels - (int) DisplayUtil.dip2px(requireContext(), 20), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setPressColor(ContextCompat.getColor(getContext(), R.color.src_c1))
                .addItemClickListener(new PtzMorePopupWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(PopupWindow window, int item) {
                        switch (item) {
                            case 8:
                                handlePtzGestureEnable();
                                break;
                            case 1:
                                // Cruise settings open only when leave() returns true.
                                if (!leave()) {
                                    return;
                                }
                                handlePTZCruising();
                                break;
                            case 2:
                                mIDisplayView.getLogger().selfCheck();
                                handlePTZResetLocation();
                                break;
                            case 4:
                                handlePTZSpeedSetting();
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

    private void handlePTZResetLocation() {
        mPTZControlPresenter.selfCheck();
    }

    private void handlePTZSpeedSetting() {
        mPTZControlPresenter.speedLevelSetting();
    }

    private void recordGestureOperation() {
        // Logs 1 if gesture control is enabled, otherwise 0.
        boolean state = mPTZControlPresenter.isPtzGestureEnable(false);
        mIDisplayView.getLogger().gestureOn(state ? 1 : 0);
    }

    private CommonTipDialog mAlarmTipsDialog;

    private void sendAlarm() {
        // An alarm is sent only while no call status has been received (-1).
        if(mCallStatus == -1) {
            mLiveControlPresenter.alarm();
            mIDisplayView.getLogger().alarmCnt();
        }
    }

    private CountDownTimer mAlarmCountdownTimer;
    private boolean mIsAlarm = false;
    private ImageView mIvAlarmIcon;
    private TextView mTvAlarm;

    /**
     * Draws a size x size badge. The circle is inset by 1 dp so the 1 dp stroke stays inside the
     * bitmap.
     */
    private Bitmap getAlarmCountdownIcon(int size, String content) {
        int radius = size / 2;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(ResourcesCompat.getColor(requireContext().getResources(), R.color.src_c11, null));
        paint.setStrokeWidth(DisplayUtil.dip2px(requireContext(), 1));
        paint.setStyle(Paint.Style.STROKE);

        canvas.drawCircle(radius, radius, radius - DisplayUtil.dip2px(requireContext(), 1), paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(DisplayUtil.sp2px(requireContext(), 12));
        int width = (int) paint.measureText(content);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // This centres the text box vertically on radius. For example, with radius 30, top -12 and
        // bottom 3, y = 30 + (7.5 - 3) = 34.5.
        float y = radius + ((fontMetrics.bottom - fontMetrics.top) / 2.0F - fontMetrics.bottom);
        // width / 2 is integer division, so odd widths shift the text half a pixel left.
        canvas.drawText(content, radius - width / 2, y, paint);

        return bitmap;
    }

    /**
     * Starts the 15 s siren countdown on the alarm item and sets mIsAlarm. The item's views are
     * looked up once, using the item's index in mBottomFunctionList as the RecyclerView child
     * index. If item 103 is not in the list, nothing happens.
     */
    private void alarmCountdown(boolean shouldSendToFloat) {
        if(mIvAlarmIcon == null || mTvAlarm == null) {
            int pos = mBottomFunctionList.indexOf(mViewHelper.getFunctionView(103));
            if (pos == -1) {
                return;
            }
            View view = mDisplayFunctionControlBottomRv.getChildAt(pos);
            if (view != null) {
                mIvAlarmIcon = view.findViewById(R.id.item_func_iv);
                mTvAlarm = view.findViewById(R.id.item_func_tv);
            }
        }

        int alarmCountdownColor = ResourcesCompat.getColor(requireContext().getResources(), R.color.src_c11, null);

        mIsAlarm = true;

        // The timer is built only once, so its onFinish keeps the shouldSendToFloat value and
        // colour from the first call. Later calls only restart it.
        if(mAlarmCountdownTimer == null) {
            mAlarmCountdownTimer = new CountDownTimer(15000L, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if(isAdded() && !isDetached()) {
                        if (mIvAlarmIcon != null) {
                            // The label rounds up to whole seconds: 14999 ms gives 14 + 1 = 15,
                            // and 999 ms gives 1.
                            mIvAlarmIcon.setImageBitmap(getAlarmCountdownIcon(mIvAlarmIcon.getWidth(), String.valueOf((millisUntilFinished / 1000 + 1))));
                        }

                        if (mTvAlarm != null) {
                            mTvAlarm.setTextColor(alarmCountdownColor);
                        }
                    }
                }

                @Override
                public void onFinish() {
                    if(isAdded() && !isDetached()) {

                        if (mIvAlarmIcon != null) {
                            mIvAlarmIcon.setImageResource(R.mipmap.preview_icon_siren);
                        }

                        if (mTvAlarm != null) {
                            mTvAlarm.setTextColor(ResourcesCompat.getColor(requireContext().getResources(), R.color.src_text_c2, null));
                        }

                        mLiveControlPresenter.cancelAlarm();
                        mIsAlarm = false;
                        if(shouldSendToFloat) {
                            notifyAlarmStatusChange();
                        }
                    }
                }
            };
        }
        mAlarmCountdownTimer.start();

        if(shouldSendToFloat) {
            notifyAlarmStatusChange();
        }
    }

    private void notifyAlarmStatusChange() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("alarm_action", mIsAlarm);
        ContactBridge.sendByStick(this, bundle);
    }

    private boolean isShouldHasRuleView;
    @BindView(R2.id.rule_view_text)
    TextView mRuleViewText;
    @BindView(R2.id.rule_view)
    RuleView ruleView;

    @Override
    public void showAlarmDialog() {
        // The dialog is built and set up only on the first call. Later calls only show it again.
        if(mAlarmTipsDialog == null) {
            mAlarmTipsDialog = new CommonTipDialog(requireContext());
            mAlarmTipsDialog.show();
            mAlarmTipsDialog.setCancelable(false);
            mAlarmTipsDialog.mTitleTv.setText(SrcStringManager.SRC_cloud_tips_cozy);
            mAlarmTipsDialog.mTitleTv.setVisibility(View.VISIBLE);
            mAlarmTipsDialog.setTitleTopMargin(19);
            // "15" matches the 15000 ms countdown in alarmCountdown. Change both together.
            String tips = String.format(getSourceString(SrcStringManager.SRC_Preview_open_alarm), "15");
            mAlarmTipsDialog.mContentTv.setText(tips);
            mAlarmTipsDialog.mConfirmBtn.setText(getSourceString(SrcStringManager.SRC_confirm));
            mAlarmTipsDialog.mCancelBtn.setText(getSourceString(SrcStringManager.SRC_cancel));
            mAlarmTipsDialog.setContentMargins(17, 14, 17, 14);
            mAlarmTipsDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View v) {
                    sendAlarm();
                    mLiveControlPresenter.disablePreviewAlarmTips();
                }

                @Override
                public void cancel(View v) {
                    mLiveControlPresenter.disablePreviewAlarmTips();
                }

                @Override
                public void dismiss(boolean isCancelDialog) {}
            });
        } else {
            mAlarmTipsDialog.show();
        }
    }

    private void showPresetDialog() {
        // On the first call the dialog is shown right after it is created. The isShowing check
        // then keeps it from being shown a second time.
        if(mPresetDialog == null) {
            mPresetDialog = new X35PresetDialog(getContext(), mPTZControlPresenter, mIDisplayView);
            mPresetDialog.setOnPresetClick(onPresetClickCallBack);
            mPresetDialog.show();
        }

        if(!mPresetDialog.isShowing()) {
            mPresetDialog.show();
        }
    }


}
