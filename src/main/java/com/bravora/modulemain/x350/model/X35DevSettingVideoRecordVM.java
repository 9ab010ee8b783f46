/*
 * Builds a read-only summary once in initData. The mode and stream rows are not clickable, and
 * only the schedule row, tagged for the screen, leads on to another page.
 */
package com.bravora.modulemain.x350.model;

import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.bravora.modulemain.utils.SettingUtil;
import com.bravora.modulesrc.SrcStringManager;

/**
 * Recording settings of a camera: the recording mode in use, the recorded stream and the entry to
 * the timed-recording schedules.
 */
public class X35DevSettingVideoRecordVM extends X35BaseSettingCommonListVM {

    public X35DevSettingVideoRecordVM(@NonNull Application application) {
        super(application);
    }

    @Override
    public void initData(Intent intent) {
        super.initData(intent);
        Boolean timeRecord = mDeviceOption.isTimeRecordEnabled(false);
        Boolean motionRecord = mDeviceOption.isMotionRecordEnabled(false);
        // Timed recording wins when both flags are true. If neither is true, including when both
        // are null, the mode shows empty.
        String mode = Boolean.TRUE.equals(timeRecord) ? getString(SrcStringManager.SRC_devicesetting_timed_recording)
                : Boolean.TRUE.equals(motionRecord) ? getString(SrcStringManager.SRC_devicesetting_Event_recording) : "";
        addCommonItem(getString(SrcStringManager.SRC_devicesetting_record_setting), null, mode)
                .withShowNext(false).withClickable(false).withItemTag("record_item_mode");
        String stream = mDeviceOption.getRecordStreamV2(false);
        // The stream row is added only when the device reports a stream.
        if (stream != null) {
            addCommonItem(getString(SrcStringManager.SRC_device_record), null, SettingUtil.getRecordStreamV2(getApplication(), stream))
                    .withShowNext(false).withClickable(false);
        }
        addCommonItem(getString(SrcStringManager.SRC_video_schedule)).withItemTag("record_item_schedule");
        postItems();
    }
}
