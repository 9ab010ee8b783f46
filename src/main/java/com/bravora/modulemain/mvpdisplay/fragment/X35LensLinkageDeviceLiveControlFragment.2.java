package com.bravora.modulemain.mvpdisplay.fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import com.app.hubert.guide.lifecycle.FragmentLifecycleAdapter;
import com.app.hubert.guide.lifecycle.V4ListenerFragment;
import com.blankj.utilcode.util.KeyboardUtils;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.http.log.ans.PreviewPlotLogger;
import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;
import com.bravora.commonutils.dialog.AlertDialog;
import com.bravora.commonutils.dialog.CommonCheckDialog;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.dialog.ProgressBarDialog;
import com.bravora.commonutils.dialog.X35LoadingDialog;
import com.bravora.commonutils.mvvmbase.LiveDataBus;
import com.bravora.commonutils.utils.TimeoutManager;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.dialog.CloudEquityTipsDialog;
import com.bravora.modulemain.dialog.InputWifiPwdDialog;
import com.bravora.modulemain.dialog.ListApsDialog;
import com.bravora.modulemain.dialog.LiveMoreDialog;
import com.bravora.modulemain.dialog.LoadSettingDialog;
import com.bravora.modulemain.dialog.MultiItemWrapperWindow;
import com.bravora.modulemain.dialog.X35PresetDialog;
import com.bravora.modulemain.helper.display.ViewHelper;
import com.bravora.modulemain.mvpdisplay.contact.LiveControlContact;
import com.bravora.modulemain.mvpdisplay.contact.PTZControlContact;
import com.bravora.modulemain.mvpdisplay.contact.X35LiveConfigContact;
import com.bravora.modulemain.mvpdisplay.presenter.LiveControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.X35LiveConfigPresenter;
import com.bravora.modulemain.widget.RuleView;
import com.bravora.modulemain.widget.X35JARemoteSensor;
import com.bravora.modulemain.widget.X35LensLinkageSensor;

import java.util.ArrayList;
import java.util.List;

public class X35LensLinkageDeviceLiveControlFragment extends X35DisplayFragment implements X35LiveConfigContact.IView, LiveControlContact.IView,
        ContactBridge.Bridge, X35LensLinkageSensor.RemoteSensorActionListener, X35JARemoteSensor.RemoteSensorActionListener,
        DisplayFunctionRecyclerAdapter.FunctionViewStateListener, TimeoutManager.TimeoutCallback {

    private static final String          TAG = "X35LiveControlFragment";

    @BindView(R2.id.zoom_focus_layout)  ConstraintLayout mZoomFocusLayout;
    @BindView(R2.id.preset_layout)      ConstraintLayout  mPresetLayout;
    @BindView(R2.id.rule_view_layout)   ConstraintLayout mRuleViewLayout;
    @BindView(R2.id.ptz_sensor)         X35JARemoteSensor     mDisplayPTZControlSensor;

    @BindView(R2.id.open_ptz_pro_iv)    ImageView      mOpenPTZProIv;
    @BindView(R2.id.ptz_show_iv)        ImageView      mPtzShowIv;
    @BindView(R2.id.ptz_hide_iv)        ImageView      mPtzHideIv;

    @BindView(R2.id.rule_view)          RuleView       ruleView;


    private PTZControlContact.Presenter                 mPTZControlPresenter;

    private final X35LiveConfigContact.Presenter        mLiveConfigPresenter = new X35LiveConfigPresenter();//直播配置Presenter
    private final LiveControlContact.Presenter          mLiveControlPresenter = new LiveControlPresenter();//直播控制Presenter
    private int mPTZVisibleTimeout = -1;
    /**
     * 0 means no TF card format is in progress; the 4660 polling loop runs only while this is
     * non-zero.
     */
    private float mTFCardFormatTime = 0;

    private boolean mSupportCruise;

    private boolean mSupportPTZ = true;
    private boolean hasUploadPlotLog;

    private CommonTipDialog m4GRechargeTipDialog;
    private DisplayFunctionRecyclerAdapter mBottomFunctionAdapter;
    private CloudEquityTipsDialog mBuyCloudTipsDialog;
    private MultiItemWrapperWindow mDefinitionWindow;
    private ViewHelper mFloatPtzViewHelper;
    private ViewHelper mHidePTZViewHelper;
    private ListApsDialog mListApsDialog;
    private X35LoadingDialog mLoadingDialog;
    private AlertDialog mMigrationDialog;
    private LiveMoreDialog mMoreDialog;
    private ViewHelper mPTZProViewHelper;
    private ViewHelper mPTZSensorViewHelper;
    private X35PresetDialog mPresetDialog;
    private ViewHelper mPresetViewHelper;
    private ViewHelper mRuleViewHelper;
    private LoadSettingDialog mSettingDialog;
    private boolean mShouldAlwaysShowPTZ;
    private ViewHelper mShowPTZViewHelper;
    private com.bravora.commonutils.weight.X35LoadingDialog mTFCardFormatLoadingDialog;
    private ProgressBarDialog mTFCardFormatProgressDialog;
    private CommonTipDialog mTFCardFormatTipsDialog;
    private DisplayFunctionRecyclerAdapter mTopFunctionAdapter;
    private CommonCheckDialog mWhiteLightDialog;
    private InputWifiPwdDialog mWifiPwdDialog;
    private CommonTipDialog mWifiSetFailedDialog;
    private ViewHelper mZoomFocusViewHelper;

    /**
     * -1 means no call; onDestroyView hangs up only when this differs.
     */
    private int mCallStatus = -1;
    private final List<Integer> showPowerLowDialogChannelList = new ArrayList<>();
    private final ArrayList<Integer> mMultiChannelOpenFailedList = new ArrayList<>();

    /**
     * Bridge tagged "PTZ_CHANGE" that answers every bundle with null.
     */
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

    private boolean mIsAlarm = false;
    private long lastDigitalZoomTime = 0;
    private int lastPtzAction = -1;

    /**
     * Main-looper handler, so every case runs on the UI thread. All its messages are dropped in
     * onDestroyView before it is set to null.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Stops the PTZ motion; -1 in lastPtzAction means no action is in progress.
                case 35://停止云台转动
                    mPTZControlPresenter.stop();
                    lastPtzAction = -1;
                    break;
                // Polls format progress every second. Polling continues while mTFCardFormatTime is
                // non-zero and ends once the dialog hands back 0.
                case 4660://TF卡格式化进度
                    if (mTFCardFormatProgressDialog != null) {
                        mTFCardFormatTime = mTFCardFormatProgressDialog.handleTFFormatProgress(mTFCardFormatTime);
                    }
                    if (mTFCardFormatTime != 0) {
                        mHandler.sendEmptyMessageDelayed(4660, 1000);
                    }
                    break;
                // Throttles digital zoom to one apply per second, sending the newest value. The
                // first message opens a window and is deferred. For example, a value posted 300 ms
                // into the window replaces any queued one and waits 700 ms. The window resets to 0
                // after each apply, so the next burst waits a full second again.
                case 118: {//数字变焦，最多每秒设置一次
                    // 0 means no throttle window is open.
                    if (lastDigitalZoomTime == 0) {
                        lastDigitalZoomTime = System.currentTimeMillis();
                    }
                    long elapsed = System.currentTimeMillis() - lastDigitalZoomTime;
                    if (elapsed >= 1000) {
                        lastDigitalZoomTime = 0;
                        try {
                            // msg.obj must be a Float; a null or other type throws here and that
                            // zoom value is dropped.
                            float zoom = (Float) msg.obj;
                            mLiveConfigPresenter.setZoomValue(zoom);
                            Bundle bundle = new Bundle();
                            bundle.putFloat("digital_zoom", zoom);
                            ContactBridge.send(X35LensLinkageDeviceLiveControlFragment.this, bundle);
                        } catch (Exception e) {
                            // 忽略无效的变焦值
                        }
                        break;
                    }
                    // Drops any older pending zoom so only the latest value is applied when the
                    // delay ends.
                    mHandler.removeMessages(118);
                    Message delayed = mHandler.obtainMessage(118, msg.obj);
                    mHandler.sendMessageDelayed(delayed, 1000 - elapsed);
                    break;
                }
                case 119:
                    mLiveConfigPresenter.checkIOTOnTrialInfo();
                    break;
                case 120://4G流量使用过快提示
                    // Once the tip is sent, queued repeats of message 120 are removed so it fires
                    // only once.
                    if (mLiveConfigPresenter.shouldShowUseTraffic2MinToast()) {
                        if (mHandler != null) {
                            mHandler.removeMessages(120);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("enable_4G_use_too_fast_tips", true);
                        ContactBridge.send(mFloatBridge, bundle);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Arguments go to both presenters; null args are passed only to super.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null) {
            mLiveConfigPresenter.setArguments(args);
            mLiveControlPresenter.setArguments(args);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_lenslinkage_live_ctrl_layout_x35;
    }
    @Override
    protected void addPresenters() {
        addToPresenters(mLiveConfigPresenter);
        addToPresenters(mLiveControlPresenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // SUPPORT_CRUISE is written in onSaveInstanceState and read back here under the same key.
        if (savedInstanceState != null) {
            mSupportCruise = savedInstanceState.getBoolean("SUPPORT_CRUISE", false);
            // A restored guide listener fragment gets an empty lifecycle adapter, so its callbacks
            // do nothing, and is then removed. commitAllowingStateLoss lets the removal commit
            // even after state has been saved.
            Fragment fragment = getChildFragmentManager().findFragmentByTag("listener_fragment");
            if (fragment instanceof V4ListenerFragment) {
                ((V4ListenerFragment)(fragment)).setFragmentLifecycle(new FragmentLifecycleAdapter() {
                });
                getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("SUPPORT_CRUISE", mSupportCruise);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void init() {
        initView();
        // Registers a 10 000 ms timeout with this fragment as callback. The returned id is kept so
        // onDestroyView can remove the same task.
        mPTZVisibleTimeout = TimeoutManager.getInstance().addTask(10 * 1000,this);
        mLiveConfigPresenter.configFunction();

        // Playback setup starts here only if the surface already exists.
        if (isSurfaceCreated()) {
            onSelectScreenChanged(false, 0, getChannel());
            mLiveConfigPresenter.configPlayChannel();
            start();
        }
        // Each init starts a fresh plot log; onStop uploads it at most once per init.
        hasUploadPlotLog = false;
        PreviewPlotLogger.clean();
        mViewHelper.bindAdapter2View(mTopFunctionAdapter);
        mViewHelper.bindAdapter2View(mBottomFunctionAdapter);

        // Each helper is bound to mViewHelper and given its current enabled state, so a newly
        // created helper matches the views already bound.
        mPTZSensorViewHelper = new ViewHelper(getActivity(), mDisplayPTZControlSensor);
        mViewHelper.bindView(mPTZSensorViewHelper);
        mPTZSensorViewHelper.setEnable(mViewHelper.isSetEnable());

        mPTZProViewHelper = new ViewHelper(getActivity(), mOpenPTZProIv);
        mViewHelper.bindView( mPTZProViewHelper);
        mPTZProViewHelper.setEnable(mViewHelper.isSetEnable());


        mShowPTZViewHelper=new ViewHelper(getActivity(),mPtzShowIv);
        mViewHelper.bindView(mShowPTZViewHelper);
        mShowPTZViewHelper.setEnable(mViewHelper.isSetEnable());

        mHidePTZViewHelper=new ViewHelper(getActivity(),mPtzHideIv);
        mViewHelper.bindView(mHidePTZViewHelper);
        mHidePTZViewHelper.setEnable(mViewHelper.isSetEnable());


        mZoomFocusViewHelper = new ViewHelper(getActivity(), mZoomFocusLayout);
        mViewHelper.bindView(mZoomFocusViewHelper);
        mZoomFocusViewHelper.setEnable(mViewHelper.isSetEnable());

        mPresetViewHelper = new ViewHelper(getActivity(), mPresetLayout);
        mViewHelper.bindView(mPresetViewHelper);
        mPresetViewHelper.setEnable(mViewHelper.isSetEnable());

        mRuleViewHelper = new ViewHelper(getActivity(), mRuleViewLayout);
        mViewHelper.bindView(mRuleViewHelper);
        mRuleViewHelper.setEnable(mViewHelper.isSetEnable());

        // The float PTZ layout is optional; with no layout, no helper or click listener is set up.
        if (getFloatPtzLayout() != null) {
            mFloatPtzViewHelper = new ViewHelper(getActivity(), getFloatPtzLayout());
            mViewHelper.bindView(mFloatPtzViewHelper);
            mFloatPtzViewHelper.setEnable(mViewHelper.isSetEnable());
            getFloatPtzLayout().setOnClickListener(v -> {
                // Taps are ignored when PTZ is not supported.
                if (!mSupportPTZ) {
                    return;
                }
                // Only acts while the sensor is hidden. It pins PTZ as always shown, shows the
                // linkage sensor and hides the float layout.
                if (mDisplayPTZControlSensor != null && mDisplayPTZControlSensor.getVisibility() != View.VISIBLE) {
                    mShouldAlwaysShowPTZ = true;
                    if (getLinkageSensor() != null) {
                        getLinkageSensor().setVisibility(View.VISIBLE);
                    }
                    if (getFloatPtzLayout() != null) {
                        getFloatPtzLayout().setVisibility(View.GONE);
                    }
                }
            });
        }

        // Each bridge registered here is unregistered in onDestroyView.
        ContactBridge.register(this);
        ContactBridge.register(mPTZBridge);
        ContactBridge.register(mFloatBridge);//注册悬浮窗通信桥梁
        ContactBridge.register(mPtzChangeBridge);//ptz change桥梁
        ContactBridge.register(mPtzSupportChangeBridge);//ptz support change桥梁
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fragments not visible to the user skip resume work entirely.
        if (getUserVisibleHint()) {
            // With privacy mode on, this returns early, skipping playback and the cruise-state
            // refresh below.
            if (mLiveControlPresenter.checkPrivacyModeEnable(true)) {
                return;
            }

            // On trial timeout, presenters are not resumed and play is not started, but the cruise
            // state below is still refreshed.
            if (!mLiveControlPresenter.maybeOnTrialTimeCountTimeOut()) {
                mLiveControlPresenter.onResume();
                mLiveConfigPresenter.onResume();
                if (isSurfaceCreated()) {//surface创建成功
                    if (mLiveControlPresenter.startPlay()) {//开始播放
                        IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", false);
                        showErrorPromptOnFloat(null);//清除悬浮窗错误提示
                        showPlayPromptOnFloat(null, 0);//清除悬浮窗播放提示
                        mLiveConfigPresenter.refreshWitheLight();
                    }
                }
            }

            // Runs only when the more dialog and the PTZ presenter both exist. Item 127 is set
            // pressed when cruising.
            if (mMoreDialog != null && mPTZControlPresenter != null) {
                mViewHelper.setPressStatus(127, mPTZControlPresenter.isCruising(), false);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The PTZ presenter can still be null here, so the gesture update is skipped until it
        // exists.
        if (isVisibleToUser && mPTZControlPresenter != null) {
            updatePtzGesture(mPTZControlPresenter.isPtzGestureEnable(true));
        }
    }

    @Override
    public void onPause() {
        // Mirrors onResume: only a fragment visible to the user pauses its presenters and
        // playback.
        if (getUserVisibleHint()) {
            mLiveControlPresenter.onPause();
            mLiveConfigPresenter.onPause();
            if (!mLiveControlPresenter.isPlayHlsLiveStream()) {
                //播放hls直播流时不停止播放
                mLiveControlPresenter.stopPlay();//停止播放
            }
            // Recording is stopped and sound disabled even when HLS playback keeps running.
            mLiveControlPresenter.stopAllRecord();//停止录制
            mLiveControlPresenter.enableSound(false, true);
        }
        super.onPause();
    }


    @Override
    public void onStop() {
        super.onStop();
        // The upload runs once per init, not on every stop.
        if (!hasUploadPlotLog) {
            mLiveConfigPresenter.uploadPlotLog();
            hasUploadPlotLog = true;
        }
        // mHandler is null after onDestroyView, hence the check.
        if (mHandler != null) {
            mHandler.removeMessages(120);
        }
    }

    @Override
    public void onDestroyView() {
        IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", false);
        IOTOnTrialTipsTool.getDefault().setTipsTimeCounting("preview_with_playback", false);
        // Uses the id saved in init; without it the 10 s task would still fire on this fragment.
        TimeoutManager.getInstance().removeTask(mPTZVisibleTimeout);
        KeyboardUtils.unregisterSoftInputChangedListener(getActivity().getWindow());
        // -1 means no call is active, so hangup runs only for a live call.
        if (mCallStatus != -1) {
            mLiveControlPresenter.hangup();
        }
        // An alarm in progress is cancelled on the device and its on-screen state cleared.
        if (mIsAlarm) {
            mLiveControlPresenter.cancelAlarm();
            cancelAlarmStateShow();
        }
        mLiveControlPresenter.stopPlay();

        if(mPTZControlPresenter != null) {
            mPTZControlPresenter.onDetach();
        }

        dismissIOT4GTrailTimeTips();
        // Listeners are cleared so the sensor and rule view cannot call back into a destroyed
        // view.
        mDisplayPTZControlSensor.setListener(null);
        if (ruleView != null) {
            ruleView.setOnValueChangedListener(null);
        }
        if (mDefinitionWindow != null) {
            if (mDefinitionWindow.isShowing()) {
                mDefinitionWindow.dismiss();
            }
            mDefinitionWindow = null;
        }
        // Besides being dismissed, the preset dialog is released and the more dialog gets
        // onDestroy.
        if (mPresetDialog != null) {
            if (mPresetDialog.isShowing()) {
                mPresetDialog.dismiss();
            }
            mPresetDialog.release();
            mPresetDialog = null;
        }
        if (mWhiteLightDialog != null) {
            if (mWhiteLightDialog.isShowing()) {
                mWhiteLightDialog.dismiss();
            }
            mWhiteLightDialog = null;
        }

        if (mMoreDialog != null) {
            if (mMoreDialog.isShowing()) {
                mMoreDialog.dismiss();
            }
            mMoreDialog.onDestroy();
            mMoreDialog = null;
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
        if (mTFCardFormatLoadingDialog != null) {
            if (mTFCardFormatLoadingDialog.isShowing()) mTFCardFormatLoadingDialog.dismiss();
            mTFCardFormatLoadingDialog = null;
        }
        if (mTFCardFormatTipsDialog != null) {
            if (mTFCardFormatTipsDialog.isShowing()) mTFCardFormatTipsDialog.dismiss();
            mTFCardFormatTipsDialog = null;
        }
        if (mMigrationDialog != null) {
            if (mMigrationDialog.isShowing()) mMigrationDialog.dismiss();
            mMigrationDialog = null;
        }
        if (mBuyCloudTipsDialog != null) {
            if (mBuyCloudTipsDialog.isShowing()) mBuyCloudTipsDialog.dismiss();
            mBuyCloudTipsDialog = null;
        }
        // Pending messages are removed before nulling the handler, so none can run after the view
        // is gone.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;

        super.onDestroyView();
        // Unregisters exactly the five bridges registered in init.
        ContactBridge.unregister(this);
        ContactBridge.unregister(mPTZBridge);
        ContactBridge.unregister(mFloatBridge);
        ContactBridge.unregister(mPtzChangeBridge);
        ContactBridge.unregister(mPtzSupportChangeBridge);
        mPTZSensorViewHelper = null;
        mShowPTZViewHelper = null;
        mHidePTZViewHelper = null;
        mPTZProViewHelper = null;
        mZoomFocusViewHelper = null;
        mPresetViewHelper = null;
        mRuleViewHelper = null;
        mFloatPtzViewHelper = null;
        // The channel lists are cleared so a recreated view starts empty.
        showPowerLowDialogChannelList.clear();
        mMultiChannelOpenFailedList.clear();
        // Removes the LiveDataBus keys for this page so a new view does not get stale entries.
        LiveDataBus.getInstance().remove("detection_setting_item_det_alarm_on_off");
        LiveDataBus.getInstance().remove("ptz_setting_item_ptz_focus_on-off");
        LiveDataBus.getInstance().remove("item_det_alarm_sound_setting_sound_select_on_off");
        LiveDataBus.getInstance().remove("page_to_playback");
    }
}
