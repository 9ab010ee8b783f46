/*
 * Shows a single motion-tracking checkbox when the device reports the setting, and sends each
 * toggle to the device at once.
 */
package com.bravora.modulemain.x350.model;

import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.bussiness.device.option.SetOptionSession;

/**
 * Pan/tilt settings of a camera: motion tracking (the camera turns to follow what moves) when the
 * device reports it.
 */
public class X35DevSettingPtzVM extends X35BaseSettingCommonListVM {

    public X35DevSettingPtzVM(@NonNull Application application) {
        super(application);
    }

    @Override
    public void initData(Intent intent) {
        super.initData(intent);
        Boolean track = mDeviceOption.isMotionTrackEnabled(true);
        // Null means the device does not report tracking, so the page has no row.
        if (track != null) {
            addCheckboxItem("ptz_item_motion_track", getString(SrcStringManager.SRC_deviceSetting_Mobile_tracking)).withChecked(track);
        }
        postItems();
    }

    /**
     * The session always changes motion tracking; position is used only to find the row again when
     * the change fails.
     */
    public void onCheckedChanged(int position, boolean checked) {
        SetOptionSession session = mDeviceOption.newSetSession().usePassword().enableCombine(true)
                .enableMotionTrack(checked)
                .addListener((device, resultCode, id, paramInt) -> {
                    dismissLoading();
                    if (resultCode != 0) {
                        // On failure the checkbox returns to its state before the tap.
                        getItemByPosition(position).setChecked(!checked);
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
