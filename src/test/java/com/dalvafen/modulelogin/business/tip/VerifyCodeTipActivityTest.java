/*
 * Requests codes from the sign-up flow and from the phone login, lets the countdown run out, and
 * then checks what the code field offers. From sign-up, tapping the alert text must start the help
 * page with action type 0, and the action view must send a new code. From the phone login, the
 * help page must show a visible action worded as a switch to password login. Time is moved on by
 * idling the main looper's clock. open builds each started activity from the intent it was started
 * with.
 */
package com.dalvafen.modulelogin.business.tip;

import static com.dalvafen.modulelogin.LoginTestSupport.formOf;
import static com.dalvafen.modulelogin.LoginTestSupport.launchToAccountLogin;
import static com.dalvafen.modulelogin.LoginTestSupport.launchToLogin;
import static com.dalvafen.modulelogin.LoginTestSupport.passSlider;
import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static com.dalvafen.modulelogin.LoginTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalvafen.host.cloud.CloudServer;
import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.business.login.mobile.MobileLoginFragment;
import com.dalvafen.modulelogin.business.register.RegisterSecurityAuthActivity;
import com.dalvafen.modulelogin.business.security.setting.PswSettingsActivity;
import com.dalvafen.modulelogin.view.JALoginEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Job A8: when no code came within the countdown, a help page and a resend are offered. */
@RunWith(RobolectricTestRunner.class)
public class VerifyCodeTipActivityTest {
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
    public void afterTheCountdownHelpOpensAndTheCodeCanBeResent() {
        // Sign-up is used because its code is sent to the account typed on the registration page.
        launchToAccountLogin().findViewById(R.id.sign_up).performClick();
        Activity register = open(RegisterSecurityAuthActivity.class);
        ((JALoginEditText) register.findViewById(R.id.login_edt)).setText("erin@example.com");
        ((CheckBox) register.findViewById(R.id.protocol_cb)).setChecked(true);
        register.findViewById(R.id.ok_button).performClick();
        passSlider();
        Activity settings = open(PswSettingsActivity.class);
        waitFor(() -> server.state().peekCode("erin@example.com") != null);
        // The first code is kept so that the resent one can be told apart by its value.
        String first = server.state().peekCode("erin@example.com");

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121)); // the 120 s countdown
        JALoginEditText code = settings.findViewById(R.id.verify_code_edt);
        // The alert text inside the code field is what opens the help page once the countdown has
        // ended.
        code.findViewById(R.id.input_alert_tv).performClick();
        Intent help = waitForStarted(VerifyCodeTipActivity.class.getName());
        // -1 as the default makes a missing extra fail the check instead of reading as 0.
        assertEquals(0, help.getIntExtra("action_type", -1));
        // Building the help page from that intent and seeing it not finish at once checks that it
        // accepts action type 0.
        assertFalse(Robolectric.buildActivity(VerifyCodeTipActivity.class, help).setup().get().isFinishing());

        // The same action view that first requested a code now resends, and the slider has to be
        // passed again.
        code.findViewById(R.id.bottom_right_action_tv).performClick();
        passSlider();
        // equals is called on the saved first code, so the condition never calls a method on the
        // value peekCode returns.
        waitFor(() -> !first.equals(server.state().peekCode("erin@example.com")));
        assertNotEquals(first, server.state().peekCode("erin@example.com"));
    }

    @Test
    public void fromThePhoneLoginTheHelpOffersThePasswordLogin() {
        View form = formOf(launchToLogin(), MobileLoginFragment.class);
        JALoginEditText mobile = form.findViewById(R.id.mobile_edt);
        JALoginEditText code = form.findViewById(R.id.verify_code_edt);
        mobile.setText("13812345678");
        code.findViewById(R.id.bottom_right_action_tv).performClick();
        passSlider();
        // Same key as in the phone login test: the area text followed by the digits.
        waitFor(() -> server.state().peekCode(mobile.getAreaText() + "13812345678") != null);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121)); // the 120 s countdown
        code.findViewById(R.id.input_alert_tv).performClick();
        // Here the help page is built so its action view can be read, not only its intent.
        VerifyCodeTipActivity help = open(VerifyCodeTipActivity.class);
        TextView action = help.findViewById(R.id.action_tv);
        assertEquals(View.VISIBLE, action.getVisibility());
        // The wording is compared with the string resource, not a literal.
        assertEquals(help.getString(R.string.login_switch_to_password), action.getText().toString());
    }

    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, waitForStarted(type.getName())).setup().get();
    }
}
