/*
 * Drives the password form of the login screen against a local server seeded with one account. A
 * right password must store a session and open home, repeated wrong passwords must show a
 * countdown and then a different notice, and an empty password must leave the submit button
 * disabled. submit fills the account and password fields, ticks the agreement box and clicks
 * submit. waitForDialog returns the newest tip dialog once it is showing.
 */
package com.dalvafen.modulelogin.business.login.account;

import static com.dalvafen.modulelogin.LoginTestSupport.formOf;
import static com.dalvafen.modulelogin.LoginTestSupport.launchToAccountLogin;
import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static com.dalvafen.modulelogin.LoginTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.dalvafen.host.cloud.CloudServer;
import com.dalvafen.host.cloud.CloudState;
import com.dalvafen.modulelogin.LoginTestSupport;
import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.business.MainLoginActivity;
import com.dalvafen.modulelogin.view.JALoginEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job A3: account and password login, the wrong-password count and the lock notice. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginFragmentTest {
    private CloudServer server;

    @Before
    public void startServer() {
        server = CloudServer.startForApp();
        // Seeds the account every test uses; this password is the one the successful login
        // submits.
        server.state().addAccount("alice@example.com", "secret12");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void rightPasswordOpensHome() {
        MainLoginActivity login = launchToAccountLogin();
        submit(login, "alice@example.com", "secret12");

        // The login screen stores the session, opens home and closes.
        waitForStarted(LoginTestSupport.HOME);
        waitFor(login::isFinishing);
        // A non-empty access token in the user cache shows the session was stored, and login type
        // 0 is what this password login must record.
        assertFalse(UserCache.getInstance().getAccessToken().isEmpty());
        assertEquals(0, UserCache.getInstance().getLoginType());
    }

    @Test
    public void wrongPasswordsCountDownThenLock() {
        MainLoginActivity login = launchToAccountLogin();
        submit(login, "alice@example.com", "wrong000");
        Dialog tip = waitForDialog();
        String first = ((TextView) tip.findViewById(R.id.content_tv)).getText().toString();
        // The first wrong try must mention the tries left, so with PASSWORD_TRIES of 5 the text
        // must contain 4. The text is also the assertion message, so a failure shows it.
        assertTrue(first, first.contains(String.valueOf(CloudState.PASSWORD_TRIES - 1)));

        // Submits PASSWORD_TRIES - 1 more wrong passwords, making PASSWORD_TRIES in all. Each old
        // tip is dismissed first, because waitForDialog needs the newest dialog to be showing and
        // would otherwise return the old one at once.
        for (int i = 1; i < CloudState.PASSWORD_TRIES; i++) {
            tip.dismiss();
            submit(login, "alice@example.com", "wrong000");
            tip = waitForDialog();
        }
        String lock = ((TextView) tip.findViewById(R.id.content_tv)).getText().toString();
        // After the last allowed try the text must differ from the countdown wording, and the
        // login screen must stay open.
        assertFalse(lock, lock.equals(first));
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyPasswordKeepsOkDisabled() {
        MainLoginActivity login = launchToAccountLogin();
        ((JALoginEditText) login.findViewById(R.id.account_edt)).setText("alice@example.com");
        ((JALoginEditText) login.findViewById(R.id.psw_edt)).setText("");

        // Only the button state is read; nothing is clicked, so no request reaches the server.
        assertFalse(login.findViewById(R.id.ok_button).isEnabled());
    }

    private static void submit(MainLoginActivity login, String account, String password) {
        // Lookups run inside the account fragment's view, so they resolve to this form's fields
        // only.
        View form = formOf(login, AccountLoginFragment.class);
        ((JALoginEditText) form.findViewById(R.id.account_edt)).setText(account);
        ((JALoginEditText) form.findViewById(R.id.psw_edt)).setText(password);
        ((CheckBox) form.findViewById(R.id.protocol_cb)).setChecked(true);
        // The agreement box was ticked just before, so the click goes on to the login request.
        form.findViewById(R.id.ok_button).performClick();
    }

    private static Dialog waitForDialog() {
        // Both conditions are needed: a dismissed tip is still the latest dialog until a new one
        // replaces it.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonTipDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }
}
