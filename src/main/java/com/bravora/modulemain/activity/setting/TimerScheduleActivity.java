/*
 * Forwards at once to the device's timed-recording schedule list, handing on every extra it was
 * started with, and closes itself.
 */
package com.bravora.modulemain.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bravora.modulemain.x350.view.X35DevSettingTimeRecordScheduleActivity;

/**
 * Timed-recording schedules (route /ModuleMain/TimerScheduleActivity, from the recording type
 * page): the schedule list of the device with this page's extras.
 */
public class TimerScheduleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, X35DevSettingTimeRecordScheduleActivity.class).putExtras(getIntent()));
        // Closing here means Back from the schedule list skips this empty page.
        finish();
    }
}
