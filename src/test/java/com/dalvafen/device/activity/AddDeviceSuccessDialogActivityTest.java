/*
 * Robolectric tests that drive the device-adding screens through DeviceTestSupport helpers against
 * a simulated server and SimCamera devices. The first test pairs a camera, enters its password,
 * renames it from the success screen and then reads the server's record. The other two build a
 * DeviceSetupInfo by hand and open a single screen with it under the "INTENT_SETUP_INFO" extra.
 * Asynchronous results are polled with waitFor before anything is asserted.
 */
package com.dalvafen.device.activity;

import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.device.DeviceTestSupport;
import com.dalvafen.device.R;
import com.dalvafen.device.pojo.CodeExtra;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.host.device.SimCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Job C10: name the new device, finish adding; the tamper alarm of a doorbell base station. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceSuccessDialogActivityTest extends DeviceTestSupport {

    @Test
    public void renamedDeviceIsSavedWithItsPassword() {
        pairNewCamera(server, "3100000003");
        enterPassword("Camera1!x");
        AddDeviceSuccessDialogActivity success = follow(AddDeviceSuccessDialogActivity.class);
        TextView name = success.findViewById(R.id.device_tv_device_name);
        // The success screen fills in the name after it opens, so the test waits for the shown
        // name before pressing rename.
        waitFor(() -> "C6S".equals(name.getText().toString()));

        click(success.findViewById(R.id.device_iv_rename));
        X35DeviceNameActivity naming = follow(X35DeviceNameActivity.class);
        ((EditText) naming.findViewById(R.id.name_edt)).setText("Porch");
        click(naming.findViewById(R.id.next_tv));

        // get(0) expects the paired camera to be the user's only device. The lambda below re-reads
        // this same map, so the check passes only if the server state updates that map in place.
        Map<String, Object> record = server.state().devicesOf(USER).get(0);
        waitFor(() -> "Porch".equals(record.get("nickname")));
        // The password is checked only after the nickname has landed, so the rename must keep the
        // password given while pairing.
        assertEquals("Camera1!x", record.get("device_password"));
    }

    @Test
    public void emojiNameOfATemporaryDeviceIsRefusedWithANotice() {
        DeviceSetupInfo setup = new DeviceSetupInfo();
        setup.setEseeId("3100000006");
        setup.setDeviceUser("admin");
        setup.setDevicePassword("Camera1!x");
        setup.setChannelCount(1);
        // Marking the setup temporary, with no pairing step, is the case under test.
        setup.setTemp(true);
        X35DeviceNameActivity naming = open(new Intent(RuntimeEnvironment.getApplication(), X35DeviceNameActivity.class)
                .putExtra("INTENT_SETUP_INFO", setup));
        ((EditText) naming.findViewById(R.id.name_edt)).setText("Porch\uD83D\uDE00");
        // The name ends in a surrogate pair, which the screen must refuse.
        click(naming.findViewById(R.id.next_tv));

        // The expected text comes from the activity's own resources, so the check holds in any
        // locale the test runs in.
        assertEquals(naming.getString(SrcStringManager.SRC_addDevice_nickname_error), lastToast());
    }

    @Test
    public void tamperAlarmIsTurnedOnOnlyWhenChosen() {
        // One pass presses open and the other ignore, and each uses its own id so the two
        // simulated cameras never share options.
        for (boolean open : new boolean[]{true, false}) {
            String id = open ? "3100000004" : "3100000005";
            // The login matches the setup's user and password below.
            SimCamera.add(id, "B1", 1).setLogin("admin", "Camera1!x");
            DeviceSetupInfo setup = new DeviceSetupInfo();
            setup.setCodeExtra(new CodeExtra("E144000A" + "A_" + id));
            setup.setEseeId(id);
            setup.setDeviceUser("admin");
            setup.setDevicePassword("Camera1!x");
            setup.setChannelCount(1);
            X35DevTamperAlarmActivity tamper = open(new android.content.Intent(
                    org.robolectric.RuntimeEnvironment.getApplication(), X35DevTamperAlarmActivity.class)
                    .putExtra("INTENT_SETUP_INFO", setup));
            click(tamper.findViewById(open ? R.id.open_tv : R.id.ignore_tv));

            // The work mode reaching "standard" shows the screen has finished writing. Only then
            // is TamperAlarm read: TRUE after open, and unset (null) after ignore.
            waitFor(() -> "standard".equals(SimCamera.get(id).option("AlarmV2", "DetectWorkMode", "Type")));
            assertEquals(open ? Boolean.TRUE : null, SimCamera.get(id).option("AlarmV2", "TamperAlarm"));
        }
    }
}
