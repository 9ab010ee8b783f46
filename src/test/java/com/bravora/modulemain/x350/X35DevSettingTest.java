/*
 * Covers a camera's settings pages opened from its card: the home page, rename, push, OSD,
 * timed-recording schedules, storage, advanced options and night mode. Each test makes a simulated
 * camera with v2Camera, opens pages through openSettings, open and next, and acts on rows found by
 * their title strings. It then checks that the value reaches the camera's option tree and, where
 * it is read back, shows again on a page opened anew. Pages that return a result get it by hand
 * with receiveResult, using the intent captured by peekNextStartedActivity before the page is
 * built. sCameras keeps camera ids from repeating between tests.
 */
package com.bravora.modulemain.x350;

import static com.bravora.modulesrc.SrcStringManager.SRC_deviceSetting_Push_message_settings;
import static com.bravora.modulesrc.SrcStringManager.SRC_deviceSetting_Select_message_push_period;
import static com.bravora.modulesrc.SrcStringManager.SRC_deviceSetting_Storage_settings;
import static com.dalvafen.modulelogin.LoginTestSupport.idleFor;
import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static com.bravora.modulesrc.SrcStringManager.SRC_devicelist_alarm_push;
import static com.bravora.modulesrc.SrcStringManager.SRC_devSetting_name_length_not_more_than_15;
import static com.bravora.modulesrc.SrcStringManager.SRC_deviceSetting_Device_voice_prompt;
import static com.bravora.modulesrc.SrcStringManager.SRC_deviceSetting_Reset;
import static com.bravora.modulesrc.SrcStringManager.SRC_deviceSetting_Restart;
import static com.bravora.modulesrc.SrcStringManager.SRC_deviceSetting_Time_zone_setting;
import static com.bravora.modulesrc.SrcStringManager.SRC_devicesetting_advanced_settings;
import static com.dalvafen.modulelogin.LoginTestSupport.HOME;
import static com.dalvafen.modulelogin.LoginTestSupport.waitForStarted;
import static com.bravora.modulesrc.SrcStringManager.SRC_Devicesetting_Format_succeeded;
import static com.bravora.modulesrc.SrcStringManager.SRC_deviceSetting_Format_memory_card;
import static com.bravora.modulesrc.SrcStringManager.SRC_deviceSetting_good_condition;
import static com.bravora.modulesrc.SrcStringManager.SRC_deviceSetting_remain_storage_SD;
import static com.bravora.modulesrc.SrcStringManager.SRC_deviceSetting_storage_status;
import static com.bravora.modulesrc.SrcStringManager.SRC_devicesetting_record_setting;
import static com.bravora.modulesrc.SrcStringManager.SRC_video_schedule;
import static com.bravora.modulesrc.SrcStringManager.SRC_deviceSetting_Picture_sound_settings;
import static com.bravora.modulesrc.SrcStringManager.SRC_deviceSetting_camera_OSD;
import static com.bravora.modulesrc.SrcStringManager.SRC_deviceSetting_channel_name;
import static com.bravora.modulesrc.SrcStringManager.SRC_deviceSetting_call_notification;
import static com.bravora.modulesrc.SrcStringManager.SRC_preview_Night_vision_always_on;
import static com.bravora.modulesrc.SrcStringManager.SRC_preview_Night_vision_mode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.modulemain.R;
import com.bravora.modulemain.x350.model.X35DevVoicePromptVM;
import com.bravora.modulemain.x350.view.X35DevSettingAddTRScheduleActivity;
import com.bravora.modulemain.x350.view.X35DevSettingAdvSettingActivity;
import com.bravora.modulemain.x350.view.X35DevSettingFramesActivity;
import com.bravora.modulemain.x350.view.X35DevSettingNightModeActivity;
import com.bravora.modulemain.x350.view.X35DevSettingOneKeyCallGuideActivity;
import com.bravora.modulemain.x350.view.X35DevSettingOSDActivity;
import com.bravora.modulemain.x350.view.X35DevSettingPushActivity;
import com.bravora.modulemain.x350.view.X35DevSettingSingleActivity;
import com.bravora.modulemain.x350.view.X35DevSettingStorageActivity;
import com.bravora.modulemain.x350.view.X35DevSettingTimeRecordScheduleActivity;
import com.bravora.modulemain.x350.view.X35DevSettingTimeZoneActivity;
import com.bravora.modulemain.x350.view.X35DevSettingVideoRecordActivity;
import com.bravora.modulemain.x350.view.dialog.X35DevSettingBottomCheckboxDialog;
import com.dalvafen.host.device.SimCamera;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Locale;

/** Jobs G1-G7: the settings of a camera, opened from its card. */
@RunWith(RobolectricTestRunner.class)
public class X35DevSettingTest extends SettingTestSupport {

    /**
     * Counts the cameras v2Camera has made. Its value is read for an id and then incremented, so
     * the ids run 30001001, 30001002 and on.
     */
    private static int sCameras;

    @Test
    public void settingsHomeShowsTheCamerasValues() {
        // a one-key-call camera (capability 26), on a phone whose call notifications need steps
        server.state().addDevice(String.valueOf(30001001 + sCameras), "C6S", 1).capabilities.add(26);
        // The manufacturer decides which call-notification steps the guide shows. The
        // settings_call_guide_miui text is what the guide is later searched for.
        ShadowBuild.setManufacturer("Xiaomi");
        v2Camera();
        X35DevSettingSingleActivity settings = openSettings("Porch");

        row(settings, settings.getString(SRC_deviceSetting_Storage_settings));
        row(settings, settings.getString(SRC_deviceSetting_Push_message_settings));
        // The version line ends with the firmware 2.1.0 that v2Camera sets in DeviceInfo.
        waitFor(() -> text(settings, R.id.tv_dev_version).endsWith("2.1.0"));
        assertTrue(text(settings, R.id.tv_dev_base_info).contains("C6S"));
        assertEquals("Porch", text(settings, R.id.tv_dev_name));
        X35DevSettingOneKeyCallGuideActivity guide = open(settings, settings.getString(SRC_deviceSetting_call_notification),
                X35DevSettingOneKeyCallGuideActivity.class);
        waitFor(() -> {
            layOut(guide);
            return find(guide.findViewById(R.id.rv_content), guide.getString(R.string.settings_call_guide_miui)) != null;
        });
    }

    @Test
    public void renameFromTheHeaderKeepsToTheLengthLimit() {
        v2Camera();
        X35DevSettingSingleActivity settings = openSettings("Porch");
        waitFor(() -> text(settings, R.id.tv_dev_name).equals("Porch"));
        click(settings.findViewById(R.id.tv_dev_name));
        X35BottomSheetDialog rename = waitForDialog(X35BottomSheetDialog.class);
        EditText name = rename.findViewById(R.id.et_name);

        // setText and append give 25 + 1 = 26 characters, which confirm refuses. The toast appears
        // and the server keeps the nickname Porch.
        name.setText("A camera name of 26 chars");
        name.append("!");
        click(rename.findViewById(R.id.tv_confirm));
        waitFor(() -> settings.getString(SRC_devSetting_name_length_not_more_than_15).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Porch", server.state().devicesOf(USER).get(0).get("nickname"));

        // A name of exactly 25 characters is accepted, and both the server's nickname and the
        // header change to it.
        name.setText("A camera name of 25 chars");
        click(rename.findViewById(R.id.tv_confirm));
        waitFor(() -> "A camera name of 25 chars".equals(server.state().devicesOf(USER).get(0).get("nickname")));
        waitFor(() -> text(settings, R.id.tv_dev_name).equals("A camera name of 25 chars"));
    }

    @Test
    public void pushSwitchedOffReachesTheCameraAndReadsBack() {
        // Push starts enabled, so the switch must read checked before the tap.
        SimCamera camera = v2Camera().set(true, "AlarmSetting", "MessagePushEnabled");
        X35DevSettingSingleActivity settings = openSettings("Porch");
        String title = settings.getString(SRC_deviceSetting_Push_message_settings);

        X35DevSettingPushActivity push = open(settings, title, X35DevSettingPushActivity.class);
        SwitchButton onOff = row(push, push.getString(SRC_devicelist_alarm_push)).findViewById(R.id.cb_right);
        assertTrue(onOff.isChecked());
        click(onOff);
        // turning push off is confirmed first
        click(waitForDialog(CommonTipDialog.class).findViewById(R.id.dialog_confirm_btn));
        // MessagePushEnabled turns false on the camera only after the confirmation dialog's button
        // is pressed.
        waitFor(() -> Boolean.FALSE.equals(camera.option("AlarmSetting", "MessagePushEnabled")));
        // Finishing and opening the page again makes it show the value read from the camera, not
        // the switch's previous state.
        push.finish();

        push = open(settings, title, X35DevSettingPushActivity.class);
        assertFalse(((SwitchButton) row(push, push.getString(SRC_devicelist_alarm_push)).findViewById(R.id.cb_right)).isChecked());
    }

    @Test
    public void pushPeriodSheetShowsAChangeOfItsTitle() {
        v2Camera().set(true, "AlarmSetting", "MessagePushEnabled");
        X35DevSettingSingleActivity settings = openSettings("Porch");
        X35DevSettingPushActivity push = open(settings, settings.getString(SRC_deviceSetting_Push_message_settings),
                X35DevSettingPushActivity.class);
        click(row(push, push.getString(SRC_deviceSetting_Select_message_push_period)));
        X35DevSettingBottomCheckboxDialog sheet = waitForDialog(X35DevSettingBottomCheckboxDialog.class);

        // Setting the sheet's observable title while the sheet is shown must update tv_title. The
        // short idle gives that change time to apply.
        sheet.getData().title.set("Push hours");
        idleFor(Duration.ofMillis(100));
        assertEquals("Push hours", ((TextView) sheet.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void osdTextChangedReachesTheCameraAndReadsBack() {
        // Flip off, a supported title and the current text Porch give the OSD page a channel name
        // row showing Porch.
        SimCamera camera = v2Camera().set(false, "VideoManager", "Flip")
                .set(true, "OSDSetting", "TitleSupported").set("Porch", "OSDSetting", "TextStr");
        X35DevSettingSingleActivity settings = openSettings("Porch");
        X35DevSettingFramesActivity frames = open(settings, settings.getString(SRC_deviceSetting_Picture_sound_settings),
                X35DevSettingFramesActivity.class);
        String osdTitle = frames.getString(SRC_deviceSetting_camera_OSD);

        X35DevSettingOSDActivity osd = open(frames, osdTitle, X35DevSettingOSDActivity.class);
        // the page asks the camera's overlay again and shows it once it answers
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(find(row(osd, osd.getString(SRC_deviceSetting_channel_name)), "Porch"));
        click(row(osd, osd.getString(SRC_deviceSetting_channel_name)));
        X35BottomSheetDialog rename = waitForDialog(X35BottomSheetDialog.class);
        ((EditText) rename.findViewById(R.id.et_name)).setText("Front yard");
        click(rename.findViewById(R.id.tv_confirm));
        // The row shows the new text before saving. The camera gets it only after tv_title_right
        // is tapped, and the page then finishes.
        assertNotNull(find(row(osd, osd.getString(SRC_deviceSetting_channel_name)), "Front yard"));
        click(osd.findViewById(R.id.tv_title_right));
        waitFor(() -> "Front yard".equals(camera.option("OSDSetting", "TextStr")));
        waitFor(osd::isFinishing);

        osd = open(frames, osdTitle, X35DevSettingOSDActivity.class);
        assertNotNull(find(row(osd, osd.getString(SRC_deviceSetting_channel_name)), "Front yard"));
    }

    @Test
    public void osdPageOpensWhereTheDecimalMarkIsAComma() {
        v2Camera().set(false, "VideoManager", "Flip")
                .set(true, "OSDSetting", "TitleSupported").set("Porch", "OSDSetting", "TextStr");
        X35DevSettingSingleActivity settings = openSettings("Porch");
        X35DevSettingFramesActivity frames = open(settings, settings.getString(SRC_deviceSetting_Picture_sound_settings),
                X35DevSettingFramesActivity.class);
        Locale before = Locale.getDefault();
        // A German default locale writes decimals with a comma, and the page must still show
        // Porch. The old locale is restored in finally, because the default locale is
        // process-wide.
        Locale.setDefault(Locale.GERMANY);
        try {
            X35DevSettingOSDActivity osd = open(frames, frames.getString(SRC_deviceSetting_camera_OSD), X35DevSettingOSDActivity.class);
            waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
            assertNotNull(find(row(osd, osd.getString(SRC_deviceSetting_channel_name)), "Porch"));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void timedRecordingScheduleAddedReachesTheCameraAndReadsBack() {
        // the camera records all day: it keeps schedules but has none
        SimCamera camera = v2Camera().set(true, "RecordManager", "TimeRecordEnabled")
                .set(new JSONArray(), "RecordManager", "TimerSchedule");
        X35DevSettingSingleActivity settings = openSettings("Porch");
        X35DevSettingVideoRecordActivity record = open(settings, settings.getString(SRC_devicesetting_record_setting),
                X35DevSettingVideoRecordActivity.class);
        X35DevSettingTimeRecordScheduleActivity schedules = open(record, record.getString(SRC_video_schedule),
                X35DevSettingTimeRecordScheduleActivity.class);

        click(schedules.findViewById(R.id.tv_add));
        // peekNextStartedActivity leaves the intent queued. It is kept to hand the add page's
        // result back to the list below.
        Intent adding = shadowOf(schedules).peekNextStartedActivity();
        X35DevSettingAddTRScheduleActivity add = next(schedules, X35DevSettingAddTRScheduleActivity.class);
        click(((ViewGroup) add.findViewById(R.id.days_ll)).getChildAt(0)); // no Sunday
        click(add.findViewById(R.id.common_title_right_fl));
        // Once the add page has closed, the camera's first schedule is checked. In it, 126 is day
        // bits 1 to 6 set with bit 0, the tapped Sunday, clear (2 + 4 + … + 64). The values 480
        // and 1200 are 8 × 60 and 20 × 60 minutes.
        waitFor(add::isFinishing);
        // Monday to Saturday, 08:00 to 20:00
        assertEquals("[1,126,480,1200]", String.valueOf(((JSONArray) camera.option("RecordManager", "TimerSchedule")).opt(0)));

        // Robolectric does not deliver results by itself, so the add page's code and intent are
        // passed to the list, which then shows the 08:00-20:00 row.
        shadowOf(schedules).receiveResult(adding, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertNotNull(row(schedules, "08:00-20:00"));
    }

    @Test
    public void storageShowsTheTFCardAndFormatsIt() {
        // A TF card holding one record. The storage page should report good condition and a
        // remaining figure of 10.00.
        SimCamera camera = v2Camera().setTFCard("ok", 30436, 10240).addRecord(0, 1000, 2000, 1);
        X35DevSettingSingleActivity settings = openSettings("Porch");
        X35DevSettingStorageActivity storage = open(settings, settings.getString(SRC_deviceSetting_Storage_settings),
                X35DevSettingStorageActivity.class);
        waitFor(() -> find(row(storage, storage.getString(SRC_deviceSetting_storage_status)),
                storage.getString(SRC_deviceSetting_good_condition)) != null);
        waitFor(() -> holds(row(storage, storage.getString(SRC_deviceSetting_remain_storage_SD)), "10.00"));

        click(row(storage, storage.getString(SRC_deviceSetting_Format_memory_card)));
        click(waitForDialog(CommonTipDialog.class).findViewById(R.id.dialog_confirm_btn));
        // After the format, the camera's LeaveSpace reads 30436, the same figure passed as
        // setTFCard's second argument.
        waitFor(() -> "30436".equals(camera.option("TFcardManager", "LeaveSpace")));
        // the page polls the card every few seconds until it is back
        idleFor(Duration.ofSeconds(5));
        // The success toast comes from the page's polling after the format, not from the confirm
        // click itself.
        waitFor(() -> storage.getString(SRC_Devicesetting_Format_succeeded).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void advancedVoicePromptAndTimeZoneReachTheCameraAndReadBack() {
        SimCamera camera = v2Camera();
        X35DevSettingAdvSettingActivity adv = openAdvanced();

        // One tap on the prompt switch must turn PromptSounds Enabled false on the camera.
        click(row(adv, adv.getString(SRC_deviceSetting_Device_voice_prompt)).findViewById(R.id.cb_right));
        waitFor(() -> Boolean.FALSE.equals(camera.option("PromptSounds", "Enabled")));

        click(row(adv, adv.getString(SRC_deviceSetting_Time_zone_setting)));
        Intent picking = shadowOf(adv).peekNextStartedActivity();
        X35DevSettingTimeZoneActivity zones = next(adv, X35DevSettingTimeZoneActivity.class);
        click(rowContaining(zones, "GMT +8:00"));
        click(zones.findViewById(R.id.tv_title_right));
        waitFor(zones::isFinishing);
        // GMT +8:00 reaches the camera as 800, the hours times one hundred.
        assertEquals(800, camera.option("SystemOperation", "TimeSync", "TimeZone"));
        // Only the zones page's result code is handed back, and the advanced row then shows the
        // chosen zone.
        shadowOf(adv).receiveResult(picking, shadowOf(zones).getResultCode(), null);
        waitFor(() -> find(row(adv, adv.getString(SRC_deviceSetting_Time_zone_setting)), "GMT +8:00") != null);
    }

    @Test
    public void voicePromptClosedReportsTheSaveAsDone() {
        SimCamera camera = v2Camera();
        X35DevSettingAdvSettingActivity adv = openAdvanced();
        // The view model is used without its page: initData takes the advanced page's intent, the
        // same intent the page itself was started with.
        X35DevVoicePromptVM vm = new X35DevVoicePromptVM(adv.getApplication());
        vm.initData(adv.getIntent());

        // Clicking item 0 makes a change, so checkModifyAndSave returns true. saveData stays null
        // until the camera has answered and then holds TRUE, with Enabled false on the camera.
        vm.itemClick(0, vm.getItemByPosition(0));
        assertTrue(vm.checkModifyAndSave());
        waitFor(() -> vm.getSaveData().getValue() != null);
        assertEquals(Boolean.FALSE, camera.option("PromptSounds", "Enabled"));
        assertEquals(Boolean.TRUE, vm.getSaveData().getValue());
    }

    @Test
    public void advancedVoicePromptSwitchedOffStaysOffOnceTheCameraTakesIt() {
        SimCamera camera = v2Camera();
        X35DevSettingAdvSettingActivity adv = openAdvanced();
        SwitchButton prompt = row(adv, adv.getString(SRC_deviceSetting_Device_voice_prompt)).findViewById(R.id.cb_right);

        click(prompt);
        waitFor(() -> Boolean.FALSE.equals(camera.option("PromptSounds", "Enabled")));
        // the page shows a loading dialog until the camera's answer is handled
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        // The switch is read only after the loading dialog has closed, so it shows the state after
        // the camera's answer and not just after the tap.
        assertFalse(prompt.isChecked());
    }

    @Test
    public void restartReachesTheCamera() {
        // Reboot is set in the camera's CapabilitySet before the advanced page opens.
        SimCamera camera = v2Camera().set(true, "CapabilitySet", "Reboot");
        X35DevSettingAdvSettingActivity adv = openAdvanced();

        tapText(adv, adv.getString(SRC_deviceSetting_Restart));
        click(waitForDialog(CommonTipDialog.class).findViewById(R.id.dialog_confirm_btn));
        // The camera records reboot as its last operation, and the app then returns to the home
        // screen.
        waitFor(() -> "reboot".equals(camera.lastOperation()));
        waitForStarted(HOME);
    }

    @Test
    public void resetReachesTheCameraAndDeletesIt() {
        SimCamera camera = v2Camera().set(true, "CapabilitySet", "ResetDefault");
        X35DevSettingAdvSettingActivity adv = openAdvanced();
        tapText(adv, adv.getString(SRC_deviceSetting_Reset));
        click(waitForDialog(CommonTipDialog.class).findViewById(R.id.dialog_confirm_btn));
        waitFor(() -> "reset".equals(camera.lastOperation()));
        // back to the factory login, and gone from the account
        assertEquals("", camera.option("UserManager", "Password"));
        // Reset also removes the device from the user's account on the server before the app goes
        // home.
        waitFor(() -> server.state().devicesOf(USER).isEmpty());
        waitForStarted(HOME);
    }

    @Test
    public void nightModeChosenReachesTheCameraAndReadsBack() {
        // The camera starts in auto, and choosing always on must store night.
        SimCamera camera = v2Camera().set("auto", "ModeSetting", "IRCutMode");
        X35DevSettingSingleActivity settings = openSettings("Porch");
        String picture = settings.getString(SRC_deviceSetting_Picture_sound_settings);
        X35DevSettingFramesActivity frames = open(settings, picture, X35DevSettingFramesActivity.class);
        String title = frames.getString(SRC_preview_Night_vision_mode);
        String alwaysOn = frames.getString(SRC_preview_Night_vision_always_on);

        click(row(frames, title));
        Intent choosing = shadowOf(frames).peekNextStartedActivity();
        X35DevSettingNightModeActivity night = next(frames, X35DevSettingNightModeActivity.class);
        click(row(night, alwaysOn));
        waitFor(() -> "night".equals(camera.option("ModeSetting", "IRCutMode")));
        night.finish();
        // The night page's result code is handed back so the picture page shows always on in its
        // row.
        shadowOf(frames).receiveResult(choosing, shadowOf(night).getResultCode(), null);
        X35DevSettingFramesActivity shown = frames;
        waitFor(() -> find(row(shown, title), alwaysOn) != null);
        frames.finish();

        // A page opened anew reads IRCutMode again and must also show always on.
        X35DevSettingFramesActivity reopened = open(settings, picture, X35DevSettingFramesActivity.class);
        waitFor(() -> find(row(reopened, title), alwaysOn) != null);
    }

    /**
     * Opens Porch's settings and then its advanced page. The caller makes the camera first, so the
     * page finds it.
     */
    private X35DevSettingAdvSettingActivity openAdvanced() {
        X35DevSettingSingleActivity settings = openSettings("Porch");
        return open(settings, settings.getString(SRC_devicesetting_advanced_settings), X35DevSettingAdvSettingActivity.class);
    }

    /**
     * A camera of the newer protocol (2.x, with the V2 sections the settings read). Each test has
     * its own id: the app keeps a device's settings for the life of the process.
     */
    private SimCamera v2Camera() {
        // The post-increment uses the current count for this id and leaves the next one for the
        // next camera. Every camera made here gets FWVersion 2.1.0 and AlarmV2 PushEnabled set to
        // true.
        return camera(String.valueOf(30001001 + sCameras++), "Porch", "cam12345")
                .set("2.1.0", "DeviceInfo", "FWVersion")
                .set(true, "AlarmV2", "PushEnabled");
    }
}
