package com.bravora.modulemain.mvpdisplay.fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.utils.TimeoutManager;
import com.bravora.commonutils.utils.VibrateUtils;
import com.bravora.commonutils.weight.JAToast2;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.mvpdisplay.activity.OfficialAccountRechargeActivity;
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
import com.bravora.modulemain.x350.view.X35DevSetting4gCardManagerActivity;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Live control screen for lens-linkage devices: bottom function menu, PTZ (pan/tilt/zoom)
 * binding and controls, and the click handling for the live view buttons.
 */
public class X35LensLinkageDeviceLiveControlFragment extends X35DisplayFragment
        implements X35LiveConfigContact.IView, LiveControlContact.IView,
        ContactBridge.Bridge, X35LensLinkageSensor.RemoteSensorActionListener, X35JARemoteSensor.RemoteSensorActionListener,
        DisplayFunctionRecyclerAdapter.FunctionViewStateListener, TimeoutManager.TimeoutCallback {

    private final X35LiveConfigContact.Presenter mLiveConfigPresenter = new X35LiveConfigPresenter();
    private final LiveControlContact.Presenter mLiveControlPresenter = new LiveControlPresenter();

    // 底部功能列表数据源
    private DisplayFunctionRecyclerAdapter mBottomFunctionAdapter;
    private final List<FunctionViewInfo> mBottomFunctionList = new ArrayList<>();

    private PTZControlContact.Presenter mPTZControlPresenter;

    // PTZ功能是否已初始化
    private boolean mInitPtz;
    /**
     * Uptime in milliseconds of the last accepted talk press, used for the 500 ms debounce.
     */
    private long mClickTalkTime;
    private boolean isShouldHasRuleView;
    private boolean shouldShowPtzHideFunction;

    /**
     * -1 means no timeout task id has been assigned.
     */
    private int mPTZVisibleTimeout = -1;

    private boolean mSupportPTZ = true;
    /**
     * -1 is the only state in which a new call may start or the call entry may be rebuilt.
     */
    private int mCallStatus = -1;

    private boolean mIsAlarm = false;

    @BindView(R2.id.x35_tower_talk_tip_tv)
    TextView mTalkTipsTv;

    @BindView(R2.id.ptz_pro_show_iv)
    ImageView mPtzShowIv;

    @BindView(R2.id.ptz_pro_hide_iv)
    ImageView mPtzHideIv;

    @BindView(R2.id.ptz_pro_zoom_focus_layout)
    ConstraintLayout mZoomFocusLayout;

    @BindView(R2.id.ptz_pro_preset_layout)
    ConstraintLayout mPresetLayout;

    @BindView(R2.id.rule_view_layout)
    ConstraintLayout mRuleViewLayout;

    @BindView(R2.id.ptz_pro_rule_view)
    RuleView ruleView;

    @BindView(R2.id.ptz_sensor)
    X35JARemoteSensor mDisplayPTZControlSensor;

    @BindView(R2.id.ptz_pro_open_iv)
    ImageView mOpenPTZProIv;

    @BindView(R2.id.ptz_pro_preset_edit)
    EditText mPtzProPresetEdit;

    @BindView(R2.id.ptz_pro_focus_add)
    Button mPtzProFocusAddBtn;

    @BindView(R2.id.ptz_pro_focus_sub)
    Button mPtzProFocusSubBtn;

    @BindView(R2.id.ptz_pro_zoom_add)
    Button mPtzProZoomAddBtn;

    @BindView(R2.id.ptz_pro_zoom_sub)
    Button mPtzProZoomSubBtn;

    @Override
    public void bindCommunicationFunction() {

        // The call entry is rebuilt only while no call is active (-1). During a call its icon and
        // label are left as they are.
        if (mCallStatus != -1) {
            return;
        }

        final FunctionViewInfo functionView = mViewHelper.getFunctionView(18);
        // The contains check keeps repeated binds from adding the entry twice.
        if (!mBottomFunctionList.contains(functionView)) {
            mBottomFunctionList.add(functionView);
        }
        functionView.setPosition(3);
        functionView.setImageResId(R.mipmap.preview_nav_ic_talk);
        functionView.setContentStr(getSourceString(SrcStringManager.SRC_preview_call));
        // Sorts by position in ascending order. Integer.compare avoids the overflow a subtraction
        // could hit, and the sort is stable, so entries with equal positions keep their list
        // order.
        Collections.sort(mBottomFunctionList, (o1, o2) -> Integer.compare(o1.getPosition(), o2.getPosition()));
        mBottomFunctionAdapter.notifyDataSetChanged();
    }

    @Override
    public void bindPTZFunction(boolean isShowZoom, boolean isShowPreset, boolean isFocusZoomShow) {
        // Set by both bind and unbind, so it records that PTZ support has been decided, not that
        // PTZ is available.
        mInitPtz = true;
        // The presenter is built at most once and only when arguments exist, so it stays null if
        // the fragment has no arguments.
        if (mPTZControlPresenter == null && getArguments() != null) {
            mPTZControlPresenter = new PTZControlPresenter();
            mPTZControlPresenter.setArguments(getArguments());
            mPTZControlPresenter.selectChannel(getChannel());
        }

        int width = mDisplayPTZControlSensor.getLayoutParams().width;
        int height = mDisplayPTZControlSensor.getLayoutParams().height;
        // Only a fixed positive size counts here. MATCH_PARENT (-1), WRAP_CONTENT (-2) and 0 all
        // fall to the else branch, which shows the linkage sensor instead.
        if (width > 0 && height > 0) {
            mDisplayPTZControlSensor.setVisibility(View.VISIBLE);
            getLinkageSensor().setVisibility(View.GONE);
            // -1 means no timeout task was ever assigned, so there is nothing to cancel or run.
            if (mPTZVisibleTimeout != -1) {
                TimeoutManager.getInstance().cancelTask(mPTZVisibleTimeout);
            }
        } else {
            getLinkageSensor().setVisibility(View.VISIBLE);
            if (mPTZVisibleTimeout != -1) {
                TimeoutManager.getInstance().doTask(mPTZVisibleTimeout);
            }
        }

        mPtzShowIv.setVisibility(View.GONE);
        mPtzHideIv.setVisibility(View.GONE);
        shouldShowPtzHideFunction = false;

        mDisplayPTZControlSensor.setListener(this);
        mIDisplayView.getLinkageSensor().setListener(this);

        // 重新加载PTZ方向状态
        mLiveConfigPresenter.configPTZOrientation();

        if (mLiveConfigPresenter.isSupportAF()) {
            mOpenPTZProIv.setVisibility(View.VISIBLE);
        } else {
            boolean closeupDevice = mLiveConfigPresenter.isCloseupDevice();
            // Without AF support, the open button needs focus-zoom support and must not be a
            // closeup device.
            mOpenPTZProIv.setVisibility(isFocusZoomShow && !closeupDevice?View.VISIBLE:View.GONE);
        }
        updateBottomMenuList(true);
    }

    @Override
    public void unbindPTZFunction() {
        // Turns off every PTZ view and listener. The presenter is detached and nulled, so a later
        // bind creates a fresh one.
        mInitPtz = true;
        mPtzShowIv.setVisibility(View.GONE);
        mPtzHideIv.setVisibility(View.GONE);
        mOpenPTZProIv.setVisibility(View.GONE);
        mDisplayPTZControlSensor.setVisibility(View.GONE);
        mDisplayPTZControlSensor.setListener(null);
        mSupportPTZ = false;
        mIDisplayView.getLinkageSensor().setListener(null);
        mZoomFocusLayout.setVisibility(View.GONE);
        mPresetLayout.setVisibility(View.GONE);
        if (mPTZControlPresenter != null) {
            mPTZControlPresenter.onDetach();
            mPTZControlPresenter = null;
        }
        updateBottomMenuList(false);
    }

    @Override
    public boolean onFunctionViewTouch(View view, @NonNull FunctionViewInfo functionInfo, int position, MotionEvent event) {

        switch (functionInfo.getKey()) {
            case 18:
                return onTalkTouch(view, event);
        }
        return false;
    }

    @Override
    public boolean onFunctionViewClicked(View view, @NonNull FunctionViewInfo functionInfo, int position) {

        // Focus is dropped from the preset input before any menu action, so the keyboard does not
        // stay up over the next view.
        if (mBottomFunctionList.contains(functionInfo) && mPtzProPresetEdit != null && mPtzProPresetEdit.hasFocus()) {
            mPtzProPresetEdit.clearFocus();
        }
        switch (functionInfo.getKey()) {
            case 9:
                boolean isOnTrialPackage = mLiveConfigPresenter.isIOTOnTrialPackage(false);
                if (isOnTrialPackage) {
                    JAToast2.makeText(getContext(), getText(SrcStringManager.SRC_free_trial_4G_SD_viewing)).show();
                }
                if (!isOnTrialPackage && mLiveConfigPresenter.canSwitchDefinition()) {
                    showDefinitionWindow(view);
                }
                handleSoftInputKeyBoard();
                break;
            case 112:
                // 添加逻辑埋点
                if (!leave()) {
                    return true;
                }
                mIDisplayView.getLogger().msgEntryCnt();
                mLiveControlPresenter.gotoAlarmMessage();
                return true;
            case 15:
                showSplitWindow(view);
                handleSoftInputKeyBoard();
                return true;
            case 30:
                record(!functionInfo.isPressed());
                break;
            case 24:
                capture();
                return true;
            case 115:
                if (!leave()) {
                    return true;
                }
                mIDisplayView.getLogger().albumCnt();
                mLiveControlPresenter.gotoAlbum();
                return true;
            case 18:
                // State 2 hangs up. A new call starts only from -1 with a network connection, so
                // any other state ignores the tap.
                if (mCallStatus == 2) {
                    mLiveControlPresenter.hangup();
                    VibrateUtils.getInstance().shortVibrate();
                } else if (mCallStatus == -1 && NetworkUtil.isNetworkConnected(getActivity())) {
                    call();
                    VibrateUtils.getInstance().shortVibrate();
                }
                return true;
            case 27:
                if (mIDisplayView != null) {
                    // The new sound state is the inverse of the current pressed flag, and the same
                    // value is mirrored onto entry 28 so both controls agree.
                    mIDisplayView.updateSoundStatus(!functionInfo.isPressed());
                }
                mLiveControlPresenter.enableSound(!functionInfo.isPressed(), false, true);
                mViewHelper.setPressStatus(28, !functionInfo.isPressed(), false);
                handleSoftInputKeyBoard();
                return true;
            case 103:
                // The siren is refused while a call is in any state other than -1.
                if (mCallStatus != -1) {
                    showToast(SrcStringManager.SRC_Preview_call_hangup_using_siren);
                    return false;
                }
                if(mIsAlarm){
                    mLiveControlPresenter.cancelAlarm();
                    cancelAlarmStateShow();
                } else {
                    sendAlarm();
                }
                break;
            case 152:
                // The reminder dialog is shown only when switching the light off and the saved
                // habit asks for it. Every other case toggles at once behind a loading dialog.
                if (functionInfo.isPressed() && HabitCache.getShowOffWhiteLight()) {
                    // 弹出关闭提醒窗
                    showWitheLightOffDialog();
                } else {
                    showLoadingDialog();
                    mLiveConfigPresenter.toggleWhiteLight();
                }
                break;
            case 109:
                // 处理软键盘逻辑
                handleSoftInputKeyBoard();
                // 切换屏幕方向
                mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                return true;
            case 118:
                showMoreDialog();
                return true;
            case 33:
                // When this page is not the one shown, it returns false and does not hang up.
                if (!getUserVisibleHint()) {
                    // 非当前显示界面时, 直接截取此点击事件, 不做处理
                    return false;
                }
                mLiveControlPresenter.hangup();
                return true;
            case 90:
                if (!leave()) {
                    return true;
                }
                // The current icon picks which cloud handler runs. A null bundle from the second
                // handler means there is nowhere to go.
                if (functionInfo.getCurrentImageResId() == R.mipmap.preview_bottom_ic_cloud) {
                    mLiveConfigPresenter.handleCloudServiceClick();
                    return true;
                } else {
                    Bundle bundle = mLiveConfigPresenter.handleCloudService();
                    if (bundle == null) {
                        return true;
                    }
                    int from = bundle.getInt("from");
                    if (JAODMManager.mJAODMManager.getJaMe().isLieJuStyle()){
                        Intent intent = new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class).putExtras(bundle);
                        startActivity(intent);
                    } else {
                        if (from == 24) {
                            RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                                    .with(bundle)
                                    .navigation();
                        } else if (from == 22) {
                            // With an empty recharge URL this falls back to the store screen, the
                            // same one used for source 24.
                            if (TextUtils.isEmpty(bundle.getString("recharge_url"))) {
                                RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                                        .with(bundle)
                                        .navigation();
                            } else {
                                Intent intent = new Intent(requireContext(), OfficialAccountRechargeActivity.class).putExtras(bundle);
                                startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class).putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                }
                break;
            case 48:
                showPresetDialog();
                return true;
            default:
                return true;
        }
        return false;
    }

    @OnClick(R2.id.ptz_pro_fast_set_call_btn)
    public final void onClickPtzProFastSetCall() {
        String presetText = mPtzProPresetEdit.getText().toString().trim();
        if (TextUtils.isEmpty(presetText)) {
            JAToast2.makeText(getActivity(), getContext().getString(SrcStringManager.SRC_person_setting_preview_enter_number_between)).show();
            return;
        }

        int preset = Integer.parseInt(presetText);
        // Only 7 to 255 is accepted, and the device gets the number minus one: typing 7 sends
        // index 6, and 255 sends 254. An empty field is caught above, before parsing.
        if (preset > 6 && preset <= 255) {
            mPtzProPresetEdit.setText("");
            mPTZControlPresenter.go(preset - 1);
        } else {
            JAToast2.makeText(getActivity(), getContext().getString(SrcStringManager.SRC_person_setting_preview_enter_number_between)).show();
        }
    }

    @OnClick(R2.id.ptz_pro_fast_set_callname_btn)
    public final void onClickPtzProPresetFastSetting() {
        String presetText = mPtzProPresetEdit.getText().toString().trim();
        if (TextUtils.isEmpty(presetText)) {
            JAToast2.makeText(getActivity(), getContext().getString(SrcStringManager.SRC_person_setting_preview_enter_number_between)).show();
            return;
        }
        int preset = Integer.parseInt(presetText);
        // Same 7 to 255 range and minus-one shift as the call button, so a preset saved under a
        // number is recalled under that same number.
        if (preset > 6 && preset <= 255) {
            mPtzProPresetEdit.setText("");
            mPTZControlPresenter.addPreset(preset - 1);
        } else {
            JAToast2.makeText(getActivity(), getContext().getString(SrcStringManager.SRC_person_setting_preview_enter_number_between)).show();
        }
    }

    @OnTouch({R2.id.ptz_pro_zoom_add, R2.id.ptz_pro_zoom_sub, R2.id.ptz_pro_focus_add, R2.id.ptz_pro_focus_sub})
    boolean onPTZAdjustTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Pending delayed work is cleared before a new adjustment starts, so a quick
                // second press is not cut short by the stop queued on the previous release.
                removeDelayRunnable();

                if (view.getId() == R.id.ptz_pro_zoom_add) {
                    // The rounded-side drawables are swapped for right-to-left locales so the
                    // pressed shape matches the mirrored button order. Each release branch below
                    // mirrors its press branch.
                    if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                        mPtzProZoomAddBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_right_click);
                    } else {
                        mPtzProZoomAddBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_left_click);
                    }
                    mPTZControlPresenter.zoomIn();
                    mIDisplayView.getLogger().zoomCnt();
                } else if (view.getId() == R.id.ptz_pro_zoom_sub) {
                    if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                        mPtzProZoomSubBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_left_click);
                    } else {
                        mPtzProZoomSubBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_right_click);
                    }
                    mPTZControlPresenter.zoomOut();
                    mIDisplayView.getLogger().zoomCnt();
                } else if (view.getId() == R.id.ptz_pro_focus_add) {
                    if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                        mPtzProFocusAddBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_right_click);
                    } else {
                        mPtzProFocusAddBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_left_click);
                    }
                    mPTZControlPresenter.focusNear();
                    mIDisplayView.getLogger().focusCnt();
                } else if (view.getId() == R.id.ptz_pro_focus_sub) {
                    if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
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
                    if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                        mPtzProZoomAddBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_right_normal);
                    } else {
                        mPtzProZoomAddBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_left_normal);
                    }
                } else if (view.getId() == R.id.ptz_pro_zoom_sub) {
                    if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                        mPtzProZoomSubBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_left_normal);
                    } else {
                        mPtzProZoomSubBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_right_normal);
                    }
                } else if (view.getId() == R.id.ptz_pro_focus_add) {
                    if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                        mPtzProFocusAddBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_right_normal);
                    } else {
                        mPtzProFocusAddBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_left_normal);
                    }
                } else if (view.getId() == R.id.ptz_pro_focus_sub) {
                    if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                        mPtzProFocusSubBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_left_normal);
                    } else {

                        mPtzProFocusSubBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_right_normal);
                    }
                }
                // 延时停止PTZ调节
                Message msg = Message.obtain();
                // Every release or cancel posts this delayed stop, whichever button was touched.
                msg.what = 35;
                mHandler.sendMessageDelayed(msg, 300);
                break;
        }
        return true;
    }

    @OnClick(R2.id.playback_sd_img_green)
    public final void onPlayBackClicked(View view) {
        configSignalShow(false);
        change2Playback(0);
    }

    public boolean change2Playback(int playMode) {
        // Returns false, changing nothing, when leaving is refused or a surface animation is
        // running. Callers rely on this to know whether the switch happened.
        if (!leave()) {
            return false;
        }
        if (inSurfaceChangeAnimation()) {
            return false;
        }
        // Any call, whatever its state, is hung up before leaving live view.
        if (mCallStatus != -1) {
            mLiveControlPresenter.hangup();
        }
        showPlayPromptOnFloat(null, 0);
        showErrorPromptOnFloat(null);
        hidePtzMorePopupWindow();
        hideRuleViewAnimation();

        dismissIOT4GTrailTimeTips();
        changeIOT4GTrailTipsLocation();

        // 切换为回放时, 关闭声音
        mLiveControlPresenter.enableSound(false, false, false, false);

        if (playMode == 1) {
            mIDisplayView.updatePlayModeSwitch(1);
        }
        mIDisplayView.change2Playback(playMode);

        if (mDisplayPTZControlSensor.getVisibility() == View.VISIBLE) {
            // 向云台控件发送取消事件, 结束正在进行的操作
            long time = SystemClock.uptimeMillis();
            // A synthetic cancel at (0,0) makes the sensor end any drag in progress. Without it, a
            // pan started before the switch could keep running during playback.
            MotionEvent motionEvent = MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_CANCEL, 0, 0, 0);
            mDisplayPTZControlSensor.onTouch(mDisplayPTZControlSensor, motionEvent);
        }
        return true;
    }

    @OnClick(R2.id.ptz_pro_show_iv)
    public final void onShowPTZClicked(View view) {
        mDisplayPTZControlSensor.setVisibility(View.VISIBLE);
        mPtzShowIv.setVisibility(View.GONE);
        mPtzHideIv.setVisibility(View.VISIBLE);

        // 关联监听器
        mDisplayPTZControlSensor.setListener(this);

        // 重新加载PTZ方向状态
        mLiveConfigPresenter.configPTZOrientation();

        if (mLiveConfigPresenter.isSupportAF()) {
            mOpenPTZProIv.setVisibility(View.VISIBLE);
        } else {
            boolean closeupDevice = mLiveConfigPresenter.isCloseupDevice();
            // Uses the presenter's own focus-zoom flag, because no flag is passed in on this path.
            mOpenPTZProIv.setVisibility(mPTZControlPresenter.isFocusZoomShow() && !closeupDevice ? View.VISIBLE : View.GONE);
        }

        // The rule view comes back only when this device should have one. Hiding below always
        // hides it.
        if (isShouldHasRuleView && mRuleViewLayout != null) {
            mRuleViewLayout.setVisibility(View.VISIBLE);
        }

        // 记录PTZ控制的显示状态
        mLiveControlPresenter.saveShouShowPTZ(true);
    }

    @OnClick(R2.id.ptz_pro_hide_iv)
    public final void onHidePTZClicked(View view) {
        mDisplayPTZControlSensor.setVisibility(View.GONE);
        mPtzShowIv.setVisibility(View.VISIBLE);
        mPtzHideIv.setVisibility(View.GONE);

        // 释放监听器
        mDisplayPTZControlSensor.setListener(null);
        mOpenPTZProIv.setVisibility(View.GONE);
        if (mRuleViewLayout != null) {
            mRuleViewLayout.setVisibility(View.GONE);
        }

        // 记录PTZ控制的显示状态
        mLiveControlPresenter.saveShouShowPTZ(false);
        // Stops any vibration still running from an adjustment press.
        VibrateUtils.getInstance().cancelVibrate();
    }

    private boolean onTalkTouch(View view, MotionEvent motionEvent) {

        // Push-to-talk works only in call state 1. In every other state the touch is passed on
        // untouched.
        if (mCallStatus != 1){
            return false;
        }

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press within 500 ms of the last accepted press is ignored. For example,
                // presses at 1000 ms and 1300 ms start talk only once.
                if (SystemClock.uptimeMillis() - mClickTalkTime < 500) {
                    return false;
                }
                mClickTalkTime = SystemClock.uptimeMillis();
                mLiveControlPresenter.talk(false);
                mTalkTipsTv.setVisibility(View.GONE);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLiveControlPresenter.releaseTalk();
                break;
        }
        // Always returns false so the event is not consumed and the regular click handling for the
        // same entry still runs.
        return false;
    }

    @OnClick(R2.id.x35_tower_hand_up_btn)
    public final void onHandUpClicked(View view) {
        mLiveControlPresenter.hangup();
        VibrateUtils.getInstance().shortVibrate();
    }

    private void hidePtzMorePopupWindow() {
        if (ptzMoreLayoutIsShowing()) {
            showHidePtzMoreLayout(false);
            // The pressed state of entry 96 is reset together with the layout so the button does
            // not stay highlighted.
            mViewHelper.setPressStatus(96, false, false);
        }
    }

    private void hideRuleViewAnimation() {
        if (ruleView != null) {
            ruleView.forceStopScroll();
        }

        Bundle rules = new Bundle();
        // Sends the force-stop flag as false to the float bridge after stopping this fragment's
        // own rule view scroll.
        rules.putBoolean("ruleview_force_stop", false);
        ContactBridge.send(mFloatBridge, rules);
    }
}
