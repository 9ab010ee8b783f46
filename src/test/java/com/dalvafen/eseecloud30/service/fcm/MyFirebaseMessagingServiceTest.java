/*
 * Logs in, opens home, waits for push registration to finish, and checks the notification channels
 * that registration creates. It then delivers an alarm push and inspects the notification that
 * results. The content intent is unwrapped through Robolectric's PendingIntent shadow, so the
 * receiver and payload a tap would deliver can be checked without tapping.
 */
package com.dalvafen.eseecloud30.service.fcm;

import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;

import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.dalvafen.eseecloud30.PushTestSupport;
import com.dalvafen.eseecloud30.receiver.PushHandleReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job E7: push starts with the home screen, and an alarm push shows a notification. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest extends PushTestSupport {

    @Test
    public void alarmPushShowsNotification() {
        logInWithCamera();
        openHome();
        // push registered: the phone's FCM token is kept, the call and tamper channels made with their sounds
        waitFor(() -> !UserCache.getInstance().getFCMPushRegisterID().isEmpty());
        // The channels exist only once registration has run, which is why the token wait comes
        // first.
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        NotificationChannel call = manager.getNotificationChannel("high_custom_1");
        assertEquals(NotificationManager.IMPORTANCE_HIGH, call.getImportance());
        assertTrue(call.getSound().toString().endsWith("/raw/one_key_call"));
        assertTrue(manager.getNotificationChannel("demolish_alarm").getSound().toString().endsWith("/raw/demolish_alarm"));

        // The push time is taken in seconds, and the same value is rebuilt for the payload
        // comparison at the end.
        long now = System.currentTimeMillis() / 1000;
        receive(alarmMessage("Porch", "Motion detected", alertMsg("motion", now)));

        waitFor(() -> shown() != null);
        Notification shown = shown();
        assertEquals("push", shown.getChannelId());
        assertEquals("Motion detected", shown.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // The tap goes to a broadcast receiver rather than straight to an activity. The receiver
        // is handed the raw alert text unchanged under BUNDLE_KEY_CONTENT.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(PushHandleReceiver.class.getName(), tap.getComponent().getClassName());
        assertEquals(alertMsg("motion", now), tap.getStringExtra(ApplicationHelper.BUNDLE_KEY_CONTENT));
    }

    /**
     * The notification is found by the title "Porch", the alarm's title, and the lookup returns
     * null until it has been posted.
     */
    private Notification shown() {
        return notifications().stream().filter(n -> "Porch".equals(n.extras.getString(Notification.EXTRA_TITLE)))
                .findFirst().orElse(null);
    }
}
