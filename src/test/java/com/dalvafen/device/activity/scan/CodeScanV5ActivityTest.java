/*
 * Drives the QR scanner in two ways: through decoded pictures, and through synthetic camera
 * preview frames. A device code leads to the power-on guide with its type and abilities, and the
 * scanner closes. Plain text raises a toast and leaves the scanner open; a bare ID then opens the
 * ID form once the two-second pause has passed. The third test checks that a refused code read
 * just before the Bluetooth search ends does not stop the scanner reading the next code.
 */
package com.dalvafen.device.activity.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.SurfaceView;

import com.dalvafen.device.DeviceTestSupport;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.X35DevPowerOnActivity;
import com.dalvafen.device.activity.common.AddDeviceTypeActivity;
import com.dalvafen.device.activity.discover.AddBleDeviceActivityTest;
import com.dalvafen.device.activity.server.AddIDDeviceActivity;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.modulelogin.LoginTestSupport;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

/** Job C2: a device's QR code read from a picture, and what each kind of code leads to. */
@RunWith(RobolectricTestRunner.class)
public class CodeScanV5ActivityTest extends DeviceTestSupport {

    /**
     * Opens the scanner as a user does, through row 3 of the device-type list.
     */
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
        // Accepting a code closes the scanner, so back does not return to it.
        assertTrue(scan.isFinishing());
    }

    @Test
    public void plainIdLeadsToIdFormAndOtherTextIsRefused() {
        CodeScanV5Activity scan = scanner();
        scanPicture(scan, "hello");
        assertEquals(scan.getString(R.string.addDevice_fails_qrcodeInvalid), lastToast());
        // A refused code keeps the scanner open for another try.
        assertFalse(scan.isFinishing());

        // the scanner takes codes again after two seconds
        com.dalvafen.modulelogin.LoginTestSupport.idleFor(java.time.Duration.ofSeconds(2));
        scanPicture(scan, "3200000002");
        Intent form = waitForStarted(AddIDDeviceActivity.class);
        assertEquals("3200000002", form.getStringExtra("key_content_data"));
    }

    @Test
    public void cameraTakesCodesAgainAfterRefusedCodeWhileBluetoothSearchEnds() throws Exception {
        AddBleDeviceActivityTest.bluetoothOn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // opened as a retry after a failed setup does: looking for cameras over Bluetooth too
        long opened = SystemClock.uptimeMillis();
        CodeScanV5Activity scan = open(new Intent(RuntimeEnvironment.getApplication(), CodeScanV5Activity.class));
        // The test calls surfaceCreated itself, because no real surface is created; this opens the
        // camera the frames are fed to.
        scan.surfaceCreated(((SurfaceView) scan.findViewById(R.id.surface_view)).getHolder());
        // The camera is read from a private field by its name, so renaming that field breaks this
        // test.
        Camera camera = ReflectionHelpers.getField(scan, "mCamera");

        // a wrong code is read a second before the Bluetooth search (10 s) gives up
        LoginTestSupport.idleFor(Duration.ofMillis(opened + 9_500 - SystemClock.uptimeMillis()));
        shadowOf(camera).invokePreviewCallback(frame(camera, "hello"));
        LoginTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(scan.getString(R.string.addDevice_fails_qrcodeInvalid), lastToast());

        // Three seconds later both the 10 s search and the 2 s pause after a refusal have passed.
        LoginTestSupport.idleFor(Duration.ofSeconds(3));
        shadowOf(camera).invokePreviewCallback(frame(camera, "3200000002"));
        Intent form = waitForStarted(AddIDDeviceActivity.class);
        assertEquals("3200000002", form.getStringExtra("key_content_data"));
    }

    /** A preview frame (NV21) of the camera showing a QR code of the text. */
    private static byte[] frame(Camera camera, String text) throws Exception {
        // The QR square's side is the shorter preview side, so it fits inside the frame.
        Camera.Size size = camera.getParameters().getPreviewSize();
        int side = Math.min(size.width, size.height);
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // An NV21 frame is width*height luma bytes followed by half as many chroma bytes. For
        // example, 640x480 gives 307,200 + 153,600 = 460,800 bytes.
        byte[] data = new byte[size.width * size.height * 3 / 2];
        // The whole buffer starts white, so everything outside the code reads as blank.
        Arrays.fill(data, (byte) 0xff);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                // Rows of the luma plane are width bytes long even though the square is narrower,
                // so the index uses width; dark modules are written as 0.
                data[y * size.width + x] = matrix.get(x, y) ? 0 : (byte) 0xff;
            }
        }
        return data;
    }
}
