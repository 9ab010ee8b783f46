/*
 * Checks that an offline 4G camera can be restarted over Bluetooth from its settings. The test
 * sets the camera's capabilities on the server, turns Bluetooth on, and opens the settings from
 * the "Barn" card. The restart entry starts the discover screen, and `advertise` feeds a scan
 * result with the name "IPC_" plus the id to every scan that is running. The test then plays the
 * camera's side of the GATT link: it offers the service with its order and answer characteristics,
 * waits for the JSON order, and answers with a result through the gatt callback. The app must then
 * return home with the restarting toast text.
 */
package com.bravora.modulemain.x350;

import static com.bravora.modulesrc.SrcStringManager.SRC_deviceSetting_camera_rebooting;
import static com.bravora.modulesrc.SrcStringManager.SRC_devicesetting_restart_camera;
import static com.dalvafen.modulelogin.LoginTestSupport.HOME;
import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static com.dalvafen.modulelogin.LoginTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;

import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.modulemain.R;
import com.bravora.modulemain.x350.view.X35DevSetting4gBleDiscoverActivity;
import com.bravora.modulemain.x350.view.X35DevSettingSingleActivity;
import com.dalvafen.device.activity.discover.AddBleDeviceActivityTest;
import com.dalvafen.device.helper.BleDeviceHelper;
import com.dalvafen.host.cloud.CloudState;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** Job G8: an offline 4G camera restarted over Bluetooth from its settings. */
@RunWith(RobolectricTestRunner.class)
public class X35DevSetting4gBleDiscoverTest extends SettingTestSupport {

    private static final String ID = "30001009";

    @Test
    public void offline4gCameraIsRestartedOverBluetooth() throws Exception {
        // a 4G camera (14) that takes orders over Bluetooth (36), off line: no camera answers
        CloudState.Device device = server.state().addDevice(ID, "C6S", 1);
        device.capabilities.add(14);
        device.capabilities.add(36);
        // Adding the device to the account, separately from creating it, makes it appear as the
        // "Barn" card that `openSettings` opens.
        server.state().addDeviceTo(USER, ID, "C6S", 1, "Barn", "cam12345");
        // the app's settings do not hide restarting over Bluetooth from owners
        server.state().appSwitches.put("hideBluetoothRestartForOwner", 0);
        AddBleDeviceActivityTest.bluetoothOn();
        X35DevSettingSingleActivity settings = openSettings("Barn");

        tapText(settings, settings.getString(SRC_devicesetting_restart_camera));
        X35DevSetting4gBleDiscoverActivity discover = next(settings, X35DevSetting4gBleDiscoverActivity.class);
        // The name must be "IPC_" followed by the camera's id. The discover screen is left to pick
        // the advertised camera out by that name.
        BluetoothDevice camera = advertise("IPC_" + ID);
        // The connection is attempted only after this confirmation. Before it, no GATT object
        // exists for the camera.
        click(waitForDialog(CommonTipDialog.class).findViewById(R.id.dialog_confirm_btn));

        // the camera side of the link: its order and answer characteristics
        waitFor(() -> !shadowOf(camera).getBluetoothGatts().isEmpty());
        BluetoothGatt gatt = shadowOf(camera).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(BleDeviceHelper.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(BleDeviceHelper.ORDER_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattCharacteristic answer = new BluetoothGattCharacteristic(BleDeviceHelper.ANSWER_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        // The descriptor's UUID is the standard client characteristic configuration descriptor.
        // The app writes to it to switch on notifications of the answer characteristic.
        answer.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(answer);
        // The service is registered before the connection is reported, so the app's service
        // discovery after connecting finds both characteristics.
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).notifyConnection(camera.getAddress());
        // first the answer's notifications are switched on, then the order is written
        waitFor(() -> shadowOf(gatt).getLatestWrittenBytes() != null && shadowOf(gatt).getLatestWrittenBytes()[0] == '{');
        JSONObject order = new JSONObject(new String(shadowOf(gatt).getLatestWrittenBytes(), StandardCharsets.UTF_8));
        assertEquals("reboot", order.getString("Order"));
        assertEquals(ID, order.getString("Id"));
        // The camera's reply is delivered as a notification on the answer characteristic through
        // the app's own GATT callback, as a real peripheral's would be.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, answer, "{\"Result\":0}".getBytes(StandardCharsets.UTF_8));

        // back home, telling the camera restarts
        assertEquals(discover.getString(SRC_deviceSetting_camera_rebooting),
                waitForStarted(HOME).getStringExtra("toast_content_id"));
    }

    /** A camera nearby advertises its name to the scans running. */
    private static BluetoothDevice advertise(String name) {
        // The address is fixed, so `getRemoteDevice` returns the device whose shadow later holds
        // the GATT the app opened.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice camera = adapter.getRemoteDevice("02:11:22:33:44:66");
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        // This is a single advertising structure: one length byte, one type byte, then the name.
        // For "IPC_30001009" the name has 12 bytes, so the record has 14 bytes and the length byte
        // is 13, which counts the type byte plus the name.
        byte[] advert = new byte[nameBytes.length + 2];
        advert[0] = (byte) (nameBytes.length + 1);
        advert[1] = 0x09; // complete local name
        System.arraycopy(nameBytes, 0, advert, 2, nameBytes.length);
        // `ScanRecord.parseFromBytes` is not public, so it is called through reflection. The scan
        // result then carries a record that the app can read the name from.
        ScanRecord record = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes",
                ReflectionHelpers.ClassParameter.from(byte[].class, advert));
        // Every callback registered with the shadow scanner receives the result, so the result
        // reaches whichever scan the discover screen started. The signal strength is fixed at -50.
        for (ScanCallback scan : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(camera, record, -50, 0));
        }
        return camera;
    }
}
