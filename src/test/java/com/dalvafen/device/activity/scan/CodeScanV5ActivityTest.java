package com.dalvafen.device.activity.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dalvafen.device.DeviceTestSupport;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.X35DevPowerOnActivity;
import com.dalvafen.device.activity.common.AddDeviceTypeActivity;
import com.dalvafen.device.activity.server.AddIDDeviceActivity;
import com.dalvafen.device.pojo.DeviceSetupInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job C2: a device's QR code read from a picture, and what each kind of code leads to. */
@RunWith(RobolectricTestRunner.class)
public class CodeScanV5ActivityTest extends DeviceTestSupport {

    private static CodeScanV5Activity scanner() {
        AddDeviceTypeActivity types = Robolectric.buildActivity(AddDeviceTypeActivity.class).setup().get();
        clickRow(types.findViewById(R.id.device_type_rv), 3);
        return follow(CodeScanV5Activity.class);
    }

    @Test
    public void deviceCodeLeadsToPowerOnGuideWithItsAbilities() {
        CodeScanV5Activity scan = scanner();
        scanPicture(scan, "E10A000AA_3200000001");

        DeviceSetupInfo setup = (DeviceSetupInfo) waitForStarted(X35DevPowerOnActivity.class)
                .getSerializableExtra("INTENT_SETUP_INFO");
        assertEquals("3200000001", setup.getEseeId());
        assertEquals(10, setup.getCodeExtra().getDeviceType());
        assertTrue(setup.getCodeExtra().hasAbilityStaWifi());
        assertTrue(scan.isFinishing());
    }

    @Test
    public void plainIdLeadsToIdFormAndOtherTextIsRefused() {
        CodeScanV5Activity scan = scanner();
        scanPicture(scan, "hello");
        assertEquals(scan.getString(R.string.addDevice_fails_qrcodeInvalid), lastToast());
        assertFalse(scan.isFinishing());

        // the scanner takes codes again after two seconds
        com.dalvafen.modulelogin.LoginTestSupport.idleFor(java.time.Duration.ofSeconds(2));
        scanPicture(scan, "3200000002");
        Intent form = waitForStarted(AddIDDeviceActivity.class);
        assertEquals("3200000002", form.getStringExtra("key_content_data"));
    }
}
