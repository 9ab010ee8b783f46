/*
 * Feeds a series of weak admin passwords to the dialog raised while pairing a new camera. Each one
 * must leave the dialog open; a strong password must close it, lead to the success screen and be
 * stored on the simulated camera.
 */
package com.dalvafen.device.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.dalvafen.device.DeviceTestSupport;
import com.dalvafen.device.activity.AddDeviceSuccessDialogActivity;
import com.dalvafen.host.device.SimCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job C9: the camera's new admin password must be strong before the setup goes on. */
@RunWith(RobolectricTestRunner.class)
public class InputDevicePasswordDialogTest extends DeviceTestSupport {

    @Test
    public void onlyAStrongPasswordIsTaken() {
        // Pairing is started so the password dialog is showing before the first entry.
        pairNewCamera(server, "3100000002");
        // too short, no capital, no digit, no symbol, a symbol the camera does not take
        for (String weak : new String[]{"Ab1!", "abcdef1!", "Abcdefg!", "Abcdefg1", "Abcdef1%"}) {
            Dialog dialog = enterPassword(weak);
            // The password itself is the failure message, so a failing case names itself.
            assertTrue(weak, dialog.isShowing());
        }
        // The same dialog is reused across tries; only the strong password closes it.
        assertFalse(enterPassword("Strong1!pw").isShowing());

        waitForStarted(AddDeviceSuccessDialogActivity.class);
        assertEquals("Strong1!pw", SimCamera.get("3100000002").option("UserManager", "Password"));
    }
}
