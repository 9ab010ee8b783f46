/*
 * Sounds or stops the siren of one camera and reports the outcome to the view. setDevice and
 * setChannel must be called first, because alarm and cancelAlarm pick the camera from them. A
 * camera whose options pass isSupportSoundEnableV2 is switched through a set-option session. Any
 * other camera gets an asset file streamed over its talk session. Every result reaches the view
 * through post, which runs it on the main looper only while a view is attached.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.os.Handler;
import android.os.Looper;

import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.option.SetOptionSession;
import com.bravora.commonutils.helper.SettingSharePreferencesManager;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.modulemain.mvpdisplay.contact.SirenControlContact;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * Sounds the siren of the camera on the channel shown: by the sound option of a camera that has
 * one (15 seconds), else by playing the app's alarm sound through the talk channel.
 */
public class SirenControlPresenter extends BasePresenter<SirenControlContact.IView> implements SirenControlContact.Presenter {

    /**
     * Sent with the sound switch only when turning it on; turning it off passes null in its place.
     */
    private static final int SIREN_SECONDS = 15;

    /**
     * Bound to the main looper, so device and talk callbacks reach the view on the UI thread
     * whatever thread they come from.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private MonitorDevice mDevice;
    private int mChannel;
    private SettingSharePreferencesManager mSettingsManager;

    @Override
    protected void init() {
        mSettingsManager = new SettingSharePreferencesManager(getContext(), "setting");
    }

    @Override
    public void onDetach() {
        // Queued updates are dropped before the view goes; post also checks for a view, so this
        // covers work still waiting in the queue.
        mHandler.removeCallbacksAndMessages(null);
        super.onDetach();
    }

    @Override
    public void setDevice(MonitorDevice device) {
        mDevice = device;
    }

    @Override
    public void setChannel(int channel) {
        mChannel = channel;
    }

    private MonitorCamera camera() {
        // Gives null until a device is set, and alarm and cancelAlarm then return without doing
        // anything.
        return mDevice != null ? mDevice.getCamera(mChannel) : null;
    }

    @Override
    public void alarm() {
        MonitorCamera camera = camera();
        if (camera == null) {
            return;
        }
        // cancelAlarm asks the same question with the same argument, so a stop always takes the
        // same path as the start it ends.
        if (camera.getOptions().isSupportSoundEnableV2(false)) {
            soundOption(camera, true);
        } else {
            sendAudioByTalk(camera);
        }
    }

    @Override
    public void cancelAlarm() {
        MonitorCamera camera = camera();
        if (camera == null) {
            return;
        }
        if (camera.getOptions().isSupportSoundEnableV2(false)) {
            soundOption(camera, false);
        } else {
            // Hanging up the talk session ends the streamed sound; the view is told at once,
            // without waiting for any result.
            camera.getTalkSession(getContext().getApplicationContext()).hangup();
            post(() -> getView().cancelAlarmStateShow());
        }
    }

    private void soundOption(MonitorCamera camera, boolean enable) {
        SetOptionSession session = camera.getOptions().newSetSession();
        // A multi-channel device applies the option to the channel named.
        if (mDevice.getChannelCount() > 1) {
            session.enableChannelSetting(mChannel);
        }
        // The code treats a commit result of 0 as a request that went out; the listener reports
        // the device's answer later.
        int commit = session.usePassword()
                .closeAfterFinish()
                .setSoundManCtrl(enable, enable ? SIREN_SECONDS : null)
                .addListener((device, result, typeId, value) -> post(() -> {
                    getView().hideLoadingDialog();
                    // A stop always clears the alarm state whatever the result; a start shows the
                    // countdown only on result 0, and a toast otherwise.
                    if (!enable) {
                        getView().cancelAlarmStateShow();
                    } else if (result == 0) {
                        getView().showCountdown();
                    } else {
                        getView().showToast(SrcStringManager.SRC_preview_alarm_open_fail);
                    }
                })).commit();
        // The loading dialog is shown only for a start that was sent; the listener hides it again
        // in every case.
        if (commit == 0 && enable && getView() != null) {
            getView().showLoadingDialog();
        }
    }

    private void sendAudioByTalk(MonitorCamera camera) {
        InputStream stream;
        try {
            // The asset is opened again for every alarm; a failure to open it ends the alarm with
            // the same toast as a failed start.
            stream = getContext().getApplicationContext().getAssets().open("alarm.g711a");
        } catch (IOException e) {
            getView().showToast(SrcStringManager.SRC_preview_alarm_open_fail);
            return;
        }
        getView().showLoadingDialog();
        // The first callback reports the start and closes the stream only on an error; the second
        // callback always closes it.
        camera.getTalkSession(getContext().getApplicationContext()).sendAudioFile(stream, 3,
                (c, error) -> {
                    post(() -> {
                        getView().hideLoadingDialog();
                        if (error == 0) {
                            getView().showCountdown();
                        } else {
                            getView().showToast(SrcStringManager.SRC_preview_alarm_open_fail);
                        }
                    });
                    if (error != 0) {
                        close(stream);
                    }
                }, (c, error) -> close(stream));
    }

    /**
     * A failure while closing is ignored, since nothing more is read from the stream.
     */
    private static void close(InputStream stream) {
        try {
            stream.close();
        } catch (IOException ignored) {
            // nothing left to read
        }
    }

    /**
     * Every UI update in this presenter goes through here and is skipped if the view has gone by
     * the time it runs.
     */
    private void post(Runnable action) {
        mHandler.post(() -> {
            if (getView() != null) {
                action.run();
            }
        });
    }

    /**
     * Whether the live view first explains the siren (until the user asks not to be told again).
     */
    @Override
    public boolean isShowPreviewAlarmTips() {
        // Gives false until init has created the preferences manager for the "setting" file.
        return mSettingsManager != null && mSettingsManager.isPreviewAlarmTipsEnable();
    }

    @Override
    public void disablePreviewAlarmTips() {
        if (mSettingsManager != null) {
            mSettingsManager.setPreviewAlarmTipsEnable(false);
        }
    }
}
