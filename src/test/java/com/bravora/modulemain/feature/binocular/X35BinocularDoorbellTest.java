/*
 * End-to-end tests of a two-lens doorbell, driven through the app's real screens under Robolectric
 * against the cloud and simulated camera set up by HomeTestSupport. Each test registers the
 * doorbell on both the cloud and a SimCamera, logs in, then reaches a screen either from the
 * Devices tab card or from a push sent through the app's Firebase messaging service. The resulting
 * state is then checked on the SimCamera (called, heard bytes, option values) and on the views.
 * Calls need the microphone permission and a paused Choreographer, so the call tests pause frames
 * before answering and resume them only while a dialog must open. The static ShadowMediaPlayer and
 * ShadowAudioRecord sources are installed before every test.
 */
package com.bravora.modulemain.feature.binocular;

import static com.dalvafen.modulelogin.LoginTestSupport.idleFor;
import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static com.dalvafen.modulelogin.LoginTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.R;
import com.bravora.modulemain.activity.TempActivity;
import com.bravora.modulemain.feature.binocular.dialog.BinocularMessageDialog;
import com.bravora.modulemain.feature.binocular.mvpdisplay.activity.X35BinocularMessageCentreActivity;
import com.bravora.modulemain.feature.binocular.mvpdisplay.fragment.X35BinocularCallControlFragment;
import com.bravora.modulemain.feature.binocular.mvpdisplay.fragment.X35BinocularDeviceLiveControlFragment;
import com.bravora.modulemain.feature.binocular.mvpdisplay.fragment.X35BinocularForceDemolitionControlFragment;
import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.modulemain.feature.binocular.mvvm.view.X35DevSettingBinocularActivity;
import com.bravora.modulemain.feature.binocular.mvvm.view.X35DevSettingBinocularDetectionAlarmActivity;
import com.bravora.modulemain.mvpdisplay.HomeTestSupport;
import com.bravora.modulemain.mvpdisplay.activity.X35DualCameraDeviceDisplayActivity;
import com.bravora.modulemain.mvpdisplay.activity.X35MainActivity;
import com.bravora.modulemain.x350.view.X35DevSettingDoorbellActivity;
import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.eseecloud30.service.fcm.MyFirebaseMessagingService;
import com.dalvafen.host.device.SimCamera;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** Jobs F1-F5: the two-lens doorbell, from its card on the Devices tab and from its calls. */
@RunWith(RobolectricTestRunner.class)
public class X35BinocularDoorbellTest extends HomeTestSupport {
    /**
     * Device id shared by the cloud entry, the simulated camera, the alert text of each push and
     * the uid the push's activity must carry; these must match for a push to reach this doorbell.
     */
    private static final String BELL = "30002001";

    /**
     * Runs before each test, after the superclass's setup; media files report 500 ms and prepare
     * at once, so ring and siren playback neither fail nor hang.
     */
    @Before
    public void phonePlaysSounds() {
        // the phone plays the ring and the tamper siren
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // its microphone gives sound as it comes: 8000 16-bit samples a second
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    // At 8000 samples of 2 bytes each, 16000 bytes take a second, so 16 bytes take
                    // a millisecond: a 320-byte read sleeps 20 ms, pacing the microphone like a
                    // live one.
                    Thread.sleep(size / 16);
                } catch (InterruptedException e) {
                    // An interrupted read delivers no bytes instead of failing the recording
                    // thread.
                    return 0;
                }
                return size;
            }
        });
    }

    /** A two-lens doorbell of the account: the cloud lists it as binocular, with a battery. */
    private SimCamera doorbell() {
        // Both records are needed: the cloud entry makes the card appear, and the SimCamera
        // answers the app's connection with this password; the cloud's capability list is what
        // marks the device as battery, doorbell and binocular.
        server.state().addDeviceTo(USER, BELL, "DB2", 2, "Front door", "cam12345").capabilities
                .addAll(java.util.Arrays.asList(DeviceWrapper.CAP_BATTERY, DeviceWrapper.CAP_DOORBELL,
                        DeviceWrapper.CAP_BINOCULAR));
        return SimCamera.add(BELL, "DB2", 2).setLogin("admin", "cam12345");
    }

    /**
     * Tapping the card's main area only starts the activity, so it is built here from the captured
     * intent to run it.
     */
    private X35BinocularMessageCentreActivity openMessageCentre(X35MainActivity home) {
        tapOnCard(home, "Front door", R.id.major_fl);
        Intent started = waitForStarted(X35BinocularMessageCentreActivity.class.getName());
        return Robolectric.buildActivity(X35BinocularMessageCentreActivity.class, started).setup().get();
    }

    /**
     * Both alarms are raised before login, so the message centre must load them from the camera
     * when it opens; the count label is built from the same string resource with "2", making the
     * check independent of language.
     */
    @Test
    public void messageCentreListsTheDoorbellsEvents() {
        SimCamera bell = doorbell();
        bell.raiseAlarm(0, "doorbell_call");
        bell.raiseAlarm(0, "hd");
        X35MainActivity home = logInToHome();

        X35BinocularMessageCentreActivity centre = openMessageCentre(home);

        RecyclerView list = centre.findViewById(R.id.msg_recyclerview);
        // The adapter is set asynchronously, so the wait covers both its absence and a partial
        // list.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("Front door", ((TextView) centre.findViewById(R.id.title_tv)).getText().toString());
        assertEquals(centre.getString(SrcStringManager.SRC_messages_Total, "2"),
                ((TextView) centre.findViewById(R.id.msg_num_tv)).getText().toString());
    }

    /**
     * Goes from the message centre's live-view entry to the display and checks that a call starts
     * and stops on the camera side, not only in the views.
     */
    @Test
    public void liveControlsWorkOnTheDoorbell() {
        SimCamera bell = doorbell();
        X35MainActivity home = logInToHome();
        X35BinocularMessageCentreActivity centre = openMessageCentre(home);

        click(centre.findViewById(R.id.live_view_Cl));
        X35DualCameraDeviceDisplayActivity live = display(waitForStarted(X35DualCameraDeviceDisplayActivity.class.getName()));
        View controls = fragmentView(live, X35BinocularDeviceLiveControlFragment.class);

        // call: the doorbell opens its talk channel and hears the phone's microphone
        talkAllowed();
        click(controls.findViewById(R.id.call_ll));
        waitFor(() -> bell.isCalled() && controls.findViewById(R.id.calling_ll).getVisibility() == View.VISIBLE);
        // Any bytes heard prove the paced microphone source above reaches the doorbell over the
        // talk channel.
        waitFor(() -> bell.heard().length > 0);
        // hang up
        click(controls.findViewById(R.id.hangup_ll));
        // The normal (idle) call layout coming back, together with the camera no longer being
        // called, shows the hang-up was completed on both sides.
        waitFor(() -> !bell.isCalled() && controls.findViewById(R.id.call_normal_ll).getVisibility() == View.VISIBLE);
    }

    /**
     * Covers the incoming-call path: a doorbell_call push, the intermediate activity, answering,
     * then sending a prerecorded quick reply which ends the call.
     */
    @Test
    public void callRingsIsAnsweredAndGetsAQuickReply() {
        SimCamera bell = doorbell();
        X35MainActivity home = logInToHome();
        // The card must be loaded first so the push handler knows the device.
        deviceList(home, "Front door");

        ring("doorbell_call");
        // The push's intent is expected to carry the from code 37.
        X35DualCameraDeviceDisplayActivity call = display(throughTempActivity(37));
        View ringing = fragmentView(call, X35BinocularCallControlFragment.class);
        assertEquals(View.VISIBLE, ringing.findViewById(R.id.answer_ll).getVisibility());

        // answered: the doorbell's talk channel opens and the page goes on to live view with the call
        talkAllowed();
        click(ringing.findViewById(R.id.answer_iv));
        // Only the camera state is awaited; the live fragment is then found by fragmentView's own
        // wait.
        waitFor(bell::isCalled);
        View live = fragmentView(call, X35BinocularDeviceLiveControlFragment.class);

        // a quick reply from the live view's messages (the answer's spinner has stopped: frames
        // may run at once again, as the dialog's window needs)
        ShadowChoreographer.setPaused(false);
        click(live.findViewById(R.id.message_ll));
        BinocularMessageDialog replies = waitForDialog(BinocularMessageDialog.class);
        RecyclerView rows = replies.findViewById(R.id.message_rv);
        String first = replies.getContext().getString(SrcStringManager.SRC_message_Ringtone_broadcast_1);
        waitFor(() -> replyRow(rows, first) != null);
        // Without re-arming, the send tap below would be dropped as a repeat of an earlier tap.
        tapAgainAllowed();
        click(replyRow(rows, first).findViewById(R.id.send_tv));
        ShadowChoreographer.setPaused(true); // endless animations again: a frame at a time
        // the call is hung up and the first reply plays on the doorbell, packet after packet (the
        // microphone's last packet may come in between)
        byte[] reply = asset("en_doorbell_voice_reply_help1.g711a");
        // The clip is checked in 320-byte pieces, which may be separated by other bytes, since a
        // late microphone packet can land between reply packets.
        waitFor(() -> !bell.isCalled() && playedInOrder(bell.heard(), reply, 320));
    }

    /**
     * A forced_demolition push (from code 39) opens the display with the tamper controls; closing
     * must clear the camera's TamperAlarmNow option.
     */
    @Test
    public void tamperAlarmShowsAndCloses() {
        SimCamera bell = doorbell().set(true, "AlarmV2", "TamperAlarmNow");
        X35MainActivity home = logInToHome();
        deviceList(home, "Front door");

        ring("forced_demolition");
        X35DualCameraDeviceDisplayActivity alarm = display(throughTempActivity(39));
        View controls = fragmentView(alarm, X35BinocularForceDemolitionControlFragment.class);

        click(controls.findViewById(R.id.close_btn));
        waitFor(() -> Boolean.FALSE.equals(bell.option("AlarmV2", "TamperAlarmNow")));
    }

    /**
     * The switch is read twice, each time from a freshly built settings page using the same
     * intent, so the second check proves the value was read back from the camera rather than kept
     * in the view.
     */
    @Test
    public void settingsPageShowsAndChangesTheDoorbellsDetection() {
        SimCamera bell = doorbell().set(false, "SmartDetectV2", "Enabled");
        X35MainActivity home = logInToHome();

        tapOnCard(home, "Front door", R.id.setting_tv);
        Intent settings = waitForStarted(X35DevSettingBinocularActivity.class.getName());
        View human = humanDetectionSwitch(settings);
        assertFalse(((SwitchButton) human).isChecked());

        click(human);
        waitFor(() -> Boolean.TRUE.equals(bell.option("SmartDetectV2", "Enabled")));
        // opened again, the page reads the camera's new value
        assertTrue(((SwitchButton) humanDetectionSwitch(settings)).isChecked());
    }

    /**
     * The battery figure comes only from the ChannelStatus entry of channel 0, so a row reading
     * "Battery: 87%" shows the page parsed that status.
     */
    @Test
    public void settingsPageShowsTheBatteryOfTheDoorbellsStatus() throws Exception {
        // the channel's status holds its battery, the channel's info its model
        doorbell().set(new JSONArray().put(new JSONObject().put("Channel", 0).put("BatteryStatus", "normal")
                .put("Battery", 87)), "ChannelStatus", "Channels");
        X35MainActivity home = logInToHome();

        tapOnCard(home, "Front door", R.id.setting_tv);
        X35DevSettingBinocularActivity page = Robolectric.buildActivity(X35DevSettingBinocularActivity.class,
                waitForStarted(X35DevSettingBinocularActivity.class.getName())).setup().get();
        // The row text is literal, so this check depends on the English wording of the battery
        // row.
        waitFor(() -> row(page, "Battery: 87%") != null);
    }

    /** From the doorbell's settings home, its detection page; the switch of human detection there. */
    private View humanDetectionSwitch(Intent settings) {
        // Builds a new settings activity each call, so values are always read again from the
        // camera.
        X35DevSettingBinocularActivity page = Robolectric.buildActivity(X35DevSettingBinocularActivity.class, settings)
                .setup().get();
        String rowText = page.getString(SrcStringManager.SRC_deviceSetting_Smart_detection_alarm);
        // Rows fill in after the camera answers, so the row is awaited before being tapped.
        waitFor(() -> row(page, rowText) != null);
        click(row(page, rowText));
        X35DevSettingBinocularDetectionAlarmActivity detection = Robolectric.buildActivity(
                X35DevSettingBinocularDetectionAlarmActivity.class,
                waitForStarted(X35DevSettingBinocularDetectionAlarmActivity.class.getName())).setup().get();
        String switchText = detection.getString(SrcStringManager.SRC_deviceSetting_Human_motion_detection);
        waitFor(() -> row(detection, switchText) != null);
        // The switch is the row's cb_right view, the same id used for the button-light row.
        return row(detection, switchText).findViewById(R.id.cb_right);
    }

    /** The shown row of the settings list showing the text, or null. */
    private static View row(Activity page, String text) {
        RecyclerView list = page.findViewById(R.id.rv_content);
        View root = page.getWindow().getDecorView();
        // Measuring and laying out the whole window at a fixed 1080x1920 makes the RecyclerView
        // attach its rows, which it never does in Robolectric on its own; only rows on that screen
        // area are searched.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        return null;
    }

    // ---- steps

    /**
     * ButterKnife takes a tap only after a post to the main looper re-arms its flag; after the
     * call's paused frames that post does not come here once the dialog's window is up, so it is
     * re-armed as the login tests do.
     */
    private static void tapAgainAllowed() {
        try {
            // The flag is a static of the library class, so one write re-arms taps for every view;
            // it is set through reflection because the field is private.
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test directly instead of silently leaving taps
            // disabled.
            throw new AssertionError(e);
        }
    }

    /**
     * Reads an app asset whole; a missing asset fails the test as an AssertionError.
     */
    private static byte[] asset(String name) {
        try (java.io.InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
            return in.readAllBytes();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The reply's row of the list once laid out and bound (the list is refreshed as recorded replies come), or null. */
    private static View replyRow(RecyclerView rows, String name) {
        // AT_MOST lets the list take its content height up to 1920, and laying it out to that
        // height binds the rows that fit.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, rows.getMeasuredHeight());
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // A row still showing the text but no longer bound has position -1 during a refresh;
            // skipping it keeps taps on rows the adapter still owns.
            if (find(row, name) != null && rows.getChildViewHolder(row).getBindingAdapterPosition() >= 0) return row;
        }
        return null;
    }

    /** Whether the packets of the clip (of the size given) are all in what was heard, in order. */
    private static boolean playedInOrder(byte[] heard, byte[] clip, int packet) {
        int at = 0;
        // Example with a 700-byte clip and 320-byte packets: pieces are 0-320, 320-640 and a last
        // 60-byte piece 640-700; an empty clip passes at once.
        for (int start = 0; start < clip.length; start += packet) {
            byte[] part = java.util.Arrays.copyOfRange(clip, start, Math.min(clip.length, start + packet));
            // Each search starts after the previous match, so pieces must appear in clip order but
            // may have gaps between them.
            at = indexOf(heard, part, at);
            if (at < 0) return false;
            at += part.length;
        }
        return true;
    }

    /**
     * Plain search for the first occurrence of part at or after from; returns -1 when none fits
     * before the end of data.
     */
    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i + part.length <= data.length; i++) {
            for (int j = 0; j < part.length; j++) {
                // On a mismatch, the labelled continue moves on to the next start offset.
                if (data[i + j] != part[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** The user lets the app record; the call's endless spinner then turns a frame at a time, as the clock goes on. */
    private static void talkAllowed() {
        // Granting RECORD_AUDIO before the tap keeps the app from asking for the permission, which
        // would stop the call from starting.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // With frames paused, endless animations advance only as the clock is moved, so the waits
        // can finish.
        ShadowChoreographer.setPaused(true);
    }

    /** The cloud pushes the doorbell's event to the phone, as FCM hands it to the app. */
    private void ring(String type) {
        // Seconds since the epoch, used as both times in the alert.
        long time = System.currentTimeMillis() / 1000;
        Bundle message = new Bundle();
        message.putString("from", "123456789");
        message.putString("collapse_key", RuntimeEnvironment.getApplication().getPackageName());
        message.putString("google.message_id", "0:" + System.nanoTime());
        message.putString("gcm.notification.title", "Front door");
        message.putString("gcm.notification.body", "Someone is at the door");
        // The alert is the fields joined by colons: device id, event type, 0, the time twice, the
        // URL-encoded zone name and 3600; only id and type change between tests.
        message.putString("alert_msg", BELL + ":" + type + ":0:" + time + ":" + time + ":Europe%2FParis:3600");
        // The service is created and called directly with a RemoteMessage built from the bundle,
        // as Firebase would deliver it.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(message));
        // Runs whatever the service posted to the main thread, such as starting the next activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The push opens the invisible stop, which opens the doorbell's display. */
    private static Intent throughTempActivity(int from) {
        Intent temp = waitForStarted(TempActivity.class.getName());
        // Checks that the push targets this doorbell and passes the expected from code before
        // going on.
        assertEquals(BELL, temp.getStringExtra("uid_key"));
        assertEquals(from, temp.getIntExtra("from", 0));
        Activity stop = Robolectric.buildActivity(TempActivity.class, temp).setup().get();
        // The intermediate activity must finish during its own setup, having started the display.
        assertTrue(stop.isFinishing());
        return waitForStarted(X35DualCameraDeviceDisplayActivity.class.getName());
    }

    /**
     * Builds the display from the given intent and gives its startup half a second of clock time
     * to connect and attach fragments.
     */
    private static X35DualCameraDeviceDisplayActivity display(Intent intent) {
        X35DualCameraDeviceDisplayActivity display = Robolectric.buildActivity(X35DualCameraDeviceDisplayActivity.class, intent)
                .setup().get();
        idleFor(Duration.ofMillis(500));
        return display;
    }

    /**
     * A one-slot array carries the match out of the lambda, which can only capture effectively
     * final locals; a fragment counts only once its view exists.
     */
    private static View fragmentView(FragmentActivity activity, Class<? extends Fragment> type) {
        Fragment[] found = new Fragment[1];
        waitFor(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && fragment.getView() != null) {
                    found[0] = fragment;
                    return true;
                }
            }
            return false;
        });
        return found[0].requireView();
    }

    /**
     * Same pattern as the detection test, through the doorbell page: the light starts on, the tap
     * must turn the camera's Led option off, and a rebuilt page must show it off.
     */
    @Test
    public void doorbellSettingsPageShowsAndChangesTheButtonLight() {
        SimCamera bell = doorbell().set(true, "Doorbell", "Led");
        X35MainActivity home = logInToHome();

        tapOnCard(home, "Front door", R.id.setting_tv);
        Intent settings = waitForStarted(X35DevSettingBinocularActivity.class.getName());
        View light = buttonLightSwitch(settings);
        assertTrue(((SwitchButton) light).isChecked());

        click(light);
        waitFor(() -> Boolean.FALSE.equals(bell.option("Doorbell", "Led")));
        // opened again, the page reads the camera's new value
        assertFalse(((SwitchButton) buttonLightSwitch(settings)).isChecked());
    }

    /** From the doorbell's settings home, its doorbell page; the switch of the button light there. */
    private View buttonLightSwitch(Intent settings) {
        X35DevSettingBinocularActivity page = Robolectric.buildActivity(X35DevSettingBinocularActivity.class, settings)
                .setup().get();
        // The entry row is matched by its localized text, so the test keeps working in any
        // language.
        String rowText = page.getString(SrcStringManager.SRC_deviceSetting_Doorbell_settings);
        waitFor(() -> row(page, rowText) != null);
        click(row(page, rowText));
        X35DevSettingDoorbellActivity doorbell = Robolectric.buildActivity(X35DevSettingDoorbellActivity.class,
                waitForStarted(X35DevSettingDoorbellActivity.class.getName())).setup().get();
        String switchText = doorbell.getString(SrcStringManager.SRC_deviceSetting_Doorbell_button_light);
        waitFor(() -> row(doorbell, switchText) != null);
        // Like humanDetectionSwitch, a new settings page and doorbell page are built each call, so
        // the returned switch reflects the camera's current value.
        return row(doorbell, switchText).findViewById(R.id.cb_right);
    }
}
