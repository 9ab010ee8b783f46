/*
 * Logs in with two seeded accounts one after the other, then opens a fresh account form and checks
 * the remembered-account list offered from the account field. The latest login must prefill the
 * field, picking the other row must fill both account and password, and the delete icon on a row
 * must remove it. A last launch with the token cleared checks that the deletion holds on a new
 * start. logIn performs one full login and clears the token. showingDialog runs queued main-looper
 * work, checks the newest dialog and lays it out so its rows exist.
 */
package com.dalvafen.modulelogin.business.login.account.usual;

import static com.dalvafen.modulelogin.LoginTestSupport.formOf;
import static com.dalvafen.modulelogin.LoginTestSupport.launchToAccountLogin;
import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.cache.UserCache;
import com.dalvafen.host.cloud.CloudServer;
import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.business.MainLoginActivity;
import com.dalvafen.modulelogin.business.login.account.AccountLoginFragment;
import com.dalvafen.modulelogin.view.JALoginEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job A4: accounts that logged in before are offered from the account field; one can be deleted. */
@RunWith(RobolectricTestRunner.class)
public class UsualLoginUserDialogTest {
    private CloudServer server;

    @Before
    public void startServer() {
        server = CloudServer.startForApp();
        // Two accounts are needed so the list has one row to pick and another to delete.
        server.state().addAccount("alice@example.com", "secret12");
        server.state().addAccount("bob@example.com", "hunter22");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void pickOneRememberedAccountAndDeleteAnother() {
        logIn("alice@example.com", "secret12");
        logIn("bob@example.com", "hunter22");

        MainLoginActivity login = launchToAccountLogin();
        View form = formOf(login, AccountLoginFragment.class);
        JALoginEditText account = form.findViewById(R.id.account_edt);
        JALoginEditText password = form.findViewById(R.id.psw_edt);
        // The account logged in second was the latest, so it is the one expected in the field.
        waitFor(() -> "bob@example.com".equals(account.getText()));

        // The history icon sits inside the account field, so it is looked up there.
        account.findViewById(R.id.history_iv).performClick();
        RecyclerView rows = showingDialog().findViewById(R.id.recycler_view);
        // Both logins must appear as rows: one entry per account that logged in.
        assertEquals(2, rows.getAdapter().getItemCount());
        // Position 1 holds the account logged in first; clicking it must fill that account and its
        // stored password.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Idling runs whatever the click queued on the main looper before the fields are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("alice@example.com", account.getText());
        assertEquals("secret12", password.getText());

        account.findViewById(R.id.history_iv).performClick();
        rows = showingDialog().findViewById(R.id.recycler_view);
        // Row 0 is the later account; its delete icon is clicked rather than the row itself.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.history_delete_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The same adapter is read after the delete, so a count of 1 means the row was removed
        // from the open list.
        assertEquals(1, rows.getAdapter().getItemCount());

        // The server forgot bob too: a new start offers alice only.
        UserCache.getInstance().setAccessToken("");
        // The token is cleared as in logIn, so this launch starts logged out; only the remaining
        // account should be prefilled.
        login = launchToAccountLogin();
        JALoginEditText again = formOf(login, AccountLoginFragment.class).findViewById(R.id.account_edt);
        waitFor(() -> "alice@example.com".equals(again.getText()));
    }

    private static void logIn(String name, String pwd) {
        MainLoginActivity login = launchToAccountLogin();
        View form = formOf(login, AccountLoginFragment.class);
        ((JALoginEditText) form.findViewById(R.id.account_edt)).setText(name);
        ((JALoginEditText) form.findViewById(R.id.psw_edt)).setText(pwd);
        ((CheckBox) form.findViewById(R.id.protocol_cb)).setChecked(true);
        form.findViewById(R.id.ok_button).performClick();
        // Waiting for the screen to finish makes the login complete before the token is cleared.
        waitFor(login::isFinishing);
        UserCache.getInstance().setAccessToken(""); // logged out again
    }

    private static Dialog showingDialog() {
        // The dialog is shown from a click, so pending main-looper work runs before the newest
        // dialog is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UsualLoginUserDialog);
        // Without a measure and a layout, the dialog's RecyclerView has no size and creates no
        // view holders, so findViewHolderForAdapterPosition would return null. 1080 by 1920 gives
        // it a full-screen size.
        dialog.getWindow().getDecorView().measure(0, 0);
        dialog.getWindow().getDecorView().layout(0, 0, 1080, 1920);
        return dialog;
    }
}
