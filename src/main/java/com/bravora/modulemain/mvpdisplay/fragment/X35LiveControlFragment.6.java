package com.bravora.modulemain.mvpdisplay.fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.AlertDialog;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.IntentUtils;
import com.bravora.commonutils.weight.JAToast2;
import com.bravora.modulemain.R;
import com.bravora.modulemain.activity.BaseCommonH5Activity;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.mvpdisplay.activity.OfficialAccountRechargeActivity;
import com.bravora.modulemain.mvpdisplay.contact.LiveControlContact;
import com.bravora.modulemain.mvpdisplay.contact.PTZControlContact;
import com.bravora.modulemain.mvpdisplay.contact.X35LiveConfigContact;
import com.bravora.modulemain.mvpdisplay.presenter.LiveControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.PTZControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.X35LiveConfigPresenter;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.widget.X35JARemoteSensor;
import com.bravora.modulemain.x350.view.X35DevSetting4gCardManagerActivity;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Preview control fragment that fills the top, bottom and more function lists. Each bind method
 * adds its item once, at a fixed position. The matching unbind method removes it only if it is
 * present.
 */
public class X35LiveControlFragment extends X35DisplayFragment implements X35LiveConfigContact.IView, LiveControlContact.IView, ContactBridge.Bridge, X35JARemoteSensor.RemoteSensorActionListener, DisplayFunctionRecyclerAdapter.FunctionViewStateListener, AlertDialog.OnChannelAlertDialogClickListener, X35JARemoteSensor.VisibilityChangedListener {

    private final X35LiveConfigContact.Presenter mLiveConfigPresenter = new X35LiveConfigPresenter();
    private final LiveControlContact.Presenter mLiveControlPresenter = new LiveControlPresenter();
    private PTZControlContact.Presenter mPTZControlPresenter;

    @BindView(5630)
    X35JARemoteSensor mDisplayPTZControlSensor;
    @BindView(6840)
    ConstraintLayout mPresetLayout;
    @BindView(6847)
    ConstraintLayout mZoomFocusLayout;
    @BindView(7873)
    ImageView mOpenPTZProIv;
    @BindView(7874)
    EditText mPtzProPresetEdit;

    protected final List<FunctionViewInfo> mTopFunctionList = new ArrayList<>();
    private final List<FunctionViewInfo> mBottomFunctionList = new ArrayList<>();
    private final List<FunctionViewInfo> mMoreFunctionList = new ArrayList<>();

    private DisplayFunctionRecyclerAdapter mTopFunctionAdapter;
    private CommonTipDialog m4GRechargeTipDialog;

    private int mCallStatus = -1;
    private boolean mIsAlarm = false;

    @Override
    public void bindTrack(boolean isTracking) {
        // Without device setting permission the item is never added.
        if (!mLiveConfigPresenter.hasDeviceSettingPermission()) {
            return;
        }
        FunctionViewInfo trackView = mViewHelper.getFunctionView(124);
        trackView.setPressed(isTracking);
        // The menu is rebuilt only when the item is newly added. Later calls just update the
        // pressed state.
        if (!mMoreFunctionList.contains(trackView)) {
            trackView.setPosition(4);
            mMoreFunctionList.add(trackView);
            performUpdateFeatureMenuList();
        }
    }

    @Override
    public void bindMotionRingCustom(boolean isOpen) {
        FunctionViewInfo signalView = mViewHelper.getFunctionView(159);
        // The position comes from a shared counter that advances on every call, even when the item
        // is already listed. Each call therefore gives this item a new, larger position.
        signalView.setPosition(FEATURE_MENU_UNKNOWN_INDEX++);
        signalView.setPressed(isOpen);
        if (!mMoreFunctionList.contains(signalView)) {
            mMoreFunctionList.add(signalView);
            performUpdateFeatureMenuList();
        }
    }

    @Override
    public void startBrowserWithIntent(Uri signUrl, boolean embedded) {
        if (getActivity() == null) {
            return;
        }
        // The dialog is built once and reused. show() runs before the texts are set, so the later
        // isShowing check skips a second show on first use.
        if (m4GRechargeTipDialog == null) {
            m4GRechargeTipDialog = new CommonTipDialog(getActivity());
            m4GRechargeTipDialog.show();
            m4GRechargeTipDialog.showCancelBtn();
            m4GRechargeTipDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            m4GRechargeTipDialog.mConfirmBtn.setText(SrcStringManager.SRC_4g_recharge_tips_comfirm);
            m4GRechargeTipDialog.mContentTv.setText(SrcStringManager.SRC_4g_recharge_tips);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, signUrl);
        CommonTipDialog.ClickListener clickListener = new CommonTipDialog.ClickListener() {
            @Override
            public void cancel(View v) {
            }

            @Override
            public void confirm(View v) {
                if (!embedded) {
                    IntentUtils.startActivity(X35LiveControlFragment.this.getContext(), intent);
                } else {
                    // When embedded, the URL opens in the in-app H5 page. Otherwise the
                    // ACTION_VIEW intent is started.
                    String url = intent.getData().toString();
                    BaseCommonH5Activity.startActivity(X35LiveControlFragment.this, url, null);
                }
            }

            @Override
            public void dismiss(boolean isConfirmDismiss) {
            }
        };
        // The listener is replaced on every call, so confirm always opens the latest URL with the
        // latest embedded flag.
        m4GRechargeTipDialog.setClickListener(clickListener);
        if (!m4GRechargeTipDialog.isShowing()) {
            m4GRechargeTipDialog.show();
        }
    }

    @Override
    public void bindWitheLight(boolean isOpen) {
        if (!mLiveConfigPresenter.hasDeviceSettingPermission()) {
            return;
        }
        // This pairs with the loading dialog shown on the white light click before
        // toggleWhiteLight.
        hideLoadingDialog();
        FunctionViewInfo whiteLightView = mViewHelper.getFunctionView(152);
        if (!mMoreFunctionList.contains(whiteLightView)) {
            whiteLightView.setPosition(5);
            mMoreFunctionList.add(whiteLightView);
            performUpdateFeatureMenuList();
        }
        // White light state is mirrored on keys 152 and 156. It is set after the item is added, so
        // a newly listed item shows the current state.
        mViewHelper.setPressStatus(152, isOpen, false);
        mViewHelper.setPressStatus(156, isOpen, false);
    }

    @Override
    public void unbindWitheLight() {
        FunctionViewInfo whiteLightView = mViewHelper.getFunctionView(152);
        if (mMoreFunctionList.contains(whiteLightView)) {
            mViewHelper.unbindView(152, mMoreFunctionList);
        }
    }


    @Override
    public void configSignalShow(boolean isShow) {
        Bundle data = new Bundle();
        data.putBoolean("device_channel_signal", isShow);
        ContactBridge.send(mFloatBridge, data);
    }

    @Override
    public void bindPTZAdjust() {
        if (!mLiveConfigPresenter.hasDeviceSettingPermission()) {
            return;
        }
        FunctionViewInfo view = mViewHelper.getFunctionView(133);
        if (!mMoreFunctionList.contains(view)) {
            view.setPosition(6);
            mMoreFunctionList.add(view);
            performUpdateFeatureMenuList();
        }
    }

    @Override
    public void unBindPTZAdjust() {
        FunctionViewInfo view = mViewHelper.getFunctionView(133);
        if (mMoreFunctionList.contains(view)) {
            mViewHelper.unbindView(133, mMoreFunctionList);
        }
    }

    @Override
    public void bindPlaybackFunction() {
        FunctionViewInfo view = mViewHelper.getFunctionView(63);
        if (!mMoreFunctionList.contains(view)) {
            // Playback takes position 0 in the more list, and intercom takes 2, track 4, white
            // light 5, calibration 6 and light 8.
            view.setPosition(0);
            mMoreFunctionList.add(view);
            performUpdateFeatureMenuList();
        }
    }

    @Override
    public void bindSplitFunction() {
        FunctionViewInfo view = mViewHelper.getFunctionView(15);
        if (!mTopFunctionList.contains(view)) {
            // 紧跟在画质按钮之后，没有画质按钮时放在首位
            int definitionIndex = mTopFunctionList.indexOf(mViewHelper.getFunctionView(9));
            if (definitionIndex != -1) {
                mViewHelper.bindView(15, mTopFunctionList, definitionIndex + 1,
                        false, mTopFunctionAdapter);
            } else {
                mViewHelper.bindView(15, mTopFunctionList, 0, false,
                        mTopFunctionAdapter);
            }
        }
    }

    @Override
    public void bindDefinitionFunction() {
        FunctionViewInfo view = mViewHelper.getFunctionView(9);
        if (!mTopFunctionList.contains(view)) {
            mViewHelper.bindView(9, mTopFunctionList, 0, false, mTopFunctionAdapter);
        }
    }

    @Override
    public void unbindDefinitionFunction() {
        mViewHelper.unbindView(9, mTopFunctionList);
    }

    @Override
    public void bindLightFunction() {
        if (!mLiveConfigPresenter.hasDeviceSettingPermission()) {
            return;
        }
        // 补光灯放在“更多”列表中
        FunctionViewInfo lightView = mViewHelper.getFunctionView(136);
        if (!mMoreFunctionList.contains(lightView)) {
            lightView.setPosition(8);
            mMoreFunctionList.add(lightView);
            performUpdateFeatureMenuList();
        }
        // The light control mode is refreshed on every call, whether or not the item was newly
        // added.
        mLiveControlPresenter.updateLightControlMode();
    }

    @Override
    public void unbindLightFunction() {
        FunctionViewInfo lightView = mViewHelper.getFunctionView(136);
        if (mMoreFunctionList.contains(lightView)) {
            mViewHelper.unbindView(136, mMoreFunctionList);
        }
    }

    @Override
    public void bindCallFunction() {
        FunctionViewInfo callView = mViewHelper.getFunctionView(18);
        callView.setPosition(2);
        callView.setImageResId(R.mipmap.preview_btn_mic_off);
        callView.setContentStr(getSourceString(SrcStringManager.SRC_preview_intercom));
        // Keys 18 for call and intercom share one slot at position 2. An item already listed is
        // refreshed in place, and a new one is added and the menu rebuilt.
        if (mMoreFunctionList.contains(callView)) {
            mViewHelper.notifyRelativeAdapter(callView);
        } else {
            mMoreFunctionList.add(callView);
            performUpdateFeatureMenuList();
        }
    }

    @Override
    public void bindCommunicationFunction() {
        // 呼叫中不处理
        if (mCallStatus != -1) {
            return;
        }
        FunctionViewInfo callView = mViewHelper.getFunctionView(18);
        callView.setPosition(2);
        callView.setImageResId(R.mipmap.preview_btn_talk_off);
        callView.setContentStr(getSourceString(SrcStringManager.SRC_preview_call));
        if (mMoreFunctionList.contains(callView)) {
            mViewHelper.notifyRelativeAdapter(callView);
        } else {
            mMoreFunctionList.add(callView);
            performUpdateFeatureMenuList();
        }
    }

    @Override
    public void bindPTZFunction(boolean hasPtz, boolean hasPTZPro, boolean showProfessionBtn) {
        if (mPTZControlPresenter == null && getArguments() != null) {
            mPTZControlPresenter = new PTZControlPresenter();
            mPTZControlPresenter.setArguments(getArguments());
            mPTZControlPresenter.selectChannel(getChannel());
        }

        // LieJu 风格不使用预览页的云台控制
        if (JAODMManager.mJAODMManager.getJaMe().isLieJuStyle()) {
            hasPtz = false;
            hasPTZPro = false;
        }

        // The pro button is shown only while the PTZ sensor is already visible. With AF support
        // the button is only ever made visible here and never hidden.
        boolean isBallLayoutShow = mDisplayPTZControlSensor.getVisibility() == View.VISIBLE;
        if (hasPtz) {
            mDisplayPTZControlSensor.setListener(this);
            mLiveConfigPresenter.configPTZOrientation();
            if (mLiveConfigPresenter.isSupportAF()) {
                if (isBallLayoutShow) {
                    mOpenPTZProIv.setVisibility(View.VISIBLE);
                }
            } else {
                mOpenPTZProIv.setVisibility(showProfessionBtn && isBallLayoutShow ? View.VISIBLE : View.GONE);
            }
        } else if (hasPTZPro) {
            mDisplayPTZControlSensor.setListener(this);
            mLiveConfigPresenter.configPTZOrientation();
            if (mLiveConfigPresenter.isSupportAF()) {
                if (isBallLayoutShow) {
                    mOpenPTZProIv.setVisibility(View.VISIBLE);
                }
            } else {
                mOpenPTZProIv.setVisibility(showProfessionBtn && isBallLayoutShow ? View.VISIBLE : View.GONE);
            }
        } else {
            // 不支持云台时关闭控制入口
            mDisplayPTZControlSensor.setListener(null);
            mOpenPTZProIv.setVisibility(View.GONE);
        }

        // 更新底部菜单数据
        updateBottomMenuList(true);
    }

    @Override
    public void unbindPTZFunction() {
        mOpenPTZProIv.setVisibility(View.GONE);
        mDisplayPTZControlSensor.setVisibility(View.GONE);
        mDisplayPTZControlSensor.setListener(null);
        mZoomFocusLayout.setVisibility(View.GONE);
        mPresetLayout.setVisibility(View.GONE);
        // Dropping the presenter means the next bindPTZFunction builds a fresh one with the
        // current arguments and channel.
        if (mPTZControlPresenter != null) {
            mPTZControlPresenter.onDetach();
            mPTZControlPresenter = null;
        }
        // 更新底部菜单数据
        updateBottomMenuList(false);
    }

    @Override
    public boolean onFunctionViewClicked(View view, FunctionViewInfo info, int position) {
        // 点击底部菜单时清除预置点输入框的焦点
        if (mBottomFunctionList.contains(info)) {
            // Only clicks on bottom-list items clear the preset field's focus. Top and more items
            // leave it unchanged.
            if (mPtzProPresetEdit != null && mPtzProPresetEdit.hasFocus()) {
                mPtzProPresetEdit.clearFocus();
            }
        }

        switch (info.getKey()) {
            case 33: // 挂断
                // Hangup runs only while the fragment is visible to the user.
                if (!getUserVisibleHint()) {
                    return false;
                }
                mLiveControlPresenter.hangup();
                return true;
            case 15: // 图层切换
                showSplitWindow(view);
                handleSoftInputKeyBoard();
                return true;
            case 152: // 白光灯
                if (info.isPressed() && HabitCache.getShowOffWhiteLight()) {
                    showWitheLightOffDialog();
                } else {
                    showLoadingDialog();
                    mLiveConfigPresenter.toggleWhiteLight();
                }
                break;
            case 136: // 智能夜视
                performClickNightVision();
                return true;
            case 9: // 画质
                boolean isRecording = mLiveControlPresenter.checkRecording(getSourceString(SrcStringManager.SRC_preview_close_recording_operate));
                boolean isOnTrial = mLiveConfigPresenter.isIOTOnTrialPackage(false);
                if (isOnTrial) {
                    // 4G 试用套餐时的提示
                    JAToast2.makeText(getContext(), getText(SrcStringManager.SRC_free_trial_4G_SD_viewing)).show();
                }
                // The definition window opens only when checkRecording returns true, no 4G trial
                // is active, and canSwitchDefinition allows it. The keyboard is handled in every
                // case.
                if (isRecording && !isOnTrial && mLiveConfigPresenter.canSwitchDefinition()) {
                    showDefinitionWindow(view);
                }
                handleSoftInputKeyBoard();
                break;
            case 18: // 呼叫
                performClickCall();
                return true;
            case 21: // 云台控制
                // A PTZ item that is already pressed is not handled again.
                if (info.isPressed()) {
                    return false;
                }
                performClickPtz();
                return true;
            case 48: // 预置点
                showPresetDialog();
                return true;
            case 90: // 云存储
                if (!leave()) {
                    return true;
                }
                if (info.getCurrentImageResId() == R.mipmap.preview_bottom_ic_cloud) {
                    mLiveConfigPresenter.handleCloudServiceClick();
                } else {
                    Bundle bundle = mLiveConfigPresenter.handleCloudService();
                    if (null == bundle) {
                        return true;
                    }
                    // The "from" value picks the destination. LieJu style always opens 4G card
                    // management, 24 opens the cloud store, 22 opens recharge, and any other value
                    // opens 4G card management. After navigating, the handler returns false rather
                    // than true.
                    int page = bundle.getInt("from");
                    if (JAODMManager.mJAODMManager.getJaMe().isLieJuStyle()) {
                        // LieJu 风格进入 4G 卡管理
                        startActivity(new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class).putExtras(bundle));
                    } else if (page == 24) {
                        RouterUtil.build("/ModuleMain/CloudStoreActivity03").with(bundle).navigation();
                    } else if (page == 22) {
                        // 公众号充值，先检查是否有充值链接
                        String cloudId = bundle.getString("uid_key");
                        String cloudUrl = bundle.getString("recharge_url");
                        // The cloud store is used only when a uid is present and the recharge URL
                        // is empty. A null uid goes to the recharge page even with no URL.
                        if (cloudId != null && TextUtils.isEmpty(cloudUrl)) {
                            // 有 uid 但没有充值链接时进入云存储商城
                            RouterUtil.build("/ModuleMain/CloudStoreActivity03").with(bundle).navigation();
                        } else {
                            startActivity(new Intent(requireContext(), OfficialAccountRechargeActivity.class).putExtras(bundle));
                        }
                    } else {
                        startActivity(new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class).putExtras(bundle));
                    }
                    return false;
                }
                return true;
            case 130: // 相册
                performClickAlbum();
                return true;
            case 109: // 切换横屏
                handleSoftInputKeyBoard();
                mIDisplayView.requestOrientation(6);
                mIDisplayView.requestOrientation(-1);
                talkingAnimation(false);
                return true;
            case 24: // 截屏
                capture();
                return true;
            case 121: // 布撤防
                // !info.isPressed() passes the state being switched to, not the current state.
                return performClickAlarm(!info.isPressed());
            case 27: // 声音
                if (mIDisplayView != null) {
                    mIDisplayView.updateSoundStatus(!info.isPressed());
                }
                mLiveControlPresenter.enableSound(!info.isPressed(), false, true);
                // The sound state is mirrored onto key 28 with the new, inverted value.
                mViewHelper.setPressStatus(28, !info.isPressed(), false);
                handleSoftInputKeyBoard();
                return true;
            case 124: // 追踪
                return performClickTrack(!info.isPressed());
            case 127: // 巡航
                return performClickCruise(!info.isPressed());
            case 163: // 特写
                return performClickCloseup();
            case 133: // 云台校准
                return performClickCalibration();
            case 63: // 录像回放
                performClickPlayback();
                return true;
            case 118: // 更多
                // A more item that is already pressed is not handled again.
                if (info.isPressed()) {
                    return false;
                }
                performClickMoreMenu();
                return true;
            case 159: // 声光报警
                return performClickSoundLightAlarm(!info.isPressed());
            case 30: // 录制
                record(!info.isPressed());
                break;
            case 112: // 报警消息入口
                if (!leave()) {
                    return true;
                }
                mIDisplayView.getLogger().msgEntryCnt();
                // 跳转到消息页
                mLiveControlPresenter.gotoAlarmMessage();
                return true;
            case 142: // 警笛，通话中不可用
                // The siren is blocked while a call is active. Otherwise mIsAlarm chooses between
                // cancelling and sending the alarm.
                if (mCallStatus != -1) {
                    showToast(SrcStringManager.SRC_Preview_call_hangup_using_siren);
                    return false;
                }
                if (mIsAlarm) {
                    mLiveControlPresenter.cancelAlarm();
                    cancelAlarmStateShow();
                } else {
                    sendAlarm();
                }
                break;
            default:
                return true;
        }
        return false;
    }

    @OnClick(4711)
    public final void onClickPtzProFastSetCall() {
        String tipsText;
        // This handler assumes bindPTZFunction has already created the PTZ presenter.
        // unbindPTZFunction sets it back to null.
        if (mPTZControlPresenter.isThirdPartyPtz()) {
            tipsText = getString(SrcStringManager.SRC_person_setting_preview_enter_number_ODM);
        } else {
            tipsText = getString(SrcStringManager.SRC_person_setting_preview_enter_number_between);
        }
        int maxPreset = mPTZControlPresenter.getMaxPreset();
        // The tip text carries a literal "255", which is replaced by the real limit. For example,
        // a maxPreset of 128 makes the tip show 128. A string without "255" is shown unchanged.
        tipsText = tipsText.replace("255", String.valueOf(maxPreset));

        String text = mPtzProPresetEdit.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            JAToast2.makeText(getActivity(), tipsText).show();
            return;
        }
        int number;
        try {
            number = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            JAToast2.makeText(getActivity(), tipsText).show();
            return;
        }
        // Own PTZ accepts 7..maxPreset and third-party PTZ accepts 1..maxPreset, because the lower
        // bound is exclusive (6 or 0). The device call is zero-based, so typing 7 calls go(6). The
        // field is cleared only when the number is accepted.
        if (number > (mPTZControlPresenter.isThirdPartyPtz() ? 0 : 6) && number <= maxPreset) {
            mPtzProPresetEdit.setText("");
            mPTZControlPresenter.go(number - 1);
        } else {
            JAToast2.makeText(getActivity(), tipsText).show();
        }
    }

    @OnClick(4712)
    public final void onClickPtzProPresetFastSetting() {
        String tipsText;
        if (mPTZControlPresenter.isThirdPartyPtz()) {
            tipsText = getString(SrcStringManager.SRC_person_setting_preview_enter_number_ODM);
        } else {
            tipsText = getString(SrcStringManager.SRC_person_setting_preview_enter_number_between);
        }
        int maxPreset = mPTZControlPresenter.getMaxPreset();
        tipsText = tipsText.replace("255", String.valueOf(maxPreset));

        String text = mPtzProPresetEdit.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            JAToast2.makeText(getActivity(), tipsText).show();
            return;
        }
        int number;
        try {
            number = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            JAToast2.makeText(getActivity(), tipsText).show();
            return;
        }
        // This is the same range rule as the go-to-preset handler, written inverted: own PTZ
        // allows 7..maxPreset, third-party allows 1..maxPreset, and the index sent is number - 1.
        // Change both handlers together.
        if (number <= (mPTZControlPresenter.isThirdPartyPtz() ? 0 : 6) || number > maxPreset) {
            JAToast2.makeText(getActivity(), tipsText).show();
            return;
        }
        mPtzProPresetEdit.setText("");
        mPTZControlPresenter.addPreset(number - 1);
    }

}
