package com.bravora.modulemain.mvpdisplay.fragment;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import com.app.hubert.guide.lifecycle.FragmentLifecycleAdapter;
import com.app.hubert.guide.lifecycle.V4ListenerFragment;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.http.log.ans.PreviewPlotLogger;
import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;
import com.bravora.commonutils.dialog.AlertDialog;
import com.bravora.commonutils.dialog.ProgressBarDialog;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.helper.display.ViewHelper;
import com.bravora.modulemain.mvpdisplay.contact.LiveControlContact;
import com.bravora.modulemain.mvpdisplay.contact.PTZControlContact;
import com.bravora.modulemain.mvpdisplay.contact.X35LiveConfigContact;
import com.bravora.modulemain.mvpdisplay.presenter.LiveControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.X35LiveConfigPresenter;
import com.bravora.modulemain.utils.TalkingAnimationManager;
import com.bravora.modulemain.widget.X35JARemoteSensor;

public class X35LiveControlFragment extends X35DisplayFragment implements X35LiveConfigContact.IView,
        LiveControlContact.IView, ContactBridge.Bridge, X35JARemoteSensor.RemoteSensorActionListener,
        DisplayFunctionRecyclerAdapter.FunctionViewStateListener, AlertDialog.OnChannelAlertDialogClickListener,
        X35JARemoteSensor.VisibilityChangedListener {

    private static final String TAG = "X35LiveControlFragment";

    private boolean hasUploadPlotLog;

    @BindView(5630)
    X35JARemoteSensor mDisplayPTZControlSensor;
    @BindView(7873)
    ImageView mOpenPTZProIv;
    @BindView(6840)
    ConstraintLayout mPresetLayout;
    @BindView(8072)
    ConstraintLayout mRuleViewLayout;
    @BindView(8496)
    ImageView mTalkIv;
    @BindView(6847)
    ConstraintLayout mZoomFocusLayout;

    private PTZControlContact.Presenter mPTZControlPresenter;
    private PTZControlContact.SimpleView mPtzSimpleView;
    private TalkingAnimationManager mTalkingAnimationManager;

    private ViewHelper mPTZSensorViewHelper;
    private ViewHelper mPTZProViewHelper;
    private ViewHelper mTalkViewHelper;
    private ViewHelper mZoomFocusViewHelper;
    private ViewHelper mPresetViewHelper;

    private DisplayFunctionRecyclerAdapter mTopFunctionAdapter;
    private DisplayFunctionRecyclerAdapter mBottomFunctionAdapter;
    private DisplayFunctionRecyclerAdapter mFeatureFunctionAdapter;

    private final X35LiveConfigContact.Presenter mLiveConfigPresenter = new X35LiveConfigPresenter();
    private final LiveControlContact.Presenter mLiveControlPresenter = new LiveControlPresenter();

    /**
     * 0 means no TF card format progress is being tracked; any other value keeps the 4660 poll
     * running.
     */
    private float mTFCardFormatTime = 0;
    private ProgressBarDialog mTFCardFormatProgressDialog;

    /**
     * -1 means no call; onPause hangs up only when this is not -1.
     */
    private int mCallStatus = -1;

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

    private ViewHelper mRuleViewHelper;

    private long lastDigitalZoomTime = 0;
    private int lastPtzAction = -1;

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Stops PTZ movement and resets lastPtzAction to -1, meaning no action is active.
                case 35:
                    mPTZControlPresenter.stop();
                    lastPtzAction = -1;
                    break;
                case 117:
                    showCallSize();
                    break;
                case 118:
                    // Throttle digital zoom updates to at most one per second
                    if (lastDigitalZoomTime == 0) {
                        lastDigitalZoomTime = System.currentTimeMillis();
                    }
                    long duration = System.currentTimeMillis() - lastDigitalZoomTime;
                    // A zoom request opens a one-second window and is re-posted for the rest of
                    // it. Removing pending 118 messages keeps only the newest value. For example,
                    // requests at 0 ms and 400 ms yield one update, near 1000 ms, carrying the 400
                    // ms value.
                    if (duration < 1000) {
                        mHandler.removeMessages(118);
                        Message message = mHandler.obtainMessage(118, msg.obj);
                        mHandler.sendMessageDelayed(message, 1000 - duration);
                        break;
                    }

                    // Reset to 0 so the next zoom request opens a fresh one-second window.
                    lastDigitalZoomTime = 0;
                    try {
                        // A null or non-Float obj throws here and is swallowed, so that update is
                        // dropped silently.
                        float zoom = (Float) msg.obj;
                        mLiveConfigPresenter.setZoomValue(zoom);

                        Bundle bundle = new Bundle();
                        bundle.putFloat("digital_zoom", zoom);
                        ContactBridge.send(X35LiveControlFragment.this, bundle);
                    } catch (Exception ignored) { }
                    break;
                // Polls format progress once a second. The dialog returns the new time, and
                // polling stops once it returns 0.
                case 4660:
                    if (mTFCardFormatProgressDialog != null) {
                        mTFCardFormatTime = mTFCardFormatProgressDialog.handleTFFormatProgress(mTFCardFormatTime);
                    }
                    if (mTFCardFormatTime != 0) {
                        mHandler.sendEmptyMessageDelayed(4660, 1000);
                    }
                    break;
                case 119:
                    mLiveConfigPresenter.checkIOTOnTrialInfo();
                    break;
                // The tip is sent at most once per pending message; any queued duplicates are
                // removed first. onStop also clears them.
                case 120:
                    if (mLiveConfigPresenter.shouldShowUseTraffic2MinToast()) {
                        if (mHandler != null) {
                            mHandler.removeMessages(120);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("enable_4G_use_too_fast_tips", true);
                        ContactBridge.send(mFloatBridge, bundle);
                    }
                    break;
            }
        }
    };

    private boolean mSupportCruise;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // The presenters are created with the fragment, so they exist here. They receive only
        // non-null arguments.
        if (args != null) {
            mLiveConfigPresenter.setArguments(args);
            mLiveControlPresenter.setArguments(args);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restored before super.onCreateView so the saved cruise flag is in place when the
            // view is built.
            mSupportCruise = savedInstanceState.getBoolean("SUPPORT_CRUISE", false);
            // Detach a restored guide listener fragment so it no longer holds this fragment
            Fragment fragment = getChildFragmentManager().findFragmentByTag("listener_fragment");
            if (fragment instanceof V4ListenerFragment) {
                ((V4ListenerFragment) fragment).setFragmentLifecycle(new FragmentLifecycleAdapter(){});
                // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws
                // after state has been saved.
                getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Key must match the one read back in onCreateView.
        outState.putBoolean("SUPPORT_CRUISE", mSupportCruise);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_live_ctrl_layout_x35;
    }

    @Override
    protected void addPresenters() {
        addToPresenters(mLiveConfigPresenter);
        addToPresenters(mLiveControlPresenter);
    }

    @Override
    protected void init() {
        initView();
        initAnimation();
        // Functions are configured before playback so the channel setup below sees them.
        mLiveConfigPresenter.configFunction();

        // If the surface already exists, no later surface callback will start playback, so it is
        // started here.
        if (isSurfaceCreated()) {
            onSelectScreenChanged(false, 0, getChannel());
            mLiveConfigPresenter.configPlayChannel();
            start();
        }

        mTalkingAnimationManager = new TalkingAnimationManager() {
            @Override
            public String returnCallBackId() {
                return TAG;
            }

            @Override
            public void show(int channel, float volume, float animationTime) {
                if (mHandler == null) {
                    return;
                }

                // Animations are posted to the main-looper handler so view changes run on the main
                // thread.
                mHandler.post(() -> talkingAnimation(transformAnimation(animationTime, volume, channel)));
            }

            @Override
            protected void animationEnd(Animation animation) {
                if (mHandler == null) {
                    return;
                }

                mHandler.post(() -> talkingAnimation(startDefaultAnimation()));
            }
        };

        mLiveControlPresenter.registerTalkingCallback(mTalkingAnimationManager, false);
        mLiveConfigPresenter.enableOptIrCutModeWhenSelectChannel(true);

        mPtzSimpleView = new PTZControlContact.SimpleView() {
            @Override
            public void showHideSelfCheck(boolean show, boolean isSuccess) {
                super.showHideSelfCheck(show, isSuccess);

                if (mHandler == null) {
                    return;
                }

                mHandler.post(() -> handlePtzSelfCheckResult(show, isSuccess));
            }

            @Override
            public GLSurfaceViewOrg getGLSurfaceView() {
                return mIDisplayView.getGLSurfaceView();
            }
        };

        // Starts a fresh plot log for this view; onStop uploads it at most once.
        hasUploadPlotLog = false;
        PreviewPlotLogger.clean();

        mViewHelper.bindAdapter2View(mTopFunctionAdapter);
        mViewHelper.bindAdapter2View(mBottomFunctionAdapter);


        mViewHelper.bindAdapter2View(mFeatureFunctionAdapter);
        // Each child helper is bound to mViewHelper and takes its current enable state at once, so
        // they start in sync.
        mPTZSensorViewHelper = new ViewHelper(getActivity(), mDisplayPTZControlSensor);
        mViewHelper.bindView(mPTZSensorViewHelper);
        mPTZSensorViewHelper.setEnable(mViewHelper.isSetEnable());
        mPTZProViewHelper = new ViewHelper(getActivity(), mOpenPTZProIv);
        mViewHelper.bindView(mPTZProViewHelper);
        mPTZProViewHelper.setEnable(mViewHelper.isSetEnable());
        mTalkViewHelper = new ViewHelper(getActivity(), mTalkIv);
        mViewHelper.bindView(mTalkViewHelper);
        mTalkViewHelper.setEnable(mViewHelper.isSetEnable());
        mZoomFocusViewHelper = new ViewHelper(getActivity(), mZoomFocusLayout);
        mViewHelper.bindView(mZoomFocusViewHelper);
        mZoomFocusViewHelper.setEnable(mViewHelper.isSetEnable());
        mPresetViewHelper = new ViewHelper(getActivity(), mPresetLayout);
        mViewHelper.bindView(mPresetViewHelper);
        mPresetViewHelper.setEnable(mViewHelper.isSetEnable());
        mRuleViewHelper = new ViewHelper(getActivity(), mRuleViewLayout);
        mViewHelper.bindView(mRuleViewHelper);
        mRuleViewHelper.setEnable(mViewHelper.isSetEnable());
        // All bridges are registered after the views and helpers above exist, because their
        // callbacks may touch them.
        ContactBridge.register(X35LiveControlFragment.this);
        ContactBridge.register(mPTZBridge);
        ContactBridge.register(mFloatBridge);
        ContactBridge.register(mPtzChangeBridge);
        ContactBridge.register(mPtzSupportChangeBridge);

        LocalBroadcastManager.getInstance(getContext()).registerReceiver(pushMsgClickReceiver, new IntentFilter(ApplicationHelper.HANDLE_PUSH_MESSAGE_ACTION));

        IntentFilter netIntentFilter = new IntentFilter("net_work_change");
        LocalBroadcastManager.getInstance(getContext().getApplicationContext()).registerReceiver(mDeviceNetWorkChangeReceiver, netIntentFilter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Work runs only while this fragment is the visible page.
        if (getUserVisibleHint()) {
            // In privacy mode nothing else runs, including the cruise check below.
            if (mLiveControlPresenter.checkPrivacyModeEnable(true)) {
                return;
            }
            // After a trial timeout, the presenters are not resumed and playback is not started,
            // but the cruise state is still refreshed.
            if (!mLiveControlPresenter.maybeOnTrialTimeCountTimeOut()) {
                mLiveControlPresenter.onResume();
                mLiveConfigPresenter.onResume();
                // A successful start clears any error and play prompts left on the float layer.
                if (isSurfaceCreated() && mLiveControlPresenter.startPlay()) {
                    IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", false);
                    showErrorPromptOnFloat(null);
                    showPlayPromptOnFloat(null, 0);
                    mLiveConfigPresenter.refreshWitheLight();
                }
            }
            checkAndUpdatePtzCruising();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The PTZ presenter may not be set yet, so gestures are updated only when it exists.
        if (isVisibleToUser && null != mPTZControlPresenter) {
            updatePtzGesture(mPTZControlPresenter.isPtzGestureEnable(true));
        }
    }

    @Override
    public void onPause() {
        // Runs before super.onPause so playback, recording, sound and any call are stopped while
        // the fragment is still active.
        if (getUserVisibleHint()) {
            mLiveControlPresenter.onPause();
            mLiveConfigPresenter.onPause();
            // An HLS live stream is left playing; other streams are stopped.
            if (!mLiveControlPresenter.isPlayHlsLiveStream()) {
                mLiveControlPresenter.stopPlay();
            }
            mLiveControlPresenter.stopAllRecord();
            mLiveControlPresenter.enableSound(false, true);
            if (mCallStatus != -1) {
                mLiveControlPresenter.hangup();
            }
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Uploads only once, even across repeated stop calls.
        if (!hasUploadPlotLog) {
            mLiveConfigPresenter.uploadPlotLog();
            hasUploadPlotLog = true;
        }

        if (mHandler != null) {
            mHandler.removeMessages(120);
        }
    }
}
