/*
 * Launches the login screen against a local cloud server and checks two things: the title text,
 * and that a version announced as forced brings up an update dialog whose button starts a view
 * intent for the download. A server is started before each test and stopped after it.
 */
package com.dalvafen.modulelogin.business;

import static com.dalvafen.modulelogin.LoginTestSupport.launchToLogin;
import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static com.dalvafen.modulelogin.LoginTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvafen.host.cloud.CloudServer;
import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.dialog.VersionUpdateDialog2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job A10: the login screen shows the app's name and asks for a forced update the server announces. */
@RunWith(RobolectricTestRunner.class)
public class MainLoginActivityTest {
    private CloudServer server;

    @Before
    public void startServer() {
        server = CloudServer.startForApp();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void titleReadsThePlainAppName() {
        MainLoginActivity login = launchToLogin();
        // The content frame's first child is the screen's layout root, and the title is expected
        // as that root's second child (index 1), so reordering the root's top views breaks this
        // lookup.
        ViewGroup screen = (ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Camera Cloud", ((TextView) screen.getChildAt(1)).getText().toString());
    }

    @Test
    public void forcedUpdateIsPromptedAndOpensTheDownload() {
        // Set before launching so the forced version is already in server state when the screen
        // starts; the true flag marks the update as forced.
        server.state().setAppVersion("99.0.0", true, "https://downloads.example/app.apk", "Needed fixes");
        MainLoginActivity login = launchToLogin();
        // The dialog appears after launch rather than during it, so the test waits until the
        // newest dialog is the update dialog before reading its text.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof VersionUpdateDialog2);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) update.findViewById(R.id.version_content_tv)).getText().toString()
                .contains("Needed fixes"));

        update.findViewById(R.id.version_update_tv).performClick();

        // Null is passed as the expected target because the download opens through an implicit
        // view intent, not a named activity.
        Intent download = waitForStarted(null);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://downloads.example/app.apk", download.getDataString());
    }
}
