/*
 * Tests of the older device list screen reached through its route after a normal login, using the
 * cloud and simulated cameras from HomeTestSupport. Each test sets up devices, opens the list,
 * waits until rows show the expected online or offline state, then taps row or menu views. Results
 * are checked on the cloud's device records, on SimCamera options, on the intents started and on
 * the rows shown again. Rows are found by laying out the window at a fixed size and matching their
 * text.
 */
package com.bravora.modulemain.fragment;

import static com.bravora.modulesrc.SrcStringManager.SRC_delete;
import static com.bravora.modulesrc.SrcStringManager.SRC_myDevice_offline;
import static com.bravora.modulesrc.SrcStringManager.SRC_myDevice_online;
import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static com.dalvafen.modulelogin.LoginTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bradelor.moduleperson.activity.alarm.MessageAlertActivity;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.CheckAlertDialog;
import com.bravora.commonutils.dialog.CommonCheckDialog;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.modulemain.R;
import com.bravora.modulemain.activity.MainActivity;
import com.bravora.modulemain.activity.home.ChangingHomeActivity;
import com.bravora.modulemain.activity.setting.SingleSettingActivityV2;
import com.bravora.modulemain.activity.share.DeviceShareActivity;
import com.bravora.modulemain.dialog.PirDialog;
import com.bravora.modulemain.mvpdisplay.HomeTestSupport;
import com.bravora.modulemain.mvpdisplay.activity.X35MainActivity;
import com.dalvafen.host.device.SimCamera;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job B13: the older device list (DeviceListFragmentV2 in /ModuleMain/MainActivity). */
@RunWith(RobolectricTestRunner.class)
public class DeviceListFragmentV2Test extends HomeTestSupport {

    /** Logs in, then opens the older list by its route the way its password flows return to it. */
    private MainActivity openList() {
        // The newer home is needed only as a context to route from; the list under test is a
        // separate activity.
        X35MainActivity home = logInToHome();
        // The route with from 2, action 0 and CLEAR_TOP is the one the password flows use to
        // return, so the list is opened in the same state.
        RouterUtil.build("/ModuleMain/MainActivity").withInt("from", 2)
                .withInt("action", 0).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(home);
        // Navigation only records the started intent; the activity is built from it here to
        // actually run.
        return Robolectric.buildActivity(MainActivity.class, waitForStarted(MainActivity.class.getName())).setup().get();
    }

    /** The shown row of the list showing the text, or null. */
    private static View row(MainActivity list, String text) {
        // Layout must happen before reading children, or the RecyclerView holds no rows.
        View root = list.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        RecyclerView rv = list.findViewById(R.id.rv_device_list);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (find(rv.getChildAt(i), text) != null) return rv.getChildAt(i);
        }
        return null;
    }

    /**
     * True only when the named row exists and also contains the localized text of the given state
     * resource, such as online or offline.
     */
    private static boolean shows(MainActivity list, String name, int state) {
        View row = row(list, name);
        return row != null && find(row, list.getString(state)) != null;
    }

    /**
     * The fragment's tag is used to call onRefresh directly, which has the same effect as pulling
     * down the list.
     */
    @Test
    public void listRefreshAndDeleteFromTheMoreMenu() {
        camera("30001001", "Porch", "cam12345");
        server.state().addDeviceTo(USER, "30001002", "C6S", 1, "Garage", "cam12345"); // no camera: offline
        MainActivity list = openList();
        waitFor(() -> shows(list, "Porch", SRC_myDevice_online));
        waitFor(() -> shows(list, "Garage", SRC_myDevice_offline));

        // pull to refresh shows a device added on the cloud meanwhile
        camera("30001003", "Attic", "cam12345");
        ((DeviceListFragmentV2) list.getSupportFragmentManager().findFragmentByTag("device_list")).onRefresh();
        waitFor(() -> shows(list, "Attic", SRC_myDevice_online));

        // The more button opens a list dialog fragment whose rows are matched by their text.
        click(row(list, "Garage").findViewById(R.id.item_more_fl));
        DialogFragment menu = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("ListDialogFragment");
        // The match is the text view, but the clickable row is the direct child of list_ll, so the
        // loop climbs up to it.
        View delete = find(menu.getDialog().findViewById(R.id.list_ll), list.getString(SRC_delete));
        while (delete.getParent() != menu.getDialog().findViewById(R.id.list_ll)) delete = (View) delete.getParent();
        click(delete);
        // Deletion only happens after the confirmation dialog's confirm button.
        click(waitForDialog(CommonCheckDialog.class).findViewById(R.id.dialog_confirm_btn));

        // The cloud record is awaited by nickname, since deletion goes through the server.
        waitFor(() -> server.state().devicesOf(USER).stream().noneMatch(d -> "Garage".equals(d.get("nickname"))));
        // Exactly the two remaining devices prove only Garage was removed.
        assertEquals(2, server.state().devicesOf(USER).size());
        waitFor(() -> row(list, "Garage") == null && row(list, "Porch") != null);
    }

    /**
     * Each card entry must open its screen with this camera's id as uid_key; the four calls are
     * taps on entries of the same row.
     */
    @Test
    public void cardEntriesOpenSettingsShareAndMessages() {
        camera("30001001", "Porch", "cam12345");
        MainActivity list = openList();
        waitFor(() -> shows(list, "Porch", SRC_myDevice_online));

        click(row(list, "Porch").findViewById(R.id.item_function_4_fl));
        assertEquals("30001001", waitForStarted(SingleSettingActivityV2.class.getName()).getStringExtra("uid_key"));
        click(row(list, "Porch").findViewById(R.id.item_function_1_ll));
        assertEquals("30001001", waitForStarted(DeviceShareActivity.class.getName()).getStringExtra("uid_key"));
        click(row(list, "Porch").findViewById(R.id.item_function_2_ll));
        assertEquals("30001001", waitForStarted(MessageAlertActivity.class.getName()).getStringExtra("uid_key"));
    }

    /**
     * Only a pre-connected device gets its options read by the list, so the PIR row appears only
     * after the camera answers with PIR off.
     */
    @Test
    public void pirSwitchAsksThenSetsTheCamera() {
        // a pre-connected (battery) camera: the list reads its options, PIR among them
        server.state().addDeviceTo(USER, "30001001", "C6S", 1, "Porch", "cam12345").capabilities.add(DeviceWrapper.CAP_PRE_CONNECT);
        SimCamera porch = SimCamera.add("30001001", "C6S", 1).setLogin("admin", "cam12345").set(false, "AlarmSetting", "PIR", "Enabled");
        MainActivity list = openList();
        // The row can exist before its options are loaded, so the wait is for pir_ll to become
        // visible.
        waitFor(() -> row(list, "Porch") != null && row(list, "Porch").findViewById(R.id.pir_ll).getVisibility() == View.VISIBLE);

        click(row(list, "Porch").findViewById(R.id.pir_checkbox_cb));
        PirDialog ask = waitForDialog(PirDialog.class);
        // Turning on must show the turn-on text, which proves the dialog was chosen from the
        // current off state.
        assertEquals(list.getString(R.string.main_pir_turn_on), ask.mContentTv.getText().toString());
        click(ask.findViewById(R.id.dialog_confirm_btn));
        // The camera's option is checked first, then the switch, so the switch is checked against
        // the real result.
        waitFor(() -> Boolean.TRUE.equals(porch.option("AlarmSetting", "PIR", "Enabled")));
        waitFor(() -> ((SwitchButton) row(list, "Porch").findViewById(R.id.pir_checkbox_cb)).isChecked());
    }

    /**
     * Turning on the home/away switch asks for confirmation, remembers "don't ask again" and
     * switches alarms off through ChangingHomeActivity.
     */
    @Test
    public void homeAwaySwitchAsksThenSwitchesTheCameras() {
        SimCamera porch = camera("30001001", "Porch", "cam12345").set(true, "AlarmV2", "Enabled");
        MainActivity list = openList();
        waitFor(() -> shows(list, "Porch", SRC_myDevice_online));

        click(list.findViewById(R.id.main_home_side_tv));
        CheckAlertDialog ask = waitForDialog(CheckAlertDialog.class);
        // Ticking the box is what must clear the stored prompt flag checked below.
        click(ask.checkTv); // don't ask again
        click(ask.findViewById(R.id.dialog_confirm_btn));

        Intent changing = waitForStarted(ChangingHomeActivity.class.getName());
        // key_home 1 is the value the camera starts at; the activity is expected to apply it by
        // disabling AlarmV2.
        assertEquals(1, changing.getIntExtra("key_home", 0));
        assertFalse(HabitCache.getHomeSidePrompt());
        // The change is only made once ChangingHomeActivity runs, so it is built from the captured
        // intent.
        Robolectric.buildActivity(ChangingHomeActivity.class, changing).setup();
        waitFor(() -> Boolean.FALSE.equals(porch.option("AlarmV2", "Enabled")));
    }
}
