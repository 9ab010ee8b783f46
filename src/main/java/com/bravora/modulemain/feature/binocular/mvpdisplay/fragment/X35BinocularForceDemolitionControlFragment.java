/*
 * Runs the tamper-alarm screen for a binocular device: init registers this fragment and a float
 * bridge with ContactBridge, selects screen 0 on the current channel, enables playback through the
 * presenter and raises an alarm. The alarm is vibration when the ringer is not in normal mode, and
 * a looping sound otherwise. The preview, close-result and float "play_action" paths each stop the
 * alarm before moving on. Play errors become prompt strings sent over the float bridge, and float
 * messages can trigger a reconnect or playback. onDestroyView undoes init in the reverse
 * direction.
 */
package com.bravora.modulemain.feature.binocular.mvpdisplay.fragment;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.bussiness.player.RenderPipe;
import com.bravora.commonutils.utils.VibrateUtils;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.mvpdisplay.contact.OneKeyCallControlContact;
import com.bravora.modulemain.mvpdisplay.fragment.X35DisplayFragment;
import com.bravora.modulemain.mvpdisplay.presenter.OneKeyCallControlPresenter;
import com.bravora.modulesrc.SrcStringManager;

public class X35BinocularForceDemolitionControlFragment extends X35DisplayFragment implements OneKeyCallControlContact.IView, ContactBridge.Bridge {

    private static final String TAG = "X35BinocularForceDemolitionControlFragment";
    /**
     * Makes onSelectScreenChanged call start only on its first invocation; nothing shown resets
     * it.
     */
    private boolean mIsStarted = false;

    private Handler mHandler;

    CountDownTimer mExitCountDownTimer;

    private RenderPipe mRenderPipe;
    private MediaPlayer mMediaPlayer;


    /**
     * Receives the fragment's arguments through setArguments and joins the presenter list in
     * addPresenters.
     */
    private final OneKeyCallControlContact.Presenter mControlPresenter = new OneKeyCallControlPresenter();

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (null != args) {
            // A null bundle is not forwarded, so the presenter keeps whatever arguments it already
            // had.
            mControlPresenter.setArguments(args);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_binocular_force_femolition_ctrl_layout_x35;
    }

    @Override
    protected void addPresenters() {
        addToPresenters(mControlPresenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Stops playback, pending handler work, the timer, the player and vibration before super
        // runs, then unregisters both bridges so no bridge message reaches a destroyed view.
        mControlPresenter.stopPlay();
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        if (mExitCountDownTimer != null) {
            mExitCountDownTimer.cancel();
            mExitCountDownTimer = null;
        }
        if (mMediaPlayer!= null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer= null;
        }
        VibrateUtils.getInstance().cancelVibrate();
        super.onDestroyView();
        ContactBridge.unregister(this);
        ContactBridge.unregister(mFloatBridge);
    }

    @Override
    protected void init() {
        initView();
        mHandler = new Handler(Looper.getMainLooper());
        // Both bridges are registered here and removed together in onDestroyView: this one under
        // tag "Live", mFloatBridge under "float".
        ContactBridge.register(this);
        ContactBridge.register(mFloatBridge);
        // Runs only once the surface exists. onSelectScreenChanged already calls start on its
        // first call, so start runs again after visibility is limited to screen index 0.
        if (isSurfaceCreated()) {
            onSelectScreenChanged(false, 0, getChannel());
            //强拆状态下，将可见画面设置为第0个
            mControlPresenter.changeScreenVisibility(null,new int[]{0},null);
            start();
        }
        // isSilent stays false when the context or AudioManager is unavailable, so the sound path
        // is taken.
        boolean isSilent=false;
        if (getContext()!=null) {
            AudioManager audioMgr = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            //静音或震动模式，只进行震动提醒
            if (audioMgr != null && audioMgr.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                VibrateUtils.getInstance().mixVibrate();
                isSilent = true;
            }
        }
        if (!isSilent) {
            //正常模式，循环播放警报
            mMediaPlayer = MediaPlayer.create(getContext(), R.raw.demolish_alarm);
            mMediaPlayer.setLooping(true);
            mMediaPlayer.start();
        }
    }

    private void initView() {

    }

    @OnClick(R2.id.go_preview_btn)
    void onGoPreviewClicked(View view) {
        if (mMediaPlayer!= null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer= null;
        }
        mIDisplayView.change2Live();
    }

    @OnClick(R2.id.close_btn)
    void onCloseClicked(View view) {
        if (getActivity() == null) return;
        // The screen does not close here; the presenter's answer arrives in onCloseResult.
        mControlPresenter.disableTamperAlarm();
    }

    @Override
    public void onCloseResult() {
        if (mMediaPlayer!= null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer= null;
        }
        VibrateUtils.getInstance().cancelVibrate();
        if (getActivity() == null) return;
        // runOnUiThread makes the back navigation execute on the main thread, whichever thread
        // delivers the result.
        getActivity().runOnUiThread(() -> getActivity().onBackPressed());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRenderInit(RenderPipe render) {
        // Kept so the float bridge can call showLoading when it reconnects.
        mRenderPipe = render;
        super.onRenderInit(render);
    }

    @Override
    public void onScreenVisibilityChanged(int screen, int[] volatileList, int[] cachedList, int[] strictList) {
        mControlPresenter.changeScreenVisibility(volatileList, cachedList, strictList);
    }

    @Override
    public void onSelectScreenChanged(boolean visibleChanged, int screen, int channel) {
        // Every selection updates the presenter's channel; mIsStarted limits the start call to the
        // first selection.
        mControlPresenter.selectChannel(channel);
        if (!mIsStarted) {
            mIsStarted = true;
            start();
        }
    }

    @Override
    public void setEnabled(boolean orientationEnabled, boolean audioEnabled) {
        super.setEnabled(orientationEnabled, audioEnabled);
        mControlPresenter.setEnabled(orientationEnabled, audioEnabled);
    }

    @Override
    public void start() {
        // Always enables both orientation and audio, unlike setEnabled, which forwards its own
        // flags.
        mControlPresenter.setEnabled(true, true);
    }

    @Override
    public void show4FirstFrame(int width, int height) {

    }

    @Override
    public void showPlayError(int errCode, int extra) {
        // Errors are dropped while the fragment is not visible to the user.
        if (!getUserVisibleHint()) {
            return;
        }
        String errPrompt = null;
        // Each listed code picks its own string, and any other code gets the network-check prompt.
        switch (errCode) {
            case -40:
                errPrompt = getSourceString(SrcStringManager.SRC_preview_video_turnedoff_turn_check);
                break;
            case -130:
                errPrompt = getSourceString(SrcStringManager.SRC_devicesetting_4G_traffic);
                break;
            case -60:
                errPrompt = getSourceString(SrcStringManager.SRC_playback_camera_dormant);
                break;
            case -150:
                errPrompt = getSourceString(SrcStringManager.SRC_Preview_connect_number_full);
                break;
            default:
                errPrompt = getSourceString(SrcStringManager.SRC_Preview_fail_check_network);
                break;
        }
        if (null != errPrompt) {
            showErrorPromptOnFloat(errPrompt);
        }
    }

    private void showErrorPromptOnFloat(String errPrompt) {
        Bundle bundle = new Bundle();
        bundle.putString("play_error", errPrompt);
        if (null != errPrompt) {
            // needConnect is true only when the prompt equals the network-check string. For
            // example, -130 sends the traffic prompt with play_need_connect false, while an
            // unlisted code such as -1 stops playback and sends true. A null prompt sends
            // play_error as null with no play_need_connect key.
            boolean needConnect = errPrompt.equals(getSourceString(SrcStringManager.SRC_Preview_fail_check_network));
            if (needConnect) {
                mControlPresenter.stopPlay();
            }
            bundle.putBoolean("play_need_connect", needConnect);
        }
        ContactBridge.send(mFloatBridge, bundle);
    }


    /**浮层桥接，用于显示是否播放开始或结束*/
    private final ContactBridge.Bridge mFloatBridge = new ContactBridge.Bridge() {
        @Override
        public Object onContactAvailable(Bundle data) {
            if (!getUserVisibleHint()) {
                return null;
            }
            // On "play_prompt_conn" with a surface present, the fragment reselects the current
            // channel, shows loading and reconnects. It then always sends a bundle whose
            // play_error is null.
            if (data.containsKey("play_prompt_conn") && data.getBoolean("play_prompt_conn")) {
                if (isSurfaceCreated()) {
                    //强拆状态下，重新选择当前通道并重连播放
                    onSelectScreenChanged(false, 0, getChannel());
                    mRenderPipe.showLoading(getChannel());
                    mControlPresenter.reconnectAndPlay();
                }
                showErrorPromptOnFloat(null);
            }
            // Checked after the connect key, so one bundle can trigger both actions. Starting
            // playback also silences the alarm sound and vibration.
            if (data.containsKey("play_action") && data.getBoolean("play_action")) {
                mControlPresenter.startPlay();
                if (mMediaPlayer!= null) {
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer= null;
                }
                VibrateUtils.getInstance().cancelVibrate();
            }
            return null;
        }

        @Override
        public String bridgeTag() {
            return "float";
        }
    };

    @Override
    public void showCallResult(boolean result, boolean isCallAction) {

    }

    @Override
    public void showHangupResult(boolean result) {

    }

    @Override
    public void showRecordingResult(boolean result, long time) {

    }

    @Override
    public String bridgeTag() {
        return "Live";
    }

    @Override
    public boolean isForceDemolition() {
        // Always true for this fragment.
        return true;
    }

    @Override
    public Object onContactAvailable(Bundle data) {
        return null;
    }
}
