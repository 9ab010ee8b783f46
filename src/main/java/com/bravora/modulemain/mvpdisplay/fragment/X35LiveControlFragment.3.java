package com.bravora.modulemain.mvpdisplay.fragment;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.LayoutDirection;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.core.text.TextUtilsCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.blankj.utilcode.util.KeyboardUtils;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;
import com.bravora.commonutils.dialog.AlertDialog;
import com.bravora.commonutils.dialog.CommonCheckDialog;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.commonutils.dialog.X35LoadingDialog;
import com.bravora.commonutils.mvvmbase.LiveDataBus;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.dialog.CloudEquityTipsDialog;
import com.bravora.modulemain.dialog.InputWifiPwdDialog;
import com.bravora.modulemain.dialog.ListApsDialog;
import com.bravora.modulemain.dialog.LoadSettingDialog;
import com.bravora.modulemain.dialog.MultiItemWrapperWindow;
import com.bravora.modulemain.dialog.SelfCheckDialog;
import com.bravora.modulemain.dialog.X35PresetDialog;
import com.bravora.modulemain.helper.display.ViewHelper;
import com.bravora.modulemain.mvpdisplay.contact.LiveControlContact;
import com.bravora.modulemain.mvpdisplay.contact.PTZControlContact;
import com.bravora.modulemain.mvpdisplay.contact.X35LiveConfigContact;
import com.bravora.modulemain.mvpdisplay.presenter.LiveControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.X35LiveConfigPresenter;
import com.bravora.modulemain.pojo.DevSettingAction;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.utils.TalkingAnimationManager;
import com.bravora.modulemain.widget.RuleView;
import com.bravora.modulemain.widget.X35JARemoteSensor;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Live view control panel: PTZ joystick and pro controls, talk, function bars and the many dialogs
 * they open. It also acts as a bridge endpoint and a sensor listener, so onDestroyView must undo
 * every registration.
 */
public class X35LiveControlFragment extends X35DisplayFragment implements
        X35LiveConfigContact.IView, LiveControlContact.IView, ContactBridge.Bridge, X35JARemoteSensor.RemoteSensorActionListener,
        DisplayFunctionRecyclerAdapter.FunctionViewStateListener, AlertDialog.OnChannelAlertDialogClickListener, X35JARemoteSensor.VisibilityChangedListener {

    private static final String BRIDGE_TAG_PTZ = "PTZ_CHANGE";


    private final X35LiveConfigContact.Presenter mLiveConfigPresenter = new X35LiveConfigPresenter();
    private final LiveControlContact.Presenter mLiveControlPresenter = new LiveControlPresenter();
    private PTZControlContact.Presenter mPTZControlPresenter;
    /*========================= 视图 =========================*/
    @BindView(R2.id.display_live_control_fl)
    FrameLayout mDisplayLiveControlFl;

    @BindView(R2.id.display_ptz_control_sensor)
    X35JARemoteSensor mDisplayPTZControlSensor;

    @BindView(R2.id.ptz_pro_preset_edit)
    EditText mPtzProPresetEdit;

    @BindView(R2.id.ptz_pro_zoom_add)
    Button mPtzProZoomAddBtn;

    @BindView(R2.id.ptz_pro_zoom_sub)
    Button mPtzProZoomSubBtn;

    @BindView(R2.id.ptz_pro_focus_add)
    Button mPtzProFocusAddBtn;

    @BindView(R2.id.ptz_pro_focus_sub)
    Button mPtzProFocusSubBtn;

    @BindView(R2.id.rv_display_function_control_top)
    RecyclerView mDisplayFunctionControlTopRv;

    @BindView(R2.id.rv_display_function_control_bottom)
    RecyclerView mDisplayFunctionControlBottomRv;

    @BindView(R2.id.rv_feature_function_list)
    RecyclerView mFeatureFunctionListRv;

    @BindView(R2.id.ptz_pro_open)
    ImageView mOpenPTZProIv;


    @BindView(R2.id.ruleView)
    RuleView ruleView;

    /**
     * Set while the PTZ pro panel is shown. It decides how turning focus off hides that panel.
     */
    private boolean isShowPtzProAnimation;

    /*========================== 适配器 ==========================*/
    private DisplayFunctionRecyclerAdapter mTopFunctionAdapter;
    private DisplayFunctionRecyclerAdapter mBottomFunctionAdapter;
    private DisplayFunctionRecyclerAdapter mFeatureFunctionAdapter;

    /*======================== ViewHelper ========================*/
    private ViewHelper mPTZSensorViewHelper;
    private ViewHelper mTalkViewHelper;
    private ViewHelper mPTZProViewHelper;
    private ViewHelper mZoomFocusViewHelper;
    private ViewHelper mPresetViewHelper;
    private ViewHelper mRuleViewHelper;
    /*========================== 通话 ===========================*/
    private int mCallStatus = -1;//通话状态

    /*=================================== 弹窗控件 =====================================*/
    private MultiItemWrapperWindow mDefinitionWindow;
    private X35PresetDialog mPresetDialog;
    private CommonCheckDialog mWhiteLightDialog;
    private X35LoadingDialog mLoadingDialog;
    private ListApsDialog mListApsDialog;
    private InputWifiPwdDialog mWifiPwdDialog;
    private CommonTipDialog mWifiSetFailedDialog;
    private LoadSettingDialog mSettingDialog;
    private CommonTipDialog m4GRechargeTipDialog;
    private CommonTipDialog mTFCardFormatTipsDialog;
    private com.bravora.commonutils.weight.X35LoadingDialog mTFCardFormatLoadingDialog;
    private AlertDialog mMigrationDialog;
    private CloudEquityTipsDialog mBuyCloudTipsDialog;
    private X35BottomSheetDialog mAdjustDialog;

    private final ArrayList<Integer> mMultiChannelOpenFailedList = new ArrayList<>();

    /*================================== 对讲动画 =======================================*/
    private TalkingAnimationManager mTalkingAnimationManager;
    private MultiItemWrapperWindow mSplitWindow;

    /**
     * Registered only under its tag. Every request to it is answered with null.
     */
    private final ContactBridge.Bridge mPtzChangeBridge = new ContactBridge.Bridge() {
        @Override
        public String bridgeTag() {
            return BRIDGE_TAG_PTZ;
        }

        @Override
        public Object onContactAvailable(Bundle bundle) {
            return null;
        }
    };


    private final List<Integer> showPowerLowDialogChannelList = new ArrayList<>();

    private CommonTipDialog mAlarmOffTipsDialog;//弹出是否关闭的弹窗
    private boolean mIsAlarm = false;//标记是否处于告警状态
    private SelfCheckDialog mSelfCheckDialog;

    /**
     * Both are in pixels and stay 0 until measureMainPanelSize has run.
     */
    private int mBigCallSize;
    private int mBigCallBottomMargin;


    @Override
    public void onDestroyView() {
        IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", false);
        IOTOnTrialTipsTool.getDefault().setTipsTimeCounting("preview_with_playback", false);

        // Pairs with the soft input listener registered in initView.
        KeyboardUtils.unregisterSoftInputChangedListener(getActivity().getWindow());

        // Hang up before stopPlay so an open call is ended through the presenter while playback is
        // still alive.
        if (mCallStatus != -1) {
            mLiveControlPresenter.hangup();
        }

        // Clears both the device alarm and its on-screen state, so the page never closes with the
        // alarm still flagged.
        if (mIsAlarm) {
            mLiveControlPresenter.cancelAlarm();
            cancelAlarmStateShow();
        }

        dismissIOT4GTrailTimeTips();

        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(pushMsgClickReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mDeviceNetWorkChangeReceiver);

        mLiveControlPresenter.stopPlay();
        if (mPTZControlPresenter != null) {
            mPTZControlPresenter.onDetach();
        }

        // Detach sensor and ruler listeners so no callback reaches a fragment whose views are
        // gone.
        mDisplayPTZControlSensor.setListener(null);
        mDisplayPTZControlSensor.setVisibilityListener(null);
        if (ruleView != null) {
            ruleView.setOnValueChangedListener(null);
        }

        if (mDefinitionWindow != null) {
            if (mDefinitionWindow.isShowing()) {
                mDefinitionWindow.dismiss();
            }
            mDefinitionWindow = null;
        }
        if (mPresetDialog != null) {
            if (mPresetDialog.isShowing()) {
                mPresetDialog.dismiss();
            }
            // The preset dialog is the only one that also needs release, not just dismiss.
            mPresetDialog.release();
            mPresetDialog = null;
        }
        if (mWhiteLightDialog != null) {
            if (mWhiteLightDialog.isShowing()) {
                mWhiteLightDialog.dismiss();
            }
            mWhiteLightDialog = null;
        }
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            mLoadingDialog = null;
        }
        if (mListApsDialog != null) {
            if (mListApsDialog.isShowing()) {
                mListApsDialog.dismiss();
            }
            mListApsDialog = null;
        }
        if (mWifiPwdDialog != null) {
            if (mWifiPwdDialog.isShowing()) {
                mWifiPwdDialog.dismiss();
            }
            mWifiPwdDialog = null;
        }
        if (mWifiSetFailedDialog != null) {
            if (mWifiSetFailedDialog.isShowing()) {
                mWifiSetFailedDialog.dismiss();
            }
            mWifiSetFailedDialog = null;
        }

        if (mSettingDialog != null) {
            if (mSettingDialog.isShowing()) {
                mSettingDialog.dismiss();
            }
            mSettingDialog = null;
        }
        if (m4GRechargeTipDialog != null) {
            if (m4GRechargeTipDialog.isShowing()) {
                m4GRechargeTipDialog.dismiss();
            }
            m4GRechargeTipDialog = null;
        }
        if (mTFCardFormatTipsDialog != null) {
            if (mTFCardFormatTipsDialog.isShowing()) {
                mTFCardFormatTipsDialog.dismiss();
            }
            mTFCardFormatTipsDialog = null;
        }
        if (mAlarmOffTipsDialog != null) {
            if (mAlarmOffTipsDialog.isShowing()) {
                mAlarmOffTipsDialog.dismiss();
            }
            mAlarmOffTipsDialog = null;
        }
        if (mTFCardFormatLoadingDialog != null) {
            if (mTFCardFormatLoadingDialog.isShowing()) {
                mTFCardFormatLoadingDialog.dismiss();
            }
            mTFCardFormatLoadingDialog = null;
        }
        if (mMigrationDialog != null) {
            if (mMigrationDialog.isShowing()) {
                mMigrationDialog.dismiss();
            }
            mMigrationDialog = null;
        }
        if (mBuyCloudTipsDialog != null) {
            if (mBuyCloudTipsDialog.isShowing()) {
                mBuyCloudTipsDialog.dismiss();
            }
            mBuyCloudTipsDialog = null;
        }
        if (mAdjustDialog != null) {
            if (mAdjustDialog.isShowing()) {
                mAdjustDialog.dismiss();
            }
            mAdjustDialog = null;
        }
        if (mSelfCheckDialog != null) {
            if (mSelfCheckDialog.isShowing()) {
                mSelfCheckDialog.dismiss();
            }
            mSelfCheckDialog = null;
        }
        // Pending handler work is dropped before the view is destroyed. The handler is then
        // nulled, so nothing may post to it after this point.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        super.onDestroyView();
        // Bridges are unregistered only after super.onDestroyView, covering this fragment and each
        // of its bridge fields.
        ContactBridge.unregister(this);
        ContactBridge.unregister(mPTZBridge);
        ContactBridge.unregister(mFloatBridge);
        ContactBridge.unregister(mPtzChangeBridge);
        ContactBridge.unregister(mPtzSupportChangeBridge);
        mTalkingAnimationManager = null;
        mPTZSensorViewHelper = null;
        mTalkViewHelper = null;
        mPTZProViewHelper = null;
        mZoomFocusViewHelper = null;
        mPresetViewHelper = null;
        mRuleViewHelper = null;

        // Per-channel lists are emptied so a recreated view starts with no remembered low-power or
        // failed channels.
        showPowerLowDialogChannelList.clear();
        mMultiChannelOpenFailedList.clear();
        // Only these two bus keys are removed here. The observers added in initView are tied to
        // this fragment's lifecycle.
        LiveDataBus.getInstance().remove("ptz_setting_item_ptz_focus_on-off");
        LiveDataBus.getInstance().remove("item_det_alarm_sound_setting_sound_select_on_off");
    }


    private void initView() {
        initAdapter();
        mDisplayFunctionControlTopRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mDisplayFunctionControlTopRv.setAdapter(mTopFunctionAdapter);
        mDisplayFunctionControlBottomRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mDisplayFunctionControlBottomRv.setAdapter(mBottomFunctionAdapter);
        mFeatureFunctionListRv.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mFeatureFunctionListRv.setAdapter(mFeatureFunctionAdapter);

        //从右到左的语言需要交换两组加减键的背景
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == LayoutDirection.RTL) {
            Drawable zoomAddBg = mPtzProZoomAddBtn.getBackground();
            mPtzProZoomAddBtn.setBackground(mPtzProZoomSubBtn.getBackground());
            mPtzProZoomSubBtn.setBackground(zoomAddBg);

            Drawable focusAddBg = mPtzProFocusAddBtn.getBackground();
            mPtzProFocusAddBtn.setBackground(mPtzProFocusSubBtn.getBackground());
            mPtzProFocusSubBtn.setBackground(focusAddBg);
        }

        //等待主区域显示出来后再测量其尺寸大小进行设置
        Runnable measureRunnable = new Runnable() {
            @Override
            public void run() {
                if (mDisplayLiveControlFl != null) {
                    // A width or height of 0 means layout has not run yet. The runnable re-posts
                    // itself every 50 ms until both are positive, and stops once the view
                    // reference is cleared.
                    if (mDisplayLiveControlFl.getWidth() > 0 && mDisplayLiveControlFl.getHeight() > 0) {
                        measureMainPanelSize();
                    } else {
                        mDisplayLiveControlFl.postDelayed(this, 50L);
                    }
                }
            }
        };
        mDisplayLiveControlFl.post(measureRunnable);

        LiveDataBus.getInstance().with("detection_setting_item_det_alarm_on_off", DevSettingAction.class).observe(this, action -> {
            // Events from every device arrive on this bus. Only those whose ID matches this
            // fragment's UID are applied, and getData must hold a Boolean.
            if (TextUtils.equals(action.getEseeId(), mLiveConfigPresenter.getUID())) {
                // The function view may be missing for this device, so a null lookup is skipped.
                FunctionViewInfo alarm = mViewHelper.getFunctionView(121);
                if (alarm != null) {
                    alarm.setPressed((Boolean) action.getData());
                    mViewHelper.notifyRelativeAdapter(alarm);
                }
            }
        });

        LiveDataBus.getInstance().with("detection_setting_item_det_alarm_follow_on_off", DevSettingAction.class).observe(this, action -> {
            if (TextUtils.equals(action.getEseeId(), mLiveConfigPresenter.getUID())) {
                FunctionViewInfo follow = mViewHelper.getFunctionView(124);
                if (follow != null) {
                    follow.setPressed((Boolean) action.getData());
                    mViewHelper.notifyRelativeAdapter(follow);
                }
            }
        });

        LiveDataBus.getInstance().with("ptz_setting_item_ptz_focus_on-off", DevSettingAction.class).observe(this, action -> {
            if (TextUtils.equals(action.getEseeId(), mLiveConfigPresenter.getUID())) {
                if (mDisplayPTZControlSensor != null && mDisplayPTZControlSensor.getVisibility() == View.VISIBLE) {
                    // Unboxing here needs a non-null Boolean in the event data.
                    boolean open = (boolean) action.getData();
                    if (open) {
                        if (mDisplayPTZControlSensor.getVisibility() == View.VISIBLE) {
                            mOpenPTZProIv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // While the pro panel is showing, turning focus off closes it through
                        // hidePTZProView. Otherwise only the open icon is hidden.
                        if (isShowPtzProAnimation) {
                            hidePTZProView();
                        } else {
                            mOpenPTZProIv.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

        LiveDataBus.getInstance().with("item_det_alarm_sound_setting_sound_select_on_off", DevSettingAction.class).observe(this, action -> {
            if (TextUtils.equals(action.getEseeId(), mLiveConfigPresenter.getUID())) {
                FunctionViewInfo alarm = mViewHelper.getFunctionView(159);
                if (alarm != null) {
                    alarm.setPressed((Boolean) action.getData());
                    mViewHelper.notifyRelativeAdapter(alarm);
                }
            }
        });

        mPtzProPresetEdit.setOnClickListener(v -> {
            // Focus is requested and the keyboard opened only while it is hidden, so repeated taps
            // do not reopen it.
            if (!KeyboardUtils.isSoftInputVisible(getActivity())) {
                v.requestFocus();
                KeyboardUtils.showSoftInput(v);
            }
        });

        KeyboardUtils.registerSoftInputChangedListener(getActivity(), new KeyboardUtils.OnSoftInputChangedListener() {
            int lastHeight = 0;

            @Override
            public void onSoftInputChanged(int height) {
                // Popups are relocated only when the keyboard goes from shown to hidden.
                // lastHeight starts at 0, so an initial 0 callback does nothing.
                if (height == 0) {//如果键盘收起
                    if (lastHeight != 0) {
                        if (mDefinitionWindow != null && mDefinitionWindow.isShowing()) {
                            mDefinitionWindow.updateLocation();
                        }
                        if (mSplitWindow != null && mSplitWindow.isShowing()) {
                            mSplitWindow.updateLocation();
                        }
                    }
                }
                lastHeight = height;
            }
        });
        // Group views never get the sensor visibility callback.
        if (!mLiveConfigPresenter.isGroup()) {
            mDisplayPTZControlSensor.setVisibilityListener(this);
        }

        // Function 63 stays disabled while another card is in use or the LTE card state is
        // abnormal.
        if (mLiveConfigPresenter.isUsingOtherCard() || mLiveConfigPresenter.isLteCardStateException()) {
            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(63), false);
        }
    }

    /**
     * Derives joystick and call button sizes from the measured main area. The math works in dp and
     * turns each result back into pixels. It returns early once the fragment has no activity.
     */
    private void measureMainPanelSize() {
        if (getActivity() == null) {
            return;
        }
        //主区域的高度
        int allHeight = (int) DisplayUtil.px2dip(getActivity(), mDisplayLiveControlFl.getHeight());
        //减去两个控制栏的高度
        allHeight -= (int) DisplayUtil.px2dip(getActivity(), mDisplayFunctionControlTopRv.getHeight());
        allHeight -= (int) DisplayUtil.px2dip(getActivity(), mDisplayFunctionControlBottomRv.getHeight());

        int allWidth = (int) DisplayUtil.px2dip(getActivity(), mDisplayLiveControlFl.getWidth());
        int maxJoyStickSize = (int) (0.45f * allWidth);
        // Worked example for a 360x500 dp area with 50 dp bars: allHeight = 400, the joystick
        // starts at 0.45*360 = 162 and 162/400 = 0.405 stays under 0.6, so it keeps 162 dp. The
        // 1.0f factor forces float division so the ratio is not truncated to 0.
        if (maxJoyStickSize * 1.0f / allHeight > 0.6f) {
            maxJoyStickSize = (int) (0.6f * allHeight);
        }
        int xJoyStickSize = (int) DisplayUtil.dip2px(getActivity(), maxJoyStickSize);
        // Gap above the joystick is a share of the leftover height: (400 - 162) / 2.5 = 95.2,
        // truncated to 95 dp and then converted back to pixels.
        int yJoyStickSize = (int) DisplayUtil.dip2px(getActivity(), (int) ((allHeight - maxJoyStickSize) / 2.5f));
        setPtzControlSensorLayout(xJoyStickSize, yJoyStickSize);
        // The first argument is the raw pixel width of the main area; the other two were already
        // converted from dp to pixels above.
        setPtzProLayout(mDisplayLiveControlFl.getWidth(), xJoyStickSize, yJoyStickSize);

        int bigCallSize = (int) (0.25f * allWidth);//呼叫按钮尺寸为区域宽度的25%
        // Same example: 0.25*360 = 90 dp and 90/400 = 0.225 stays under the cap, so the call
        // button is 90 dp with a bottom margin of (400 - 90) / 3.5 = 88 dp.
        if (bigCallSize * 1.0f / allHeight > 0.35f) {//最大不能超过整个区域高度的35%
            bigCallSize = (int) (0.35f * allHeight);
        }
        // Stored in pixels so that showCallSize and later state changes can reuse them without
        // measuring again.
        mBigCallSize = (int) DisplayUtil.dip2px(getActivity(), bigCallSize);
        mBigCallBottomMargin = (int) DisplayUtil.dip2px(getActivity(), (int) ((allHeight - bigCallSize) / 3.5f));
        showCallSize();//根据状态显示各部分尺寸
    }
}
