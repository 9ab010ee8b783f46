/*
 * Checks the Wi-Fi pairing code and a full pairing. The first part decodes the QR code shown on
 * the pairing page and checks that its "E" and "P" fields carry the Wi-Fi name and password typed
 * in pairingCode. The second part pairs a new camera and sets its admin password. It then checks
 * that the success screen, the camera and the cloud record all hold the new id and password.
 */
package com.dalvafen.device.activity;

import static org.junit.Assert.assertEquals;

import com.dalvafen.device.DeviceTestSupport;
import com.dalvafen.device.R;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.host.device.SimCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Base64;

/** Job C4: power-on guide, the pairing code the camera reads, the wait while it registers. */
@RunWith(RobolectricTestRunner.class)
public class X35ConnectQrPairDeviceActivityTest extends DeviceTestSupport {

    @Test
    public void codeCarriesTheWifiAndTheCameraJoinsTheAccount() {
        String code = qrText(pairingCode().findViewById(R.id.qr_code_iv));
        // The "E" and "P" fields hold the Wi-Fi name and password in Base64, as typed into the
        // form by pairingCode.
        assertEquals("home-net", new String(Base64.getDecoder().decode(valueOf(code, "E"))));
        assertEquals("wifi-pass1", new String(Base64.getDecoder().decode(valueOf(code, "P"))));

        // This replays the whole flow from the device-type list, so the camera pairs with a fresh
        // code.
        pairNewCamera(server, "3100000001");
        enterPassword("Camera1!x");

        DeviceSetupInfo done = (DeviceSetupInfo) waitForStarted(AddDeviceSuccessDialogActivity.class)
                .getSerializableExtra("INTENT_SETUP_INFO");
        assertEquals("3100000001", done.getEseeId());
        assertEquals("Camera1!x", done.getDevicePassword());
        // The camera's own password is set to the one entered, not only the app's copy.
        assertEquals("Camera1!x", SimCamera.get("3100000001").option("UserManager", "Password"));
        assertEquals("3100000001", server.state().devicesOf(USER).get(0).get("eseeid"));
    }
}
