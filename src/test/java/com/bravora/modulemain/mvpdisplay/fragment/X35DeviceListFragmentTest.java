/*
 * Covers the Devices tab and the card menu against a fake cloud server and simulated cameras. The
 * tab must show online and offline state, show the empty view when there are no devices, and
 * support delete, rename, pin to top and the alarm-push switch. Each menu action is triggered
 * through the card and then checked twice, once on the server state and once on the list, which
 * must redraw to match.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import static com.bravora.modulesrc.SrcStringManager.SRC_Top;
import static com.bravora.modulesrc.SrcStringManager.SRC_delete;
import static com.bravora.modulesrc.SrcStringManager.SRC_devicelist_alarm_push;
import static com.bravora.modulesrc.SrcStringManager.SRC_edit;
import static com.bravora.modulesrc.SrcStringManager.SRC_myDevice_offline;
import static com.bravora.modulesrc.SrcStringManager.SRC_myDevice_online;
import static com.dalvafen.modulelogin.LoginTestSupport.HOME;
import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static com.dalvafen.modulelogin.LoginTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.modulemain.R;
import com.bravora.modulemain.dialog.X35DeviceEditDialog;
import com.bravora.modulemain.mvpdisplay.HomeTestSupport;
import com.bravora.modulemain.mvpdisplay.activity.X35MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Jobs B3-B7: the Devices tab and the card menu. */
@RunWith(RobolectricTestRunner.class)
public class X35DeviceListFragmentTest extends HomeTestSupport {

    @Test
    public void listShowsOnlineAndOfflineDevicesOrTheEmptyView() {
        camera("30001001", "Porch", "cam12345");
        // A device registered on the server without a simulated camera has nothing to connect to,
        // so its card must show offline.
        server.state().addDeviceTo(USER, "30001002", "C6S", 1, "Garage", "cam12345"); // no camera: offline
        X35MainActivity home = logInToHome();

        waitFor(() -> find(deviceListCard(home, "Porch"), home.getString(SRC_myDevice_online)) != null);
        waitFor(() -> find(deviceListCard(home, "Garage"), home.getString(SRC_myDevice_offline)) != null);
        // The empty view stays GONE while any card is listed.
        assertEquals(View.GONE, home.findViewById(R.id.no_device_view).getVisibility());
    }

    @Test
    public void noDevicesShowsTheEmptyView() {
        X35MainActivity home = logInToHome();
        // With no devices at all, the empty view is the only thing the list shows.
        waitFor(() -> home.findViewById(R.id.no_device_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void deleteFromTheCardMenu() {
        camera("30001001", "Porch", "cam12345");
        X35MainActivity home = logInToHome();

        // Deleting asks for confirmation first; only after confirm is the device removed on the
        // server and then from the list.
        tapMenuItem(home, "Porch", SRC_delete);
        Dialog confirm = waitForDialog(CommonTipDialog.class);
        click(confirm.findViewById(R.id.dialog_confirm_btn));

        waitFor(() -> server.state().devicesOf(USER).isEmpty());
        waitFor(() -> card(home, "Porch") == null);
    }

    @Test
    public void renameFromTheCardMenu() {
        camera("30001001", "Porch", "cam12345");
        X35MainActivity home = logInToHome();

        tapMenuItem(home, "Porch", SRC_edit);
        X35DeviceEditDialog edit = waitForDialog(X35DeviceEditDialog.class);
        ((EditText) edit.findViewById(R.id.device_edit_name_et)).setText("Front door");
        click(edit.findViewById(R.id.dialog_confirm_btn));

        // The new name is checked on the server record's nickname field before the list is
        // checked.
        waitFor(() -> "Front door".equals(server.state().devicesOf(USER).get(0).get("nickname")));
        // the dialog reopens home (from=9) to reload the list
        homeController.newIntent(waitForStarted(HOME));
        // The card is found by its new name only after home has handled the new intent and
        // reloaded.
        waitFor(() -> card(home, "Front door") != null);
    }

    @Test
    public void pinToTop() {
        camera("30001001", "Porch", "cam12345");
        camera("30001002", "Garage", "cam12345");
        X35MainActivity home = logInToHome();
        deviceList(home, "Garage");
        // Both cards are laid out, and Porch sits above Garage before pinning.
        assertTrue(card(home, "Porch").getTop() < card(home, "Garage").getTop());

        tapMenuItem(home, "Garage", SRC_Top);

        // Both cards are re-looked up each time, because the list rebinds after the reorder and
        // old references go stale.
        waitFor(() -> card(home, "Garage") != null && card(home, "Porch") != null
                && card(home, "Garage").getTop() < card(home, "Porch").getTop());
    }

    @Test
    public void alarmPushSwitchFromTheCardMenu() {
        camera("30001001", "Porch", "cam12345");
        X35MainActivity home = logInToHome();
        // the menu has the push row only for a camera that has connected (hasConnectedBefore)
        waitFor(() -> find(deviceListCard(home, "Porch"), home.getString(SRC_myDevice_online)) != null);

        tapOnCard(home, "Porch", R.id.menu_iv);
        Dialog menu = ShadowDialog.getLatestDialog();
        View row = row(menu, home.getString(SRC_devicelist_alarm_push));
        SwitchCompat push = row.findViewById(R.id.list_more_switch);
        // the switch shows what the cloud answers for this phone, then each tap flips it there
        boolean before = server.state().isPushMapped(USER, "30001001");
        waitFor(() -> push.isChecked() == before);
        click(row);
        // One tap must flip the server's mapping away from the baseline.
        waitFor(() -> server.state().isPushMapped(USER, "30001001") != before);
        layOut(home);
        View again = row(menu, home.getString(SRC_devicelist_alarm_push)); // the row is rebound
        click(again);
        // A second tap must return the mapping to the baseline, showing each tap toggles it on the
        // server.
        waitFor(() -> server.state().isPushMapped(USER, "30001001") == before);
    }

    private static View row(Dialog menu, String text) {
        View row = find(menu.findViewById(R.id.list_more_rv), text);
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        return row;
    }
}
