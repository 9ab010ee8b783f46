/*
 * Checks where a tapped or received push leads, using the helpers PushTestSupport provides. A push
 * is delivered with receive, and the code then waits for the resulting notification or started
 * activity. Each case first sets up a session with logInWithCamera and openHome, except the
 * logged-out one. The assertions then read the extras of the intent that was started.
 */
package com.dalvafen.eseecloud30.push.pusher;

import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static com.dalvafen.modulelogin.LoginTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;

import android.app.Notification;
import android.content.Intent;

import com.bravora.modulemain.activity.TempActivity;
import com.bravora.modulemain.alertmessage.PushAlertMessageDisplayActivity;
import com.dalvafen.eseecloud30.PushTestSupport;
import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.modulelogin.business.MainLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job E8: a tapped push opens what it is about: the login first when logged out, an alarm's
 * message page, a call's call page while the call is at most 40 s old.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationManagerTest extends PushTestSupport {

    @Test
    public void tapWhileLoggedOutOpensLogin() throws Exception {
        // Push times are Unix seconds, so milliseconds are divided by 1000. No login has happened,
        // so the tap has to be routed to the login screen.
        receive(deviceMessage(CAMERA, "motion", System.currentTimeMillis() / 1000));
        tap(notifications().get(0));
        waitForStarted(MainLoginActivity.class.getName());
    }

    @Test
    public void tapOnDeviceAlarmOpensItsMessage() throws Exception {
        logInWithCamera();
        openHome();
        long time = System.currentTimeMillis() / 1000;
        receive(deviceMessage(CAMERA, "motion", time));
        // The notification is posted asynchronously, so this polls until one whose big text starts
        // with the camera's uid and ":motion:" appears.
        waitFor(() -> shown(CAMERA + ":motion:") != null);

        tap(shown(CAMERA + ":motion:"));
        Intent message = waitForStarted(PushAlertMessageDisplayActivity.class.getName());
        assertEquals(CAMERA, message.getStringExtra("uid_key"));
        // The message page receives the whole alert as a serializable extra, so its time and type
        // can be compared with what was sent.
        AlertMessageInfo info = (AlertMessageInfo) message.getSerializableExtra("extra");
        assertEquals(time, info.getTime());
        assertEquals("motion", info.getType());
    }

    @Test
    public void freshCallOpensCallPage() {
        logInWithCamera();
        openHome();
        // There is no tap here: receiving a call push that is 0 s old is enough for the call page
        // to start.
        receive(alarmMessage("Porch", "Someone is calling", alertMsg("one_key_call", System.currentTimeMillis() / 1000)));
        Intent call = waitForStarted(TempActivity.class.getName());
        assertEquals(CAMERA, call.getStringExtra("uid_key"));
        assertEquals(37, call.getIntExtra("from", 0));
    }

    @Test
    public void callOlderThan40sOpensMessageInstead() {
        logInWithCamera();
        openHome();
        // The call is 41 s old, one second past the 40 s limit, so the message page opens instead
        // of the call page.
        receive(alarmMessage("Porch", "Someone is calling", alertMsg("one_key_call", System.currentTimeMillis() / 1000 - 41)));
        Intent message = waitForStarted(PushAlertMessageDisplayActivity.class.getName());
        assertEquals(CAMERA, message.getStringExtra("uid_key"));
    }

    /**
     * Returns the first posted notification whose big text starts with textStart, or null, so it
     * can serve as a waitFor condition.
     */
    private Notification shown(String textStart) {
        return notifications().stream().filter(n -> {
            CharSequence text = n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT);
            return text != null && text.toString().startsWith(textStart);
        }).findFirst().orElse(null);
    }
}
