package com.bravora.modulemain.activity.setting;

import static com.dalvafen.modulelogin.LoginTestSupport.idleFor;
import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.R;
import com.bravora.modulemain.x350.SettingTestSupport;
import com.bravora.modulemain.x350.view.X35DevSettingDetectAlarmWarningToneSelectActivity;
import com.dalvafen.host.device.SimCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Jobs G5 and G9: the older settings of a C-chip camera, its warning tone and pages. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingActivityTest extends SettingTestSupport {

    private static final String ID = "30001005";
    /** the intent the last page was opened with, to hand its result back */
    private static Intent lastStarted;

    @Test
    public void recordedWarningToneIsSelectedSentAndReadBack() {
        SimCamera camera = cChipCamera();
        SingleSettingActivityV2 settings = openOlderSettings();

        ScheduleSettingActivity schedule = openRow(settings, settings.getString(R.string.settings_warning_tone), ScheduleSettingActivity.class);
        click(schedule.findViewById(R.id.select_tone_ll));
        Intent selecting = shadowOf(schedule).peekNextStartedActivity();
        X35DevSettingDetectAlarmWarningToneSelectActivity tones = next(schedule, X35DevSettingDetectAlarmWarningToneSelectActivity.class);

        // a tone of one's own: recorded while the button is held
        click(row(tones, tones.getString(R.string.settings_record_tone)));
        Intent recording = shadowOf(tones).peekNextStartedActivity();
        RecordToneActivity record = next(tones, RecordToneActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        View talk = record.findViewById(R.id.talk_fl);
        long down = SystemClock.uptimeMillis();
        talk.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 0, 0, 0));
        idleFor(Duration.ofMillis(600));
        talk.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        waitFor(() -> record.findViewById(R.id.save_tv).isEnabled());
        click(record.findViewById(R.id.save_tv));
        String name = shadowOf(record).getResultIntent().getStringExtra("tone_name");
        shadowOf(tones).receiveResult(recording, shadowOf(record).getResultCode(), shadowOf(record).getResultIntent());
        row(tones, name);

        click(tones.findViewById(R.id.tv_title_right));
        waitFor(tones::isFinishing);
        shadowOf(schedule).receiveResult(selecting, shadowOf(tones).getResultCode(), shadowOf(tones).getResultIntent());
        assertEquals(name, ((TextView) schedule.findViewById(R.id.tone_name_tv)).getText().toString());
        click(schedule.findViewById(R.id.toggle_cb));
        click(schedule.findViewById(R.id.save_tone_tv));
        waitFor(() -> name.equals(camera.option("AudioV2", "WTType")));
        waitFor(schedule::isFinishing);

        schedule = openRow(settings, settings.getString(R.string.settings_warning_tone), ScheduleSettingActivity.class);
        assertEquals(name, ((TextView) schedule.findViewById(R.id.tone_name_tv)).getText().toString());
    }

    @Test
    public void lightAlarmTimeChosenIsSavedToTheCamera() {
        SimCamera camera = cChipCamera().set(5, "AlarmSetting", "LightAlarm", "Duration");
        SingleSettingActivityV2 settings = openOlderSettings();

        DeviceSettingLightAlarmActivity light = openRow(settings, settings.getString(R.string.settings_light_alarm),
                DeviceSettingLightAlarmActivity.class);
        View fifteen = find(light.findViewById(R.id.item_rv), light.getString(R.string.main_seconds, 15));
        click((View) fifteen.getParent());
        click(light.findViewById(R.id.common_title_back_fl));
        assertEquals(Activity.RESULT_OK, shadowOf(light).getResultCode());
        // the page's choice waits in the settings' session until "Save"
        assertEquals(5, camera.option("AlarmSetting", "LightAlarm", "Duration"));
        shadowOf(settings).receiveResult(lastStarted, Activity.RESULT_OK, shadowOf(light).getResultIntent());
        click(settings.findViewById(R.id.common_title_right_fl));
        waitFor(() -> Integer.valueOf(15).equals(camera.option("AlarmSetting", "LightAlarm", "Duration")));
    }

    /** A C-chip camera (capability 12): its settings are the older pages. */
    private SimCamera cChipCamera() {
        server.state().addDevice(ID, "C6S", 1).capabilities.add(12);
        return camera(ID, "Shed", "cam12345");
    }

    private SingleSettingActivityV2 openOlderSettings() {
        tapOnCard(logInToHome(), "Shed", R.id.setting_tv);
        SingleSettingActivityV2 settings = next(homeController.get(), SingleSettingActivityV2.class);
        // the list pulled down: the camera's options are asked and the rows built from them
        settings.onRefresh();
        return settings;
    }

    /** Taps the row of the text in the older settings list and builds the page it opens. */
    private static <T extends Activity> T openRow(Activity from, String text, Class<T> type) {
        RecyclerView list = from.findViewById(R.id.recycler_view);
        View[] found = new View[1];
        waitFor(() -> {
            layOut(from);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (find(list.getChildAt(i), text) != null) found[0] = list.getChildAt(i);
            }
            return found[0] != null;
        });
        click(found[0]);
        lastStarted = shadowOf(from).peekNextStartedActivity();
        return next(from, type);
    }
}
