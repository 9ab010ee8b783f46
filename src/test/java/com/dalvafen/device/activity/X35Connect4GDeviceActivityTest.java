/*
 * Checks the 4G camera path. connect4G registers the device with the cloud server, picks the 4G/5G
 * method, scans a label code, confirms it, and passes the power-on guide to reach the connect
 * page. One test lets the first login fail and answers the password dialog; the device is then
 * added and its password saved. The other test takes a camera offline, follows the failure screen
 * to the reason page, and checks the reason passed to it.
 */
package com.dalvafen.device.activity;

import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.dalvafen.device.DeviceTestSupport;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.common.X35ConfirmScanDeviceActivity;
import com.dalvafen.device.activity.scan.CodeScanV5Activity;
import com.dalvafen.device.dialog.X35DevicePwdDialog;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.host.device.SimCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job C6: a 4G camera connects on its own; a refused login asks, an offline one gives reasons. */
@RunWith(RobolectricTestRunner.class)
public class X35Connect4GDeviceActivityTest extends DeviceTestSupport {

    /** "4G/5G camera", its label's code read, confirmed, powered on: the connect page. */
    private X35Connect4GDeviceActivity connect4G(String id) {
        // The cloud must know the device before its code is scanned.
        server.state().addDevice(id, "G4", 1);
        // Row 1 of the method list is the 4G/5G camera.
        clickRow(methods().findViewById(R.id.rv_add_device_method), 1);
        // type 10, 4G only
        scanPicture(follow(CodeScanV5Activity.class), "E10A0001A_" + id);
        // This confirms the scanned device, which leads to the power-on guide.
        click(follow(X35ConfirmScanDeviceActivity.class).findViewById(R.id.confirm_next_tv));
        X35DevPowerOnActivity guide = follow(X35DevPowerOnActivity.class);
        click(guide.findViewById(R.id.src_adddevice_select_ll));
        // Next on the guide leads to the 4G connect page instead of the Wi-Fi form.
        click(guide.findViewById(R.id.src_cloud_sdk_cancel_tv));
        return follow(X35Connect4GDeviceActivity.class);
    }

    @Test
    public void refusedLoginAsksForThePasswordThenAdds() {
        // The camera keeps a non-factory password, so the first login is refused and the password
        // dialog appears.
        SimCamera.add("3300000001", "G4", 1).setLogin("admin", "Sim4g!pass");
        connect4G("3300000001");

        waitFor(() -> ShadowDialog.getLatestDialog() instanceof X35DevicePwdDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_pwd_edt)).setText("Sim4g!pass");
        // Confirming with the right password lets the add go on to the success screen.
        click(dialog.findViewById(R.id.dialog_confirm_btn));

        DeviceSetupInfo done = (DeviceSetupInfo) waitForStarted(AddDeviceSuccessDialogActivity.class)
                .getSerializableExtra("INTENT_SETUP_INFO");
        assertEquals("3300000001", done.getEseeId());
        // The server record is written asynchronously, so the test waits for it before reading the
        // saved password.
        waitFor(() -> !server.state().devicesOf(USER).isEmpty());
        assertEquals("Sim4g!pass", server.state().devicesOf(USER).get(0).get("device_password"));
    }

    @Test
    public void offlineCameraLeadsToTheFourGReasons() {
        // An offline camera cannot be reached, so the connect page ends on the failure screen.
        SimCamera.add("3300000002", "G4", 1).setOnline(false);
        connect4G("3300000002");

        X35ConfigFailedActivity failed = follow(X35ConfigFailedActivity.class);
        click(failed.findViewById(R.id.failed_reason_2_tv));
        Intent reason = waitForStarted(X35Device4GFailedReasonActivity.class);
        // The second reason row passes 2 in the "reason" extra; the default 0 would mean the extra
        // was missing.
        assertEquals(2, reason.getIntExtra("reason", 0));
        // Opening the intent shows that the reason page starts from it.
        assertTrue(open(reason) instanceof X35Device4GFailedReasonActivity);
    }
}
