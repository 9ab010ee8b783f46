/*
 * Runs the incoming one-key call screen for an X35 binocular device. While the call is unanswered
 * it rings, or vibrates when the ringer mode isn't normal, and leaves after 30 s. Answering checks
 * record permission, shows a connecting state and places the call through
 * OneKeyCallControlPresenter, either at once or when the first video frame arrives. mCallStatus
 * records the call state and decides whether pause, back or view destruction send a hangup.
 * Bundles pass over ContactBridge through this fragment ("Live") and a "float" bridge to report
 * call status and play errors and to react to reconnect or play requests.
 */
package com.bravora.modulemain.feature.binocular.mvpdisplay.fragment;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.http.pojo.device.database.LocalAudioAnswerInfo;
import com.bravora.commonutils.utils.PermissionManager;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.VibrateUtils;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.feature.binocular.dialog.BinocularMessageDialog;
import com.bravora.modulemain.mvpdisplay.contact.OneKeyCallControlContact;
import com.bravora.modulemain.mvpdisplay.fragment.X35DisplayFragment;
import com.bravora.modulemain.mvpdisplay.presenter.OneKeyCallControlPresenter;
import com.bravora.modulemain.utils.TalkingAnimationManager;
import com.bravora.modulesrc.SrcStringManager;

import java.util.List;

/**
 * 双目x35一键呼叫
 */
public class X35BinocularCallControlFragment extends X35DisplayFragment implements OneKeyCallControlContact.IView,ContactBridge.Bridge {

    /**
     * Also returned as the callback id of the talking animation manager.
     */
    private static final String TAG = "X35BinocularCallControlFragment";

    /**
     * Makes onSelectScreenChanged call start() only the first time.
     */
    private boolean mIsStarted = false;
    /**
     * Set by show4FirstFrame; onAnswerClicked places the call at once only when this is true.
     */
    private boolean mIsConnected = false;
    /**
     * Set when answer is tapped before the first frame, so show4FirstFrame places the call later.
     */
    private boolean mIsRequestCall = false;

    /**
     * Gates the wave animations posted by the talking manager; talkingAnimation(boolean) keeps it
     * in step with the wave view.
     */
    private boolean isShowTalkingAnimation = true;

    /**
     * Three frames of 500 ms each loop every 1.5 s until the call connects.
     */
    private AnimationDrawable mAnimationDrawable;

    /**
     * Null until onRenderInit, and show4FirstFrame ignores frames that arrive before then.
     */
    private RenderPipe mRenderPipe;

    @BindView(R2.id.call_ctrl_image_answer_iv)
    ImageView mAnswerIv;

    @BindView(R2.id.call_ctrl_linear_answer_ll)
    LinearLayout mAnswerLl;

    @BindView(R2.id.call_ctrl_txt_answer_tv)
    TextView mAnswerTv;

    @BindView(R2.id.call_ctrl_calling_iv)
    ImageView mCallingIv; // 呼叫中的动画view

    @BindView(R2.id.call_ctrl_txt_calling_tv)
    TextView mCallingTv;

    @BindView(R2.id.call_ctrl_iv_handup_iv)
    ImageView mHandUpIv;

    @BindView(R2.id.call_ctrl_linear_handup_ll)
    LinearLayout mHandUpLl;

    @BindView(R2.id.call_ctrl_txt_handup_tv)
    TextView mHandUpTv;

    @BindView(R2.id.frame_view_for_talk_hand_up)
    FrameLayout mTalkHandUpFl;

    @BindView(R2.id.calling_waves_iv)
    ImageView mTalkWaveIv;

    @BindView(R2.id.call_ctrl_txt_go_preview_tv)
    TextView mGoPreviewTv;

    CountDownTimer mExitCountDownTimer;

    private Animation mCallConnectAnimation;

    /**
     * Ringtone player; null while vibrating or after the ring stops. Every stop path stops,
     * releases and nulls it.
     */
    private MediaPlayer mMediaPlayer;

    /**
     * Main-looper handler, nulled in onDestroyView so that late talking animation callbacks return
     * early.
     */
    private Handler mHandler;

    /**
     * Set to 0 by call(), 2 by a successful showCallResult and 3 by showErrorView. Any value other
     * than -1 makes onPause, back and onDestroyView send a hangup.
     */
    private int mCallStatus = -1;  // -1: 未接听  0：呼叫中  2：接听成功  3：连接失败

    /**
     * Receives the fragment arguments in setArguments and is registered in addPresenters.
     */
    private final OneKeyCallControlContact.Presenter mControlPresenter = new OneKeyCallControlPresenter();

    private BinocularMessageDialog mMessageDialog;
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);

        if (args != null) {
            mControlPresenter.setArguments(args);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_binocular_call_ctrl_layout_x35;
    }

    @Override
    protected void addPresenters() {
        addToPresenters(mControlPresenter);
    }

    @Override
    public Object onContactAvailable(Bundle bundle) {
        return null;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // A hangup is sent only when the call has left the unanswered state.
        if (mCallStatus != -1) {
            mControlPresenter.hangup();
        }
        mControlPresenter.stopPlay();

        // Queued animation posts are dropped before the handler is nulled.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;

        if (mExitCountDownTimer != null) {
            mExitCountDownTimer.cancel();
            mExitCountDownTimer = null;
        }

        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        if (mMessageDialog != null) {
            if (mMessageDialog.isShowing()) {
                mMessageDialog.dismiss();
            }
            mMessageDialog = null;
        }

        VibrateUtils.getInstance().cancelVibrate();

        super.onDestroyView();
        // Both bridges registered in init are removed here.
        ContactBridge.unregister(this);
        ContactBridge.unregister(mFloatBridge);
    }
    @Override
    public String bridgeTag() {
        return "Live";
    }

    @Override
    protected void init() {
        initView();
        mHandler = new Handler(Looper.getMainLooper());
        // Animation callbacks go through the main handler and are dropped when the fragment is
        // hidden or its view is gone.
        mTalkingAnimationManager = new TalkingAnimationManager() {
            @Override
            public String returnCallBackId() {
                return TAG;
            }

            @Override
            public void show(int interval, float centerX, float centerY) {
                if (mHandler == null) {
                    return;
                }
                if (!getUserVisibleHint()) {
                    return;
                }
                mHandler.post(() -> talkingAnimation(transformAnimation(centerY, centerX, interval)));
            }

            @Override
            protected void animationEnd(Animation animation) {
                if (mHandler == null) {
                    return;
                }
                if (!getUserVisibleHint()) {
                    return;
                }
                mHandler.post(() -> talkingAnimation(startDefaultAnimation()));
            }
        };

        mControlPresenter.registerTalkingCallback(mTalkingAnimationManager, false);
        ContactBridge.register(this);
        ContactBridge.register(mFloatBridge);
        // When the surface already exists, channel selection and start run at once, and screen
        // index 0 is passed in the hide position.
        if (isSurfaceCreated()) {
            onSelectScreenChanged(false, 0, getChannel());
            mControlPresenter.changeScreenVisibility(null, new int[] { 0 }, null);
            start();
        }


        // Ticks every 1 s for 30 000 ms; only onFinish acts.
        mExitCountDownTimer = new CountDownTimer(1000 * 30, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (!getUserVisibleHint() || isDetached()) {
                    return;
                }
                // Any state other than unanswered means the user has acted, so there is no
                // automatic exit.
                if (mCallStatus != -1) {
                    return;
                }
                if (mMediaPlayer != null) {
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
                VibrateUtils.getInstance().cancelVibrate();
                getActivity().onBackPressed();   // 超时未接听则退出
            }
        }.start();

        boolean isVibrate = false;
        if (getContext() != null) {
            AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            // Any ringer mode other than normal (silent or vibrate) vibrates instead of ringing.
            if (audioManager != null && audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                VibrateUtils.getInstance().mixVibrate();
                isVibrate = true;
            }
        }

        if (!isVibrate) {   // 未震动则播放铃声
            mMediaPlayer = MediaPlayer.create(getContext(), R.raw.one_key_call);
            mMediaPlayer.setLooping(true); // 循环播放
            mMediaPlayer.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRenderInit(RenderPipe renderPipe) {
        mRenderPipe = renderPipe;
        super.onRenderInit(renderPipe);
    }


    @Override
    public void onScreenVisibilityChanged(int visibleCount, int[] visibleIndex, int[] hideIndex, int[] closeIndex) {
        mControlPresenter.changeScreenVisibility(visibleIndex, hideIndex, closeIndex);
    }

    /**
     * The channel is selected on every call, but start() runs only once.
     */
    @Override
    public void onSelectScreenChanged(boolean isFullScreen, int visibleIndex, int visibleChannel) {
        mControlPresenter.selectChannel(visibleChannel);
        if (!mIsStarted) {
            mIsStarted = true;
            start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Leaving the screen during an active call hangs up and finishes the activity, so the call
        // does not continue in the background.
        if (mCallStatus != -1) {
            mControlPresenter.hangup();

            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    private void initView() {
        mAnimationDrawable = new AnimationDrawable();
        mAnimationDrawable.setOneShot(false);
        mAnimationDrawable.addFrame(getResources().getDrawable(R.mipmap.calling_effect_1), 500);
        mAnimationDrawable.addFrame(getResources().getDrawable(R.mipmap.calling_effect_2), 500);
        mAnimationDrawable.addFrame(getResources().getDrawable(R.mipmap.calling_effect_3), 500);
        mCallingIv.setBackground(mAnimationDrawable);
        mAnimationDrawable.start();
    }

    @Override
    public void setEnabled(boolean enabled, boolean viewFocus) {
        super.setEnabled(enabled, viewFocus);

        mControlPresenter.setEnabled(enabled, viewFocus);
    }

    /**
     * Enables the presenter with both flags set to true.
     */
    @Override
    public void start() {
        mControlPresenter.setEnabled(true, true);
    }

    @Override
    public void showCallResult(boolean isCall, boolean needHeadset) {
        // Results that arrive while the fragment isn't resumed are ignored.
        if (!isResumed()) {
            return;
        }
        if (isCall) {
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            VibrateUtils.getInstance().cancelVibrate();
            mAnswerIv.clearAnimation();

            handleCallResult(needHeadset);
            // Set before onGoPreviewClicked so that it reports haveAudio true and sends
            // call_status 2.
            mCallStatus = 2;

            onGoPreviewClicked(null);
        } else {
            // showErrorView sets 3, but this is overwritten to -1 at once, so a failed call counts
            // as unanswered.
            showErrorView();
            mCallStatus = -1;
        }
        // Re-enables the answer button that showCallConnecting disabled.
        mAnswerIv.setEnabled(true);
    }

    private void handleCallResult(boolean needHeadset) {
        mTalkHandUpFl.setVisibility(View.VISIBLE);
        mHandUpLl.setVisibility(View.GONE);
        mAnswerLl.setVisibility(View.GONE);
        mCallingTv.setText(SrcStringManager.SRC_devicesetting_calling);
        mAnimationDrawable.stop();
        mCallingIv.setVisibility(View.GONE);    // 连接成功隐藏呼叫动画
        mGoPreviewTv.setVisibility(View.VISIBLE);

        mTalkWaveIv.setImageResource(R.drawable.shape_preview_calling_bg);
        talkingAnimation(true);
        // The audio output stream is opened only when needHeadset is true.
        if (needHeadset) {
            // 开启音频输出流
            mControlPresenter.enableSound(true, false);
        }
    }

    /* 语音振动动画 */
    private void talkingAnimation(boolean isStart) {
        // The wave view may already be unbound.
        if (mTalkWaveIv == null) {
            return;
        }
        if (isStart) {
            mTalkWaveIv.setVisibility(View.VISIBLE);
            mTalkWaveIv.startAnimation(mTalkingAnimationManager.startDefaultAnimation());
            isShowTalkingAnimation = true;
        } else {
            mTalkWaveIv.setVisibility(View.GONE);
            mTalkWaveIv.clearAnimation();
            isShowTalkingAnimation = false;
        }
    }

    /**
     * Posted animations apply only while the wave view is visible and flagged as showing.
     */
    private void talkingAnimation(AnimationSet animationSet) {
        if (isShowTalkingAnimation && mTalkWaveIv != null && mTalkWaveIv.getVisibility() == View.VISIBLE) {
            mTalkWaveIv.startAnimation(animationSet);
        }
    }

    /**
     * Relabels the answer button with the preview-call text. onAnswerClicked compares against this
     * text to open the preview instead of calling.
     */
    private void showErrorView() {
        mAnswerIv.clearAnimation();
        mCallStatus = 3;
        mCallingTv.setText(SrcStringManager.SRC_call_voice_connec_failed);
        mHandUpIv.setImageResource(R.mipmap.call_btn_back);
        mHandUpTv.setText(SrcStringManager.SRC_cloud_error_tips_drop);
        mAnswerIv.setImageResource(R.mipmap.call_btn_answer);
        mAnswerTv.setText(SrcStringManager.SRC_preview_call);
    }

    @Override
    public void showRecordingResult(boolean isStart, long startTime) {

    }

    @Override
    public void showHangupResult(boolean isTalking) {
        // The talk is released and the status goes back to unanswered; sound is turned off only if
        // talking had started.
        mControlPresenter.releaseTalk();
        mCallStatus = -1;

        if (isTalking) {
            mControlPresenter.enableSound(false, false);
        }
    }

    @Override
    public void showPlayError(int code, int type) {
        if (!getUserVisibleHint()) {
            return;
        }
        String errorTip;
        // Known codes map to specific tips. Any other code uses the network-failure tip, which
        // showErrorPromptOnFloat treats as needing a reconnect.
        switch (code) {
            case -60:
                errorTip = getSourceString(SrcStringManager.SRC_playback_camera_dormant);
                break;
            case -150:
                errorTip = getSourceString(SrcStringManager.SRC_Preview_connect_number_full);
                break;
            case -130:
                errorTip = getSourceString(SrcStringManager.SRC_devicesetting_4G_traffic);
                break;
            case -40:
                errorTip = getSourceString(SrcStringManager.SRC_preview_video_turnedoff_turn_check);
                break;
            default:
                errorTip = getSourceString(SrcStringManager.SRC_Preview_fail_check_network);
                break;
        }
        if (errorTip != null) {
            showErrorPromptOnFloat(errorTip);
        }

        // A play error before answering keeps the status at -1, so lifecycle hangups are skipped
        // and the timeout can still exit. In all other cases the status stays 3.
        boolean unanswered = mCallStatus == -1;
        showErrorView();
        if (unanswered) {
            mCallStatus = -1;
        }
    }


    @Override
    public void show4FirstFrame(int channel, int channelType) {
        if (mRenderPipe == null) {
            return;
        }

        // Marks the stream ready; an answer tapped earlier is placed now.
        mIsConnected = true;

        if (mIsRequestCall) {
            call();
        }
    }

    /**
     * When "play_prompt_conn" is true, it reconnects (if the surface exists) and clears the float
     * error. When "play_action" is true, it starts play, switches to preview and stops the ring.
     * Both are ignored while the fragment is hidden.
     */
    private final ContactBridge.Bridge mFloatBridge = new ContactBridge.Bridge() {
        @Override
        public String bridgeTag() {
            return "float";
        }

        @Override
        public Object onContactAvailable(Bundle bundle) {
            if (!getUserVisibleHint()) {
                return null;
            }
            if (bundle.containsKey("play_prompt_conn") && bundle.getBoolean("play_prompt_conn")) {
                if (isSurfaceCreated()) {
                    onSelectScreenChanged(false, 0, getChannel());
                    mRenderPipe.showLoading(getChannel());
                    mControlPresenter.reconnectAndPlay();
                }
                // A null tip sends only play_error = null, with no play_need_connect key.
                showErrorPromptOnFloat(null);
            }
            if (bundle.containsKey("play_action") && bundle.getBoolean("play_action")) {
                mControlPresenter.startPlay();
                onGoPreviewClicked(null);
                if (mMediaPlayer != null) {
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
                VibrateUtils.getInstance().cancelVibrate();
            }
            return null;
        }
    };

    /**
     * For example, the network-failure tip gives needConnect = true, so play stops and
     * play_need_connect is true. The dormant-camera tip gives false.
     */
    private void showErrorPromptOnFloat(String errorTip) {
        Bundle bundle = new Bundle();
        bundle.putString("play_error", errorTip);
        if (errorTip != null) {
            boolean needConnect = errorTip.equals(getSourceString(SrcStringManager.SRC_Preview_fail_check_network));
            // 失败关闭播放
            if (needConnect) {
                mControlPresenter.stopPlay();
            }
            bundle.putBoolean("play_need_connect", needConnect);
        }
        ContactBridge.send(mFloatBridge, bundle);
    }

    @OnClick(R2.id.call_ctrl_iv_handup_iv)
    public final void onHandUpClicked(View v) {    // 挂断
        if (getActivity() == null) {
            return;
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        VibrateUtils.getInstance().cancelVibrate();
        getActivity().onBackPressed();
    }

    @OnClick(R2.id.call_ctrl_iv_handup_talk_iv)
    public final void onTalkHandUpClicked(View v) {    // 语音连接时挂断
        if (getActivity() == null) {
            return;
        }
        mControlPresenter.hangup();

        getActivity().onBackPressed();
    }

    @OnClick(R2.id.call_ctrl_image_answer_iv)
    public final void onAnswerClicked(View v) {   // 呼叫
        // The label equals the preview-call text only after showErrorView, so after a failure this
        // tap opens the preview.
        if (getSourceString(SrcStringManager.SRC_preview_call).equals(mAnswerTv.getText().toString())) { // 未接听预览
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            VibrateUtils.getInstance().cancelVibrate();
            onGoPreviewClicked(null);
            return;
        }
        // Returns after requesting request code 104, so no call is placed without record
        // permission.
        if(!PermissionUtil.isHasRecordPermission(getContext())){
            requestPermissions(PermissionManager.PERMISSION_RECORD, 104);
            return;
        }
        showCallConnecting();
        // Before the first frame the call is deferred to show4FirstFrame.
        if (mIsConnected) {
            call();
        } else {
            mIsRequestCall = true;
        }
    }

    @OnClick(R2.id.call_ctrl_txt_go_preview_tv)
    public final void onGoPreviewClicked(View v) {    // 预览
        // haveAudio is true only for status 2. Previewing from an unanswered or failed call sends
        // calling_fail_status instead of call_status.
        boolean haveAudio = mCallStatus == 2;
        mIDisplayView.updateSoundStatus(haveAudio);
        mIDisplayView.change2Live();
        notifyCallStatusChange(haveAudio);
    }

    @OnClick(R2.id.messages_view)
    public final void onMessageClicked(View v) {    // 显示留言选择
        showMessageDialog();
    }

    private void notifyCallStatusChange(boolean isOpenSound) {
        Bundle bundle = new Bundle();
        if (isOpenSound) {
            bundle.putInt("call_status", mCallStatus);
        } else {
            bundle.putBoolean("calling_fail_status", true);
        }
        bundle.putBoolean("call_action", true);
        ContactBridge.sendByStick(this, bundle);
    }

    private void call() {
        mControlPresenter.call();
        // The status becomes 0 once the presenter is asked to call.
        mCallStatus = 0;
    }

    /* 显示发起呼叫页面 */
    private void showCallConnecting() {
        mCallingTv.setText(SrcStringManager.SRC_call_voice_connection_progress);
        mAnswerIv.setImageResource(R.mipmap.one_key_call_loading);
        setCallConnectAnimation();
        mAnswerIv.setEnabled(false);
    }

    /**
     * The animation is loaded once and skipped while there is no activity.
     */
    private void setCallConnectAnimation() {
        if (mAnswerIv == null) {
            return;
        }
        if (mCallConnectAnimation == null) {
            if (getActivity() != null) {
                mCallConnectAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.previre_talk_loading_anim);
            }
        }
        if (mCallConnectAnimation == null) {
            return;
        }
        mAnswerIv.startAnimation(mCallConnectAnimation);
    }

    @Override
    public boolean back(boolean fromActivity) {
        // Any call not in the unanswered state is hung up before default back handling.
        if (mCallStatus != -1) {
            mControlPresenter.hangup();
        }
        return super.back(fromActivity);
    }

    private void showMessageDialog() {
        // The dialog is built once and reused: it is shown on creation, and later calls show it
        // again only if it is hidden. Picking a message dismisses it and passes the entry to the
        // presenter.
        if (mMessageDialog == null) {
            mMessageDialog = new BinocularMessageDialog(getContext(), 3,
                    new BinocularMessageDialog.OnMessageListener() {
                        @Override
                        public void onBinocularMessage(LocalAudioAnswerInfo audioAnswerInfo) {
                            mMessageDialog.dismiss();
                            mControlPresenter.binocularMessage(audioAnswerInfo);
                        }

                        @Override
                        public void onAddAudio(List<LocalAudioAnswerInfo> audioAnswerInfoList) {
                        }
                    });
            mMessageDialog.show();
        }
        if (!mMessageDialog.isShowing()) {
            mMessageDialog.show();
        }
    }

    /**
     * Assigned in init. talkingAnimation(boolean) takes its default animation from here, so it
     * must not run before init.
     */
    private TalkingAnimationManager mTalkingAnimationManager;

    @Override
    public boolean isOneKeyCall() {
        return true;
    }
}
