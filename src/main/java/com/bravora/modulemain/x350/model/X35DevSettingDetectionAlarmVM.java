/*
 * Builds up to three checkbox rows, each tagged by a string, and posts them; a row is added only
 * when its getter returns non-null. A tap goes to onCheckedChanged. It maps the row's tag to one
 * setter of a fresh SetOptionSession and commits it. If the device answers with a non-zero result,
 * the checkbox is put back.
 */
package com.bravora.modulemain.x350.model;

import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.bussiness.device.option.SetOptionSession;

/**
 * Detection and alarm of a single-lens camera: motion detection, human detection (smart detect)
 * and alarm push, each shown only when the device reports it.
 */
public class X35DevSettingDetectionAlarmVM extends X35BaseSettingCommonListVM {

    public X35DevSettingDetectionAlarmVM(@NonNull Application application) {
        super(application);
    }

    @Override
    public void initData(Intent intent) {
        super.initData(intent);
        addSection(getString(SrcStringManager.SRC_deviceSetting_Smart_detection_alarm));
        Boolean motion = mDeviceOption.isMotionEnabled(true);
        // Null means the device does not report the setting, so no row is made.
        if (motion != null) {
            addCheckboxItem("detect_item_motion", getString(SrcStringManager.SRC_devSettings_motionDetection_record)).withChecked(motion);
        }
        Boolean smart = mDeviceOption.isSmartDetectEnable();
        if (smart != null) {
            addCheckboxItem("detect_item_human", getString(SrcStringManager.SRC_deviceSetting_Human_motion_detection)).withChecked(smart);
        }
        Boolean push = mDeviceOption.isPushEnabled(true);
        if (push != null) {
            addCheckboxItem("detect_item_push", getString(SrcStringManager.SRC_devicelist_alarm_push)).withChecked(push);
        }
        postItems();
    }

    public void onCheckedChanged(int position, boolean checked) {
        X35SettingItem item = getItemByPosition(position);
        // Each tap builds a new session, so each change is sent on its own.
        SetOptionSession session = mDeviceOption.newSetSession().usePassword().enableCombine(true);
        // String.valueOf turns a null tag into "null", which matches no case instead of throwing.
        switch (String.valueOf(item.getItemTag())) {
            case "detect_item_motion":
                session.enableMotionDetection(checked);
                break;
            case "detect_item_human":
                session.enableSmartDetection(checked);
                break;
            case "detect_item_push":
                session.enableMotionPush(checked);
                break;
            default:
                // An unknown tag returns before a listener is added or anything is committed, so
                // nothing is sent.
                return;
        }
        // The channel is named only on devices with more than one channel.
        if (mDeviceWrapper.getChannelCount() > 1) {
            session.enableChannelSetting(mCurrentChannel);
        }
        session.addListener((device, resultCode, id, paramInt) -> {
            dismissLoading();
            if (resultCode != 0) {
                // On failure the row returns to its state before the tap; for example, a box
                // ticked on is unticked again.
                item.setChecked(!checked);
                showErrorMsg(getString(SrcStringManager.SRC_devicesetting_setup_fail));
            }
        });
        // The spinner shows only when commit returns 0; the listener dismisses it whatever the
        // result.
        if (session.commit() == 0) {
            showLoading();
        }
    }
}
