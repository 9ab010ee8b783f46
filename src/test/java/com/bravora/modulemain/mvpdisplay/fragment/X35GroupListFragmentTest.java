/*
 * Robolectric tests that drive the home screen's groups tab against the simulated cloud in
 * `server`, checking both what the tab shows and what the server stores. Each test registers
 * cameras, logs in, switches to the groups tab and keeps one reference to that tab's view for the
 * whole test. Screens that the app starts are rebuilt from their intents with `open`. After a
 * save, the home intent the app starts is handed back to `homeController` so the tab refreshes.
 * The helpers lay the window out at 1080×1920 before each search, because a `RecyclerView` that
 * has never been measured has no child rows to match.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import static com.bravora.modulesrc.SrcStringManager.SRC_delete;
import static com.dalvafen.modulelogin.LoginTestSupport.HOME;
import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static com.dalvafen.modulelogin.LoginTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.HomeTestSupport;
import com.bravora.modulemain.mvpdisplay.activity.X35CommonDisplayActivity;
import com.bravora.modulemain.mvpdisplay.activity.X35MainActivity;
import com.dalvafen.device.activity.server.GroupChannelSelectActivity;
import com.dalvafen.device.activity.server.GroupNameInputActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** Job B11: device groups in the groups tab; groups follow the devices they show. */
@RunWith(RobolectricTestRunner.class)
public class X35GroupListFragmentTest extends HomeTestSupport {

    @Test
    public void addRenamePlayAndDeleteAGroup() {
        camera("30001001", "Porch", "cam12345");
        camera("30001002", "Garage", "cam12345");
        X35MainActivity home = logInToHome();
        deviceList(home, "Garage");
        selectTab(home, "tab_device_group");
        View page = groupPage(home);
        // An account with no groups must show the empty view before anything is added, so the
        // later checks that it is gone mean something.
        waitFor(() -> page.findViewById(R.id.no_device_view).getVisibility() == View.VISIBLE);

        // add: the top bar's add button, tick a camera, name the group
        click(page.findViewById(R.id.top_bar_right_icon));
        // The add button starts the channel picker through an intent, and `open` builds that
        // activity from the intent so its rows can be tapped.
        Activity select = open(GroupChannelSelectActivity.class);
        click(row(select.findViewById(R.id.group_channel_rv), "Porch"));
        click(select.findViewById(R.id.group_next_tv));
        save(open(GroupNameInputActivity.class), "Front");
        // The assertion uses `equals` on the whole map, so it passes only when the server holds
        // exactly one group, "Front", holding only Porch's entry "30001001#0". A second group or
        // an extra entry would keep it waiting.
        waitFor(() -> server.state().groupsOf(USER).equals(Collections.singletonMap("Front", Arrays.asList("30001001#0"))));
        // Saving ends by starting the home screen. Handing that intent to the running home
        // controller is what makes the tab reload and show the new card.
        homeController.newIntent(waitForStarted(HOME));
        waitFor(() -> groupCard(page, "Front") != null && page.findViewById(R.id.no_device_view).getVisibility() == View.GONE);

        // rename from the card
        click(groupCard(page, "Front").findViewById(R.id.group_edit_tv));
        save(open(GroupNameInputActivity.class), "Yard");
        waitFor(() -> server.state().groupsOf(USER).containsKey("Yard"));
        homeController.newIntent(waitForStarted(HOME));
        waitFor(() -> groupCard(page, "Yard") != null);

        // play: the group's live view opens on the group's id
        click(groupCard(page, "Yard").findViewById(R.id.group_major_fl));
        Intent live = waitForStarted(X35CommonDisplayActivity.class.getName());
        // The live view must be started with the value 4 in its "from" extra. The test pins that
        // value and gives it no other meaning.
        assertEquals(4, live.getIntExtra("from", 0));
        X35CommonDisplayActivity display = Robolectric.buildActivity(X35CommonDisplayActivity.class, live).setup().get();
        // The display is built from the very intent the card started. It must not finish itself at
        // once, which shows the intent carries what the screen needs to stay open.
        assertTrue(!display.isFinishing());

        // delete after the confirmation
        click(groupCard(page, "Yard").findViewById(R.id.group_delete_tv));
        // Deleting goes through a confirmation dialog. The server is asked to drop the group only
        // after its confirm button is tapped.
        click(waitForDialog(CommonTipDialog.class).findViewById(R.id.dialog_confirm_btn));
        waitFor(() -> server.state().groupsOf(USER).isEmpty());
        waitFor(() -> page.findViewById(R.id.no_device_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aDeletedDeviceLeavesItsGroups() {
        camera("30001001", "Porch", "cam12345");
        camera("30001002", "Garage", "cam12345");
        // The groups are put straight into the server's state before login, so the tab must load
        // them from the server. "Both" shares Porch with "Front".
        server.state().addGroup(USER, "Front", "30001001#0");
        server.state().addGroup(USER, "Both", "30001001#0", "30001002#0");
        X35MainActivity home = logInToHome();
        deviceList(home, "Garage");
        selectTab(home, "tab_device_group");
        View page = groupPage(home);
        waitFor(() -> groupCard(page, "Front") != null && groupCard(page, "Both") != null);

        selectTab(home, "tab_device");
        // Porch is deleted from the devices tab and not from the groups tab. The groups have to
        // follow that deletion on their own.
        tapMenuItem(home, "Porch", SRC_delete);
        click(waitForDialog(CommonTipDialog.class).findViewById(R.id.dialog_confirm_btn));
        waitFor(() -> server.state().devicesOf(USER).size() == 1);

        // a group left without cameras goes; the other keeps the camera that is left
        selectTab(home, "tab_device_group");
        // This is the card's screen-count text formatted for a count of 1. "Both" must show it
        // once Porch has left and only Garage remains.
        String oneScreen = home.getString(R.string.group_channel_count, 1);
        waitFor(() -> groupCard(page, "Front") == null && groupCard(page, "Both") != null
                && find(groupCard(page, "Both"), oneScreen) != null);
        // On the server side, "Front" lost its only camera and is gone, and "Both" keeps only
        // Garage's entry.
        assertEquals(Collections.singletonMap("Both", Arrays.asList("30001002#0")), server.state().groupsOf(USER));
    }

    /**
     * Finds the groups tab among the home activity's fragments by type and returns its view. It
     * fails the test when the tab was never created.
     */
    private static View groupPage(X35MainActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof X35GroupListFragment) return fragment.requireView();
        }
        throw new AssertionError("no groups tab");
    }

    /**
     * Returns the card in the tab's `list_rv` that shows the name, or null when no row has it yet.
     * The `waitFor` conditions rely on that null to keep polling.
     */
    private static View groupCard(View page, String name) {
        RecyclerView list = page.findViewById(R.id.list_rv);
        layOut(list);
        return row(list, name);
    }

    /**
     * Only laid-out children are searched, so a row scrolled past the 1920-pixel height is not
     * found and null is returned.
     */
    private static View row(RecyclerView list, String text) {
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * Measures and lays out the whole window, not just the given view, at exactly 1080×1920. The
     * list then creates and places its child rows.
     */
    private static void layOut(View view) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /**
     * Waits for the app to start an activity of this class. It then builds the activity from that
     * started intent through its full setup, so its views exist before the caller taps them.
     */
    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, waitForStarted(type.getName())).setup().get();
    }

    /**
     * The name field is filled before save is tapped. The save handler reads whatever text the
     * field holds at that moment.
     */
    private static void save(GroupNameInputActivity page, String name) {
        ((EditText) page.findViewById(R.id.group_name_edt)).setText(name);
        click(page.findViewById(R.id.group_save_tv));
    }
}
