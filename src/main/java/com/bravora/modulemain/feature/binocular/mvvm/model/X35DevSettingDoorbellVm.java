/*
 * A view-model for the doorbell settings list: a section header, a button-light checkbox, a
 * voice-reply entry and a tamper-alarm checkbox. Each row is found again by its item tag. Checkbox
 * changes are turned into device set-option sessions, and a failed session flips the checkbox
 * back. Switching the tamper alarm off is not sent directly; it raises `mForceDemolition` instead.
 * It also sends a recorded or bundled audio clip to the device's talk session.
 */
package com.bravora.modulemain.feature.binocular.mvvm.model;

import android.app.Application;
import android.content.Intent;

import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.option.SetOptionSession;
import com.dalvafen.http.pojo.device.database.LocalAudioAnswerInfo;
import com.bravora.commonutils.mvvmbase.SingleLiveEvent;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.X35BaseSettingCommonListVM;
import com.bravora.modulesrc.SrcStringManager;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class X35DevSettingDoorbellVm extends X35BaseSettingCommonListVM {

    /**
     * Fired when the user clears the tamper-alarm checkbox. `resetForceDismantleCheck` puts the
     * box back to checked.
     */
    SingleLiveEvent<Void> mForceDemolition = new SingleLiveEvent<>();


    public X35DevSettingDoorbellVm(Application application) {
        super(application);
    }

    public SingleLiveEvent<Void> getForceDemolition() {
        return mForceDemolition;
    }

    @Override
    public void initData(Intent intent) {
        super.initData(intent);

        addSection(getString(SrcStringManager.SRC_deviceSetting_Doorbell));
        // A null reading counts as off, because of the `!= null` check below.
        Boolean ledEnabled = mDeviceOption.getDoorbellLed(true);
        addCheckboxItem(getString(SrcStringManager.SRC_deviceSetting_Doorbell_button_light))
                .withChecked(ledEnabled != null && ledEnabled.booleanValue())
                .withItemTag("doorbell_setting_item_button_light");

        addCommonItem(getString(SrcStringManager.SRC_deviceSetting_Voice_reply)).withItemTag("doorbell_setting_item_voice_reply");

        Boolean hasTamperAlarm = mDeviceOption.getTamperAlarm(true);
        addCheckboxItem(
                getString(SrcStringManager.SRC_deviceSetting_Burglar_alarm_notification),
                getString(SrcStringManager.SRC_deviceSetting_Burglar_alarm_notification_detection))
                .withChecked(hasTamperAlarm != null && hasTamperAlarm.booleanValue())
                .withItemTag("doorbell_setting_item_forced_demolition");

        postItems();
    }

    /**
     * Dispatch goes by item tag, not by position, so reordering rows does not change behaviour. A
     * row with a null tag would throw in the string switch.
     */
    public void onItemCheckboxChanged(int position, boolean checked) {
        X35SettingItem item = (X35SettingItem) getSettingItemsData().get(position);
        String tag = item.getItemTag();
        switch (tag) {
            case "doorbell_setting_item_forced_demolition":
                // Only turning the alarm on is sent from here. Turning it off waits for whoever
                // handles the `mForceDemolition` event.
                if (!checked) {
                    mForceDemolition.call();
                } else {
                    enableForceDismantle(true);
                }
                break;
            case "doorbell_setting_item_button_light":
                enableLedIndicator(checked);
                break;
            default:
                break;
        }
    }

    /**
     * The channel is set on the session before committing. On failure the checkbox is set back to
     * `!enable`. For example, a failed attempt to turn the light on leaves it unchecked.
     */
    public void enableLedIndicator(boolean enable) {
        final SetOptionSession session = mDeviceOption.newSetSession();
        session.enableChannelSetting(mCurrentChannel);
        int result = session.usePassword()
                .closeAfterFinish()
                .enableDoorbellLed(enable)
                .enableCombine(true)
                .addListener((target, resultType, param2, param3) -> {
                    if (resultType != 0) {
                        getItemByTag("doorbell_setting_item_button_light").setChecked(!enable);
                        showErrorMsg(getString(SrcStringManager.SRC_devicesetting_setup_fail));
                    }
                    dismissLoading();
                }).commit();
        // The loading indicator appears only if the commit returned 0. The listener closes it on
        // either outcome.
        if (0 == result) {
            showLoading();
        }
    }

    /**
     * Same flow as the LED setting, but for the tamper alarm and its own row.
     */
    public void enableForceDismantle(boolean enable) {
        final SetOptionSession session = mDeviceOption.newSetSession();
        session.enableChannelSetting(mCurrentChannel);
        int result = session.usePassword()
                .closeAfterFinish()
                .enableTamperAlarm(enable)
                .enableCombine(true)
                .addListener((target, resultType, param2, param3) -> {
                    if (resultType != 0) {
                        getItemByTag("doorbell_setting_item_forced_demolition").setChecked(!enable);
                        showErrorMsg(getString(SrcStringManager.SRC_devicesetting_setup_fail));
                    }
                    dismissLoading();
                }).commit();
        if (0 == result) {
            showLoading();
        }
    }

    public void resetForceDismantleCheck() {
        getItemByTag("doorbell_setting_item_forced_demolition").setChecked(true);
    }

    /**
     * Hangs up any talk session on the current channel before sending, then opens the clip. It
     * reads from the audio directory for recorded clips and from the app assets otherwise.
     */
    public void binocularMessage(LocalAudioAnswerInfo product) {

        MonitorCamera mCamera = mDeviceWrapper.getDevice().getCamera(mCurrentChannel);
        mCamera.getTalkSession(getApplication().getApplicationContext()).hangup();
        InputStream fileInputStream;
        try {
            if (product.isFromRecord()) {
                fileInputStream = new FileInputStream(FileUtil.getAudioDir(product.getFileName()));
            } else {
                fileInputStream = getApplication().getApplicationContext().getAssets().open(product.getFileName());
            }
            if (fileInputStream == null) {
                showTipsMsg(getString(SrcStringManager.SRC_preview_Send_failed));

                return;
            }

        } catch (IOException e) {
            showTipsMsg(getString(SrcStringManager.SRC_preview_Send_failed));

            return;
        }
        final InputStream finalFileInputStream = fileInputStream;
        // The first callback reports the outcome as a tip. The second closes the stream, so the
        // stream stays open until the session is done with it.
        mDeviceWrapper.getDevice().getCamera(mCurrentChannel).getTalkSession(getApplication().getApplicationContext()).sendAudioFile(
                finalFileInputStream,
                1,
                (target, resultType) -> {
                    if (resultType == 0) {
                        showTipsMsg(getString(SrcStringManager.SRC_preview_Sent));
                    } else {
                        showTipsMsg(getString(SrcStringManager.SRC_preview_Send_failed));
                    }
                },
                (target, resultType) -> {
                    try {
                        finalFileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                });
    }

}
