/*
 * Robolectric test that follows an alarm push from its notification to the alarm page. It checks
 * that the clip plays, that the siren works after its notice and that talk reaches the camera. The
 * push goes in through receive, shown finds its notification by text, and the page is built from
 * the intent the tap started. This file's own click idles the main looper after every tap so that
 * posted work runs.
 */
package com.bravora.modulemain.alertmessage;

import static com.dalvafen.modulelogin.LoginTestSupport.idleFor;
import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static com.dalvafen.modulelogin.LoginTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.modulemain.R;
import com.dalvafen.eseecloud30.PushTestSupport;
import com.dalvafen.host.device.ShadowGLSurfaceView;
import com.dalvafen.host.device.SimCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Job E3: a tapped alarm push opens its alarm page: the clip, then live, talk and the siren. */
@RunWith(RobolectricTestRunner.class)
public class PushAlertMessageDisplayActivityTest extends PushTestSupport {

    @Test
    public void alarmFromAPushPlaysSoundsTheSirenAndTalks() throws Exception {
        int now = (int) (System.currentTimeMillis() / 1000);
        // The camera gets a TF card and a record from now - 60 to now + 60, so the alarm's clip
        // has something to play.
        SimCamera camera = SimCamera.add(CAMERA, "C6S", 1).setLogin("admin", "cam12345")
                .setTFCard("ok", 30436, 10240).addRecord(0, now - 60, now + 60, 2);
        logInWithCamera();
        openHome();
        // Granted before the page opens, so talk, which records audio, meets no runtime permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        receive(deviceMessage(CAMERA, "motion", now));
        waitFor(() -> shown() != null);
        tap(shown());

        // Robolectric only records the started intent, so the page is built from it below.
        Intent intent = waitForStarted(PushAlertMessageDisplayActivity.class.getName());
        PushAlertMessageDisplayActivity page = Robolectric.buildActivity(PushAlertMessageDisplayActivity.class, intent)
                .setup().get();
        ShadowGLSurfaceView display = Shadow.extract(page.findViewById(R.id.display));
        waitFor(() -> display.getFramesDrawn() > 10);

        // the siren, after its one-time notice: the camera's siren or its sound played through talk
        click(page.findViewById(R.id.siren_ll));
        // The latest dialog is the one-time notice shown on the first siren tap, and confirming it
        // lets the siren go on.
        CommonTipDialog notice = (CommonTipDialog) ShadowDialog.getLatestDialog();
        click(notice.findViewById(R.id.dialog_confirm_btn));
        // Either path counts: the camera's siren option turned on, or sound heard through talk.
        // Boolean.TRUE.equals gives false, not an exception, while the option is null.
        waitFor(() -> Boolean.TRUE.equals(camera.option("AlarmV2", "SoundManCtrl", "Enabled")) || camera.heard().length > 0);

        click(page.findViewById(R.id.talk_ll));
        waitFor(camera::isCalled);
    }

    /**
     * Returns the first notification whose big text starts with the camera id followed by
     * :motion:, or null until one is posted, which is what waitFor polls on.
     */
    private Notification shown() {
        return notifications().stream().filter(n -> {
            CharSequence text = n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT);
            return text != null && text.toString().startsWith(CAMERA + ":motion:");
        }).findFirst().orElse(null);
    }

    private static void click(View view) {
        view.performClick();
        // idle runs the tasks posted to the main looper, and idleFor then lets another 100 ms pass
        // for delayed work.
        shadowOf(Looper.getMainLooper()).idle();
        idleFor(Duration.ofMillis(100));
    }
}
