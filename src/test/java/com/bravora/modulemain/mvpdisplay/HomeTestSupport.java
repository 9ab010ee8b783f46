/*
 * Base class for home-screen tests, giving each test a running cloud with one account, simulated
 * cameras, a real login and helpers to find and tap views. The @Before method starts the server
 * and empties the static device list; the @After method stops it and resets the camera connector
 * shadow so streams do not leak into the next test. Subclasses log in after adding devices, since
 * the home loads the list at startup. View lookups lay out the window at 1080x1920 before reading
 * RecyclerView children, and every tap idles the main looper so posted work runs before the next
 * check.
 */
package com.bravora.modulemain.mvpdisplay;

import static com.dalvafen.modulelogin.LoginTestSupport.HOME;
import static com.dalvafen.modulelogin.LoginTestSupport.formOf;
import static com.dalvafen.modulelogin.LoginTestSupport.idleFor;
import static com.dalvafen.modulelogin.LoginTestSupport.launchToAccountLogin;
import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static com.dalvafen.modulelogin.LoginTestSupport.waitForStarted;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.activity.X35MainActivity;
import com.dalvafen.host.cloud.CloudServer;
import com.dalvafen.host.device.ShadowJAConnectorV2;
import com.dalvafen.host.device.SimCamera;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelogin.business.MainLoginActivity;
import com.dalvafen.modulelogin.business.login.account.AccountLoginFragment;
import com.dalvafen.modulelogin.view.JALoginEditText;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/**
 * Shared steps of the home tests: the stand-in cloud runs, the account's cameras are on it (and
 * online as simulated cameras), the user logs in on the login screen, and the home screen is built
 * from the intent the login started.
 */
public abstract class HomeTestSupport {
    /**
     * Account credentials created on the cloud in startServer and typed in by logInToHome.
     */
    protected static final String USER = "hana@example.com";
    protected static final String PASSWORD = "secret12";

    /**
     * Created anew for each test; subclasses use its state to add devices and check results.
     */
    protected CloudServer server;
    /**
     * Kept so subclasses can drive the home activity's lifecycle after login; set only by
     * logInToHome.
     */
    protected ActivityController<X35MainActivity> homeController;

    @Before
    public void startServer() {
        server = CloudServer.startForApp();
        server.state().addAccount(USER, PASSWORD);
        // the list lives in a static: a fresh run has none loaded
        DeviceListManager.getDefault().clear();
    }

    /**
     * Runs after each test even when it fails, so the server and camera streams never outlive it.
     */
    @After
    public void stopServer() {
        server.stop();
        // Robolectric calls no @Resetter of a shadow named in robolectric.properties: without this
        // the cameras' streams of this test would go on into the next one
        ShadowJAConnectorV2.reset();
    }

    /** A camera the account holds, online with its admin password. */
    protected SimCamera camera(String id, String name, String password) {
        // The same id, model and password go to both the cloud entry and the SimCamera so the app
        // can reach the camera it lists.
        server.state().addDeviceTo(USER, id, "C6S", 1, name, password);
        return SimCamera.add(id, "C6S", 1).setLogin("admin", password);
    }

    /** Logs in with account and password; returns home, built from the intent the login started. */
    protected X35MainActivity logInToHome() {
        // Uses the shared login helpers to reach the account form of the login screen.
        MainLoginActivity login = launchToAccountLogin();
        View form = formOf(login, AccountLoginFragment.class);
        ((JALoginEditText) form.findViewById(com.dalvafen.modulelogin.R.id.account_edt)).setText(USER);
        ((JALoginEditText) form.findViewById(com.dalvafen.modulelogin.R.id.psw_edt)).setText(PASSWORD);
        ((CheckBox) form.findViewById(com.dalvafen.modulelogin.R.id.protocol_cb)).setChecked(true);
        // The protocol box must be ticked first, or the login is not sent.
        form.findViewById(com.dalvafen.modulelogin.R.id.ok_button).performClick();
        // Login only starts the home screen; it is built here from the captured intent.
        Intent home = waitForStarted(HOME);
        homeController = Robolectric.buildActivity(X35MainActivity.class, home).setup();
        // Half a second of clock time lets the home fetch its device list before callers look for
        // cards.
        idleFor(Duration.ofMillis(500));
        return homeController.get();
    }

    /** Selects the bottom tab of the tag (tab_device, tab_device_group, tab_me …). */
    protected static void selectTab(X35MainActivity home, String tag) {
        // Tabs are matched by tag, not position, so reordering them does not break tests.
        TabLayout tabs = home.findViewById(R.id.activity_x35_main_menu_tl);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (tag.equals(tabs.getTabAt(i).getTag())) {
                tabs.getTabAt(i).select();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // An unknown tag fails the test instead of leaving the current tab selected.
        throw new AssertionError("no tab " + tag);
    }

    /** The device list, laid out, once it shows the card of the name. */
    protected static RecyclerView deviceList(X35MainActivity home, String name) {
        // Waits for the card, since the list fills in after the cloud and cameras answer.
        waitFor(() -> card(home, name) != null);
        return (RecyclerView) home.findViewById(R.id.list_rv);
    }

    /** The shown card (list row) showing the text, or null. */
    protected static View card(X35MainActivity home, String text) {
        // The list can be null before its tab's views are inflated; the loop then finds nothing
        // and returns null.
        RecyclerView list = home.findViewById(R.id.list_rv);
        layOut(home);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * Fixes the window at 1080x1920 and lays it out so RecyclerViews attach their visible rows.
     */
    protected static void layOut(X35MainActivity home) {
        View root = home.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Taps a view of the card (its id) and lets the main looper run. */
    protected static void tapOnCard(X35MainActivity home, String name, int id) {
        click(deviceListCard(home, name).findViewById(id));
    }

    /**
     * Waits for the named card, then looks it up again, so the returned view belongs to the latest
     * layout.
     */
    protected static View deviceListCard(X35MainActivity home, String name) {
        deviceList(home, name);
        return card(home, name);
    }

    /** The card's more menu, then its row of the text. */
    protected static void tapMenuItem(X35MainActivity home, String name, int textRes) {
        tapOnCard(home, name, R.id.menu_iv);
        // The more menu is taken as the latest dialog shown by the tap above.
        Dialog menu = ShadowDialog.getLatestDialog();
        View row = find(menu.findViewById(R.id.list_more_rv), home.getString(textRes));
        // A missing row fails with its text, not with a null pointer.
        if (row == null) throw new AssertionError("no menu row " + home.getString(textRes));
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        click(row);
    }

    /** The first view under root that is a TextView showing the text, or null. */
    protected static View find(View root, String text) {
        // Depth-first, parent before children; contentEquals compares the text's characters, so a
        // styled or spanned text still matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Idling after the click runs work the handler posted, such as starting activities or showing
     * dialogs, before the next check.
     */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until a dialog of the class shows and returns it. */
    protected static <T extends Dialog> T waitForDialog(Class<T> type) {
        // A one-slot array carries the found dialog out of the wait lambda.
        Dialog[] shown = new Dialog[1];
        waitFor(() -> (shown[0] = showing(type)) != null);
        return type.cast(shown[0]);
    }

    /** The newest showing dialog of the class (another may have opened over it), or null. */
    private static Dialog showing(Class<?> type) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Searching from the end returns the most recently shown dialog, and dismissed ones are
        // skipped.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (type.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) return dialogs.get(i);
        }
        return null;
    }
}
