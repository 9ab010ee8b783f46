/*
 * Exercises what device cards on the home list show and offer, using a fake cloud server and
 * simulated cameras. The cards cover: a saved thumbnail, pull-to-refresh, search, the offline bar,
 * the tamper-alarm switch in the card menu, the wrong-password prompt, forced firmware upgrades,
 * offline help, the card's storage entry and the forced format prompt. preConnectCamera registers
 * a device whose cloud record carries the pre-connect capability and whose camera has a matching
 * login, so the list connects to it on its own. row turns a menu text into its whole clickable row
 * item.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import static com.bravora.modulesrc.SrcStringManager.SRC_add_Initialization;
import static com.bravora.modulesrc.SrcStringManager.SRC_deviceSetting_memory_card;
import static com.bravora.modulesrc.SrcStringManager.SRC_devicelist_Offline_help_view;
import static com.bravora.modulesrc.SrcStringManager.SRC_devicelist_wrong_user_name_password;
import static com.bravora.modulesrc.SrcStringManager.SRC_message_demoli_alarm;
import static com.bravora.modulesrc.SrcStringManager.SRC_myDevice_online;
import static com.dalvafen.modulelogin.LoginTestSupport.idleFor;
import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static com.dalvafen.modulelogin.LoginTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.dialog.CommonCheckDialog;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.modulemain.R;
import com.bravora.modulemain.dialog.FWUpgradePromptDialog;
import com.bravora.modulemain.dialog.X35DevOfflineHelpDialog;
import com.bravora.modulemain.mvpdisplay.LiveTestSupport;
import com.bravora.modulemain.mvpdisplay.activity.X35MainActivity;
import com.bravora.modulemain.x350.view.X35DevSettingSingleActivity;
import com.dalvafen.device.dialog.DevicePwdDialog;
import com.dalvafen.host.device.SimCamera;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/** Jobs B3, B7-B10: what the device cards show and offer. */
@RunWith(RobolectricTestRunner.class)
public class X35DeviceCardTest extends LiveTestSupport {

    @Test
    public void thumbnailRefreshSearchAndNetworkBar() throws IOException {
        camera("30001001", "Porch", "cam12345");
        // i from 2 to 8 adds seven devices, ids 30001002 to 30001008, which with Porch makes
        // eight.
        for (int i = 2; i <= 8; i++) { // eight devices bring the search field
            server.state().addDeviceTo(USER, "3000100" + i, "C6S", 1, "Shed " + i, "cam12345");
        }
        // the last picture the live view saved in an earlier run (in the app's cache, "thumb")
        File thumb = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "thumb/1700000000000_0_30001001_0.jpeg");
        // The parent folder is created first, because the output stream cannot create missing
        // directories.
        thumb.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(thumb)) {
            Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        X35MainActivity home = logInToHome();
        // The card tags its thumbnail view with the path of the image it loaded, so matching the
        // tag proves this file was used.
        waitFor(() -> thumb.getPath().equals(deviceListCard(home, "Porch")
                .findViewById(R.id.thumbnail_1_iv).getTag(R.id.device_list_img_id)));

        camera("30001009", "Garage", "cam12345"); // added on the server meanwhile
        ((SmartRefreshLayout) home.findViewById(R.id.root_srl)).autoRefresh();
        // Nine is the eight devices from before plus Garage, so the refresh picked up the
        // server-side addition.
        waitFor(() -> DeviceListManager.getDefault().getListSize() == 9);

        ((EditText) home.findViewById(R.id.content_edt)).setText("Gar");
        // Typing "Gar" must hide Porch and keep Garage, proving the search field filters the
        // cards.
        waitFor(() -> card(home, "Porch") == null && card(home, "Garage") != null);

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network and a connectivity broadcast, the home should detect the loss;
        // the 5 s idle gives it time to show the network bar.
        shadowOf(cm).setActiveNetworkInfo(null);
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, home.findViewById(R.id.network_fl).getVisibility());
    }

    @Test
    public void tamperAlarmSwitchFromTheCardMenu() {
        // The camera starts with the tamper alarm on and firmware 2.1.0, so the menu should offer
        // the switch and show it checked.
        SimCamera camera = preConnectCamera("30001001", "Porch").set(true, "AlarmV2", "TamperAlarm")
                .set("2.1.0", "DeviceInfo", "FWVersion");
        X35MainActivity home = logInToHome();
        waitFor(() -> find(deviceListCard(home, "Porch"), home.getString(SRC_myDevice_online)) != null);
        // the settings page reads the alarm settings of the camera; back on the list the menu has the switch
        tapOnCard(home, "Porch", R.id.setting_tv);
        Robolectric.buildActivity(X35DevSettingSingleActivity.class,
                waitForStarted(X35DevSettingSingleActivity.class.getName())).setup().pause().stop().destroy();
        idleFor(Duration.ofSeconds(1));

        tapOnCard(home, "Porch", R.id.menu_iv);
        Dialog menu = ShadowDialog.getLatestDialog();
        waitFor(() -> find(menu.findViewById(R.id.list_more_rv), home.getString(SRC_message_demoli_alarm)) != null);
        View row = row(menu, home.getString(SRC_message_demoli_alarm));
        assertEquals(true, ((SwitchCompat) row.findViewById(R.id.list_more_switch)).isChecked());
        click(row); // off asks first
        click(waitForDialog(CommonTipDialog.class).findViewById(R.id.dialog_confirm_btn));
        // Turning off must ask for confirmation first, and the camera's option changes only after
        // the dialog's confirm button is pressed.
        waitFor(() -> Boolean.FALSE.equals(camera.option("AlarmV2", "TamperAlarm")));

        // The home is laid out again because the menu row is rebound after the switch changes, so
        // the earlier row reference is stale.
        layOut(home);
        click(row(menu, home.getString(SRC_message_demoli_alarm))); // on again, no question
        waitFor(() -> Boolean.TRUE.equals(camera.option("AlarmV2", "TamperAlarm")));
    }

    @Test
    public void wrongDevicePasswordAsksForTheRightOne() {
        // The cloud record holds old12345 while the camera expects cam12345, so the card reports a
        // wrong user name or password.
        server.state().addDeviceTo(USER, "30001001", "C6S", 1, "Porch", "old12345");
        SimCamera.add("30001001", "C6S", 1).setLogin("admin", "cam12345");
        X35MainActivity home = logInToHome();
        waitFor(() -> find(deviceListCard(home, "Porch"), home.getString(SRC_devicelist_wrong_user_name_password)) != null);

        tapOnCard(home, "Porch", R.id.major_fl);
        DevicePwdDialog prompt = waitForDialog(DevicePwdDialog.class);
        idleFor(Duration.ofMillis(500)); // the user types
        prompt.mPwdEt.setText("cam12345");
        // Confirming the prompt with the right password must update the cloud record and then open
        // the live view.
        click(prompt.mCommitBtn);

        waitFor(() -> "cam12345".equals(server.state().devicesOf(USER).get(0).get("device_password")));
        // DISPLAY is started after the new password is saved, so reaching it shows that the tap
        // goes on to the live view.
        waitForStarted(DISPLAY);
        waitFor(() -> find(deviceListCard(home, "Porch"), home.getString(SRC_myDevice_online)) != null);
    }

    @Test
    public void firmwareUpgradePromptForAForcedUpdateOnly() {
        SimCamera camera = preConnectCamera("1000200301", "Porch");
        SimCamera other = preConnectCamera("1000200302", "Garage");
        // Porch's upgrade is forced and Garage's only offered, so exactly one prompt, naming
        // Porch, is expected.
        server.state().setFirmware("1000200301", "2.0.0", true);
        server.state().setFirmware("1000200302", "2.0.0", false); // offered, not forced: the list does not ask
        logInToHome();

        CommonCheckDialog prompt = waitForDialog(CommonCheckDialog.class);
        assertTrue(prompt.mContentTv.getText().toString().contains("Porch"));
        click(prompt.mConfirmBtn);
        FWUpgradePromptDialog done = waitForDialog(FWUpgradePromptDialog.class);
        // Confirming upgrades the camera itself, which then reports the new version.
        assertEquals("2.0.0", camera.option("DeviceInfo", "FWVersion"));

        done.dismiss();
        idleFor(Duration.ofSeconds(1));
        // After dismissal, one second passes with no newer dialog, so Garage's offered upgrade is
        // never prompted.
        assertSame(done, ShadowDialog.getLatestDialog());
        // Garage's firmware stays at "1.0.0", showing the list did not upgrade it without a
        // prompt.
        assertEquals("1.0.0", other.option("DeviceInfo", "FWVersion"));
    }

    @Test
    public void secondForcedFirmwareUpgradeIsOfferedAfterTheFirstIsDone() {
        preConnectCamera("1000200301", "Porch");
        preConnectCamera("1000200302", "Garage");
        server.state().setFirmware("1000200301", "2.0.0", true);
        server.state().setFirmware("1000200302", "2.0.0", true);
        logInToHome();

        CommonCheckDialog prompt = waitForDialog(CommonCheckDialog.class);
        // Either forced upgrade may be prompted first, so the expected second name is whichever
        // the first prompt did not show.
        String next = prompt.mContentTv.getText().toString().contains("Porch") ? "Garage" : "Porch";
        click(prompt.mConfirmBtn);
        waitForDialog(FWUpgradePromptDialog.class).dismiss();

        // the upgrade that finished lets the list offer the other forced upgrade
        waitFor(() -> prompt.isShowing() && prompt.mContentTv.getText().toString().contains(next));
    }

    @Test
    public void offlineHelpAndTfCardRepairFromTheCard() {
        server.state().addDeviceTo(USER, "30001002", "C6S", 1, "Garage", "cam12345"); // no camera: offline
        // The card's storage entry depends on the card state; here "abnormal" is set so the TF
        // card entry appears on Porch's card.
        preConnectCamera("30001001", "Porch").setTFCard("abnormal", 30436, 100);
        X35MainActivity home = logInToHome();

        waitFor(() -> find(deviceListCard(home, "Garage"), home.getString(SRC_devicelist_Offline_help_view)) != null);
        click(find(card(home, "Garage"), home.getString(SRC_devicelist_Offline_help_view)));
        waitForDialog(X35DevOfflineHelpDialog.class);

        waitFor(() -> deviceListCard(home, "Porch").findViewById(R.id.tfcard_tv) != null);
        tapOnCard(home, "Porch", R.id.tfcard_tv);
        // The storage settings activity is matched by name, and its extras must carry Porch's id
        // and the from value 23.
        Intent storage = waitForStarted("com.bravora.modulemain.x350.view.X35DevSettingStorageActivity");
        assertEquals("30001001", storage.getStringExtra("uid_key"));
        assertEquals(23, storage.getIntExtra("from", 0));
    }

    @Test
    public void forcedFormatPromptInTheLiveView() {
        // A card in "force_format" state must raise the format prompt as soon as the live view
        // opens.
        SimCamera camera = camera("30001001", "Porch", "cam12345").setTFCard("force_format", 30436, 100);
        openLive("Porch");

        CommonTipDialog prompt = waitForDialog(CommonTipDialog.class);
        assertEquals(prompt.getContext().getString(SRC_deviceSetting_memory_card), prompt.mContentTv.getText().toString());
        assertEquals(prompt.getContext().getString(SRC_add_Initialization), prompt.mConfirmBtn.getText().toString());
        click(prompt.mConfirmBtn);
        // Confirming the prompt formats the card, after which the camera's TF card status reads
        // "ok".
        waitFor(() -> "ok".equals(camera.option("TFcardManager", "Status")));
    }

    /** A camera the list keeps connected (pre-connect capability), online with its password. */
    private SimCamera preConnectCamera(String id, String name) {
        // Adding CAP_PRE_CONNECT to the cloud record is what makes the list keep this camera
        // connected.
        server.state().addDeviceTo(USER, id, "C6S", 1, name, "cam12345").capabilities.add(DeviceWrapper.CAP_PRE_CONNECT);
        return SimCamera.add(id, "C6S", 1).setLogin("admin", "cam12345");
    }

    private static View row(Dialog menu, String text) {
        View row = find(menu.findViewById(R.id.list_more_rv), text);
        // A missing row fails at once with an error that names the missing text, instead of
        // failing later on a null row.
        if (row == null) throw new AssertionError("no menu row " + text);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        return row;
    }
}
