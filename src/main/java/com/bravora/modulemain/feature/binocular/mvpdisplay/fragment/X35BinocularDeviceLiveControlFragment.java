/*
 * Drives the live-preview control panel of a binocular device, turning button clicks, lifecycle
 * events and presenter callbacks into calls on a config presenter and a control presenter. The
 * fragment forwards its arguments to both presenters and implements their view interfaces, so they
 * can report play errors, first frames, call results and record results back here. Call progress
 * lives in mCallStatus and mCallVoiceType and is shared with other ContactBridge listeners. A
 * nested float bridge receives play, replay, enable and custom-audio requests. Dialogs are created
 * lazily, reused on later calls, and dismissed and dropped in onDestroyView.
 */
package com.bravora.modulemain.feature.binocular.mvpdisplay.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.jagles.util.Memory;
import com.blankj.utilcode.util.KeyboardUtils;
import com.google.common.reflect.TypeToken;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.device.pojo.APHotShotInfo;
import com.dalvafen.http.log.ans.PreviewPlotLogger;
import com.dalvafen.http.pojo.device.database.LocalAudioAnswerInfo;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelogin.util.WeChatMiniProgramUtil;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.dialog.ProgressBarDialog;
import com.bravora.commonutils.dialog.X35LoadingDialog;
import com.bravora.commonutils.mvvmbase.LiveDataBus;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.IntentUtils;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.LanguageUtil;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.utils.PermissionManager;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.VibrateUtils;
import com.bravora.commonutils.weight.JAToast2;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.activity.BaseCommonH5Activity;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.dialog.AudioAnswerDialog;
import com.bravora.modulemain.dialog.InputWifiPwdDialog;
import com.bravora.modulemain.dialog.ListApsDialog;
import com.bravora.modulemain.dialog.LoadSettingDialog;
import com.bravora.modulemain.dialog.MultiItemWrapperWindow;
import com.bravora.modulemain.feature.binocular.dialog.BinocularMessageDialog;
import com.bravora.modulemain.helper.display.ViewHelper;
import com.bravora.modulemain.mvpdisplay.activity.OfficialAccountRechargeActivity;
import com.bravora.modulemain.mvpdisplay.contact.LiveControlContact;
import com.bravora.modulemain.mvpdisplay.contact.X35LiveConfigContact;
import com.bravora.modulemain.mvpdisplay.fragment.X35DisplayFragment;
import com.bravora.modulemain.mvpdisplay.presenter.LiveControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.X35LiveConfigPresenter;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.pojo.MultiItemData;
import com.bravora.modulesrc.SrcStringManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class X35BinocularDeviceLiveControlFragment extends X35DisplayFragment implements X35LiveConfigContact.IView,
        LiveControlContact.IView, ContactBridge.Bridge, DisplayFunctionRecyclerAdapter.FunctionViewStateListener {
    private static final String TAG = X35BinocularDeviceLiveControlFragment.class.getSimpleName();

    /**
     * Progress value handed to ProgressBarDialog.handleTFFormatProgress on each tick and replaced
     * by what it returns. The one-second tick keeps reposting while this is nonzero.
     * showTFCardForceFormatTips resets it to 0.
     */
    private float mTFCardFormatTime = 0;
    /**
     * What-code of the format-progress tick posted to mHandler. removeMessages with this code
     * cancels a pending tick before a new one is queued or the dialog is closed.
     */
    private static final int TF_INIT_PROGRESS = 0x1234;

    /**
     * Both presenters exist from construction, so setArguments can reach them before init runs.
     * addPresenters registers them with the base class.
     */
    private final X35LiveConfigContact.Presenter mLiveConfigPresenter = new X35LiveConfigPresenter();
    private final LiveControlContact.Presenter mLiveControlPresenter = new LiveControlPresenter();
    /**
     * Backing list of the horizontal top bar. initAdapter fills it in the order 27, 24, 30, 109.
     * bindDefinitionFunction inserts key 9 at position 0 at runtime, and unbindDefinitionFunction
     * removes it.
     */
    protected final List<FunctionViewInfo> mTopFunctionList = new ArrayList<>();

    @BindView(R2.id.display_function_control_top_rv)
    RecyclerView mDisplayFunctionControlTopRv;

    @BindView(R2.id.display_live_control_fl)
    FrameLayout mDisplayLiveControlFl;

    @BindView(R2.id.call_ll)
    LinearLayout mCallLl;

    @BindView(R2.id.call_iv)
    ImageView mCallIv;

    @BindView(R2.id.calling_ll)
    LinearLayout mCallingLl;

    @BindView(R2.id.call_normal_ll)
    LinearLayout mCallNormalLl;

    /**
     * Shown while the voice menu is closed, with voice_type_ll hidden, and the reverse while it is
     * open. mIsChangeVoiceMenuOpen records which of the two is showing.
     */
    @BindView(R2.id.change_voice_ll)
    LinearLayout mChangeVoiceLl;

    @BindView(R2.id.voice_type_ll)
    LinearLayout mVoiceTypeLl;

    /**
     * Each voice option has an icon and a wave image. onVoiceSelect makes only the selected
     * option's wave visible and animated.
     */
    @BindView(R2.id.uncle_wave_iv)
    ImageView mUncleWaveIv;

    @BindView(R2.id.original_wave_iv)
    ImageView mOriginalWaveIv;

    @BindView(R2.id.joker_wave_iv)
    ImageView mJokerWaveIv;

    @BindView(R2.id.uncle_iv)
    ImageView mUncleIv;

    @BindView(R2.id.original_iv)
    ImageView mOriginalIv;

    @BindView(R2.id.joker_iv)
    ImageView mJokerIv;

    @BindView(R2.id.message_ll)
    LinearLayout mMessageLl;

    /**
     * Built on the first showSplitWindow. Until then updateSplitDialog returns without doing
     * anything.
     */
    private MultiItemWrapperWindow mSplitWindow;
    /**
     * One pulsing scale animation shared by all three wave images; built in initAnimation.
     */
    private AnimationSet mScaleAnimationSet;

    private DisplayFunctionRecyclerAdapter mTopFunctionAdapter;
    /**
     * Extra helpers for the call and message areas. init binds them to mViewHelper so they follow
     * its enable state, and onDestroyView clears them.
     */
    private ViewHelper mCallViewHelper, mMessageViewHelper;

    private Animation mCallConnectAnimation;
    /**
     * Voice type 0, 1 and 2 correspond to the original, uncle and joker options in onVoiceClicked.
     * notifyCallVoiceTypeChange sends the type together with the menu flag, and onContactAvailable
     * receives both back.
     */
    private boolean mIsChangeVoiceMenuOpen;
    private int mCallVoiceType;

    private ListApsDialog mListApsDialog;
    private CommonTipDialog mPromptDialog;
    private CommonTipDialog m4GRechargeTipDialog;
    private InputWifiPwdDialog mWifiPwdDialog;
    private CommonTipDialog mWifiSetFailedDialog;
    private LoadSettingDialog mSettingDialog;
    private MultiItemWrapperWindow mDefinitionWindow;

    /**
     * Makes onSelectScreenChanged call start only for the first channel selection of this view.
     */
    private boolean mIsStarted = false;
    /**
     * Set when a bridge bundle carries calling_fail_status. The next show4FirstFrame calls call()
     * and clears the flag. showPlayError clears it without calling.
     */
    private boolean mIsRequestCall = false;
    /**
     * -1 means no call. call() sets 0 while connecting, and a successful showCallResult sets 2.
     * Bridge bundles may set 1 or 2. isCalling, leave, onDestroyView, showPlayError and the float
     * bridge all compare against -1 to decide whether a hangup is needed.
     */
    private int mCallStatus = -1;

    private final List<Integer> showPowerLowDialogChannelList = new ArrayList<>();

    /**
     * Main-looper handler created in init. Its only message is the format-progress tick, and
     * onDestroyView drops all its pending messages.
     */
    private Handler mHandler;
    private com.bravora.commonutils.weight.X35LoadingDialog mTFCardFormatLoadingDialog;
    private ProgressBarDialog mTFCardFormatProgressDialog;
    private CommonTipDialog mTFCardFormatTipsDialog;

    private BinocularMessageDialog mMessageDialog;
    private AudioAnswerDialog mAudioAnswerDialog;

    /**
     * Assigned in onRenderInit. setDisplaySplitMode, showSplitWindow, onConfigurationChanged and
     * the float bridge dereference it without a null check, so they expect onRenderInit to have
     * run.
     */
    private RenderPipe mRenderPipe;
    /**
     * Last split mode that setDisplaySplitMode accepted. setEnabled(true, true) restores it, and a
     * visibility change in mode 2 resets it to 0.
     */
    private int mPreviousSplitMode;
    private X35LoadingDialog mLoadingDialog;
    /**
     * Limits uploadPlotLog to one call per view: onStop and setEnabled(false, true) both check and
     * set it, and init resets it. While it is false, showPlayError also records the failure with
     * PreviewPlotLogger.
     */
    private boolean hasUploadPlotLog;

    /**
     * Zero-based channels that failed with -30 on a multi-channel device. They are kept unique and
     * sorted, so the toast names every failure seen so far. Cleared in onDestroyView.
     */
    private final ArrayList<Integer> mMultiChannelOpenFailedList = new ArrayList<>();

    /**
     * Hands the same bundle to both presenters after the base class. A null bundle reaches only
     * the base class.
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
        return R.layout.main_fragment_binocular_live_ctrl_layout_x35;
    }

    @Override
    protected void addPresenters() {
        addToPresenters(mLiveConfigPresenter);
        addToPresenters(mLiveControlPresenter);
    }

    /**
     * Builds the top bar first, then lets the config presenter configure functions before playback
     * starts. If the surface already exists, the current channel is selected, which calls start
     * once through mIsStarted. The play channel is then configured and start is called again.
     * Handler creation, helper binding and bridge registration follow afterwards.
     */
    @Override
    protected void init() {
        initView();
        mLiveConfigPresenter.configFunction();

        if (isSurfaceCreated()) {
            onSelectScreenChanged(false, 0, getChannel());
            mLiveConfigPresenter.configPlayChannel();

            start();
        }

        // Format-progress loop. Each TF_INIT_PROGRESS message passes the current value through the
        // progress dialog and stores the result. The loop posts itself again one second later
        // until the stored value is 0.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == TF_INIT_PROGRESS) {
                    if (mTFCardFormatProgressDialog != null) {
                        mTFCardFormatTime = mTFCardFormatProgressDialog.handleTFFormatProgress(mTFCardFormatTime);
                    }
                    if (mTFCardFormatTime != 0) {
                        mHandler.sendEmptyMessageDelayed(TF_INIT_PROGRESS, 1000);
                    }
                }
            }
        };

        // Binding the top adapter and both helpers to mViewHelper lets its enable and press
        // changes reach them. Each helper starts with mViewHelper's current enable state.
        mViewHelper.bindAdapter2View(mTopFunctionAdapter);

        mCallViewHelper = new ViewHelper(getActivity(), mCallLl);
        mViewHelper.bindView(mCallViewHelper);
        mCallViewHelper.setEnable(mViewHelper.isSetEnable());

        mMessageViewHelper = new ViewHelper(getActivity(), mMessageLl);
        mViewHelper.bindView(mMessageViewHelper);
        mMessageViewHelper.setEnable(mViewHelper.isSetEnable());

        // Registers this fragment and the float bridge so ContactBridge can deliver bundles to
        // them. onDestroyView unregisters both after the base teardown.
        ContactBridge.register(this);
        ContactBridge.register(mFloatBridge);

        // A fresh view may upload its plot log again, starting from a cleared logger.
        hasUploadPlotLog = false;
        PreviewPlotLogger.clean();
    }

    /**
     * Acts only when this is the visible page. If the control presenter reports privacy mode, the
     * presenters are not resumed. Otherwise both resume. When the surface exists and startPlay
     * returns true, the float error and play prompts are cleared and the white light is refreshed.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            if (mLiveControlPresenter.checkPrivacyModeEnable(true)) {
                return;
            }

            mLiveControlPresenter.onResume();
            mLiveConfigPresenter.onResume();

            if (isSurfaceCreated()) {
                if (mLiveControlPresenter.startPlay()) {
                    showErrorPromptOnFloat(null);
                    showPlayPromptOnFloat(null, 0);
                    mLiveConfigPresenter.refreshWitheLight();
                }
            }
        }
    }

    /**
     * Visible page only. Stops playback unless an HLS live stream is playing, then stops every
     * recording, disables sound and pauses the audio answer dialog. All of this happens before the
     * base onPause.
     */
    @Override
    public void onPause() {
        if (getUserVisibleHint()) {
            mLiveControlPresenter.onPause();
            mLiveConfigPresenter.onPause();

            if (!mLiveControlPresenter.isPlayHlsLiveStream()) {
                mLiveControlPresenter.stopPlay();
            }
            mLiveControlPresenter.stopAllRecord();
            mLiveControlPresenter.enableSound(false, true);

            if (mAudioAnswerDialog != null) {
                mAudioAnswerDialog.onPause();
            }
        }

        super.onPause();
    }

    /**
     * Uploads the plot log on the first stop only; setEnabled(false, true) shares the same
     * once-only flag.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (!hasUploadPlotLog) {
            mLiveConfigPresenter.uploadPlotLog();
            hasUploadPlotLog = true;
        }
    }

    /**
     * Hangs up an active call and stops playback first. Then every dialog is dismissed if showing
     * and its field nulled, so the next show builds a new one. Handler messages are dropped next.
     * The base class runs before the bridges are unregistered and the local lists and LiveDataBus
     * keys are cleared.
     */
    @Override
    public void onDestroyView() {

        KeyboardUtils.unregisterSoftInputChangedListener(getActivity().getWindow());

        if (mCallStatus != -1) {
            mLiveControlPresenter.hangup();
        }
        mLiveControlPresenter.stopPlay();

        if (mDefinitionWindow != null) {
            if (mDefinitionWindow.isShowing()) {
                mDefinitionWindow.dismiss();
            }
            mDefinitionWindow = null;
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
            if (mTFCardFormatLoadingDialog.isShowing()) {
                mTFCardFormatLoadingDialog.dismiss();
            }
            mTFCardFormatLoadingDialog = null;
        }

        if (mTFCardFormatTipsDialog != null) {
            if (mTFCardFormatTipsDialog.isShowing()) {
                mTFCardFormatTipsDialog.dismiss();
            }
            mTFCardFormatTipsDialog = null;
        }

        if (mMessageDialog != null) {
            if (mMessageDialog.isShowing()) {
                mMessageDialog.dismiss();
            }
            mMessageDialog = null;
        }

        if (mAudioAnswerDialog != null) {
            if (mAudioAnswerDialog.isShowing()) {
                mAudioAnswerDialog.dismiss();
            }
            mAudioAnswerDialog = null;
        }

        if (mTFCardFormatProgressDialog != null) {
            if (mTFCardFormatProgressDialog.isShowing()) {
                mTFCardFormatProgressDialog.dismiss();
            }
            mTFCardFormatProgressDialog = null;
        }

        // A null token removes every pending message, including the format tick, so the loop
        // cannot post again after the dialogs are gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        super.onDestroyView();
        ContactBridge.unregister(this);
        ContactBridge.unregister(mFloatBridge);

        mCallViewHelper = null;
        mMessageViewHelper = null;
        showPowerLowDialogChannelList.clear();
        mMultiChannelOpenFailedList.clear();

        // Removes the three LiveDataBus keys by name when the view is destroyed.
        LiveDataBus.getInstance().remove("detection_setting_item_det_alarm_on_off");
        LiveDataBus.getInstance().remove("ptz_setting_item_ptz_focus_on-off");
        LiveDataBus.getInstance().remove("item_det_alarm_sound_setting_sound_select_on_off");
    }

    /**
     * The adapter has to exist before it is attached to the RecyclerView, so initAdapter runs
     * first.
     */
    private void initView() {
        initAnimation();
        initAdapter();
        mDisplayFunctionControlTopRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mDisplayFunctionControlTopRv.setAdapter(mTopFunctionAdapter);
    }

    /**
     * Wave pulse for the selected voice: scales from 1.0 to 1.3 around the view's centre, 500 ms
     * per cycle, and repeats until clearAnimation is called.
     */
    private void initAnimation() {
        mScaleAnimationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        mScaleAnimationSet.setDuration(500);
        mScaleAnimationSet.addAnimation(scaleAnimation);
    }

    /**
     * Lists nearby access points, building the dialog and its listener once. Picking an item
     * closes the list and opens the password dialog for that AP. Cancelling calls
     * requestOrientation(-1). Each call refreshes the AP list and requests portrait. It returns
     * early when there is no context.
     */
    @Override
    public void showNearAps(List<APHotShotInfo> aPHotShotInfos) {
        if (getContext() == null) {
            return;
        }

        if (mListApsDialog == null) {
            mListApsDialog = new ListApsDialog(getContext());
            mListApsDialog.show();
            mListApsDialog.setClickListener(new ListApsDialog.ClickListener() {
                @Override
                public void itemClick(int position, APHotShotInfo info) {
                    mListApsDialog.dismiss();
                    showInputWifiPwdDialog(info);
                }

                @Override
                public void cancelClick() {
                    mIDisplayView.requestOrientation(-1);
                }
            });
        }

        mListApsDialog.setApList(aPHotShotInfos);
        if (!mListApsDialog.isShowing()) {
            mListApsDialog.show();
        }
        mIDisplayView.requestOrientation(Configuration.ORIENTATION_PORTRAIT);
    }

    /**
     * Closes the Wi-Fi progress dialog and reports the outcome. Success gives a toast. Failure
     * gives a toast when no network is connected, or the reconfigure dialog when one is. Whenever
     * a network is connected, play restarts and the float error is cleared. Example: successful
     * false with a network shows the failure dialog and still calls startPlay.
     */
    @Override
    public void wifiSetResult(boolean successful) {
        boolean mobileNetWork = getContext() != null && NetworkUtil.isNetworkConnected(getContext());
        if (mSettingDialog != null) {
            if (mSettingDialog.isShowing()) {
                mSettingDialog.dismiss();
            }
        }
        if (successful) {
            mIDisplayView.requestOrientation(-1);
            JAToast2.makeText(getContext(), getSourceString(SrcStringManager.SRC_device_connectSuccess)).show();
        } else {
            if (!mobileNetWork) {
                mIDisplayView.requestOrientation(-1);
                JAToast2.makeText(getContext(), getSourceString(SrcStringManager.SRC_devicesetting_setup_fail)).show();
            } else {
                showWifiSetFailedDialog();
            }
        }

        if (mobileNetWork) {
            mLiveControlPresenter.startPlay();
            showErrorPromptOnFloat(null);
        }
    }

    /**
     * Stops recording through stopRecord(false) before leaving the activity through its back
     * handling. Returns early when the fragment is detached.
     */
    @Override
    public void requestExitWhenSetWifi() {
        if (getActivity() == null) {
            return;
        }

        mLiveControlPresenter.stopRecord(false);

        getActivity().onBackPressed();
    }

    /**
     * Sets the initial press state of keys 27 and 28 from the presenter's live sound flag. The top
     * list then gets keys 27, 24, 30 and 109 in that order, and is handed to an adapter of view
     * type 5 laid out against the screen width. This fragment receives the adapter's click
     * callbacks.
     */
    private void initAdapter() {
        int defaultItemSpace = mIDisplayView.getScreenSize().getWidth();

        FunctionViewInfo soundViewInfo = mViewHelper.getFunctionView(27);
        if (mIDisplayView != null) {
            mIDisplayView.updateSoundStatus(mLiveControlPresenter.isEnableLiveSound());
            mViewHelper.setPressStatus(27, mIDisplayView.getSoundStatus(), false);

            mViewHelper.setPressStatus(28, mIDisplayView.getSoundStatus(), false);
        }
        mTopFunctionList.add(soundViewInfo);
        mTopFunctionList.add(mViewHelper.getFunctionView(24));
        mTopFunctionList.add(mViewHelper.getFunctionView(30));
        mTopFunctionList.add(mViewHelper.getFunctionView(109));

        mTopFunctionAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        mTopFunctionAdapter.setViewType(5);
        mTopFunctionAdapter.setSameMarginLayout(2, defaultItemSpace);
        mTopFunctionAdapter.setFunctionViewStateListener(this);

        mTopFunctionAdapter.setData(mTopFunctionList);
    }

    /**
     * Landscape closes the definition, audio answer and message dialogs, and re-sends the voice
     * type and call status to bridge listeners. On the visible page, key 162 is pressed when
     * landscape parallel is enabled, and keep-aspect is switched off for the current channel. In
     * every orientation the split window closes, and the visible page reports the new orientation
     * to the control presenter.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mDefinitionWindow != null && mDefinitionWindow.isShowing()) {
                mDefinitionWindow.dismiss();
            }
            if (mAudioAnswerDialog != null && mAudioAnswerDialog.isShowing()) {
                mAudioAnswerDialog.dismiss();
            }
            if (mMessageDialog != null && mMessageDialog.isShowing()) {
                mMessageDialog.dismiss();
            }
            notifyCallVoiceTypeChange();
            notifyCallStatusChange();

            if (getUserVisibleHint()) {
                if (HabitCache.isEnableLandParallel()) {
                    FunctionViewInfo parallelSoundView = mViewHelper.getFunctionView(162);
                    if (parallelSoundView != null) {
                        mViewHelper.setPressStatus(parallelSoundView, true, false);
                    }
                }

                if (mRenderPipe.isKeepAspect(getChannel())) {
                    mRenderPipe.switchFullScreenEnableKeepAspect(false);
                }
            }
        }

        if (mSplitWindow != null && mSplitWindow.isShowing()) {
            mSplitWindow.dismiss();
        }

        if (getUserVisibleHint()) {
            mLiveControlPresenter.screenOrientationChange(newConfig.orientation);
        }

        Log.d(TAG, "onConfigurationChanged: ");
    }

    /**
     * Enabling with init restores render status and the last accepted split mode. Any enable
     * re-syncs keys 27 and 28 with the presenter's sound flag. Disabling with init uploads the
     * plot log once. Both presenters receive the flags last in every case.
     */
    @Override
    public void setEnabled(boolean enabled, boolean init) {
        super.setEnabled(enabled, init);
        if (enabled) {
            if (init) {
                mLiveConfigPresenter.configRenderStatus(mRenderPipe, false, true);
                setDisplaySplitMode(mPreviousSplitMode);
            }

            if (mIDisplayView != null) {
                mIDisplayView.updateSoundStatus(mLiveControlPresenter.isEnableLiveSound());
                mViewHelper.setPressStatus(27, mIDisplayView.getSoundStatus(), false);

                mViewHelper.setPressStatus(28, mIDisplayView.getSoundStatus(), false);
            }
        } else {
            if (init && !hasUploadPlotLog) {
                mLiveConfigPresenter.uploadPlotLog();
                hasUploadPlotLog = true;
            }
        }
        mLiveControlPresenter.setEnabled(enabled, init);
        mLiveConfigPresenter.setEnable(enabled, init);
    }

    /**
     * Configures rendering, passing whether this page is visible, and tells the control presenter
     * this is an initial enable. Event pre-search is tried only when isPlaybackCreated is false
     * for both of its checked variants.
     */
    @Override
    public void start() {
        mLiveConfigPresenter.configRenderStatus(mRenderPipe, true, getUserVisibleHint());
        mLiveControlPresenter.setEnabled(true, true);

        if (!mIDisplayView.isPlaybackCreated(true, false) && !mIDisplayView.isPlaybackCreated(true, true)) {
            mLiveControlPresenter.tryEventPreSearch();
        }
    }

    @Override
    public boolean isCalling() {
        return mCallStatus != -1;
    }

    /**
     * On the visible page, back is refused with false when the control presenter's recording
     * check, given the stop-video prompt, returns false. Every other case goes to the base class.
     */
    @Override
    public boolean back(boolean byUser) {
        if (!getUserVisibleHint()) {
            return super.back(byUser);
        }

        if (!mLiveControlPresenter.checkRecording(getSourceString(SrcStringManager.SRC_preview_video_stop))) {
            return false;
        }
        return super.back(byUser);
    }

    /**
     * Hangs up an active call only when the recording check allows leaving. The alarm and its
     * display are cancelled either way. The message and album clicks navigate only when this
     * returns true.
     */
    @Override
    public boolean leave() {
        boolean canLeave = mLiveControlPresenter.checkRecording(getSourceString(SrcStringManager.SRC_preview_close_recording_operate));
        if (canLeave) {
            // 挂断通话
            if (mCallStatus != -1) {
                mLiveControlPresenter.hangup();
            }
        }

        mLiveControlPresenter.cancelAlarm();
        cancelAlarmStateShow();
        return canLeave;
    }

    /**
     * Visible page only. A cancelled exit stops all recording. Any other exit captures a thumbnail
     * with -1, except when the doorbell status is 0, 2, 3 or 4.
     */
    @Override
    public void exit(boolean canceled) {
        if (getUserVisibleHint()) {
            if (canceled) {
                mLiveControlPresenter.stopAllRecord();
            } else {
                int doorbellStatus = mLiveConfigPresenter.getBinocularDoorbellStatus();
                if (doorbellStatus != 0 && doorbellStatus != 2
                    && doorbellStatus != 4 && doorbellStatus != 3) {
                    mLiveControlPresenter.captureThumb(-1);
                }
            }
        }
    }

    /**
     * Keeps the render pipe used for split mode, keep-aspect and loading calls. It is set before
     * the base class handles the same pipe.
     */
    @Override
    public void onRenderInit(RenderPipe renderPipe) {
        mRenderPipe = renderPipe;
        super.onRenderInit(renderPipe);
    }

    /**
     * Mode 2 clears the remembered split mode, so a later setEnabled(true, true) restores 0. The
     * config presenter hears the mode only on the visible page. The control presenter always
     * receives the show, hide and no-action lists.
     */
    @Override
    public void onScreenVisibilityChanged(int mode, int[] showList, int[] hideList, int[] noAction) {
        if (getUserVisibleHint()) {
            if (mode == 2) {
                mPreviousSplitMode = 0;
            }
            mLiveConfigPresenter.changeScreenVisibility(mode);
        }
        mLiveControlPresenter.changeScreenVisibility(showList, hideList, noAction);
    }

    /**
     * Both presenters follow the selected channel. Only the first selection also calls start;
     * later ones just switch the channel.
     */
    @Override
    public void onSelectScreenChanged(boolean fromUser, int screen, int channel) {
        mLiveControlPresenter.selectChannel(channel);
        mLiveConfigPresenter.selectChannel(channel);
        if (!mIsStarted) {
            mIsStarted = true;
            start();
        }
    }

    /**
     * Passes the channel as the sole entry of the hide list, with null show and no-action lists.
     */
    @Override
    public void initPlayChannel(int channel) {
        mLiveControlPresenter.changeScreenVisibility(null, new int[]{channel}, null);
    }

    /**
     * Ignored while the render pipe reports a display mode above 0. Only modes that are applied
     * are remembered for setEnabled to restore.
     */
    @Override
    public void setDisplaySplitMode(int splitMode) {
        if (mRenderPipe.getDisplayMode() > 0) {
            return;
        }
        mPreviousSplitMode = splitMode;

        mIDisplayView.setDisplaySplitMode(splitMode);
    }

    /**
     * The stream icon follows the requested type even when the presenter returns false.
     */
    @Override
    public boolean changeStream(int streamType) {
        boolean result = mLiveControlPresenter.changeStream(streamType);
        updateSteamIcon(streamType);
        return result;
    }

    /**
     * Confirms before opening a recharge URI. The dialog is built once, but its listener is
     * replaced on each call, so confirm uses this call's uri. When embeddedBrowser is true, the
     * URI's text opens in the H5 activity. Otherwise an ACTION_VIEW intent is started. Cancel and
     * dismiss do nothing.
     */
    @Override
    public void startBrowserWithIntent(Uri uri, boolean embeddedBrowser) {
        if (getActivity() == null) {
            return;
        }
        if (m4GRechargeTipDialog == null) {
            m4GRechargeTipDialog = new CommonTipDialog(getActivity());
            m4GRechargeTipDialog.show();
            m4GRechargeTipDialog.showCancelBtn();
            m4GRechargeTipDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            m4GRechargeTipDialog.mConfirmBtn.setText(SrcStringManager.SRC_4g_recharge_tips_comfirm);
            m4GRechargeTipDialog.mContentTv.setText(SrcStringManager.SRC_4g_recharge_tips);
        }

        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        m4GRechargeTipDialog.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View view) {
                if (!embeddedBrowser) {
                    IntentUtils.startActivity(getContext(), intent);
                } else {
                    String mUrl = intent.getData().toString();
                    BaseCommonH5Activity.startActivity(X35BinocularDeviceLiveControlFragment.this, mUrl, null);
                }
            }

            @Override
            public void cancel(View view) {

            }

            @Override
            public void dismiss(boolean byUser) {

            }
        });
        if (!m4GRechargeTipDialog.isShowing()) {
            m4GRechargeTipDialog.show();
        }
    }

    /**
     * Tells the float bridge whether to show the channel signal, using send rather than
     * sendByStick.
     */
    @Override
    public void configSignalShow(boolean val) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("device_channel_signal", val);
        ContactBridge.send(mFloatBridge, bundle);
    }

    /**
     * Inserts key 9 at position 0 of the top list only when it is absent, so repeated binds add it
     * once.
     */
    @Override
    public void bindDefinitionFunction() {
        FunctionViewInfo viewInfo = mViewHelper.getFunctionView(9);
        if (!mTopFunctionList.contains(viewInfo)) {
            mViewHelper.bindView(9, mTopFunctionList, 0, false, mTopFunctionAdapter);
        }
    }

    @Override
    public void unbindDefinitionFunction() {
        mViewHelper.unbindView(9, mTopFunctionList);
    }

    /**
     * Dispatches a function-view click by key and returns whether it is consumed. Keys 9 and 30
     * act and then return false. Key 33 returns false without hanging up when the page is not
     * visible. Every other key, including unknown ones, returns true.
     */
    @Override
    public boolean onFunctionViewClicked(View view, FunctionViewInfo viewInfo, int clickParam) {
        boolean consumed = true;
        switch (viewInfo.getKey()) {
            case 9: {
                if (mLiveConfigPresenter.canSwitchDefinition()) {
                    showDefinitionWindow(view);
                }
                consumed = false;
                break;
            }
            case 15: {
                showSplitWindow(view);
                break;
            }
            case 18:
                call();
                break;
            // isPressed still holds the old state here, so !isPressed() is the new sound state. It
            // is applied to the display view, the presenter and the paired key 28.
            case 27:
                if (mIDisplayView != null) {
                    mIDisplayView.updateSoundStatus(!viewInfo.isPressed());
                }
                mLiveControlPresenter.enableSound(!viewInfo.isPressed(), false, true);
                mViewHelper.setPressStatus(28, !viewInfo.isPressed(), false);
                break;
            case 24:
                capture();
                break;
            case 30:
                record(!viewInfo.isPressed());
                consumed = false;
                break;
            case 33:
                if (!getUserVisibleHint()) {
                    return false;
                }
                mLiveControlPresenter.hangup();
                break;
            case 112:
                // leave() must allow it first, so an active recording can block the move to alarm
                // messages or the album.
                if (leave()) {
                    mIDisplayView.getLogger().msgEntryCnt();
                    mLiveControlPresenter.gotoAlarmMessage();
                }
                break;
            case 115:
                if (leave()) {
                    mIDisplayView.getLogger().albumCnt();
                    mLiveControlPresenter.gotoAlbum();
                }
                break;
            // Requests sensor landscape and then immediately calls requestOrientation(-1).
            case 109:
                mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                mIDisplayView.requestOrientation(-1);
                break;
            default:
                break;
        }
        return consumed;
    }

    /**
     * Ignored while a call is connecting, which is status 0.
     */
    @OnClick(R2.id.message_ll)
    public final void onMessageClicked(View view) {
        if (mCallStatus == 0) {
            return;
        }

        showMessageDialog();
    }

    /**
     * Starts a call only from the idle state (-1) with a network connected. The vibration follows
     * call() even when call() only asked for the record permission.
     */
    @OnClick(R2.id.call_ll)
    public final void onCallClicked(View view) {
        if (mCallStatus == -1) {
            if (!NetworkUtil.isNetworkConnected(getActivity())) {
                return;
            }

            call();

            VibrateUtils.getInstance().shortVibrate();
        }
    }

    /**
     * Loads the connecting animation once and starts it on the call icon. It skips when the icon
     * is unbound or when no activity is available to load the animation.
     */
    private void setCallConnectAnimation() {
        if (mCallIv == null) {
            return;
        }
        if (mCallConnectAnimation == null && getActivity() != null) {
            mCallConnectAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.previre_talk_loading_anim);
        }
        if (mCallConnectAnimation == null) {
            return;
        }
        mCallIv.startAnimation(mCallConnectAnimation);
    }

    /**
     * Hangs up and closes the voice menu, stopping all three wave animations. mCallVoiceType
     * itself is reset later, in showHangupResult.
     */
    @OnClick(R2.id.hang_up_ll)
    public final void onHangUpClicked(View view) {
        mLiveControlPresenter.hangup();
        VibrateUtils.getInstance().shortVibrate();

        mChangeVoiceLl.setVisibility(View.VISIBLE);
        mVoiceTypeLl.setVisibility(View.GONE);
        mIsChangeVoiceMenuOpen = false;

        mUncleWaveIv.clearAnimation();
        mOriginalWaveIv.clearAnimation();
        mJokerWaveIv.clearAnimation();
    }

    /**
     * Opening the menu always selects voice type 0 and applies it through onVoiceSelect.
     */
    @OnClick(R2.id.change_voice_ll)
    public final void onChangeVoiceClicked(View view) {
        mChangeVoiceLl.setVisibility(View.GONE);
        mVoiceTypeLl.setVisibility(View.VISIBLE);
        mIsChangeVoiceMenuOpen = true;
        mCallVoiceType = 0;
        onVoiceSelect();
    }

    /**
     * Maps the tapped option to type 0, 1 or 2. A tap on the option already selected returns
     * early, so changeVoice is not sent again for the same type.
     */
    @OnClick({R2.id.original_ll, R2.id.uncle_ll, R2.id.joker_ll})
    public final void onVoiceClicked(View view) {
        if (view.getId() == R.id.original_ll) {
            if (mCallVoiceType == 0) {
                return;
            }
            mCallVoiceType = 0;
        } else if (view.getId() == R.id.uncle_ll) {
            if (mCallVoiceType == 1) {
                return;
            }
            mCallVoiceType = 1;
        } else if (view.getId() == R.id.joker_ll) {
            if (mCallVoiceType == 2) {
                return;
            }
            mCallVoiceType = 2;
        }
        onVoiceSelect();
    }

    /**
     * Sets all three icons and wave images so only the chosen option shows its selected icon and
     * animated wave, then sends the type to the presenter. A type other than 0, 1 or 2 changes
     * nothing and sends nothing.
     */
    private void onVoiceSelect() {
        switch (mCallVoiceType) {
            case 0: {
                mUncleIv.setImageResource(R.mipmap.preview_voice_ic_man);
                mUncleWaveIv.setVisibility(View.GONE);
                mUncleWaveIv.clearAnimation();
                mOriginalIv.setImageResource(R.mipmap.preview_voice_ic_normal_sel);
                mOriginalWaveIv.setVisibility(View.VISIBLE);
                mOriginalWaveIv.startAnimation(mScaleAnimationSet);
                mJokerIv.setImageResource(R.mipmap.preview_voice_ic_joker);
                mJokerWaveIv.setVisibility(View.GONE);
                mJokerWaveIv.clearAnimation();
                mLiveControlPresenter.changeVoice(0);
                break;
            }
            case 1: {
                mUncleIv.setImageResource(R.mipmap.preview_voice_ic_man_sel);
                mUncleWaveIv.setVisibility(View.VISIBLE);
                mUncleWaveIv.startAnimation(mScaleAnimationSet);
                mOriginalIv.setImageResource(R.mipmap.preview_voice_ic_normal);
                mOriginalWaveIv.setVisibility(View.GONE);
                mOriginalWaveIv.clearAnimation();
                mJokerIv.setImageResource(R.mipmap.preview_voice_ic_joker);
                mJokerWaveIv.setVisibility(View.GONE);
                mJokerWaveIv.clearAnimation();
                mLiveControlPresenter.changeVoice(1);
                break;
            }
            case 2: {
                mUncleIv.setImageResource(R.mipmap.preview_voice_ic_man);
                mUncleWaveIv.setVisibility(View.GONE);
                mUncleWaveIv.clearAnimation();
                mOriginalIv.setImageResource(R.mipmap.preview_voice_ic_normal);
                mOriginalWaveIv.setVisibility(View.GONE);
                mOriginalWaveIv.clearAnimation();
                mJokerIv.setImageResource(R.mipmap.preview_voice_ic_joker_sel);
                mJokerWaveIv.setVisibility(View.VISIBLE);
                mJokerWaveIv.startAnimation(mScaleAnimationSet);
                mLiveControlPresenter.changeVoice(2);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Applies the enable state to the whole panel. Keys 30 and 31 are then re-enabled when
     * pressed, so a running recording can still be stopped. When disabling, key 90 also goes
     * through the single-argument setEnableStatus.
     */
    @Override
    public void showPanelState(boolean isEnable) {
        mViewHelper.setEnableStatus(isEnable);

        // 录像处于按下状态时需要保证可用
        FunctionViewInfo recordView = mViewHelper.getFunctionView(30);
        if (recordView != null && recordView.isPressed()) {
            mViewHelper.setEnableStatus(recordView);
        }

        FunctionViewInfo landRecordView = mViewHelper.getFunctionView(31);
        if (landRecordView != null && landRecordView.isPressed()) {
            mViewHelper.setEnableStatus(landRecordView);
        }

        if (!isEnable) {
            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(90));
        }
    }

    @Override
    public void showStreamState(int streamType) {
        updateSteamIcon(streamType);
    }

    /**
     * Turns a play error code into a float prompt, then drops a pending call retry, disables key
     * 90, stops all recording and hangs up any call. Codes without their own case get the
     * network-error text, or the network-configuring text while the Wi-Fi setting dialog is
     * showing. -90 sets no prompt, so the float is left as it was.
     */
    @Override
    public void showPlayError(int error, int channel) {
        if (!hasUploadPlotLog) {
            PreviewPlotLogger.get().LoadStatus(false);
            PreviewPlotLogger.get().Msg(error + "");
        }
        String promptStr = null;
        switch (error) {
            // Shared and monopoly devices both get the plain password-error text. Any other device
            // gets the prompt to enter the correct password.
            case -20:
                // 密码错误
                if (mLiveConfigPresenter.isShareDevice()) {
                    promptStr = getSourceString(SrcStringManager.SRC_device_password_error);
                } else if (mLiveConfigPresenter.isMonopolyDevice()) {
                    promptStr = getSourceString(SrcStringManager.SRC_device_password_error);
                } else {
                    promptStr = getSourceString(SrcStringManager.SRC_preview_password_wrong_enter_correct);
                }
                break;

            default:
                promptStr = getSourceString(SrcStringManager.SRC_Devicelist_Network_error);
                LoadSettingDialog settingDialog = mSettingDialog;
                if (settingDialog != null && settingDialog.isShowing()) {
                    promptStr = getSourceString(SrcStringManager.SRC_Devicesetting_Network_configura_progress);
                }
                mViewHelper.getFunctionView(30);
                break;

            // On a multi-channel device, the channel is added once, the list is sorted, and a
            // toast names every failed channel one-based instead of a float prompt. The method
            // returns here and skips the reset steps below. Example: failures on channels 2 and
            // then 0 produce the text "1, 3".
            case -30:
                if (mLiveConfigPresenter.isMultiChannelDevice()) {
                    if (!mMultiChannelOpenFailedList.contains(channel)) {
                        mMultiChannelOpenFailedList.add(channel);
                    }
                    Collections.sort(mMultiChannelOpenFailedList, new Comparator<Integer>() {
                        @Override
                        public int compare(Integer o1, Integer o2) {
                            return (o1).compareTo(o2);
                        }
                    });

                    StringBuilder fialedChannelBuilder = new StringBuilder();
                    for (int i = 0; i < mMultiChannelOpenFailedList.size(); i++) {
                        fialedChannelBuilder.append(mMultiChannelOpenFailedList.get(i) + 1);
                        if (i != mMultiChannelOpenFailedList.size() - 1) {
                            fialedChannelBuilder.append(", ");
                        }
                    }
                    showToast(getSourceString(SrcStringManager.SRC_channel) + fialedChannelBuilder.toString() + getSourceString(SrcStringManager.SRC_device_view_tip));
                    return;
                } else {
                    promptStr = getSourceString(SrcStringManager.SRC_preview_fail_to_play_channel_full);
                }
                break;

            case -40:
                promptStr = getSourceString(SrcStringManager.SRC_preview_video_turnedoff_turn_check);
                break;

            case -150:
                promptStr = getSourceString(SrcStringManager.SRC_preview_fail_to_play_channel_full);
                break;

            case -170:
                promptStr = getSourceString(SrcStringManager.SRC_devicesetting_4G_card_package_expired);
                break;

            case -180:
                promptStr = getSourceString(SrcStringManager.SRC_devicelist_not_supported);
                break;

            case -60:
                // 低功耗设备休眠
                promptStr = getSourceString(SrcStringManager.SRC_playback_camera_dormant);
                break;

            case -130:
                promptStr = getSourceString(SrcStringManager.SRC_devicesetting_no_traffic);
                break;

            case -160:
                // 流量卡错误
                promptStr = getSourceString(SrcStringManager.SRC_devicesetting_lock_card);
                break;

            case -190:
                promptStr = getSourceString(SrcStringManager.SRC_devicelist_abnormal_data_plan);
                break;

            case -230:
                // 卡号状态异常
                promptStr = getSourceString(SrcStringManager.SRC_devicelist_Card_status_abnormal_4G);
                break;
            // Dismisses the render loading before showing the privacy-mode text, which is read
            // with getString.
            case -240:
                mLiveControlPresenter.dismissRenderLoading();
                promptStr = getString(SrcStringManager.SRC_preview_privacy_mode_enabled);
                break;
            case -90:
                //不需要提示
                break;
        }

        if (promptStr != null) {
            showErrorPromptOnFloat(promptStr);
        }

        if (mIsRequestCall) {
            mIsRequestCall = false;
        }
        mViewHelper.setEnableStatus(false, 90);
        mLiveControlPresenter.stopAllRecord();

        // 播放异常时，若还处于呼叫状态则进行挂断
        if (mCallStatus != -1) {
            mLiveControlPresenter.hangup();
            // With no network, the call area is also disabled so a new call cannot be tapped.
            if (!NetworkUtil.isNetworkConnected(getActivity())) {
                mCallViewHelper.setEnable(false);
            }
        }

        // Both network-type texts also stop a pressed record key through record(false), which
        // checks the write permission first.
        if (getSourceString(SrcStringManager.SRC_Devicelist_Network_error).equals(promptStr)
                || getSourceString(SrcStringManager.SRC_Devicesetting_Network_configura_progress).equals(promptStr)) {
            FunctionViewInfo recordInfo = mViewHelper.getFunctionView(30);
            if (recordInfo.isPressed()) {
                record(false);
            }
        }

    }

    @Override
    public void hlsLiveStreamStartPlay() {
        hidePlayButton();
    }

    @Override
    public void hlsLiveStreamStopPlay() {
        showPlayButton();
    }

    @Override
    public void updatePtzCruiseStatus(boolean enable) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("cruise_status_change", enable);
        ContactBridge.sendByStick(mFloatBridge, bundle);
        mViewHelper.setPressStatus(127, enable, false);
    }

    @Override
    public void showBatteryReconnectTips() {
        showToast(getSourceString(SrcStringManager.SRC_preview_wake_camera_prompt), true);
    }

    /**
     * Shows the error, disables the panel if it is enabled, and has the presenter check the
     * doorbell status again.
     */
    private void showErrorTips(String error) {
        showErrorPromptOnFloat(error);
        if (mViewHelper.isSetEnable()) {
            mViewHelper.setEnableStatus(false);
        }
        checkShouldConnect();
    }

    /**
     * Privacy mode returns at once. Doorbell status 4, or 0 and 2, shows a tip and disables the
     * panel instead. Otherwise, if the panel is disabled, prompts are cleared, the page change is
     * reset, and the panel is enabled, keeping keys 48 and 49 off without preset support. Sound
     * then follows key 27, real playing is reported, and a pending call retry runs.
     */
    @Override
    public void show4FirstFrame(int channel, int from) {
        if (mLiveControlPresenter.checkPrivacyModeEnable(false)) {
            return;
        }
        int doorbellStatus = mLiveConfigPresenter.getBinocularDoorbellStatus();
        if (doorbellStatus == 4) {
            String error = getSourceString(SrcStringManager.SRC_message_doorbell_Liveview_someone);
            showErrorTips(error);
            return;
        } else if (doorbellStatus == 0 || doorbellStatus == 2) {
            String error = getSourceString(SrcStringManager.SRC_preview_doorbell_offline_check);
            showErrorTips(error);
            return;
        }
        if (!mViewHelper.isSetEnable()) {
            showErrorPromptOnFloat(null);
            showPlayPromptOnFloat(null, 0);
            mLiveConfigPresenter.pageChange(0, 0, 0, 0);
            mViewHelper.setEnableStatus(true);
            if (!mLiveConfigPresenter.isSupportPreset()) {
                mViewHelper.setEnableStatus(mViewHelper.getFunctionView(48), false);
                mViewHelper.setEnableStatus(mViewHelper.getFunctionView(49), false);
            }
        }

        FunctionViewInfo soundView = mViewHelper.getFunctionView(27);
        mLiveControlPresenter.enableSound(soundView.isPressed(), false);

        mLiveConfigPresenter.realPlaying(channel);

        if (mIsRequestCall) {
            call();

            mIsRequestCall = false;
        }
    }

    private void checkShouldConnect() {
        mLiveControlPresenter.checkBinocularDoorbellStatus();
    }

    /**
     * Ignored unless the fragment is resumed. Success shows the calling layout, opens talk and
     * sets status 2. Failure restores the idle layout, calls requestOrientation(-1), shows a toast
     * and sets -1. Either way the status is sent to bridge listeners and the call area is
     * re-enabled.
     */
    @Override
    public void showCallResult(boolean successful, boolean defauleAnswer) {
        if (!isResumed()) {
            return;
        }
        if (successful) {
            handleCallResult(defauleAnswer);
            mLiveControlPresenter.talk(true);

            mCallStatus = 2;
        } else {
            resetNormalStatus();
            mIDisplayView.requestOrientation(-1);
            showToast(SrcStringManager.SRC_preview_call_fail);

            mCallStatus = -1;
        }

        notifyCallStatusChange();

        // 呼叫状态重置
        mCallViewHelper.setEnable(true);
    }

    /**
     * Releases talk, resets status to -1 and voice type to 0, restores the idle layout, then sends
     * the new status.
     */
    @Override
    public void showHangupResult(boolean defaultResult) {
        mLiveControlPresenter.releaseTalk();

        mCallStatus = -1;
        mCallVoiceType = 0;

        handleHangupResult(defaultResult);

        notifyCallStatusChange();
    }

    /**
     * Disables the call area while connecting, so repeat taps are blocked until a call result or
     * an idle reset enables it again.
     */
    private void showCallConnecting() {
        mCallIv.setImageResource(R.mipmap.preview_call_loading_binocular);
        setCallConnectAnimation();
        mCallViewHelper.setEnable(false);
    }

    /**
     * Idle call layout: normal icon, calling row hidden, animation cleared and call area enabled.
     */
    private void resetNormalStatus() {
        mCallIv.setImageResource(R.mipmap.preview_btn_call_binocular);
        mCallingLl.setVisibility(View.GONE);
        mCallNormalLl.setVisibility(View.VISIBLE);
        mCallIv.clearAnimation();
        mCallViewHelper.setEnable(true);
    }

    /**
     * Swaps to the calling row and reapplies the current voice selection. When defaultAnswer is
     * true, sound is turned on in the display view, on keys 27 and 28, and in the presenter.
     */
    private void handleCallResult(boolean defaultAnswer) {
        mCallNormalLl.setVisibility(View.GONE);
        mCallingLl.setVisibility(View.VISIBLE);
        mCallIv.clearAnimation();
        onVoiceSelect();

        if (defaultAnswer) {
            if (mIDisplayView != null) {
                mIDisplayView.updateSoundStatus(true);
            }
            mViewHelper.setPressStatus(27, true, false);
            mViewHelper.setPressStatus(28, true, false);
            mLiveControlPresenter.enableSound(true, false);
        }
    }

    /**
     * Restores the idle layout. When defaultResult is true, sound is turned off in the same three
     * places that handleCallResult turns it on.
     */
    public void handleHangupResult(boolean defaultResult) {
        resetNormalStatus();
        if (defaultResult) {
            if (mIDisplayView != null) {
                mIDisplayView.updateSoundStatus(false);
            }
            mViewHelper.setPressStatus(27, false, false);
            mViewHelper.setPressStatus(28, false, false);

            mLiveControlPresenter.enableSound(false, false);
        }
    }

    @Override
    public void showRecordingResult(boolean started, long startTime) {
        showToast(getSourceString(SrcStringManager.SRC_preview_record_completed));
    }

    /**
     * Presses keys 30 and 31 together before the base class shows its indicator.
     */
    @Override
    public void showRecordStatus(int type) {
        mViewHelper.setPressStatus(30, true, false);
        mViewHelper.setPressStatus(31, true, false);

        super.showRecordStatus(type);
    }

    /**
     * Releases both record keys. If the panel is disabled, they are disabled too, since
     * showPanelState kept them enabled only while pressed.
     */
    @Override
    public void hideRecordStatus() {
        mViewHelper.setPressStatus(30, false, false);
        mViewHelper.setPressStatus(31, false, false);

        super.hideRecordStatus();

        if (!mViewHelper.isSetEnable()) {
            FunctionViewInfo viewInfo = mViewHelper.getFunctionView(30);
            FunctionViewInfo landRecordView = mViewHelper.getFunctionView(31);
            mViewHelper.setEnableStatus(viewInfo, false);
            mViewHelper.setEnableStatus(landRecordView, false);
        }
    }

    /**
     * Without the record permission, asks for it with request code 104 and leaves the status
     * unchanged. Otherwise the status becomes 0 before the presenter call, so isCalling is already
     * true, and the connecting state is shown and sent to listeners.
     */
    private void call() {
        if (!PermissionUtil.isHasRecordPermission(getContext())) {
            requestPermissions(PermissionManager.PERMISSION_RECORD, 104);
        } else {
            mCallStatus = 0;
            mLiveControlPresenter.call();
            showCallConnecting();

            notifyCallStatusChange();
        }
    }

    /**
     * Needs the storage write permission and at least 50 * 1024 * 1024 = 52,428,800 bytes free
     * according to Memory.hasEnoughMemory. Without the space it shows the screenshot-failed toast
     * and captures nothing.
     */
    private void capture() {
        if (!PermissionUtil.isHasSDCardWritePermission(getContext())) {
            requestSDWritePermission();
        } else {
            if (!Memory.hasEnoughMemory(50 * 1024 * 1024)) {
                showToast(SrcStringManager.SRC_play_screenshot_fail);
                return;
            }

            mLiveControlPresenter.capture();
        }
    }

    /**
     * Needs the storage write permission. A stop passes the panel's current enable state to
     * stopRecord.
     */
    private void record(boolean record) {
        if (!PermissionUtil.isHasSDCardWritePermission(getContext())) {
            requestSDWritePermission();
        } else {
            if (record) {
                mLiveControlPresenter.startRecord();
            } else {
                mLiveControlPresenter.stopRecord(mViewHelper.isSetEnable());
            }
        }
    }

    @Override
    public void showBatteryInfo(String voltageStr, int voltageInt, boolean isCharging) {
        showBatteryOnFloat(voltageStr, voltageInt, isCharging);
    }

    @Override
    public void handleBatteryLowPower() {

    }

    @Override
    public void showLTEInfo(float restFlow) {
        showLTEOnFloat(restFlow);
    }

    /**
     * Makes one item per map entry, with the key as value and the mapped value's text as title,
     * then reverses the list. Example: a map iterated as 1=1, 4=4 lists 4 first and then 1. A null
     * map keeps the old items. Nothing happens before the window exists.
     */
    @Override
    public void updateSplitDialog(Map<Integer, Integer> splitData) {
        if (mSplitWindow == null) {
            return;
        }

        // 更新数据
        if (splitData != null) {
            List<MultiItemData> dataList = new ArrayList<>();
            for (Integer key : splitData.keySet()) {
                MultiItemData itemData = new MultiItemData();
                itemData.setValue(key);
                itemData.setTitle("" + splitData.get(key));
                dataList.add(itemData);
            }
            Collections.reverse(dataList);
            mSplitWindow.setData(dataList);
            mSplitWindow.setLandMode(true, 2);
        }
    }

    @Override
    public void installModeChange(int mode) {
        super.setInstallMode(mode, true);
    }

    /**
     * Built once, with a listener that applies and saves the chosen mode and returns false. Split
     * data is requested only at creation and arrives through updateSplitDialog. Each show
     * preselects the pipe's current split mode and places the window 10 dp above the anchor's
     * default position.
     */
    private void showSplitWindow(View view) {
        if (mSplitWindow == null) {
            mSplitWindow = new MultiItemWrapperWindow(getContext(), 89);

            mSplitWindow.setWrapTextType();

            mSplitWindow.setMultiItemClickListener((position, data, setEnable) -> {
                setDisplaySplitMode(data.getValue());
                mLiveConfigPresenter.saveSplitOption(data.getValue());
                return false;
            });

            mSplitWindow.setSelectedTextColor(getResources().getColor(R.color.src_c1));
            mSplitWindow.setUnselectedTextColor(Color.parseColor("#4a576a"));

            mSplitWindow.setBackground(new ColorDrawable(Color.TRANSPARENT));
            mSplitWindow.setSelectedBackgroundColor(Color.TRANSPARENT);

            mSplitWindow.setViewBackground(getResources().getDrawable(R.drawable.circle_white_bg));
            // 刷新分屏数据
            mLiveConfigPresenter.configSplitOption();
        }
        mSplitWindow.setPositionViaValue(mRenderPipe.getSplitMode());
        mSplitWindow.show(view, 0, -(int) DisplayUtil.dip2px(getContext(), 10));
    }

    /**
     * Handles bundles sent to this fragment's bridge. Voice info updates menu visibility and type,
     * and reapplies the selection only in status 1 or 2. A changed call_status picks a layout: 2,
     * where call_action may also start talk, and 1 show the calling row with key 18 enabled; 0
     * shows connecting with key 18 disabled; any other value runs the hangup layout. The new
     * status is stored after the switch.
     */
    @Override
    public Object onContactAvailable(Bundle info) {
        if (info == null) {
            return null;
        }

        if (info.containsKey("call_voice_type")) {
            mIsChangeVoiceMenuOpen = info.getBoolean("change_voice_menu_open");
            mChangeVoiceLl.setVisibility(mIsChangeVoiceMenuOpen ? View.GONE : View.VISIBLE);
            mVoiceTypeLl.setVisibility(mIsChangeVoiceMenuOpen ? View.VISIBLE : View.GONE);

            mCallVoiceType = info.getInt("call_voice_type");
            if (mCallStatus == 2 || mCallStatus == 1) {
                onVoiceSelect();
            }
        }

        if (info.containsKey("call_status")) {
            int curStatus = info.getInt("call_status");
            if (mCallStatus != curStatus) {
                switch (curStatus) {
                    case 2: {
                        if (info.containsKey("call_action") && info.getBoolean("call_action")) {
                            mLiveControlPresenter.talk(true);
                        }
                        mViewHelper.setEnableStatus(mViewHelper.getFunctionView(18));
                        handleCallResult(false);
                        break;
                    }
                    case 1: {
                        mViewHelper.setEnableStatus(mViewHelper.getFunctionView(18));
                        handleCallResult(false);
                        break;
                    }
                    case 0: {
                        mViewHelper.setEnableStatus(mViewHelper.getFunctionView(18), false);
                        mCallIv.setImageResource(R.mipmap.preview_talk_loading);
                        setCallConnectAnimation();
                        break;
                    }
                    default: {
                        handleHangupResult(false);
                        break;
                    }
                }
                mCallStatus = curStatus;
            }
        }

        if (info.containsKey("calling_fail_status")) {
            mIsRequestCall = true;
        }

        return null;
    }

    /**
     * Sends the current status through sendByStick with this fragment as sender. Called after
     * every local status change.
     */
    private void notifyCallStatusChange() {
        Bundle bundle = new Bundle();
        bundle.putInt("call_status", mCallStatus);
        ContactBridge.sendByStick(this, bundle);
    }

    /**
     * Sends the menu flag and voice type together, because onContactAvailable reads both when
     * call_voice_type is present.
     */
    private void notifyCallVoiceTypeChange() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("change_voice_menu_open", mIsChangeVoiceMenuOpen);
        bundle.putInt("call_voice_type", mCallVoiceType);
        ContactBridge.sendByStick(this, bundle);
    }

    @Override
    public String bridgeTag() {
        return "Live";
    }

    /**
     * Bridge for the float layer, tagged float. It ignores everything when the page is not
     * visible. Each key is checked separately, so one bundle can trigger several actions in the
     * order below.
     */
    private final ContactBridge.Bridge mFloatBridge = new ContactBridge.Bridge() {
        @Override
        public Object onContactAvailable(Bundle info) {
            if (!getUserVisibleHint()) {
                return null;
            }
            // Reconnect request: with a surface, the current channel is selected again, the
            // channel configured, loading shown and a reconnect started. The float error is
            // cleared even without a surface.
            if (info.containsKey("play_prompt_conn") && info.getBoolean("play_prompt_conn")) {
                if (isSurfaceCreated()) {
                    onSelectScreenChanged(false, 0, getChannel());
                    mLiveConfigPresenter.configPlayChannel();
                    mRenderPipe.showLoading(getChannel());
                    mLiveControlPresenter.reconnectAndPlay();
                }
                showErrorPromptOnFloat(null);
            }

            if (info.containsKey("play_action") && info.getBoolean("play_action")) {
                mLiveControlPresenter.startPlay();
            }

            // Replay stops and then starts play, so a stream already open is restarted instead of
            // left running.
            if (info.containsKey("bundle_replay_action") && info.getBoolean("bundle_replay_action")) {
                mLiveControlPresenter.stopPlay();
                mLiveControlPresenter.startPlay();
                showErrorPromptOnFloat(null);
            }

            // Applies the enable flag to the panel. When disabling, an active call is hung up and
            // key 90 goes through the single-argument setEnableStatus.
            if (info.containsKey("enable_action")) {
                boolean enable = info.getBoolean("enable_action");
                mViewHelper.setEnableStatus(enable);
                if (!enable) {
                    if (mCallStatus != -1) {
                        mLiveControlPresenter.hangup();
                    }
                    mViewHelper.setEnableStatus(mViewHelper.getFunctionView(90));
                }
            }

            // The JSON text is parsed with Gson into LocalAudioAnswerInfo entries. A missing or
            // empty string opens the dialog with an empty list.
            if (info.containsKey("add_custom_audio")) {
                String audioAnswerJson = info.getString("add_custom_audio");
                List<LocalAudioAnswerInfo> audioAnswerInfoList = new ArrayList<>();
                if (!TextUtils.isEmpty(audioAnswerJson)) {
                    Type type = new TypeToken<List<LocalAudioAnswerInfo>>() {}.getType();
                    audioAnswerInfoList = (List<LocalAudioAnswerInfo>) JAGson.getInstance().fromJson(audioAnswerJson, type);
                }

                showAudioAnswerDialog(audioAnswerInfoList);
            }
            return null;
        }

        @Override
        public String bridgeTag() {
            return "float";
        }
    };

    /**
     * Sends the prompt text, image id and a shown play button. For a non-empty prompt while the
     * display rotation is 0 or 180, portrait is requested unless the activity's requested
     * orientation already equals ORIENTATION_PORTRAIT.
     */
    private void showPlayPromptOnFloat(String content, int imageResId) {
        Bundle pack = new Bundle();
        pack.putString("play_prompt", content);
        pack.putInt("play_prompt_iv", imageResId);
        pack.putBoolean("play_prompt_btn", true);
        ContactBridge.send(mFloatBridge, pack);

        if (!TextUtils.isEmpty(content) && getActivity() != null) {
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
                if (getActivity().getRequestedOrientation() != Configuration.ORIENTATION_PORTRAIT) {
                    mIDisplayView.requestOrientation(Configuration.ORIENTATION_PORTRAIT);
                }
            }
        }
    }

    private void showBatteryOnFloat(String content, int imageResId, boolean isCharging) {
    }

    /**
     * A null content clears the float error. On a single-channel device, the network-error and
     * channel-full texts set play_need_connect and stop play, and the configuring text stops play
     * too. play_error_btn is false only for the configuring text. Example: the network-error text
     * gives need_connect true, btn true and a stopPlay call.
     */
    private void showErrorPromptOnFloat(String content) {
        Bundle pack = new Bundle();
        pack.putString("play_error", content);
        if (content != null) {
            if (mLiveConfigPresenter.isSingleChannel()) {
                boolean withConnect = content.equals(getSourceString(SrcStringManager.SRC_Devicelist_Network_error))
                        || content.equals(getSourceString(SrcStringManager.SRC_preview_fail_to_play_channel_full));
                pack.putBoolean("play_need_connect", withConnect);

                if (withConnect || getSourceString(SrcStringManager.SRC_Devicesetting_Network_configura_progress).equals(content)) {
                    mLiveControlPresenter.stopPlay();
                }

                // 圆形提示图的播放按钮显示条件
                pack.putBoolean("play_error_btn", !getSourceString(SrcStringManager.SRC_Devicesetting_Network_configura_progress).equals(content));
            }
        }
        ContactBridge.send(mFloatBridge, pack);

        if (!TextUtils.isEmpty(content) && getActivity() != null) {
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
                if (getActivity().getRequestedOrientation() != Configuration.ORIENTATION_PORTRAIT) {
                    mIDisplayView.requestOrientation(Configuration.ORIENTATION_PORTRAIT);
                }
            }
        }
    }

    private void showLTEOnFloat(float content) {
        Bundle pack = new Bundle();
        pack.putFloat("lte_flow", content);
        ContactBridge.send(mFloatBridge, pack);
    }

    @Override
    public void showLowPowerBatteryDialog(String chargeStr, int channel) {
    }

    /**
     * Built once. Chinese locales get a fixed 70 dp, bold, 13 sp text-only list; other locales get
     * text with images and a 50 dp minimum width. The click listener compares stream types before
     * changing, so the logger counts only real switches. Each show sits up by half the anchor
     * height minus 10 dp: a 100 px anchor at density 3 gives -(50 - 30) = -20 px.
     */
    private void showDefinitionWindow(View view) {
        if (mDefinitionWindow == null) {
            mDefinitionWindow = new MultiItemWrapperWindow(getContext(), 112, true, false);

            if (LanguageUtil.isZh(getContext())) {
                mDefinitionWindow.setWidth((int) DisplayUtil.dip2px(getContext(), 70));
                mDefinitionWindow.setTextType();
                mDefinitionWindow.setTextSize(DisplayUtil.sp2px(getContext(), 13));
                mDefinitionWindow.setTextBold();
            } else {
                mDefinitionWindow.setTextImageType();
                mDefinitionWindow.setMinWidth((int) DisplayUtil.dip2px(getContext(), 50));
            }

            mDefinitionWindow.showSelectLine(false);
            mDefinitionWindow.setSelectedTextColor(getResources().getColor(R.color.src_c1));
            mDefinitionWindow.setUnselectedTextColor(Color.parseColor("#4a576a"));
            mDefinitionWindow.setSelectedBackgroundColor(getResources().getColor(R.color.src_trans));

            mDefinitionWindow.setData(mLiveConfigPresenter.getDefinitionWindowData());

            mDefinitionWindow.setMultiItemClickListener((position, data, setEnable) -> {
                boolean change = mLiveControlPresenter.getStreamType() != data.getValue();
                mLiveControlPresenter.changeStream(data.getValue());
                updateSteamIcon(data.getValue());

                if (change) {
                    getLogger().switchStream();
                }
                return false;
            });
        }
        mDefinitionWindow.setPositionViaValue(mLiveControlPresenter.getStreamType());
        mDefinitionWindow.show(view, 0, (int) -(view.getHeight() / 2 - DisplayUtil.dip2px(getContext(), 10)));
    }

    /**
     * Built once, while the content, confirm text and listener are reset on each call. For an NVR,
     * confirm does nothing beyond the button's own handling. Otherwise confirm starts sharing
     * through handleShare(true).
     */
    @Override
    public void remindDevPwdEmpty(DeviceWrapper wrapper, boolean forNVR) {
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

        if (!mPromptDialog.isShowing()) {
            mPromptDialog.show();
        }

        mPromptDialog.mContentTv.setText(forNVR ? SrcStringManager.SRC_share_device_NVR_set_password
                : SrcStringManager.SRC_share_device_set_password);
        mPromptDialog.mConfirmBtn.setText(forNVR ? SrcStringManager.SRC_confirm : SrcStringManager.SRC_setting_password);
        mPromptDialog.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View view) {
                if (forNVR) {
                    return;
                }
                mLiveControlPresenter.handleShare(true);
            }

            @Override
            public void cancel(View view) {

            }

            @Override
            public void dismiss(boolean byUser) {

            }
        });
    }

    /**
     * Creates the loading dialog only when an activity is available, and shows it if hidden.
     * hideLoadingDialog keeps the instance for reuse.
     */
    @Override
    public void showLoadingDialog() {
        if (mLoadingDialog == null && getActivity() != null) {
            mLoadingDialog = new X35LoadingDialog(getActivity());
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

    @Override
    public void showOrHideCloudExpireText(boolean hide) {

    }

    /**
     * Type 0 selects the HD icon, 1 the SD icon and 2 the auto icon; any other value falls back to
     * SD. The same icon is set on keys 9 and 10.
     */
    private void updateSteamIcon(int streamType) {
        int resId;
        switch (streamType) {
            case 0: {
                resId = R.mipmap.preview_icon_hd;
                break;
            }
            case 1: {
                resId = R.mipmap.preview_icon_sd;
                break;
            }
            case 2: {
                resId = R.mipmap.preview_icon_quality_auto;
                break;
            }
            default:
                resId = R.mipmap.preview_icon_sd;
                break;
        }

        mViewHelper.setImageResId(9, false, resId);
        mViewHelper.setImageResId(10, false, resId);
    }

    /**
     * Built once. Confirm opens the progress dialog only when the config presenter accepts the AP.
     * Cancel reopens the AP list. Each call binds the chosen AP and requests portrait.
     */
    private void showInputWifiPwdDialog(APHotShotInfo info) {
        if (getContext() == null) {
            return;
        }
        if (mWifiPwdDialog == null) {
            mWifiPwdDialog = new InputWifiPwdDialog(getContext());
            mWifiPwdDialog.show();
            mWifiPwdDialog.setClickListener(new InputWifiPwdDialog.ClickListener() {
                @Override
                public void confirm(APHotShotInfo apInfo) {
                    if (mLiveConfigPresenter.setWifiWhitApHost(apInfo)) {
                        showWifiSettingDialog();
                    }
                }

                @Override
                public void cancel() {
                    if (!mListApsDialog.isShowing()) {
                        mListApsDialog.show();
                    }
                }
            });
        }
        mWifiPwdDialog.bindApInfo(info);
        if (!mWifiPwdDialog.isShowing()) {
            mWifiPwdDialog.show();
        }

        mIDisplayView.requestOrientation(Configuration.ORIENTATION_PORTRAIT);
    }

    /**
     * Built once with a background alpha of 204 out of 255. Its click listener cancels the Wi-Fi
     * setup, calls requestOrientation(-1), restarts play and clears the float error.
     */
    private void showWifiSettingDialog() {
        if (getContext() == null) {
            return;
        }
        if (mSettingDialog == null) {
            mSettingDialog = new LoadSettingDialog(getContext());
            mSettingDialog.show();
            mSettingDialog.setBackgroundAlpha(204);
            mSettingDialog.setClickListener(() -> {
                mLiveConfigPresenter.cancelSetWifi();
                mIDisplayView.requestOrientation(-1);

                mLiveControlPresenter.startPlay();
                showErrorPromptOnFloat(null);
            });
        }
        if (!mSettingDialog.isShowing()) {
            mSettingDialog.show();
        }
        mIDisplayView.requestOrientation(Configuration.ORIENTATION_PORTRAIT);
    }

    /**
     * Cannot be cancelled by back or an outside touch. The cancel button opens the presenter's
     * Wi-Fi settings intent. Confirm has no action of its own. A user dismiss calls
     * requestOrientation(-1).
     */
    private void showWifiSetFailedDialog() {
        if (getContext() == null) {
            return;
        }
        if (mWifiSetFailedDialog == null) {
            mWifiSetFailedDialog = new CommonTipDialog(getContext());
            mWifiSetFailedDialog.show();
            mWifiSetFailedDialog.setCancelable(false);
            mWifiSetFailedDialog.setCanceledOnTouchOutside(false);
            mWifiSetFailedDialog.mTitleTv.setVisibility(View.VISIBLE);
            mWifiSetFailedDialog.mTitleTv.setText(SrcStringManager.SRC_addDevice_fail);
            mWifiSetFailedDialog.setTitleTopMargin(29);
            mWifiSetFailedDialog.mContentTv.setText(SrcStringManager.SRC_preview_device_setting_WiFi_network_reconfigure);
            mWifiSetFailedDialog.setContentMargins(23, 12.6f, 23, 28.3f);
            mWifiSetFailedDialog.mCancelBtn.setText(SrcStringManager.SRC_devicelist_to_set);
            mWifiSetFailedDialog.mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
            mWifiSetFailedDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {

                }

                @Override
                public void cancel(View view) {
                    Intent intent = mLiveConfigPresenter.getWifiSetIntent();
                    startActivity(intent);
                }

                @Override
                public void dismiss(boolean byUser) {
                    if (byUser) {
                        mIDisplayView.requestOrientation(-1);
                    }
                }
            });
        }
        if (!mWifiSetFailedDialog.isShowing()) {
            mWifiSetFailedDialog.show();
        }
        mIDisplayView.requestOrientation(Configuration.ORIENTATION_PORTRAIT);
    }

    /**
     * Drops any pending progress tick and hides the progress dialog first; its dismiss listener
     * also cancels the forced format. showProgress true, or a false result, shows the failure
     * tips. form true shows the format prompt. A true result shows a success toast. Example:
     * false, false, false gives the failure tips.
     */
    @Override
    public void showTFCardForceFormatTips(boolean showProgress, boolean form, boolean result) {
        mTFCardFormatTime = 0;
        if (mHandler != null) {
            // 清空所有以前的通知
            mHandler.removeMessages(TF_INIT_PROGRESS);
        }
        if (mTFCardFormatProgressDialog != null) {
            if (mTFCardFormatProgressDialog.isShowing()) {
                mTFCardFormatProgressDialog.dismiss();
            }
        }
        if (showProgress) {
            showTFCardFormatTips(true);
        } else {
            if (form) {
                showTFCardFormatTips(false);
            } else if (result) {
                JAToast2.makeText(getContext(), getString(SrcStringManager.SRC_deviceSetting_Initialization_succeeded)).show();
            } else {
                showTFCardFormatTips(true);
            }
        }
    }

    /**
     * Reuses one non-cancellable tips dialog. first true shows the failure text with a repair hint
     * and one confirm button with an empty handler. first false offers initialisation, and confirm
     * opens the progress dialog only when the forced format starts.
     */
    private void showTFCardFormatTips(boolean first) {
        if (mTFCardFormatLoadingDialog != null) {
            if (mTFCardFormatLoadingDialog.isShowing()) {
                mTFCardFormatLoadingDialog.dismiss();
            }
        }
        if (mTFCardFormatTipsDialog == null) {
            mTFCardFormatTipsDialog = new CommonTipDialog(getContext());
            mTFCardFormatTipsDialog.setCanceledOnTouchOutside(false);
            mTFCardFormatTipsDialog.setCancelable(false);
            mTFCardFormatTipsDialog.show();
            mTFCardFormatTipsDialog.mTitleTv.setText(SrcStringManager.SRC_deviceSetting_Storage_Tips);
            mTFCardFormatTipsDialog.mTitleTv.setTextSize(14f);
            mTFCardFormatTipsDialog.mTitleTv.setVisibility(View.VISIBLE);
            mTFCardFormatTipsDialog.setTitleTopMargin(28f);
            mTFCardFormatTipsDialog.mConfirmBtn.setTextSize(14f);
            mTFCardFormatTipsDialog.mConfirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
            mTFCardFormatTipsDialog.setContentMargins(0f, 12f, 0f, 28f);
        }
        if (first) {
            mTFCardFormatTipsDialog.mContentTv.setText(getString(SrcStringManager.SRC_deviceSetting_Initialization_failed) + "\n" + getString(SrcStringManager.SRC_deviceSetting_open_storage_repair));
            mTFCardFormatTipsDialog.mContentTv.setTextSize(14f);
            mTFCardFormatTipsDialog.hideCancelBtn();
            mTFCardFormatTipsDialog.mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
            mTFCardFormatTipsDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {

                }

                @Override
                public void cancel(View view) {

                }

                @Override
                public void dismiss(boolean byUser) {

                }
            });
        } else {
            mTFCardFormatTipsDialog.mContentTv.setText(SrcStringManager.SRC_deviceSetting_memory_card);
            mTFCardFormatTipsDialog.mContentTv.setTextSize(14f);
            mTFCardFormatTipsDialog.showCancelBtn();
            mTFCardFormatTipsDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mTFCardFormatTipsDialog.mCancelBtn.setTextSize(14f);
            mTFCardFormatTipsDialog.mCancelBtn.setTextColor(getResources().getColor(R.color.src_c83));
            mTFCardFormatTipsDialog.mConfirmBtn.setText(SrcStringManager.SRC_add_Initialization);
            mTFCardFormatTipsDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {
                    if (mLiveConfigPresenter.forceFormatTFCard()) {
                        showTFCardFormatProgressDialog();
                    }
                }

                @Override
                public void cancel(View view) {

                }

                @Override
                public void dismiss(boolean byUser) {

                }
            });
        }

        if (!mTFCardFormatTipsDialog.isShowing()) {
            mTFCardFormatTipsDialog.show();
        }
    }

    /**
     * Built once. Any dismiss, including those in onDestroyView and showTFCardForceFormatTips,
     * cancels the forced format through the config presenter.
     */
    private void showTFCardFormatProgressDialog() {
        if (mTFCardFormatProgressDialog == null) {
            mTFCardFormatProgressDialog = new ProgressBarDialog(getContext());
            mTFCardFormatProgressDialog.show();
            mTFCardFormatProgressDialog.initTFInitView();
            mTFCardFormatProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mLiveConfigPresenter.cancelForceFormatTFCard();
                }
            });
        }

        if (!mTFCardFormatProgressDialog.isShowing()) {
            mTFCardFormatProgressDialog.show();
        }
        // The progress tick restarts on every call.
        mHandler.removeMessages(TF_INIT_PROGRESS);
        mHandler.sendEmptyMessage(TF_INIT_PROGRESS);
    }

    /**
     * Built once with type 1. Choosing an answer closes the dialog and sends it. Adding audio
     * first needs the record permission, requested with code 104, and then opens the audio answer
     * dialog with the given list.
     */
    private void showMessageDialog() {
        if (mMessageDialog == null) {
            mMessageDialog = new BinocularMessageDialog(getContext(),
                    1, new BinocularMessageDialog.OnMessageListener() {
                @Override
                public void onBinocularMessage(LocalAudioAnswerInfo info) {
                    mMessageDialog.dismiss();
                    mLiveControlPresenter.binocularMessage(info);
                }

                @Override
                public void onAddAudio(List<LocalAudioAnswerInfo> audioAnswerInfos) {
                    if (!PermissionUtil.isHasRecordPermission(getContext())) {
                        requestPermissions(PermissionManager.PERMISSION_RECORD, 104);
                    } else {
                        showAudioAnswerDialog(audioAnswerInfos);
                    }
                }
            });
            mMessageDialog.show();
        }
        if (!mMessageDialog.isShowing()) {
            mMessageDialog.show();
        }
    }

    /**
     * Built once. Dismissing it reloads the message dialog through initData. Each call replaces
     * the shown list before showing it.
     */
    private void showAudioAnswerDialog(List<LocalAudioAnswerInfo> audioAnswerInfoList) {
        if (mAudioAnswerDialog == null) {
            mAudioAnswerDialog = new AudioAnswerDialog(getContext());
            mAudioAnswerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (mMessageDialog != null) {
                        mMessageDialog.initData();
                    }
                }
            });
        }
        mAudioAnswerDialog.updateAudioInfoList(audioAnswerInfoList);
        if (!mAudioAnswerDialog.isShowing()) {
            mAudioAnswerDialog.show();
        }
    }

    @Override
    public void closeBannerAd() {

    }

    @Override
    public void closeFloatAd() {

    }

    @Override
    public void hideIOTOnTrialTips(DeviceWrapper dw, int channel, boolean success) {

    }

    @Override
    public void showIOTOnTrialTips(DeviceWrapper dw, int channel, String tips) {

    }

    @Override
    public void hidePowerLowError() {

    }

    @Override
    public void startBrowserWithIntent(Uri uri) {

    }

    /**
     * Registers a fallback before opening the recharge mini program. On failure it opens the
     * official-account page with the same bundle if that URL is set. Otherwise it uses the
     * recharge URL through the confirmation dialog, and failing that it routes to the cloud store
     * with the bundle.
     */
    @Override
    public void openMiniProgram(LTEAPI lteapi, Bundle bundle) {
        WeChatMiniProgramUtil.getInstance().setCallback(new WeChatMiniProgramUtil.Callback() {
            @Override
            public void onFailed() {
                String url = lteapi.getRechargeUrl();
                if (!TextUtils.isEmpty(lteapi.getOfficialAccountRechargeUrl())) {
                    startActivity(new Intent(requireContext(), OfficialAccountRechargeActivity.class).putExtras(bundle));
                } else if (!TextUtils.isEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    startBrowserWithIntent(uri, lteapi.useEmbeddedBrowser2Recharge());
                } else {
                    RouterUtil.build("/ModuleMain/CloudStoreActivity03").with(bundle).navigation();
                }
            }
        });
        WeChatMiniProgramUtil.getInstance().openMini(getContext(), lteapi.getRechargeMiniProgram().getConfig().getId(),
                lteapi.getRechargeMiniProgram().getConfig().getPath());
    }

    /**
     * Every callback from here to the end has an empty body, except ptzMoreLayoutIsShowing and
     * onFunctionViewTouch, which always return false.
     */
    @Override
    public void bindCommunicationFunction() {

    }

    @Override
    public void bindCallFunction() {

    }

    @Override
    public void bindPanoramaFunction() {

    }

    @Override
    public void bindPlaybackFunction() {
    }

    @Override
    public void bindSplitFunction() {
    }

    @Override
    public void unbindPanoramaFunction() {
    }

    @Override
    public void bindTrack(boolean isByDrag) {

    }

    @Override
    public void updatePtzGesture(boolean enableGesture) {

    }

    @Override
    public void bindMotionAlarm(boolean isFisheye) {

    }

    @Override
    public void bindMotionRingCustom(boolean needUpgrade) {

    }

    @Override
    public void showGuidanceIfIsFirstTimeComeHere() {

    }

    @Override
    public void unbindInstallModeFunction() {

    }

    @Override
    public void bindCruiseFunction() {

    }

    @Override
    public void unbindCruiseFunction() {

    }

    @Override
    public void bindLightFunction() {

    }

    @Override
    public void unbindLightFunction() {

    }

    @Override
    public void bindPTZFunction(boolean isEstablish, boolean intellectCruise, boolean show4MotionAlarm) {

    }

    @Override
    public void unbindPTZFunction() {

    }

    @Override
    public void showCountdown() {

    }

    @Override
    public void bindAspectFunction() {

    }

    @Override
    public void bindPTZAdjust() {

    }

    @Override
    public void unBindPTZAdjust() {

    }

    @Override
    public void bindDigitalZoom(int showByFPVType, float scale, boolean isDigitalZooming) {

    }

    @Override
    public void unBindDigitalZoom() {

    }

    @Override
    public void onCustomScaleChange(float scale, boolean isDigitalZooming) {

    }

    @Override
    public void configVerticalPTZ() {

    }

    @Override
    public void configHorizontalPTZ() {

    }

    @Override
    public void showHalfPTZLayout() {

    }

    @Override
    public void showAllPTZLayout() {

    }

    @Override
    public void showHidePtzMoreLayout(boolean show) {

    }

    @Override
    public boolean ptzMoreLayoutIsShowing() {
        return false;
    }

    @Override
    public void showBannerAd(View bannerAdView, View closeBannerAdView) {

    }

    @Override
    public void showFloatAd(View floatView, View closeFloatView) {

    }

    @Override
    public void clickFloatOrBannerAd(ADInfo.DataBean data, int index, boolean isGo) {

    }


    @Override
    public void onSingleClicked(int position, int pressY, int relativeY, int screenY) {

    }

    @Override
    public void onScroll(int position) {

    }

    @Override
    public void onFunctionViewLayout(View view, FunctionViewInfo viewInfo, int position) {

    }

    @Override
    public boolean onFunctionViewTouch(View view, FunctionViewInfo viewInfo, int position, MotionEvent event) {
        return false;
    }

    @Override
    public void bindChangeChannelFunction() {

    }

    @Override
    public void bindWitheLight(boolean enable) {

    }

    @Override
    public void unbindWitheLight() {

    }

    @Override
    public void cancelAlarmStateShow() {

    }

    @Override
    public void showAlarmDialog() {

    }

    @Override
    public void showEventPreSearch(boolean isSupport) {

    }
}
