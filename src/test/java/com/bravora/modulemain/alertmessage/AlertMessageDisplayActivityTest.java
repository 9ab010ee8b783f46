/*
 * Drives an alarm from a simulated camera through the message centre to its display page, then
 * checks that the clip plays and that the saved MP4 holds it. One test uses a clip on the camera's
 * TF card and one uses a clip from cloud storage. Each alarm test logs in, opens the device list
 * and switches to the alert tab with openAlertMessages. It then taps the event row that firstEvent
 * finds and builds the page itself from the intent that the tap started. A third test rebuilds the
 * picture gallery the way a screen turn does.
 */
package com.bravora.modulemain.alertmessage;

import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static com.dalvafen.modulelogin.LoginTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bravora.modulemain.R;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.modulemain.mvpdisplay.activity.CloudTestSupport;
import com.bravora.modulemain.mvpdisplay.activity.X35MainActivity;
import com.bravora.modulemain.mvpdisplay.fragment.X35MessageCentreFragment;
import com.dalvafen.host.device.ShadowGLSurfaceView;
import com.dalvafen.host.device.SimCamera;
import com.dalvafen.http.pojo.message.AlertMessageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Job E2: one alarm opens on its device's message page, its clip plays and downloads. */
@RunWith(RobolectricTestRunner.class)
public class AlertMessageDisplayActivityTest extends CloudTestSupport {

    @Test
    public void alarmClipPlaysFromTheTfCardAndDownloads() throws Exception {
        int now = (int) (System.currentTimeMillis() / 1000);
        // The record runs from a minute before now to a minute after, 120 seconds, which is the
        // span the download later turns into 120 frames. The alarm type md is the value the
        // intent's info must carry.
        camera("30001001", "Porch", "cam12345").setTFCard("ok", 30436, 10240)
                .addRecord(0, now - 60, now + 60, 2).raiseAlarm(0, "md");
        X35MainActivity home = logInToHome();
        deviceList(home, "Porch");
        View tab = openAlertMessages(home);
        // Waits for both the camera's name and an event row, because tapping before the list has
        // loaded would find no event to click.
        waitFor(() -> find(tab, "Porch") != null && firstEvent(tab) != null);
        click(firstEvent(tab));

        // The tap only starts the page. The test reads the started intent, checks its extras and
        // builds the activity from that intent itself.
        Intent intent = waitForStarted(AlertMessageDisplayActivity.class.getName());
        assertEquals("30001001", intent.getStringExtra("uid_key"));
        AlertMessageInfo info = (AlertMessageInfo) intent.getSerializableExtra("extra");
        assertEquals("md", info.getType());
        AlertMessageDisplayActivity page = Robolectric.buildActivity(AlertMessageDisplayActivity.class, intent).setup().get();

        // the alarm's clip: no cloud storage, so the TF card's recording plays from the camera
        ShadowGLSurfaceView display = Shadow.extract(page.findViewById(R.id.display));
        // More than ten frames drawn on the display's GL surface shows the clip is playing, not
        // just opened.
        waitFor(() -> display.getFramesDrawn() > 10);
        assertEquals("Porch", ((TextView) page.findViewById(R.id.title_tv)).getText().toString());
        waitFor(() -> "(1 messages)".contentEquals(((TextView) page.findViewById(R.id.msg_num_tv)).getText()));
        // The server holds exactly one alarm type for this user's camera, md.
        assertEquals(List.of("md"), server.state().readAlarmTypes(USER, "30001001"));

        // the download button has the camera copy the clip's record (two minutes) to the phone as
        // an MP4, one frame for each of its seconds
        waitFor(() -> "00:10".contentEquals(((TextView) page.findViewById(R.id.duration_tv)).getText()));
        File folder = new File(FileUtil.getBackupDir());
        click(page.findViewById(R.id.download_iv));
        // A one-element array lets the polling lambda keep the file list it found, for the reads
        // after the wait.
        File[][] saved = {null};
        // The wait ends only when exactly one MP4 exists and download_fl is gone, so the file is
        // read after the copy has ended.
        waitFor(() -> {
            saved[0] = folder.listFiles((dir, name) -> name.endsWith(".mp4"));
            return saved[0] != null && saved[0].length == 1
                    && page.findViewById(R.id.download_fl).getVisibility() == View.GONE;
        });
        byte[] data = Files.readAllBytes(saved[0][0].toPath());
        int frames = 0;
        // Counts JPEG start-of-image markers, FF D8 followed by FF, as frames. The bound i + 2 <
        // data.length keeps the three-byte look inside the array. One frame per second of the
        // 120-second record gives 120.
        for (int i = 0; i + 2 < data.length; i++) {
            if ((data[i] & 0xff) == 0xFF && (data[i + 1] & 0xff) == 0xD8 && (data[i + 2] & 0xff) == 0xFF) frames++;
        }
        assertEquals(120, frames);
    }

    @Test
    public void alarmClipPlaysFromTheCloudAndDownloads() {
        int now = (int) (System.currentTimeMillis() / 1000);
        cloudCamera("30001001", "Porch");
        // A bound cloud package and no TF card make the page take the alarm's clip from the cloud.
        server.state().addBoundCloudPackage(USER, "30001001", 0, "Cloud 30", 30);
        // records on two days
        server.state().addCloudRecord("30001001", 0, now - 86400 - 120, 60);
        // the alarm's recording: three 10-second segments
        server.state().addCloudRecord("30001001", 0, now - 10, 25);
        SimCamera.get("30001001").raiseAlarm(0, "md");
        X35MainActivity home = logInToHome();
        deviceList(home, "Porch");
        View tab = openAlertMessages(home);
        waitFor(() -> firstEvent(tab) != null);
        click(firstEvent(tab));
        AlertMessageDisplayActivity page = Robolectric.buildActivity(AlertMessageDisplayActivity.class,
                waitForStarted(AlertMessageDisplayActivity.class.getName())).setup().get();

        // the clip comes from the cloud (no TF card): playing it caches its segments on the phone
        File cache = new File(FileUtil.getCacheDir("local_cache/12"));
        // One non-empty .ts file in the cache shows that playback fetched a segment from cloud
        // storage.
        waitFor(() -> {
            File[] cached = cache.listFiles((dir, name) -> name.endsWith(".ts"));
            return cached != null && cached.length == 1 && cached[0].length() > 0;
        });
        assertEquals("00:10", ((TextView) page.findViewById(R.id.duration_tv)).getText().toString());

        // the download button, tapped while it plays, saves the clip on the phone as an MP4
        File folder = new File(FileUtil.getBackupDir());
        click(page.findViewById(R.id.download_iv));
        waitFor(() -> {
            File[] saved = folder.listFiles((dir, name) -> name.endsWith(".mp4"));
            return saved != null && saved.length == 1 && saved[0].length() > 0;
        });
    }

    @Test
    public void alertPictureGalleryKeepsItsPicturesWhenTheScreenTurns() {
        // photoList is static and read by the gallery itself, so it is set before the activity is
        // built.
        AlertMessageHeadGalleryActivity.photoList = List.of(R.drawable.login_ic_success, R.drawable.login_ic_failed);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlertMessageHeadGalleryActivity.class)
                .putExtra(AlertMessageHeadGalleryActivity.INTENT_FILE_INDEX, 1);
        // turning the phone rebuilds the screen: the new one shows the same picture of the same list
        AlertMessageHeadGalleryActivity page = Robolectric.buildActivity(AlertMessageHeadGalleryActivity.class, intent)
                .setup().recreate().get();
        // Index 1 of a two-picture list reads 2/2, because the label counts from one and shows the
        // list's size.
        assertEquals("2/2", ((TextView) page.findViewById(R.id.page_tv)).getText().toString());
    }

    /**
     * Returns the first shown event_root_ll in depth-first order, or null while the list has none.
     * Later matches are ignored because found[0] is already set.
     */
    private static View firstEvent(View tab) {
        View[] found = {null};
        collect(tab, v -> { if (found[0] == null && v.getId() == R.id.event_root_ll && v.isShown()) found[0] = v; });
        return found[0];
    }

    /**
     * Selects the message tab and keeps the last X35MessageCentreFragment among the activity's
     * fragments. It then takes the view of that fragment's child tagged alert_message and throws
     * if either is missing. It returns once list_holder_layout is gone and a layout pass has run,
     * so the rows are measured before the caller searches them.
     */
    static View openAlertMessages(X35MainActivity home) {
        selectTab(home, "tab_message");
        Fragment centre = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof X35MessageCentreFragment) centre = f;
        }
        View tab = centre.getChildFragmentManager().findFragmentByTag("alert_message").requireView();
        waitFor(() -> tab.findViewById(R.id.list_holder_layout).getVisibility() == View.GONE);
        layOut(home);
        return tab;
    }

    /**
     * Visits v before its children and then each child in index order, recursively, so every view
     * of the tree is passed to each once.
     */
    private static void collect(View v, java.util.function.Consumer<View> each) {
        each.accept(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), each);
        }
    }
}
