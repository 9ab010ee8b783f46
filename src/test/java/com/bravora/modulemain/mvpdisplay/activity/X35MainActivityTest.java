/*
 * Checks the home screen's tabs, its double back press, the session timeout after time in the
 * background, and the in-app update flow. The tab checks look up the shown page through the
 * fragment tag that ViewPager2 gives it. The timeout is reached by pausing and stopping home,
 * moving the main looper clock forward, and restarting it. The update test serves a dummy package
 * from the simulated cloud and advertises a newer version. It then follows the update tap through
 * home's restart to the install intent.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import static com.dalvafen.modulelogin.LoginTestSupport.HOME;
import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static com.dalvafen.modulelogin.LoginTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.viewpager2.widget.ViewPager2;

import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.HomeTestSupport;
import com.bravora.modulemain.mvpdisplay.fragment.X35GroupListFragment;
import com.bravora.modulemain.mvpdisplay.fragment.X35PersonalCentreFragment;
import com.dalvafen.host.cloud.CloudServer.Reply;
import com.dalvafen.modulelogin.dialog.VersionUpdateDialog2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Jobs B1 (tabs, back twice, session timeout) and B2 (app update from home). */
@RunWith(RobolectricTestRunner.class)
public class X35MainActivityTest extends HomeTestSupport {

    @Test
    public void tabsBackTwiceAndSessionTimeout() {
        X35MainActivity home = logInToHome();
        ViewPager2 pages = home.findViewById(R.id.activity_x35_main_content_vp2);

        selectTab(home, "tab_device_group");
        assertTrue(shownPage(home, pages) instanceof X35GroupListFragment);
        selectTab(home, "tab_me");
        assertTrue(shownPage(home, pages) instanceof X35PersonalCentreFragment);

        // back once: a hint; back again within 2 s: the app goes to the background, not away
        home.onBackPressed();
        assertEquals(home.getString(com.bravora.modulesrc.SrcStringManager.SRC_devicelist_press_again),
                ShadowToast.getTextOfLatestToast());
        home.onBackPressed();
        assertFalse(home.isFinishing());

        // left in the background for more than 30 minutes: the session ends
        homeController.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        homeController.restart().resume();
        assertTrue(home.isFinishing());
    }

    @Test
    public void newVersionIsOfferedDownloadedAndInstalled() {
        // 64 KiB of zero bytes stands in as the package content that gets downloaded.
        byte[] apk = new byte[64 * 1024];
        server.route("/app/download/app.apk", r -> Reply.bytes("application/vnd.android.package-archive", apk));
        server.state().setAppVersion("99.0.0", false, server.getBaseUrl() + "/app/download/app.apk", "Faster lists");
        // Lets the app request package installs, so the flow can go on to the install step.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        X35MainActivity home = logInToHome();

        VersionUpdateDialog2 prompt = waitForDialog(VersionUpdateDialog2.class);
        click(prompt.findViewById(com.dalvafen.modulelogin.R.id.version_update_tv));
        // the update button reopens home with from=28: the Me tab downloads the package
        homeController.newIntent(waitForStarted(HOME));
        // null names no class, so this takes whichever activity is started next: the installer,
        // checked by its MIME type.
        Intent install = waitForStarted(null);
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    private static Object shownPage(X35MainActivity home, ViewPager2 pages) {
        // FragmentStateAdapter tags each fragment "f" plus its item id, which equals the position
        // unless ids are overridden.
        return home.getSupportFragmentManager().findFragmentByTag("f" + pages.getCurrentItem());
    }
}
