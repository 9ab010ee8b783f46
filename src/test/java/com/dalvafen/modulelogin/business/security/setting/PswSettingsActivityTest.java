/*
 * Walks the two flows that end on the password settings screen. One signs up a new account from
 * the login screen; the other resets a seeded account's password from the forgot link and then
 * logs in with the new password. In both, a security page is submitted, the slider is passed and
 * the settings screen follows. setPassword fills that screen from the code the local server
 * recorded, then waits for both a shown dialog and the changed password in server state. open
 * waits for the named activity to be started and builds it from that same intent, so its extras
 * reach the page.
 */
package com.dalvafen.modulelogin.business.security.setting;

import static com.dalvafen.modulelogin.LoginTestSupport.formOf;
import static com.dalvafen.modulelogin.LoginTestSupport.launchToAccountLogin;
import static com.dalvafen.modulelogin.LoginTestSupport.passSlider;
import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static com.dalvafen.modulelogin.LoginTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.dalvafen.host.cloud.CloudServer;
import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.business.MainLoginActivity;
import com.dalvafen.modulelogin.business.login.account.AccountLoginFragment;
import com.dalvafen.modulelogin.business.register.RegisterSecurityAuthActivity;
import com.dalvafen.modulelogin.business.security.forgot.ForgotPswSecurityAuthActivity;
import com.dalvafen.modulelogin.view.JALoginEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs A6 and A7: register an account and set its password; reset a forgotten one and log in with it. */
@RunWith(RobolectricTestRunner.class)
public class PswSettingsActivityTest {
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
    public void signUpSetsThePasswordOfTheNewAccount() {
        MainLoginActivity login = launchToAccountLogin();
        login.findViewById(R.id.sign_up).performClick();
        // Started activities are only recorded, so the registration page is built from the
        // recorded intent in order to be driven.
        Activity register = open(RegisterSecurityAuthActivity.class);
        ((JALoginEditText) register.findViewById(R.id.login_edt)).setText("carol@example.com");
        ((CheckBox) register.findViewById(R.id.protocol_cb)).setChecked(true);
        register.findViewById(R.id.ok_button).performClick();

        // setPassword waits until the server holds the new password; the check below then reads
        // the stored value.
        setPassword("carol@example.com", "newpass12");

        // The assertion reads the password stored for the new account.
        assertEquals("newpass12", server.state().account("carol@example.com").password);
    }

    @Test
    public void forgottenPasswordIsResetAndThenLogsIn() {
        // The account must exist with an old password so that a reset has something to replace.
        server.state().addAccount("dave@example.com", "oldpass12");
        MainLoginActivity login = launchToAccountLogin();
        View form = formOf(login, AccountLoginFragment.class);
        JALoginEditText account = form.findViewById(R.id.account_edt);
        account.setText("dave@example.com");
        ((JALoginEditText) form.findViewById(R.id.psw_edt)).findViewById(R.id.bottom_right_action_tv).performClick();
        Activity forgot = open(ForgotPswSecurityAuthActivity.class);
        // The account typed on the login form must arrive prefilled in the forgot page's field.
        assertEquals("dave@example.com", ((JALoginEditText) forgot.findViewById(R.id.login_edt)).getText());
        // Submitting the forgot page leads into the same slider and settings steps as sign-up.
        forgot.findViewById(R.id.ok_button).performClick();

        setPassword("dave@example.com", "newpass34");

        // A fresh login screen is used for the final login with the new password; its finishing
        // shows the login went through.
        login = launchToAccountLogin();
        form = formOf(login, AccountLoginFragment.class);
        ((JALoginEditText) form.findViewById(R.id.account_edt)).setText("dave@example.com");
        ((JALoginEditText) form.findViewById(R.id.psw_edt)).setText("newpass34");
        ((CheckBox) form.findViewById(R.id.protocol_cb)).setChecked(true);
        form.findViewById(R.id.ok_button).performClick();
        waitFor(login::isFinishing);
    }

    /** Slider, then the code the server sent and the password twice; waits for the success notice. */
    private void setPassword(String account, String password) {
        passSlider();
        // The settings screen is started only after the slider is passed, so it is opened after
        // passSlider.
        Activity settings = open(PswSettingsActivity.class);
        // The code exists only after the server handles the send, so it is polled before being
        // typed.
        waitFor(() -> server.state().peekCode(account) != null);
        ((JALoginEditText) settings.findViewById(R.id.verify_code_edt)).setText(server.state().peekCode(account));
        ((JALoginEditText) settings.findViewById(R.id.psw_edt)).setText(password);
        ((JALoginEditText) settings.findViewById(R.id.psw_ensure_edt)).setText(password);
        settings.findViewById(R.id.ok_button).performClick();
        // Waits on both the shown dialog and the stored password, because a showing dialog alone
        // could be any notice. A null account makes the && chain stop before .password is read.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && server.state().account(account) != null && password.equals(server.state().account(account).password));
    }

    private static <T extends Activity> T open(Class<T> type) {
        Intent intent = waitForStarted(type.getName());
        // setup runs the activity through create, start and resume, so its views exist before
        // fields are filled.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
