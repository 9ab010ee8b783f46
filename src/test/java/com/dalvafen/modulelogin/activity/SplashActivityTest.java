/*
 * Drives the splash-to-login launch against a fresh CloudServer, started and stopped around each
 * case. It checks that the privacy consent dialog appears on first install and that agreeing
 * clears the first-install flag. Refusing finishes the login screen and keeps the flag, and a
 * later launch shows no dialog. launch requires the splash to finish immediately and start the
 * login screen.
 */
package com.dalvafen.modulelogin.activity;

import static com.dalvafen.modulelogin.LoginTestSupport.idleFor;
import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.bravora.commonutils.cache.HabitCache;
import com.dalvafen.host.cloud.CloudServer;
import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.business.MainLoginActivity;
import com.dalvafen.modulelogin.business.PrivacyDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Job A1: the launcher leads to the privacy consent on the first run, then to the login form. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private CloudServer server;

    @Before
    public void startServer() {
        // Every case gets its own server, and @After stops it so no server outlives its case.
        server = CloudServer.startForApp();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void firstRunAsksForConsentThenShowsTheLoginForm() {
        MainLoginActivity login = launch();
        // The dialog is shown asynchronously after the login screen starts, so this polls until
        // the latest dialog is the privacy one.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
        Dialog privacy = ShadowDialog.getLatestDialog();

        privacy.findViewById(R.id.agree).performClick();
        // Running the looper lets the agree click's posted dismissal and bookkeeping complete
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(privacy.isShowing());
        assertFalse(HabitCache.isFirstInstall());
        assertFalse(login.isFinishing());
    }

    @Test
    public void refusingConsentClosesTheApp() {
        MainLoginActivity login = launch();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PrivacyDialog);

        ShadowDialog.getLatestDialog().findViewById(R.id.reject).performClick();

        // No idling is needed here: the reject click finishes the screen synchronously.
        assertTrue(login.isFinishing());
        // The flag stays set, so the next launch asks for consent again.
        assertTrue(HabitCache.isFirstInstall());
    }

    @Test
    public void afterConsentTheLauncherGoesStraightToLogin() {
        HabitCache.setFirstInstall(false);
        MainLoginActivity login = launch();
        // Waiting a full second gives a dialog time to appear; none should.
        idleFor(Duration.ofSeconds(1));

        // A null latest dialog means no dialog at all was shown in this case.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(login.isFinishing());
    }

    private static MainLoginActivity launch() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainLoginActivity.class.getName(), next.getComponent().getClassName());
        // The intent the splash started is reused, so the login screen gets the same extras the
        // splash gave it.
        return Robolectric.buildActivity(MainLoginActivity.class, next).setup().get();
    }
}
