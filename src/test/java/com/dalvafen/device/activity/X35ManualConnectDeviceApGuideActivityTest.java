/*
 * Follows a hotspot-only camera from the device-type list through the QR scan, the power-on guide
 * and the Wi-Fi form, to the hotspot join guide. It checks that the Wi-Fi typed on the form
 * travels in the setup info to the next screen, together with the config mode this path sets.
 */
package com.dalvafen.device.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.dalvafen.device.DeviceTestSupport;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.common.AddDeviceTypeActivity;
import com.dalvafen.device.activity.scan.CodeScanV5Activity;
import com.dalvafen.device.pojo.DeviceSetupInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job C8: a camera that only takes its Wi-Fi from its own hotspot: the guide to join it. */
@RunWith(RobolectricTestRunner.class)
public class X35ManualConnectDeviceApGuideActivityTest extends DeviceTestSupport {

    @Test
    public void hotspotCameraLeadsToTheHotspotGuide() {
        AddDeviceTypeActivity types = Robolectric.buildActivity(AddDeviceTypeActivity.class).setup().get();
        // Row 3 of the type list opens the QR scanner, so reordering that list breaks this index.
        clickRow(types.findViewById(R.id.device_type_rv), 3);
        // type 10, Wi-Fi by hotspot only
        scanPicture(follow(CodeScanV5Activity.class), "E10A0002A_3800000001");
        X35DevPowerOnActivity guide = follow(X35DevPowerOnActivity.class);
        // Selecting this option, then cancelling the prompt it raises, is the route to the Wi-Fi
        // form on this guide.
        click(guide.findViewById(R.id.src_adddevice_select_ll));
        click(guide.findViewById(R.id.src_cloud_sdk_cancel_tv));
        X35ConfigWifiActivity form = follow(X35ConfigWifiActivity.class);
        ((EditText) form.findViewById(R.id.ssid_edt)).setText("home-net");
        ((EditText) form.findViewById(R.id.pwd_edt)).setText("wifi-pass1");
        // Next is pressed only after both fields are filled, so the values entered are the ones
        // carried forward.
        click(form.findViewById(R.id.next_tv));

        X35ManualConnectDeviceApGuideActivity hotspot = follow(X35ManualConnectDeviceApGuideActivity.class);
        // Joining the hotspot is what hands the setup info to the guided screen that the
        // assertions read.
        click(hotspot.findViewById(R.id.join_tv));
        DeviceSetupInfo setup = (DeviceSetupInfo) waitForStarted(X35ConnectDeviceAPGuidedActivity.class)
                .getSerializableExtra("INTENT_SETUP_INFO");
        // The mode value is checked exactly as the hotspot path sets it, and the SSID must match
        // the one typed on the form.
        assertEquals(1, setup.getConfigMode());
        assertEquals("home-net", setup.getUserWifi().getSSID());
    }
}
