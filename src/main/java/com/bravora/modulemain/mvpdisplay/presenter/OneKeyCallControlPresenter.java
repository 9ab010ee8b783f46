/*
 * Presenter for a one-key call screen. It binds a live DevicePlayer to the view's GL surface, and
 * for dual-camera devices also to a texture view. It starts or stops playback when the user
 * enables or disables the screen, and turns player errors into the error codes the view shows.
 * Call, hangup, talk and voice-file sending all go through the camera's talk session. init must
 * run before setEnabled, startPlay or stopPlay, because those use mPlayer. The static
 * mNeed2DisableSound flag links a successful call made with audio off to the later hangup.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.util.ArrayMap;

import com.app.jagles.view.GLTextureView;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.option.SetOptionSession;
import com.dalvafen.bussiness.device.talk.TalkingCallback;
import com.dalvafen.bussiness.player.DevicePlayer;
import com.dalvafen.bussiness.player.listener.FrameResultListener;
import com.dalvafen.bussiness.player.listener.OnPlayErrorListener;
import com.dalvafen.http.log.ans.ADSkipLoadReasonLogger;
import com.dalvafen.http.pojo.device.database.LocalAudioAnswerInfo;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.modulemain.mvpdisplay.contact.OneKeyCallControlContact;
import com.bravora.modulesrc.SrcStringManager;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OneKeyCallControlPresenter extends BaseDisplayPresenter<OneKeyCallControlContact.IView>
        implements OneKeyCallControlContact.Presenter, OnPlayErrorListener, FrameResultListener {

    /**
     * Set to true when a call succeeds while player audio is off. hangup hands it to the view, and
     * every enableSound call clears it. Because it is static, all instances of this presenter
     * share one value.
     */
    private static boolean mNeed2DisableSound = false;
    /**
     * Stored by registerTalkingCallback(callback, autoTalk). The no-argument overload hands it to
     * the talk session, and call() runs that overload on every call.
     */
    private TalkingCallback mTalkingCallback;

    @Override
    protected void init() {
        // The player is keyed by the surface view's hashCode and is created and bound only while
        // mPlayer is null. A repeated init therefore reuses the existing mPlayer and mRenderPipe.
        GLSurfaceViewOrg glSurfaceView = getView().getGLSurfaceView();
        int hashCode = glSurfaceView.hashCode();
        if (mPlayer == null) {
            mPlayer = (DevicePlayer) mDevice.createLivePlayer(hashCode);
            mRenderPipe = mPlayer.bindSurfaceView(glSurfaceView);
        }

        if (mWrapper.isDualCameraDevice()) {
            GLTextureView glTextureView = getView().getGLTextureView();
            if (glTextureView != null) {
                // If the texture view's render helper is not ready yet, binding waits for its
                // prepare callback. The second argument is true unless the device is a close-up
                // device.
                if (glTextureView.getRenderHelper() != null) {
                    mPlayer.bindTextureView(glTextureView, !mWrapper.isCloseupDevice());
                } else {
                    glTextureView.addOnPrepareCallBack(() -> mPlayer.bindTextureView(glTextureView, !mWrapper.isCloseupDevice()));
                }
            }
        }

        getView().onRenderInit(mRenderPipe);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // If the app is marked as a call push, a skip-reason log with one fixed message is
        // uploaded. The flag is then cleared in every case, so a later detach does not log again.
        if (ApplicationHelper.getInstance() != null) {
            if (ApplicationHelper.getInstance().isCallPush()) {
                ADSkipLoadReasonLogger logger = new ADSkipLoadReasonLogger();
                List<String> list = new ArrayList<>();
                list.add("呼入消息通知");
                logger.setMsg(list);
                logger.upload();
            }
            ApplicationHelper.getInstance().setCallPush(false);
        }
    }

    @Override
    public void reconnectAndPlay() {

    }

    @Override
    public void onFrame(long nStamp, int nWidth, int nHeight) {

    }

    @Override
    public void screenOrientationChange(int orientation) {

    }

    @Override
    public void setEnabled(boolean enabled, boolean fromUser) {
        super.setEnabled(enabled, fromUser);

        // Enabling always attaches this presenter as the player's error listener. Only changes
        // with fromUser set start or stop playback and write the live log entry.
        if (enabled) {
            mPlayer.setOnPlayErrorListener(this);
            if (fromUser) {
                getView().getLogger().startLive();
                startPlay();
            }
        } else {
            if (fromUser) {
                getView().getLogger().stopLive();
                stopPlay();
            }
        }
    }

    @Override
    public void onPlayError(MonitorDevice device, int error, final int channel) {
        // The same check runs again inside the posted runnable, because the view may detach or the
        // presenter may be disabled before the runnable runs.
        if (getView() == null || !isEnabled()) {
            return;
        }
        getView().getGLSurfaceView().post(new Runnable() {
            @Override
            public void run() {
                if (getView() == null || !isEnabled()) {
                    return;
                }
                // The channel's loading indicator is dismissed before any error is shown.
                mRenderPipe.dismissLoading(channel);
                // Error -10 is shown as -40 when live view is disabled for that channel's wrapper.
                // Error -50 on a battery device is shown as -60, logged and marked dormant. Error
                // -30 with playback disabled is shown as -40. Any other case, such as -10 with
                // live view enabled or -50 on a non-battery device, is shown with its own code.
                if (error == -10) {
                    if (!getRealWrapper(channel).getDisplay().isLiveEnabled()) {
                        getView().showPlayError(-40, channel);
                        return;
                    }
                } else if (error == -50) {
                    // 电池设备休眠不应该做连接处理，直接显示错误就可以
                    if (mWrapper.isBatteryDev()) {
                        getView().showPlayError(-60, channel);
                        getView().getLogger().batterySleep();
                        // beforePlay reads this dormancy flag, so later startPlay calls are
                        // refused. Nothing in this class clears it.
                        mWrapper.getDisplay().getCache().setDormancy(true);
                        return;
                    }
                } else if (error == -30 && !mWrapper.getDisplay().isPlaybackEnabled()) {
                    getView().showPlayError(-40, channel);
                    return;
                }

                getView().showPlayError(error, channel);
            }
        });
    }

    @Override
    public void enableSound(boolean enableSound, boolean fromUser, boolean... others) {
        super.enableSound(enableSound, fromUser, others);
        // Any sound change, by the user or not, clears the flag, so a later hangup does not ask
        // the view to mute again.
        mNeed2DisableSound = false;
    }

    /**
     * Returns false and shows -60 on mChannel while the cache marks the device dormant. In that
     * case the player is neither started nor connected.
     */
    private boolean beforePlay() {
        if (mWrapper.getDisplay().getCache().isDormancy()) {
            //电池休眠状态，不播放并显示提示
            getView().showPlayError(-60, mChannel);
            return false;
        }

        return true;
    }

    private void connectDeviceIfNeed() {
        // Connects every channel that is neither connected nor connecting, and logs a single
        // connect event if at least one was started. For example, with four channels of which two
        // are idle, there are two connect calls and one log entry.
        int needConnectCount = 0;
        for (int index = 0; index < mDevice.getChannelCount(); index++) {
            if (!mDevice.isConnected(index) && !mDevice.isConnecting(index)) {
                mDevice.connect(index);
                needConnectCount++;
            }
        }
        if (needConnectCount > 0) {
            getView().getLogger().connect();
        }
    }

    @Override
    public boolean startPlay() {
        if (!beforePlay()) {
            return false;
        }

        mPlayer.start();

        connectDeviceIfNeed();

        return true;
    }

    @Override
    public void stopPlay() {
        mPlayer.stop();
    }

    @Override
    public void changeScreenVisibility(int[] display, int[] enablePlay, int[] disablePlay) {
        // Disable entries are written first and enable entries after them, so a channel in both
        // arrays ends up true. For example, disable {0,1} with enable {1} gives {0:false, 1:true}.
        // A null array is skipped, and if both are null an empty map is committed.
        Map<Integer, Boolean> map = new ArrayMap<>();
        if (disablePlay != null) {
            for (int disable : disablePlay) {
                map.put(disable, false);
            }
        }

        if (enablePlay != null) {
            for (int enable : enablePlay) {
                map.put(enable, true);
            }
        }
        mPlayer.getProperty().put("PROP_STREAM_STATE", map).commit();
    }

    /******************************************对讲相关******************************************/
    @Override
    public void call() {
        // The stored callback is registered again before each call, so the session gets whatever
        // registerTalkingCallback last stored.
        registerTalkingCallback();
        mCamera.getTalkSession(getContext().getApplicationContext()).call(( camera, result ) -> {
            OneKeyCallControlContact.IView iView = getView();
            if (iView != null){
                iView.getGLSurfaceView().post(() -> {
                    // A result of 0 counts as success. The second argument to showCallResult is
                    // true when player audio is off, and the flag is set only when the call
                    // succeeded and audio is off.
                    boolean successState = result==0;
                    boolean enableAudio = mPlayer.isAudioEnabled();
                    iView.showCallResult(successState,!enableAudio);

                    if (successState && !enableAudio) {
                        mNeed2DisableSound = true;
                    }
                });
            }
        });
    }

    @Override
    public void hangup() {
        // The view is told before the session hangs up, using the flag left by the last call. The
        // flag is not cleared here.
        getView().showHangupResult(mNeed2DisableSound);
        mCamera.getTalkSession(getContext().getApplicationContext()).hangup();
    }

    @Override
    public void talk(boolean paramBoolean) {
        mCamera.getTalkSession(getContext().getApplicationContext()).talk(paramBoolean);
    }

    @Override
    public void registerTalkingCallback(final TalkingCallback talkingCallback, boolean autoTalk) {
        // The callback is registered with the session right away only when autoTalk is true.
        // Otherwise the next call() registers it.
        mTalkingCallback = talkingCallback;
        if (autoTalk)
            registerTalkingCallback();
    }

    public void registerTalkingCallback() {
        mCamera.getTalkSession(getContext().getApplicationContext()).registerTalkingCallback(mTalkingCallback);
    }

    @Override
    public void releaseTalk() {
        mCamera.getTalkSession(getContext().getApplicationContext()).releaseTalk();
    }

    @Override
    public void binocularMessage(LocalAudioAnswerInfo localAudioAnswerInfo) {
        // Any ongoing talk is hung up first. A recorded answer is read from the audio directory,
        // and any other answer is read from the app assets under the same file name. If opening
        // fails, the send-failed toast is shown and nothing is sent.
        mCamera.getTalkSession(getContext().getApplicationContext()).hangup();
        InputStream fileInputStream=null;
        try {
            if (localAudioAnswerInfo.isFromRecord()) {
                fileInputStream = new FileInputStream(FileUtil.getAudioDir(localAudioAnswerInfo.getFileName()));
            } else {
                fileInputStream = getContext().getApplicationContext().getAssets().open(localAudioAnswerInfo.getFileName());
            }
            if (fileInputStream==null){
                if (getView() != null) {
                    getView().showToast(getContext().getString(SrcStringManager.SRC_preview_Send_failed));
                }
                return;
            }
        } catch (IOException e) {
            if (getView() != null) {
                getView().showToast(getContext().getString(SrcStringManager.SRC_preview_Send_failed));
            }
            return;
        }
        InputStream finalFileInputStream = fileInputStream;
        // The first listener shows a sent toast for result 0 and a failed toast otherwise. The
        // second listener is the only place the stream is closed, so the stream stays open until
        // the session invokes it.
        mCamera.getTalkSession(getContext().getApplicationContext()).sendAudioFile(fileInputStream, 1, (camera, result) -> {
            if (result==0) {
                if (getView() != null) {
                    getView().showToast(getContext().getString(SrcStringManager.SRC_preview_Sent));
                }
            } else {
                if (getView() != null) {
                    getView().showToast(getContext().getString(SrcStringManager.SRC_preview_Send_failed));
                }
            }
        }, (camera, result) -> {
            try {
                finalFileInputStream.close();
            }catch (IOException e){
                e.printStackTrace();
            }
        });
    }


    @Override
    public void disableTamperAlarm() {
        // The dialog stays up until the set session finishes. That session turns the tamper alarm
        // off once on channel 0, with a 5000 timeout.
        getView().showLoadingDialog();

        SetOptionSession session = mWrapper.getDevice().getOptions().newSetSession();
        session.enableChannelSetting(0);
        if (session.usePassword().closeAfterFinish().enableTamperAlarmOnce(false)
                .enableCombine(true).skipMatchExistsGettingField().setTimeout(5000)
                .addListener((device, state, scope, extra) -> {
                    if (getView() == null) {
                        return;
                    }

                    getView().hideLoadingDialog();
                    if (state != 0) {
                        getView().showToast(SrcStringManager.SRC_devicelist_anomaly_shutdown_failed, true);
                    }

                    getView().onCloseResult();
                }).commit() != 0) {
            getView().hideLoadingDialog();
            getView().showToast(SrcStringManager.SRC_devicelist_anomaly_shutdown_failed, true);

            getView().onCloseResult();
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
}
