/*
 * Checks adding a device that another account shares. sharePage picks the shared-device type,
 * scans the code and opens the page that follows. In the first test, a second account logs in by
 * direct calls to the server, adds a device and asks for its share code; confirming the page then
 * adds the device to the test account as shared. In the second test, a code the server never
 * issued shows the invalid-code toast and adds nothing.
 */
package com.dalvafen.device.activity;

import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalvafen.device.DeviceTestSupport;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.common.AddDeviceTypeActivity;
import com.dalvafen.device.activity.scan.CodeScanV5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Job C12: a device another account shares, added from its share code. */
@RunWith(RobolectricTestRunner.class)
public class X35DevPowerOnActivityTest extends DeviceTestSupport {

    /** The scanner reads the share code; the shared-device page. */
    private static X35DevPowerOnActivity sharePage(String code) {
        AddDeviceTypeActivity types = Robolectric.buildActivity(AddDeviceTypeActivity.class).setup().get();
        // Row 3 of the device-type list leads to the scanner used for share codes.
        clickRow(types.findViewById(R.id.device_type_rv), 3);
        scanPicture(follow(CodeScanV5Activity.class), code);
        return follow(X35DevPowerOnActivity.class);
    }

    @Test
    public void shareCodeAddsTheSharedDevice() {
        server.state().addAccount("owen@example.com", "secret34");
        server.state().addDevice("3500000001", "C6S", 1);
        // These calls act as the other account's phone, so they bypass the app that is logged in
        // as USER.
        String token = call("/user/login", "account", "owen@example.com", "password", "secret34")
                .get("access_token").getAsString();
        call("/device/add", "access_token", token, "eseeid", "3500000001");
        // The share code is the "url" field of the server's answer, as returned.
        String code = call("/share/code", "access_token", token, "eseeid", "3500000001").get("url").getAsString();

        // On this page, the cancel control is what confirms the add.
        click(sharePage(code).findViewById(R.id.src_cloud_sdk_cancel_tv));

        waitFor(() -> !server.state().devicesOf(USER).isEmpty());
        Map<String, Object> shared = server.state().devicesOf(USER).get(0);
        assertEquals("3500000001", shared.get("eseeid"));
        // The record is marked shared with 1, so the device belongs to the other account.
        assertEquals(1, ((Number) shared.get("share")).intValue());
    }

    @Test
    public void unknownShareCodeIsRefused() {
        // The server never issued this token.
        X35DevPowerOnActivity page = sharePage("http://127.0.0.1/share?token=0123456789ab");
        click(page.findViewById(R.id.src_cloud_sdk_cancel_tv));

        // The expected text comes from the app's own resources, so the test does not depend on the
        // wording.
        String invalid = page.getString(R.string.addDevice_fails_qrcodeInvalid);
        waitFor(() -> invalid.equals(lastToast()));
        // A refused code must add no device to the account.
        assertTrue(server.state().devicesOf(USER).isEmpty());
    }
}
