/*
 * Drives the pan, tilt, zoom and preset controls for one channel of the device named by
 * setArguments. setArguments finds the device, then selectChannel must pick the camera and its
 * PTZ. Until both have run, mPTZ stays null and the control calls do nothing. Device answers and
 * picture captures arrive through listeners and are re-posted to the main looper, which onDetach
 * empties. The gesture switch and the tips choice persist in private SharedPreferences, and preset
 * pictures are files named after the device uid, channel and position.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.bussiness.device.ptz.PTZ;
import com.dalvafen.bussiness.device.ptz.PTZPreset;
import com.dalvafen.bussiness.listener.CaptureCallback;
import com.dalvafen.bussiness.player.Player;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.manager.GroupListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.modulemain.mvpdisplay.contact.PTZControlContact;
import com.bravora.modulesrc.SrcStringManager;

import java.util.List;
import java.util.Random;

/**
 * Pan/tilt/zoom of the camera shown: moves, zoom and focus, speed, gesture control, self-check,
 * cruise, presets (with a picture of each) and the guard position, through the camera's PTZ.
 */
public class PTZControlPresenter extends BasePresenter<PTZControlContact.IView> implements PTZControlContact.Presenter {

    /**
     * Preferences file shared by the gesture switch and the never-show-tips flag.
     */
    private static final String PREF_PTZ = "ptz_control";
    private static final String KEY_GESTURE = "gesture_enable";
    private static final String KEY_GESTURE_NEVER_TIPS = "gesture_never_tips";

    private DeviceWrapper mWrapper;
    private MonitorDevice mDevice;
    private MonitorCamera mCamera;
    private PTZ mPTZ;
    private int mChannel;

    /**
     * Gates moves, zoom and focus but not stop, so a movement can always be ended after the
     * controls are disabled.
     */
    private boolean mEnabled = true;
    /**
     * Cached gesture choice; null means it has not been read from preferences yet.
     */
    private Boolean mGestureEnable;
    /**
     * Token of the pending preset picture. 0 means none; otherwise it is a random value from 1 to
     * 65536, so it never equals 0.
     */
    private int mPresetCaptureCode;
    /**
     * File the pending preset picture is written to, passed on to the view by the callback.
     */
    private String mPresetCapturePath;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final CaptureCallback mPresetCaptureCallback = new CaptureCallback() {
        @Override
        public void onCapture(boolean success, int channel, int code) {
            // Callbacks for other captures on the same player, or ones arriving after the request
            // was cleared, are ignored.
            if (code == 0 || code != mPresetCaptureCode) {
                return;
            }
            // Cleared first so a repeated callback with the same code is not reported twice.
            mPresetCaptureCode = 0;
            // Read now because a newer capture may overwrite the field before the posted runnable
            // runs.
            final String path = mPresetCapturePath;
            mHandler.post(() -> {
                if (getView() != null) {
                    getView().showNewPresetCapture(success, path);
                }
            });
        }
    };

    @Override
    public void setArguments(Bundle bundle) {
        String uid = bundle.getString("uid_key");
        // Falls back to the group list, so a group uid also works. If neither list knows the uid,
        // mDevice stays null and every control is a no-op.
        mWrapper = DeviceListManager.getDefault().findDevice(uid);
        if (mWrapper == null) {
            mWrapper = GroupListManager.getDefault().findGroup(uid);
        }
        mDevice = mWrapper != null ? mWrapper.getDevice() : null;
    }

    @Override
    public void onDetach() {
        // Zeroing the code makes a capture that finishes after detach be ignored, and clearing the
        // handler drops posts already queued.
        mPresetCaptureCode = 0;
        mHandler.removeCallbacksAndMessages(null);
        super.onDetach();
    }

    @Override
    public void selectChannel(int channel) {
        // A negative channel or a missing device keeps the previous channel and PTZ.
        if (channel < 0 || mDevice == null) {
            return;
        }
        mChannel = channel;
        mCamera = mDevice.getCamera(channel);
        // A channel without a camera leaves mPTZ null, which disables the controls.
        mPTZ = mCamera != null ? mCamera.getPTZ() : null;
    }

    private Options options() {
        // Options are per channel, so they follow the last selectChannel, with channel 0 before
        // any call.
        return mDevice != null ? mDevice.getOptions(mChannel) : null;
    }

    @Override
    public void setEnabled(boolean enable) {
        mEnabled = enable;
        // Disabling also halts a movement in progress.
        if (!enable) {
            stop();
        }
    }

    @Override
    public boolean isCChipDevice() {
        return mWrapper != null && mWrapper.isCChipDevice();
    }

    @Override
    public String getEseeId() {
        return mWrapper != null ? mWrapper.getUID() : null;
    }

    private SharedPreferences prefs() {
        // Null without a context; callers then use defaults: gesture on, tips not suppressed.
        Context context = getContext() != null ? getContext() : null;
        return context != null ? context.getSharedPreferences(PREF_PTZ, Context.MODE_PRIVATE) : null;
    }

    /**
     * Whether a swipe on the picture turns the camera; load reads the choice stored again. It is on
     * unless the user switched it off.
     */
    @Override
    public boolean isPtzGestureEnable(boolean load) {
        if (mGestureEnable == null || load) {
            SharedPreferences sp = prefs();
            // Defaults to on both when there are no preferences and when no key is stored.
            mGestureEnable = sp == null || sp.getBoolean(KEY_GESTURE, true);
        }
        return mGestureEnable;
    }

    @Override
    public void setPtzGestureEnable() {
        // Flips the cached value without re-reading it, e.g. cached true stores and shows false.
        boolean enable = !isPtzGestureEnable(false);
        mGestureEnable = enable;
        SharedPreferences sp = prefs();
        if (sp != null) {
            // apply writes asynchronously; the cached field already holds the new value for later
            // reads.
            sp.edit().putBoolean(KEY_GESTURE, enable).apply();
        }
        if (getView() != null) {
            getView().updatePtzGesture(enable);
        }
    }

    @Override
    public boolean isNeverTipsGesture() {
        SharedPreferences sp = prefs();
        return sp != null && sp.getBoolean(KEY_GESTURE_NEVER_TIPS, false);
    }

    @Override
    public void neverTipsGestureEnable() {
        SharedPreferences sp = prefs();
        if (sp != null) {
            // Only set to true in this class; nothing here clears it.
            sp.edit().putBoolean(KEY_GESTURE_NEVER_TIPS, true).apply();
        }
    }

    @Override
    public void moveLeft() {
        // Every move, zoom and focus call needs the controls enabled and a PTZ for the selected
        // channel; otherwise it is dropped silently.
        if (mEnabled && mPTZ != null) {
            mPTZ.moveLeft();
        }
    }

    @Override
    public void moveRight() {
        if (mEnabled && mPTZ != null) {
            mPTZ.moveRight();
        }
    }

    @Override
    public void moveUp() {
        if (mEnabled && mPTZ != null) {
            mPTZ.moveUp();
        }
    }

    @Override
    public void moveDown() {
        if (mEnabled && mPTZ != null) {
            mPTZ.moveDown();
        }
    }

    @Override
    public void zoomIn() {
        if (mEnabled && mPTZ != null) {
            mPTZ.zoomIn();
        }
    }

    @Override
    public void zoomOut() {
        if (mEnabled && mPTZ != null) {
            mPTZ.zoomOut();
        }
    }

    @Override
    public void focusFar() {
        if (mEnabled && mPTZ != null) {
            mPTZ.focusFar();
        }
    }

    @Override
    public void focusNear() {
        if (mEnabled && mPTZ != null) {
            mPTZ.focusNear();
        }
    }

    /**
     * A pinch on the picture zooms the lens; the centre of the pinch is not used by the lens.
     */
    @Override
    public void scaleIn(float... center) {
        // Goes through zoomIn, so a pinch is ignored too while the controls are disabled.
        zoomIn();
    }

    @Override
    public void scaleOut(float... center) {
        zoomOut();
    }

    @Override
    public void scaleStop() {
        stop();
    }

    @Override
    public void stop() {
        if (mPTZ != null) {
            mPTZ.stop();
        }
    }

    @Override
    public boolean isSupportSelfCheck() {
        Options options = options();
        // Needs a PTZ, a capability other than PTZ_NONE and a PTZ that is not third party.
        return mPTZ != null && options != null && options.getPTZCapability() != Options.PTZ_NONE && !options.isThirdPartyPtz();
    }

    @Override
    public void selfCheck() {
        if (mPTZ == null) {
            return;
        }
        // mPTZ is set only by selectChannel, from a device that setArguments found, so mWrapper is
        // expected here.
        if (mWrapper.isLensSupportLinkageDevice()) {
            mPTZ.selfCheckLensLinkage();
        } else {
            mPTZ.selfCheck();
        }
        if (getView() != null) {
            getView().showHideSelfCheck(true, true);
        }
    }

    @Override
    public void configSpeed() {
        if (mPTZ != null && getView() != null) {
            getView().updateSpeedDialog(mPTZ.getSpeed());
        }
    }

    @Override
    public void setSpeed(int speed) {
        if (mPTZ == null) {
            return;
        }
        // The listener's result is posted to the main thread. Status 0 is success and the dialog
        // then shows the requested speed; any other status shows a failure toast.
        mPTZ.setSpeed(speed, mChannel, (device, status, sessionId, channel) -> mHandler.post(() -> {
            if (getView() == null) {
                return;
            }
            if (status == 0) {
                getView().updateSpeedDialog(speed);
            } else {
                getView().showToast(SrcStringManager.SRC_devicesetting_setup_fail);
            }
        }));
    }

    /**
     * Opens the speed choice of a camera that can change its speed.
     */
    @Override
    public void speedLevelSetting() {
        if (mPTZ == null || getView() == null) {
            return;
        }
        if (mPTZ.isSupportSpeedControl()) {
            getView().showSpeedLevelDialog();
            getView().updateSpeedDialog(mPTZ.getSpeed());
        } else {
            // Cameras without speed control get the not-supported message instead.
            getView().notSupportPTZAF();
        }
    }

    @Override
    public int getMaxPreset() {
        Options options = options();
        Integer max = options != null ? options.getMaxPreset() : null;
        // A missing or non-positive device value falls back to MAX_PTZ_PRESET_NUMBER, e.g. 0 gives
        // the constant and 16 gives 16.
        return max != null && max > 0 ? max : PTZControlContact.MAX_PTZ_PRESET_NUMBER;
    }

    @Override
    public boolean isSupportGuardPosition() {
        Options options = options();
        // Support is inferred from the device reporting a guard index at all.
        return options != null && options.getGuardIndex() != null;
    }

    @Override
    public int getGuardIndex() {
        Options options = options();
        Integer index = options != null ? options.getGuardIndex() : null;
        // -1 marks that there is no guard index.
        return index != null ? index : -1;
    }

    @Override
    public boolean isGuardEnable() {
        Options options = options();
        // A null flag counts as off.
        return options != null && Boolean.TRUE.equals(options.getGuardEnable());
    }

    /**
     * Makes the preset at targetPosition the guard position the camera returns to (isSet), or
     * clears it.
     */
    @Override
    public void settingGuard(boolean isSet, int targetPosition) {
        if (mDevice == null) {
            return;
        }
        // The guard change is carried by one set session, closed once it finishes.
        mDevice.getOptions(mChannel).newSetSession()
                .usePassword()
                .closeAfterFinish()
                .setGuard(isSet, targetPosition)
                .addListener((device, status, sessionId, channel) -> mHandler.post(() -> {
                    // Only a success status (0) updates the view; a failure leaves it unchanged
                    // and shows no message.
                    if (getView() != null && status == 0) {
                        getView().updatePtzGuard(targetPosition, isSet);
                    }
                }))
                .commit();
    }

    /**
     * The number of quick presets the device asks for (0 when it has its own count).
     */
    @Override
    public int getCustomPresetCnt() {
        Options options = options();
        Integer count = options != null ? options.getPresetCnt() : null;
        return count != null ? count : 0;
    }

    @Override
    public int getPresetSize() {
        List<PTZPreset> presets = mPTZ != null ? mPTZ.getPresets() : null;
        return presets != null ? presets.size() : 0;
    }

    /**
     * Shows the presets, loading them from the camera the first time.
     */
    @Override
    public void loadPresetIfChanged() {
        if (mPTZ == null) {
            return;
        }
        // Presets already loaded are shown at once, with no loading dialog.
        if (mPTZ.isPresetLoaded()) {
            showPresets();
            return;
        }
        if (getView() != null) {
            getView().showLoadingDialog();
        }
        // On the callback the dialog is hidden and the PTZ's current list is shown.
        mPTZ.loadPresets(available -> mHandler.post(() -> {
            if (getView() == null) {
                return;
            }
            getView().hideLoadingDialog();
            showPresets();
        }));
    }

    private void showPresets() {
        if (getView() != null) {
            // The view gets the list straight from the PTZ, together with the picture name prefix.
            getView().showPresetResult(mPTZ.getPresets(), presetImageName());
        }
    }

    /**
     * Preset pictures are named after the device and channel: name_position.jpeg.
     */
    private String presetImageName() {
        // e.g. uid A1 on channel 2 gives A1_2, and the picture of preset 5 is A1_2_5.jpeg;
        // mWrapper must be set.
        return mWrapper.getUID() + "_" + mChannel;
    }

    @Override
    public boolean isMultiChannelDevice() {
        // Several channels count only when isMultiOnSingle is false.
        return mWrapper != null && mWrapper.getChannelCount() > 1 && !mWrapper.isMultiOnSingle();
    }

    @Override
    public boolean checkPresetNameExit(String name) {
        List<PTZPreset> presets = mPTZ != null ? mPTZ.getPresets() : null;
        // No presets, or an empty name, counts as no clash.
        if (presets == null || TextUtils.isEmpty(name)) {
            return false;
        }
        for (PTZPreset preset : presets) {
            // An exact, case-sensitive match against each preset's name.
            if (name.equals(preset.getName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void capture4Preset() {
        // Takes the picture for the next position the PTZ reports free; without a PTZ, position 0
        // is used.
        capture4PresetX35(mPTZ != null ? mPTZ.genNextNotExistPosition() : 0);
    }

    /**
     * Adds the camera's current place as the preset at targetPosition.
     */
    @Override
    public void addPreset(int targetPosition) {
        if (mPTZ == null) {
            return;
        }
        mPTZ.addPreset(targetPosition);
        if (getView() != null) {
            // The toast follows the request right away; no device answer is waited for.
            getView().showToast(SrcStringManager.SRC_preview_preset_created);
        }
    }

    /**
     * Takes the picture of the camera's current place for the preset at targetPosition.
     */
    @Override
    public void capture4PresetX35(int targetPosition) {
        // Needs a view with a GL surface and a device; otherwise nothing is captured and nothing
        // is reported.
        if (getView() == null || mDevice == null || getView().getGLSurfaceView() == null) {
            return;
        }
        // Players are looked up by the surface's hashCode. The first one not stopped takes the
        // picture, and the loop ends there.
        for (Player player : mDevice.getAttachPlayers(getView().getGLSurfaceView().hashCode())) {
            if (player == null || player.isStopped()) {
                continue;
            }
            player.addCaptureCallback(mPresetCaptureCallback);
            // A fresh code for each capture means an older capture's callback no longer matches
            // and is dropped.
            mPresetCaptureCode = new Random().nextInt(65536) + 1;
            mPresetCapturePath = FileUtil.getPresetImage(presetImageName() + "_" + targetPosition + ".jpeg");
            player.capture(mPresetCapturePath, mPresetCaptureCode, mChannel);
            return;
        }
        // With no running player, failure is reported at once with no path.
        getView().showNewPresetCapture(false, null);
    }

    @Override
    public void removePreset(int position) {
        if (mPTZ != null) {
            mPTZ.removePreset(position);
        }
    }

    @Override
    public boolean isPresetEmpty() {
        return getPresetSize() == 0;
    }

    @Override
    public int genNextPresetPosition() {
        // -1 when there is no PTZ. setPresetPosition also gives -1 then, and addPreset(String)
        // gives null.
        return mPTZ != null ? mPTZ.genNextNotExistPosition() : -1;
    }

    @Override
    public int setPresetPosition(int targetPosition) {
        return mPTZ != null ? mPTZ.setPresetPosition(targetPosition) : -1;
    }

    @Override
    public PTZPreset addPreset(String presetName) {
        return mPTZ != null ? mPTZ.addPreset(presetName) : null;
    }

    @Override
    public void go(int targetPosition) {
        if (mPTZ != null) {
            mPTZ.go(targetPosition);
        }
    }

    @Override
    public boolean isSingleDev() {
        // Exactly one channel. isMultiChannelDevice is not its opposite, since it also checks
        // isMultiOnSingle.
        return mWrapper != null && mWrapper.getChannelCount() == 1;
    }

    @Override
    public boolean isSupportCruise() {
        Options options = options();
        // A null support flag counts as no cruise.
        return options != null && Boolean.TRUE.equals(options.isSupportPtzCruise());
    }

    @Override
    public boolean isCruising() {
        return mPTZ != null && mPTZ.isCruising();
    }

    @Override
    public boolean isThirdPartyPtz() {
        Options options = options();
        return options != null && options.isThirdPartyPtz();
    }

    @Override
    public boolean isDualCameraDevice() {
        return mWrapper != null && mWrapper.isDualCameraDevice();
    }

    @Override
    public boolean isFocusZoomShow() {
        return mPTZ != null && mPTZ.isFocusZoomShow();
    }
}
