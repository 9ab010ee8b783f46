/*
 * Base class for Robolectric tests of the Me tab. Each test gets its own cloud server, started
 * before the test and stopped after it, and reaches a logged-in state through the real login
 * screens. The static helpers then open screens, tap list rows by their text and wait for dialogs.
 */
package com.bradelor.moduleperson;

import static com.dalvafen.modulelogin.LoginTestSupport.formOf;
import static com.dalvafen.modulelogin.LoginTestSupport.launchToAccountLogin;
import static com.dalvafen.modulelogin.LoginTestSupport.launchToLogin;
import static com.dalvafen.modulelogin.LoginTestSupport.passSlider;
import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static com.dalvafen.modulelogin.LoginTestSupport.waitForStarted;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dalvafen.host.cloud.CloudServer;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelogin.business.MainLoginActivity;
import com.dalvafen.modulelogin.business.login.account.AccountLoginFragment;
import com.dalvafen.modulelogin.business.login.mobile.MobileLoginFragment;
import com.dalvafen.modulelogin.view.JALoginEditText;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Shared steps of the Me tab tests: a cloud run, a user logged in from the app's start, and the
 * screens the Me tab opens (started by intent, as X35PersonalCentreFragment starts them).
 */
public abstract class MeTabTest {
    /**
     * Set fresh by startServer for each test; subclasses use it to seed accounts and to read back
     * what the app sent.
     */
    protected CloudServer server;

    @Before
    public void startServer() {
        server = CloudServer.startForApp();
        // the device list is held in a static: a fresh run has none loaded yet
        DeviceListManager.getDefault().clear();
    }

    @After
    public void stopServer() {
        // Stopping after every test keeps one test's server from running into the next.
        server.stop();
    }

    /**
     * Logs in with account and password on the login screen. Every test starts here, so the
     * login's start (LoginTestSupport.forgetSession) also re-arms ButterKnife's tap filter.
     */
    protected void logIn(String account, String password) {
        // The account must exist on the server before the form is sent, or the login has nothing
        // to match.
        server.state().addAccount(account, password);
        MainLoginActivity login = launchToAccountLogin();
        View form = formOf(login, AccountLoginFragment.class);
        ((JALoginEditText) form.findViewById(R.id.account_edt)).setText(account);
        ((JALoginEditText) form.findViewById(R.id.psw_edt)).setText(password);
        ((CheckBox) form.findViewById(R.id.protocol_cb)).setChecked(true);
        form.findViewById(R.id.ok_button).performClick();
        // The login screen finishing is taken as a completed login; close then takes the screen
        // through the rest of its lifecycle.
        waitFor(login::isFinishing);
        close(login);
    }

    /** Logs in with an SMS code after the slider (login type 4); returns the account's name. */
    protected String logInBySms(String number) {
        MainLoginActivity login = launchToLogin();
        View form = formOf(login, MobileLoginFragment.class);
        JALoginEditText mobile = form.findViewById(R.id.mobile_edt);
        JALoginEditText code = form.findViewById(R.id.verify_code_edt);
        mobile.setText(number);
        // The send-code action sits inside the code field, so it is looked up there; passSlider
        // then completes the captcha that the tap leads to.
        code.findViewById(R.id.bottom_right_action_tv).performClick();
        passSlider();
        // The server keys codes by area text plus number, so this same string is used to read the
        // code back and is returned.
        String account = mobile.getAreaText() + number;
        // The code arrives only after the slider result is handled, so the test waits until the
        // server holds one before typing it.
        waitFor(() -> server.state().peekCode(account) != null);
        code.setText(server.state().peekCode(account));
        ((CheckBox) form.findViewById(R.id.protocol_cb)).setChecked(true);
        form.findViewById(R.id.login_tv).performClick();
        waitFor(login::isFinishing);
        close(login);
        return account;
    }

    /** A finished screen goes as on a phone: stopped and destroyed (it stops hearing events). */
    protected static void close(Activity activity) {
        android.app.Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Called in lifecycle order, so each callback runs after the one before it, as on a
        // device.
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
        instrumentation.callActivityOnDestroy(activity);
    }

    /** Opens a screen the way the Me tab does: an explicit intent. */
    protected static <T extends Activity> T openFromMe(Class<T> type) {
        // setup() takes the screen through create, start, resume and becoming visible, so the
        // returned screen is ready to tap.
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** Waits for the screen the current one starts (by intent or route) and opens it. */
    protected static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, waitForStarted(type.getName())).setup().get();
    }

    /** Taps the row of a list (RecyclerView items) that shows the given text. */
    protected static void tapRow(ViewGroup list, String text) {
        // Idling the main looper first lets pending binding and layout run, so the list has its
        // children.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) {
                list.getChildAt(i).performClick();
                // A second idle runs what the click posted before the caller checks the result.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails the test when no row shows the text, instead of tapping nothing.
        throw new AssertionError("no row " + text);
    }

    /**
     * Searches depth-first, and a TextView matches only on its whole text, so "Porch" does not
     * match "Porch 2".
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Waits until a dialog of the given class shows and returns it. */
    protected static <T extends Dialog> T waitForDialog(Class<T> type) {
        // Only the dialog shown last is checked, so a dialog of the type that another dialog has
        // covered is not found.
        waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }
}
