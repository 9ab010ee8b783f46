/*
 * Robolectric tests of an ordinary camera's live view, built on LiveTestSupport. Each test
 * registers a simulated camera, opens its display by tapping its card and drives function buttons
 * by key. It then checks the effect on the simulated camera (stream type, talk, siren, alarm push,
 * light, pan position, presets), on files saved to the phone, or on the GL renderer, which is read
 * by reflection. The waits poll because the camera's state and the screen's state change on
 * background work. The helpers at the end send touches straight to views, find an edit field and
 * register free storage.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import static com.dalvafen.modulelogin.LoginTestSupport.idleFor;
import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static com.dalvafen.modulelogin.LoginTestSupport.waitForStarted;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.video.GLVideoRender;
import com.bravora.commonutils.dialog.CommonCheckDialog;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.utils.PermissionManager;
import com.bravora.modulemain.R;
import com.bravora.modulemain.dialog.X35PresetDialog;
import com.bravora.modulemain.dialog.X35PresetHintDialog;
import com.bravora.modulemain.mvpdisplay.LiveTestSupport;
import com.dalvafen.host.device.SimCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

/** Jobs D1-D6: live view of an ordinary camera, opened by tapping its card. */
@RunWith(RobolectricTestRunner.class)
public class X35CommonDisplayActivityTest extends LiveTestSupport {

    @Test
    public void liveViewShowsTheCamerasFramesAndSwitchesQualitySoundAndZoom() {
        SimCamera cam = camera("30001001", "Porch", "cam12345");
        X35CommonDisplayActivity live = openLive("Porch");

        // the stream runs: its speed follows the name, and the picture reaches the video view
        TextView title = live.findViewById(R.id.common_title_tv);
        // The title must hold the name, a line break and a speed of at least 1 KB/s; "Porch\n0
        // KB/s" does not match, so the wait also shows that data flows.
        waitFor(() -> title.getText().toString().matches("Porch\\n[1-9][0-9]* KB/s"));
        GLVideoRender render = render(live);
        // mFrames is a private field read by reflection; the wait ends once it exists and its
        // first element has been set.
        waitFor(() -> ReflectionHelpers.getField(render, "mFrames") != null
                && ((Object[]) ReflectionHelpers.getField(render, "mFrames"))[0] != null);
        assertEquals(View.GONE, live.findViewById(R.id.loading_ll).getVisibility());

        // quality: SD asks the camera for its sub stream, Ultra HD for the main one
        assertEquals(Integer.valueOf(0), cam.streamType(0));
        tapFunction(live, 9);
        PopupWindow quality = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // tapText climbs from the label to the row that takes the click.
        tapText(quality.getContentView(), live.getString(com.bravora.modulesrc.SrcStringManager.SRC_SD));
        waitFor(() -> Integer.valueOf(1).equals(cam.streamType(0)));
        tapFunction(live, 9);
        tapText(quality.getContentView(), live.getString(com.bravora.modulesrc.SrcStringManager.SRC_Preview_UHD));
        waitFor(() -> Integer.valueOf(0).equals(cam.streamType(0)));

        // sound on and off
        boolean soundOn = function(live, 27).isPressed();
        tapFunction(live, 27);
        // function lays the screen out again and reads the tag afresh, so this is the state after
        // the tap.
        assertEquals(!soundOn, function(live, 27).isPressed());
        tapFunction(live, 27);
        assertEquals(soundOn, function(live, 27).isPressed());

        // a double tap on the picture zooms in, another zooms back out
        doubleTap(live.findViewById(R.id.display_view));
        // Index 0 of the returned scale must reach 2 after one double tap, within 0.01.
        assertEquals(2f, render.getObjectScale(true, 0)[0], 0.01f);
        doubleTap(live.findViewById(R.id.display_view));
        assertEquals(1f, render.getObjectScale(true, 0)[0], 0.01f);
    }

    @Test
    public void splitScreenOfAFourChannelRecorder() {
        // The server and the simulated device both declare four channels.
        server.state().addDeviceTo(USER, "30002001", "N4", 4, "Yard", "cam12345");
        SimCamera.add("30002001", "N4", 4).setLogin("admin", "cam12345");
        X35CommonDisplayActivity live = openLive("Yard");
        GLVideoRender render = render(live);
        // The test expects split mode 1 on opening, 0 after choosing "1" and 1 again after
        // choosing "4".
        waitFor(() -> render.getWindowSplitMode() == 1);

        tapFunction(live, 15);
        PopupWindow split = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tapText(split.getContentView(), "1");
        waitFor(() -> render.getWindowSplitMode() == 0);
        // The second choice is tapped in the same content view, without pressing key 15 again.
        tapText(split.getContentView(), "4");
        waitFor(() -> render.getWindowSplitMode() == 1);
    }

    @Test
    public void snapshotAndRecordingLandInTheAlbumFolder() {
        camera("30001001", "Porch", "cam12345");
        // Read-media permission is granted up front, so no permission request comes before saving.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionManager.PERMISSION_READ_MEDIA);
        phoneHasFreeSpace();
        X35CommonDisplayActivity live = openLive("Porch");
        GLVideoRender render = render(live);
        // Waits for a rendered frame before key 24 is pressed.
        waitFor(() -> ((Object[]) ReflectionHelpers.getField(render, "mFrames"))[0] != null);

        tapFunction(live, 24);
        File images = new File(FileUtil.getExternalDownloadDir("image"));
        waitFor(() -> images.list() != null && images.list().length == 1);
        File snapshot = images.listFiles()[0];
        // The name must start with the device id, then channel 0.
        assertTrue(snapshot.getName().startsWith("30001001_0_"));
        assertEquals(320, BitmapFactory.decodeFile(snapshot.getPath()).getWidth());

        tapFunction(live, 30);
        waitFor(() -> function(live, 30).isPressed());
        // A second of recording time passes before recording stops.
        idleFor(Duration.ofSeconds(1));
        tapFunction(live, 30);
        File videos = new File(FileUtil.getExternalDownloadDir("video"));
        // Waits for the file and for the button to be released, both in the same poll.
        waitFor(() -> videos.list() != null && videos.list().length == 1 && !function(live, 30).isPressed());
        assertTrue(videos.list()[0].matches("30001001_0_\\d+\\.mp4"));
        // it holds the frames the camera sent in that second, one after another
        File video = videos.listFiles()[0];
        assertEquals(320, BitmapFactory.decodeFile(video.getPath()).getWidth());
        // More than twice the snapshot's size, as the recording must hold more than one frame.
        assertTrue(video.length() > 2 * snapshot.length());
    }

    @Test
    public void talkStartsAndStops() {
        SimCamera cam = camera("30001001", "Porch", "cam12345");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        X35CommonDisplayActivity live = openLive("Porch");

        tapFunction(live, 18);
        // isCalled is polled both ways: true after key 18 while the permission is granted, and
        // false after the close button.
        waitFor(cam::isCalled);
        assertEquals(View.VISIBLE, live.findViewById(R.id.talk_layout_fl).getVisibility());
        click(live.findViewById(R.id.talk_close_iv));
        waitFor(() -> !cam.isCalled());
    }

    @Test
    public void talkWorksRightAfterTheMicrophoneIsFirstAllowed() {
        SimCamera porch = camera("30001001", "Porch", "cam12345");
        SimCamera yard = camera("30001002", "Yard", "cam12345");
        X35CommonDisplayActivity live = openLive("Porch");

        // the first tap asks for the microphone and does not call
        tapFunction(live, 18);
        // The request Robolectric recorded for the screen, used both to check what was asked and
        // to answer it.
        ShadowActivity.PermissionsRequest ask = shadowOf(live).getLastRequestedPermission();
        assertArrayEquals(PermissionManager.PERMISSION_RECORD, ask.requestedPermissions);
        assertFalse(porch.isCalled());

        // allowed: the screen pauses under the system's question and gets the answer back
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        liveController.pause();
        // The answer arrives while the screen is paused; only after resume does a new tap on key
        // 18 start the call.
        live.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        liveController.resume();
        tapFunction(live, 18);
        waitFor(porch::isCalled);
        click(live.findViewById(R.id.talk_close_iv));
        waitFor(() -> !porch.isCalled());

        // left, the second camera's live view calls too
        liveController.pause().stop().destroy();
        // Taps the second camera's card on the home screen still held by homeController.
        tapOnCard(homeController.get(), "Yard", R.id.major_fl);
        liveController = Robolectric.buildActivity(X35CommonDisplayActivity.class, waitForStarted(DISPLAY)).setup();
        tapFunction(liveController.get(), 18);
        waitFor(yard::isCalled);
    }

    @Test
    public void sirenAndDetectionAlarmReachTheCamera() {
        // MessagePushEnabled starts false, so the first tap on key 121 must turn it on.
        SimCamera cam = camera("30001001", "Porch", "cam12345").set(false, "AlarmSetting", "MessagePushEnabled");
        X35CommonDisplayActivity live = openLive("Porch");
        // The siren key may not be shown at once, so it is waited for before it is tapped.
        waitFor(() -> function(live, 142) != null);

        // the siren: the first time a notice asks; the camera then plays the alarm sound
        tapFunction(live, 142);
        CommonTipDialog notice = waitForDialog(CommonTipDialog.class);
        click(notice.findViewById(R.id.dialog_confirm_btn));
        // Any non-empty result from heard() passes.
        waitFor(() -> cam.heard().length > 0);

        // the detection alarm switch sets the camera's alarm push
        tapFunction(live, 121);
        // The camera's option and the button's state are each waited for in turn, first on and
        // then off.
        waitFor(() -> Boolean.TRUE.equals(cam.option("AlarmSetting", "MessagePushEnabled")));
        waitFor(() -> function(live, 121).isPressed());
        tapFunction(live, 121);
        waitFor(() -> Boolean.FALSE.equals(cam.option("AlarmSetting", "MessagePushEnabled")));
        waitFor(() -> !function(live, 121).isPressed());
    }

    @Test
    public void whiteLightKeySwitchesTheCamerasLight() {
        // its own id: the app keeps a device's connection for the whole run
        SimCamera cam = camera("30001006", "Porch", "cam12345").set(1, "CapabilitySet", "LightControl")
                .set(false, "LightCtlV2", "Enabled").set(0, "LightCtlV2", "Brightness");
        X35CommonDisplayActivity live = openLive("Porch");
        waitFor(() -> function(live, 152) != null);
        assertTrue(!function(live, 152).isPressed());

        tapFunction(live, 152);
        waitFor(() -> Boolean.TRUE.equals(cam.option("LightCtlV2", "Enabled")));
        waitFor(() -> function(live, 152).isPressed());
        // switching off: a notice warns of night vision first
        tapFunction(live, 152);
        // Switching off changes the camera only after the check dialog's confirm button is
        // clicked.
        click(waitForDialog(CommonCheckDialog.class).findViewById(R.id.dialog_confirm_btn));
        waitFor(() -> Boolean.FALSE.equals(cam.option("LightCtlV2", "Enabled")));
        waitFor(() -> !function(live, 152).isPressed());
    }

    /** On a small phone's screen, where the joystick has little room. */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void ptzMovesAndAPresetIsSavedAndRecalled() {
        // its own id: the app keeps a device's connection for the whole run
        SimCamera cam = camera("30001005", "Porch", "cam12345");
        phoneHasFreeSpace();
        X35CommonDisplayActivity live = openLive("Porch");
        // the panel, joystick included, takes touches once the picture plays
        waitFor(() -> function(live, 21) != null && function(live, 21).isEnabled());

        // the joystick: a push to the right turns the head right (a step per moment held)
        tapFunction(live, 21);
        // push presses at the pad's right edge, halfway down, and holds for 200 ms.
        push(live);
        waitFor(() -> cam.ptzPosition()[0] > 0);
        // The position after one push, which the preset will store.
        int saved = cam.ptzPosition()[0];

        // the preset panel: the first slot saves where the head points, under a name
        tapFunction(live, 48);
        X35PresetDialog presets = waitForDialog(X35PresetDialog.class);
        RecyclerView slots = presets.findViewById(R.id.preset_rv);
        layOut(presets.getWindow().getDecorView());
        // Slot 0 is the first row; clicking it opens the name dialog.
        click(slots.getChildAt(0));
        X35PresetHintDialog add = waitForDialog(X35PresetHintDialog.class);
        ((EditText) editText(add.getWindow().getDecorView())).setText("Gate");
        click(add.findViewById(R.id.dialog_confirm_btn));
        // String.valueOf accepts the count whether the camera holds it as a number or as text.
        waitFor(() -> "1".equals(String.valueOf(cam.option("PtzManager", "PresetCount"))));
        // Laid out again so the renamed row is bound before its text is searched.
        layOut(presets.getWindow().getDecorView());
        assertNotNull(find(slots, "Gate"));

        // the head is turned away, then the preset brings it back
        click(presets.findViewById(R.id.preset_close_iv));
        push(live);
        // The head must move past saved, so getting back to saved can only come from the preset.
        waitFor(() -> cam.ptzPosition()[0] > saved);
        tapFunction(live, 48);
        layOut(presets.getWindow().getDecorView());
        click(slots.getChildAt(0));
        // Exact equality: recalling the preset must bring the head back to the stored position.
        waitFor(() -> cam.ptzPosition()[0] == saved);
    }

    /** A push on the joystick pad to its right edge and back. */
    private static void push(X35CommonDisplayActivity live) {
        // Laid out first so the pad has its size.
        layOut(live.getWindow().getDecorView());
        View pad = live.findViewById(R.id.ptz_rocker_bg_iv);
        // x at the pad's full width is its right edge; y is its middle.
        float x = pad.getWidth();
        long t = android.os.SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, pad.getHeight() / 2f, 0));
        // Down and up share one down time 200 ms apart, with idle time in between so the held push
        // can act.
        idleFor(Duration.ofMillis(200));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, pad.getHeight() / 2f, 0));
        // 500 ms after release gives the camera time to move before the caller polls.
        idleFor(Duration.ofMillis(500));
    }

    /**
     * Depth-first search for the first EditText under root, or null if there is none.
     */
    private static View editText(View root) {
        if (root instanceof EditText) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = editText(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static GLVideoRender render(X35CommonDisplayActivity live) {
        // The renderer is the private mRenderer field of the display view's shadow, read by
        // reflection.
        return (GLVideoRender) ReflectionHelpers.getField(Shadow.extract(live.findViewById(R.id.display_view)), "mRenderer");
    }

    private static void doubleTap(View view) {
        long t = android.os.SystemClock.uptimeMillis();
        // Two down-up pairs at point (100, 60): the ups come at t+50 and t+170 and the second down
        // at t+120, so the taps are 70 ms apart.
        for (int i = 0; i < 2; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 60, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 60, 0));
            t += 120;
        }
        // 800 ms of idle time lets the zoom settle before the scale is read.
        idleFor(Duration.ofMillis(800));
    }

    private static void phoneHasFreeSpace() {
        // ShadowStatFs stats for external storage: 1 << 20 = 1048576 blocks in all, and 1 << 19 =
        // 524288 free and available.
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(),
                1 << 20, 1 << 19, 1 << 19);
    }
}
