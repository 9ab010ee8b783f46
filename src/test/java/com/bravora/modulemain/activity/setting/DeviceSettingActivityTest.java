/*
 * Drives the older settings pages of a camera carrying capability 12, opened from its home card
 * and filled by a manual pull. Each sub-page is reached through openRow, which stores the intent
 * it started in the static lastStarted. The test sets that field before it reads it. After a page
 * finishes, its result is handed back to settings with that intent, because results are delivered
 * by hand here. Changes then wait in the settings session until the title's right button saves
 * them, and the SimCamera option tree is polled to see them arrive.
 */
package com.bravora.modulemain.activity.setting;

import static com.dalvafen.modulelogin.LoginTestSupport.idleFor;
import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static com.bravora.modulesrc.SrcStringManager.SRC_devSettings_motionDetection_record;
import static com.bravora.modulesrc.SrcStringManager.SRC_device_record;
import static com.bravora.modulesrc.SrcStringManager.SRC_deviceSetting_firmware_excepn_help_2;
import static com.bravora.modulesrc.SrcStringManager.SRC_Devicesetting_Setup_WiFi_network;
import static com.bravora.modulesrc.SrcStringManager.SRC_devicesetting_warn_line_number_detail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.dialog.ProgressBarDialog;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.activity.X35MainActivity;
import com.bravora.modulemain.x350.view.X35DevSettingSingleActivity;
import com.bravora.modulemain.x350.SettingTestSupport;
import com.bravora.modulemain.x350.view.X35DevSettingDetectAlarmWarningToneSelectActivity;
import com.dalvafen.host.device.SimCamera;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Jobs G5 and G9: the older settings of a C-chip camera, its warning tone and pages. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingActivityTest extends SettingTestSupport {

    /**
     * Device id of the camera with the older settings. It is also the key used to look the camera
     * up in the device list.
     */
    private static final String ID = "30001005";
    /** the intent the last page was opened with, to hand its result back */
    private static Intent lastStarted;

    @Test
    public void recordedWarningToneAndWeekScheduleAreSentAndReadBack() {
        SimCamera camera = cChipCamera();
        SingleSettingActivityV2 settings = openOlderSettings();

        ScheduleSettingActivity schedule = openRow(settings, settings.getString(R.string.settings_warning_tone), ScheduleSettingActivity.class);
        click(schedule.findViewById(R.id.select_tone_ll));
        // Peeked before next builds the page, so the same intent can later carry the tone page's
        // result back.
        Intent selecting = shadowOf(schedule).peekNextStartedActivity();
        X35DevSettingDetectAlarmWarningToneSelectActivity tones = next(schedule, X35DevSettingDetectAlarmWarningToneSelectActivity.class);

        // a tone of one's own: recorded while the button is held
        click(row(tones, tones.getString(R.string.settings_record_tone)));
        Intent recording = shadowOf(tones).peekNextStartedActivity();
        RecordToneActivity record = next(tones, RecordToneActivity.class);
        // Microphone permission is granted before the press, so recording can begin on the down
        // event.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        View talk = record.findViewById(R.id.talk_fl);
        long down = SystemClock.uptimeMillis();
        // Down and up share one down time, and the 600 ms of idle clock between them forms the
        // hold.
        talk.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 0, 0, 0));
        idleFor(Duration.ofMillis(600));
        talk.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        waitFor(() -> record.findViewById(R.id.save_tv).isEnabled());
        click(record.findViewById(R.id.save_tv));
        // The saved tone's name comes back in the tone_name extra, and is then looked up in the
        // tone list once the result is delivered.
        String name = shadowOf(record).getResultIntent().getStringExtra("tone_name");
        shadowOf(tones).receiveResult(recording, shadowOf(record).getResultCode(), shadowOf(record).getResultIntent());
        row(tones, name);

        // The title's right button confirms the choice and finishes the tone page, whose result
        // then goes to the schedule page.
        click(tones.findViewById(R.id.tv_title_right));
        waitFor(tones::isFinishing);
        shadowOf(schedule).receiveResult(selecting, shadowOf(tones).getResultCode(), shadowOf(tones).getResultIntent());
        assertEquals(name, ((TextView) schedule.findViewById(R.id.tone_name_tv)).getText().toString());
        // Turns the warning tone on before the hours are edited.
        click(schedule.findViewById(R.id.toggle_cb));
        // Tuesday's hours cleared: every day of the week reaches the camera with its own hours
        click(((TabLayout) schedule.findViewById(R.id.day_tab_tl)).getTabAt(2).view);
        click(schedule.findViewById(R.id.hour_indicate_right_tv));
        click(schedule.findViewById(R.id.save_tone_tv));
        waitFor(() -> name.equals(camera.option("AudioV2", "WTType")));
        // (1 << 24) - 1 is 16777215, the low 24 bits all set, one bit per hour. Each day is sent
        // as [1, mask], and the cleared day appears as [1,0] at index 2.
        String all = "[1," + ((1 << 24) - 1) + "]";
        assertEquals("[" + all + "," + all + ",[1,0]," + all + "," + all + "," + all + "," + all + "]",
                String.valueOf(camera.option("AudioV2", "WTSchedule")));
        // Saving finishes the schedule page. Reopening it shows the stored tone name again.
        waitFor(schedule::isFinishing);

        schedule = openRow(settings, settings.getString(R.string.settings_warning_tone), ScheduleSettingActivity.class);
        assertEquals(name, ((TextView) schedule.findViewById(R.id.tone_name_tv)).getText().toString());
    }

    @Test
    public void lightAlarmTimeChosenIsSavedToTheCamera() {
        // The camera starts at 5, so a later 15 can only come from the save.
        SimCamera camera = cChipCamera().set(5, "AlarmSetting", "LightAlarm", "Duration");
        SingleSettingActivityV2 settings = openOlderSettings();
        // the page reads the duration that the pulled list brings from the camera
        waitFor(() -> DeviceListManager.getDefault().findDevice(ID).getDevice().getOptions().getLightAlarmDuration(true) != null);

        DeviceSettingLightAlarmActivity light = openRow(settings, settings.getString(R.string.settings_light_alarm),
                DeviceSettingLightAlarmActivity.class);
        // The found text is the seconds label for 15, and its parent is the row that takes the
        // click.
        View fifteen = find(light.findViewById(R.id.item_rv), light.getString(R.string.main_seconds, 15));
        click((View) fifteen.getParent());
        click(light.findViewById(R.id.common_title_back_fl));
        // Backing out returns RESULT_OK with the choice in the result data.
        assertEquals(Activity.RESULT_OK, shadowOf(light).getResultCode());
        // the page's choice waits in the settings' session until "Save"
        assertEquals(5, camera.option("AlarmSetting", "LightAlarm", "Duration"));
        // The result is handed to settings with the intent openRow recorded. The title's right
        // button then saves.
        shadowOf(settings).receiveResult(lastStarted, Activity.RESULT_OK, shadowOf(light).getResultIntent());
        click(settings.findViewById(R.id.common_title_right_fl));
        waitFor(() -> Integer.valueOf(15).equals(camera.option("AlarmSetting", "LightAlarm", "Duration")));
    }

    @Test
    public void recordTypeAndVolumeShowTheCameraAndMotionRecordingIsSaved() {
        // Motion recording starts enabled and output volume at 60, so the pages must show what the
        // camera holds.
        SimCamera camera = cChipCamera().set(true, "AlarmSetting", "MotionDetection", "RecordEnabled")
                .set(60, "AudioV2", "OutputVolume");
        SingleSettingActivityV2 settings = openOlderSettings();

        AudioVolumeActivity volume = openRow(settings, settings.getString(R.string.settings_audio_volume), AudioVolumeActivity.class);
        // The seek bar shows the camera's 60 as it is.
        assertEquals(60, ((SeekBar) volume.findViewById(R.id.output_seek_bar)).getProgress());
        volume.finish();

        RecordTypeActivity record = openRow(settings, settings.getString(SRC_device_record), RecordTypeActivity.class);
        String motion = record.getString(SRC_devSettings_motionDetection_record);
        View[] title = new View[1];
        // The list fills after the page loads, so layout is rerun on each poll until the
        // motion-recording title appears. The one-element array carries the found view out of the
        // lambda.
        waitFor(() -> {
            layOut(record);
            return (title[0] = find(record.findViewById(R.id.contain_rv), motion)) != null;
        });
        // The switch is the third child of the title's row.
        CheckBox onOff = (CheckBox) ((ViewGroup) title[0].getParent()).getChildAt(2);
        assertTrue(onOff.isChecked());
        click(onOff);
        click(record.findViewById(R.id.common_title_back_fl));
        // the change waits in the settings' session until "Save"
        shadowOf(settings).receiveResult(lastStarted, shadowOf(record).getResultCode(), null);
        assertTrue(settings.findViewById(R.id.common_title_right_fl).isShown());
        click(settings.findViewById(R.id.common_title_right_fl));
        waitFor(() -> Boolean.FALSE.equals(camera.option("AlarmSetting", "MotionDetection", "RecordEnabled")));
    }

    @Test
    public void warningLineReachesTheCameraWifiPageShowsItsNetworkAndFirmwareTroubleHelpOpens() {
        // This camera can set Wi-Fi and is on HomeNet. A second camera, Porch, gets firmware 2.0.0
        // on the server for the update step.
        SimCamera camera = cChipCamera().set(true, "CapabilitySet", "SetWifi").set("HomeNet", "WirelessStation", "SSID");
        camera("1000200301", "Porch", "cam12345");
        server.state().setFirmware("1000200301", "2.0.0");
        SingleSettingActivityV2 settings = openOlderSettings();

        CordonSettingActivity cordon = openRow(settings, settings.getString(R.string.settings_detect_area), CordonSettingActivity.class);
        // Switches to line mode and taps the guide view, then lays the page out so the grid has a
        // size to tap within.
        click(cordon.findViewById(R.id.change_line_mode_ll));
        click(cordon.findViewById(R.id.content_view_guide_rl));
        layOut(cordon);
        View grid = cordon.findViewById(R.id.grid_view);
        // a line is drawn by tapping its two ends
        for (float x : new float[]{0.25f, 0.75f}) {
            long now = SystemClock.uptimeMillis();
            // The taps fall at a quarter and three quarters of the width, at half height, and are
            // stored as fractions of the grid: 0.250,0.500 and 0.750,0.500.
            grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x * grid.getWidth(), grid.getHeight() / 2f, 0));
            grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x * grid.getWidth(), grid.getHeight() / 2f, 0));
        }
        click(cordon.findViewById(R.id.cordon_help_tv));
        CordonHelpActivity help = next(cordon, CordonHelpActivity.class);
        // The help line is the line-number detail text formatted with 4.
        assertEquals(String.format(help.getString(SRC_devicesetting_warn_line_number_detail), 4),
                ((TextView) help.findViewById(R.id.cordon_help_text_6)).getText().toString());
        help.finish();
        click(cordon.findViewById(R.id.common_title_back_fl));
        shadowOf(settings).receiveResult(lastStarted, shadowOf(cordon).getResultCode(), shadowOf(cordon).getResultIntent());
        click(settings.findViewById(R.id.common_title_right_fl));
        // The line reaches the camera as its two end points, each with three decimals.
        waitFor(() -> "0.250,0.500,0.750,0.500".equals(camera.option("AlarmSetting", "MotionDetection", "AreaLine")));

        DeviceWifiInfoActivity wifi = openRow(settings, settings.getString(SRC_Devicesetting_Setup_WiFi_network), DeviceWifiInfoActivity.class);
        // The Wi-Fi page shows the camera's SSID, HomeNet.
        assertEquals("HomeNet", ((TextView) wifi.findViewById(R.id.wifi_info_ssid_edit)).getText().toString());

        // firmware trouble: its help opens from the progress dialog of an update on the newer settings
        X35MainActivity home = homeController.get();
        // Porch's settings button opens the newer settings page.
        tapOnCard(home, "Porch", R.id.setting_tv);
        X35DevSettingSingleActivity newer = next(home, X35DevSettingSingleActivity.class);
        String update = newer.getString(R.string.settings_new_version);
        // The update row can appear late, so the page is laid out again on each poll until the row
        // is found.
        waitFor(() -> {
            layOut(newer);
            return find(newer.getWindow().getDecorView(), update) != null;
        });
        click(find(newer.getWindow().getDecorView(), update));
        // the update is asked (a check of the cloud may show its wait on top)
        click(shown(CommonTipDialog.class).mConfirmBtn);
        // Tapping the tip text of the progress dialog opens the firmware trouble help page.
        click(shown(ProgressBarDialog.class).mProgressTipTv);
        FirmWareUpdateExceptionTipActivity tip = next(newer, FirmWareUpdateExceptionTipActivity.class);
        assertTrue(text(tip, R.id.tip1_content_tv).contains(tip.getString(SRC_deviceSetting_firmware_excepn_help_2)));
    }

    /** The showing dialog of exactly the class. */
    private static <T extends Dialog> T shown(Class<T> type) {
        // Scans every dialog shown so far and keeps the last one that is exactly this class and
        // still showing. A subclass does not match, so a wait dialog on top is passed over.
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.getClass() == type && d.isShowing()) found[0] = d;
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** A C-chip camera (capability 12): its settings are the older pages. */
    private SimCamera cChipCamera() {
        // Adds the device to the server with capability 12. camera then names it Shed and returns
        // the simulated camera.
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
        // Rows exist only after layout, so each poll lays the page out and scans the visible
        // children. The last child that holds the text is the one tapped.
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
        // Peeked, not taken, so next can still build the page from this intent and a result can
        // later be returned with it.
        lastStarted = shadowOf(from).peekNextStartedActivity();
        return next(from, type);
    }
}
