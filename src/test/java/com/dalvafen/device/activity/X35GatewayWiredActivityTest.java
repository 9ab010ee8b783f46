/*
 * Drives the wired-gateway path from first scan to finished registration. A simulated gateway is
 * registered and Bluetooth is made available, so the power-on guide finds it and the test can pick
 * it. The test then walks the connect-choice, wired and special-connect screens and types an admin
 * password into the dialog. It checks the result in three places: the setup info handed to the
 * success screen, the account's record on the cloud server, and the password stored on the
 * simulated gateway.
 */
package com.dalvafen.device.activity;

import static com.dalvafen.device.activity.discover.AddBleDeviceActivityTest.addFound;
import static com.dalvafen.device.activity.discover.AddBleDeviceActivityTest.bluetoothOn;
import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import com.dalvafen.device.DeviceTestSupport;
import com.dalvafen.device.R;
import com.dalvafen.device.dialog.InputDevicePasswordDialog;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.host.device.SimCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Job C7: a wired gateway of the special protocol registers through the session it is given. */
@RunWith(RobolectricTestRunner.class)
public class X35GatewayWiredActivityTest extends DeviceTestSupport {

    @Test
    public void wiredGatewayJoinsTheAccountThroughItsSession() {
        // The simulated device must exist before scanning, so the connect step has something
        // answering to this ID.
        SimCamera.add("3700000001", "GW1", 1);
        bluetoothOn();
        // Bluetooth is switched on before the guide opens because the guide scans only as it
        // opens.
        powerOnGuide();
        // type 55, a gateway with Bluetooth pairing
        addFound("GWE1374000A_3700000001");
        click(follow(X35SelectConnectActivity.class).findViewById(R.id.select_wired_ll));
        X35GatewayWiredActivity wired = follow(X35GatewayWiredActivity.class);
        assertEquals("ID: 3700000001", ((android.widget.TextView) wired.findViewById(R.id.x35_gateway_wired_device_id_tv)).getText().toString());
        click(wired.findViewById(R.id.next_tv));
        follow(X35ConnectSpecialMonoDevActivity.class);

        // The password dialog appears some time after the connect screen starts, so the test polls
        // for it before typing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof InputDevicePasswordDialog);
        enterPassword("Gate1!way");
        DeviceSetupInfo done = (DeviceSetupInfo) waitForStarted(AddDeviceSuccessDialogActivity.class)
                .getSerializableExtra("INTENT_SETUP_INFO");
        assertEquals("3700000001", done.getEseeId());
        // Taking entry 0 relies on the account holding no other device at this point.
        Map<String, Object> record = server.state().devicesOf(USER).get(0);
        assertEquals("3700000001", record.get("eseeid"));
        assertEquals("Gate1!way", SimCamera.get("3700000001").option("UserManager", "Password"));
    }
}
