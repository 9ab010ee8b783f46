/*
 * Starts the app from the splash screen, follows it to the login screen and agrees in the privacy
 * dialog. It then checks that the WeChat API object exists and reports no WeChat app, so opening a
 * mini program must run the failure callback. The callback is registered before openMini, and its
 * flag is read right after, so the failure has to be reported before openMini returns.
 */
package com.dalvafen.modulelogin.util;

import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.bravora.commonutils.helper.ApplicationHelper;
import com.dalvafen.host.cloud.CloudServer;
import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.activity.SplashActivity;
import com.dalvafen.modulelogin.business.MainLoginActivity;
import com.dalvafen.modulelogin.business.PrivacyDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicBoolean;

/** Job A9: WeChat registers after the privacy consent; with no WeChat app a request takes the failure path. */
@RunWith(RobolectricTestRunner.class)
public class WeChatMiniProgramUtilTest {
    private final CloudServer server = CloudServer.startForApp();

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void withoutTheWeChatAppTheRequestFails() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The login screen is built from the intent the splash started, so it gets whatever extras
        // the splash set.
        Activity login = Robolectric.buildActivity(MainLoginActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
        // The agreement is clicked before any API checks, since the API is checked only after
        // consent.
        ShadowDialog.getLatestDialog().findViewById(R.id.agree).performClick();

        // The API object must exist even though no WeChat app is present.
        assertNotNull(ApplicationHelper.getInstance().getWXApi());
        assertFalse(ApplicationHelper.getInstance().getWXApi().isWXAppInstalled());
        AtomicBoolean failed = new AtomicBoolean();
        // The flag records whether the failure callback ran at all.
        WeChatMiniProgramUtil.getInstance().setCallback(() -> failed.set(true));
        WeChatMiniProgramUtil.getInstance().openMini(login, "mini", "pages/recharge");
        assertTrue(failed.get());
    }
}
