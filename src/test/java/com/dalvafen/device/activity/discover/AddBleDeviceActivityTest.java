/*
 * Simulates a camera advertising over Bluetooth while the power-on guide is scanning. Its two
 * static helpers are shared with other tests. bluetoothOn prepares permissions, location and the
 * adapter, and must run before the guide opens. addFound then feeds a scan result to every
 * callback the guide registered, and picks the single entry in the resulting dialog. The tests
 * check that a found camera goes on to the Wi-Fi form marked for Bluetooth pairing, and that a
 * disabled adapter leads to the system's enable request.
 */
package com.dalvafen.device.activity.discover;

import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.location.LocationManager;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.device.DeviceTestSupport;
import com.dalvafen.device.R;
import com.bravora.commonutils.dialog.MaterialTipDialog;
import com.dalvafen.device.activity.X35ConfigWifiActivity;
import com.dalvafen.device.activity.X35DevPowerOnActivity;
import com.dalvafen.device.dialog.SearchDeviceListDialog;
import com.dalvafen.device.pojo.DeviceSetupInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job C5: a camera nearby found over Bluetooth while the power-on guide shows, and added. */
@RunWith(RobolectricTestRunner.class)
public class AddBleDeviceActivityTest extends DeviceTestSupport {

    /** Bluetooth and location are on and allowed: the guide of "Wi-Fi camera" scans as it opens. */
    public static void bluetoothOn() {
        // Fine location plus the scan and connect permissions are granted at the application
        // level, so any permission check the guide makes passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // The GPS provider is enabled as well as permitted; the permission alone does not switch
        // location on.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Enabling the adapter is the last step, so a test can switch it back off afterwards to
        // change only this state.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** A camera nearby advertises its name; the list of found cameras shows it, and it is added. */
    public static void addFound(String name) {
        // Every call gets the same fixed address, so repeated calls refer to the same remote
        // device.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice camera = adapter.getRemoteDevice("02:11:22:33:44:55");
        shadowOf(camera).setName(name);
        // A result reaches only callbacks already registered, so nothing is delivered unless the
        // guide has started scanning; the waitFor below would then time out.
        for (ScanCallback scan : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            // The scan record is null and the signal strength is fixed at -50, so the advertised
            // name is the only thing identifying the camera.
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(camera, null, -50, 0));
        }
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SearchDeviceListDialog);
        Dialog found = ShadowDialog.getLatestDialog();
        RecyclerView list = found.findViewById(R.id.rv_device_list);
        // Exactly one entry is expected, so a second result for the same device must not create a
        // duplicate row.
        assertEquals(1, list.getAdapter().getItemCount());
        clickRow(list, 0);
        // Choosing the row alone is not enough; the dialog's confirm button starts the add.
        click(found.findViewById(R.id.tv_positive));
    }

    @Test
    public void cameraFoundNearbyGoesOnToItsWifi() {
        bluetoothOn();
        // The guide opens only after bluetoothOn, so its scan is running when addFound delivers
        // the result.
        powerOnGuide();
        // type 10: Wi-Fi, QR pairing and Bluetooth pairing
        addFound("CPE10A400AA_3600000001");

        DeviceSetupInfo setup = (DeviceSetupInfo) waitForStarted(X35ConfigWifiActivity.class)
                .getSerializableExtra("INTENT_SETUP_INFO");
        assertEquals("3600000001", setup.getEseeId());
        // The flag shows that this setup came from the Bluetooth route, not from a scanned code.
        assertTrue(setup.isUseBluePair());
    }

    /** Bluetooth off: the guide asks to turn it on, and Open asks the phone to. */
    @Test
    public void bluetoothOffIsAskedToBeTurnedOn() {
        bluetoothOn();
        // The adapter is turned off after everything else is allowed, so Bluetooth is the only
        // missing piece.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        X35DevPowerOnActivity guide = powerOnGuide();

        // The prompt shows up some time after the guide opens, so the test polls for it.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialTipDialog);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive));
        // The guide must start the system request for a result, with the standard enable action.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(guide).getNextStartedActivityForResult().intent.getAction());
    }
}
