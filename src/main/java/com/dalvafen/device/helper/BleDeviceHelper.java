/*
 * Runs one order against a camera over BLE, in a fixed sequence. startScan reports matching
 * advertisements, and connect opens a GATT link and stores the order. Service discovery turns on
 * answer notifications and then calls onServicesDiscovered, after which the caller must call
 * sendOrder. The camera's notified answer ends the run with succeed or fail, which pick the
 * callback pair matching the stored order type; while that type is null, nothing is reported.
 */
package com.dalvafen.device.helper;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * BLE link to a 4G camera that is offline: finds it by its cloud id in the advertised name (the
 * advertisement's manufacturer data carries signal and battery), connects, and gives it an order
 * as JSON {"Order": "reboot"|"reset"|"apn", …} on the order characteristic; the camera answers
 * {"Result": 0} (done) or another code on the answer characteristic.
 * Error codes: 1 link lost, 2 the camera's service is missing, 3 the order could not be written,
 * 4 the camera refused.
 */
public class BleDeviceHelper {

    public static final UUID SERVICE_UUID = UUID.fromString("0000fe50-0000-1000-8000-00805f9b34fb");
    public static final UUID ORDER_UUID = UUID.fromString("0000fe51-0000-1000-8000-00805f9b34fb");
    public static final UUID ANSWER_UUID = UUID.fromString("0000fe52-0000-1000-8000-00805f9b34fb");
    /**
     * The client configuration descriptor; writing ENABLE_NOTIFICATION_VALUE to it is what makes
     * the camera push its answers.
     */
    private static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * The key under which the vendor bytes are looked up in the advertisement's manufacturer data.
     */
    private static final int MANUFACTURER_ID = 0x4A41;

    public enum OrderType {
        REBOOT, RESET, APN
    }

    public interface BleCallback {
        void scanResult(ScanResult result);

        /** Signal and battery the camera advertises (null when not advertised). */
        void vendorData(Integer signal, Integer battery);

        void onServicesDiscovered();

        void onSuccessReboot();

        void onFailReboot(int errorCode);

        void onSuccessReset();

        void onFailReset(int errorCode);

        default void onSuccessApn() {
        }

        default void onFailApn(int errorCode) {
        }
    }

    private final Context mContext;
    /**
     * Scan and GATT callbacks arrive on binder threads, so they are posted here and reach
     * BleCallback on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mFilter;
    private BleCallback mCallback;
    private boolean mScanning;
    private BluetoothGatt mGatt;
    private OrderType mOrderType;
    private String mOrderContent;
    /**
     * True once the camera has answered; connect clears it for each new order.
     */
    private boolean mAnswered;

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            String name = result.getScanRecord() != null ? result.getScanRecord().getDeviceName() : null;
            // Drops advertisements with no name or whose name does not contain the filter, and
            // with no filter set nothing passes. For example, filter "CAM01" keeps a device named
            // "X_CAM01_4G".
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(mFilter) || !name.contains(mFilter)) {
                return;
            }
            byte[] vendor = result.getScanRecord().getManufacturerSpecificData(MANUFACTURER_ID);
            // The first vendor byte keeps its sign, while the second is masked to the range 0 to
            // 255. So bytes 0xC4, 0x50 give signal -60 and battery 80, and a missing byte gives
            // null.
            Integer signal = vendor != null && vendor.length > 0 ? (int) vendor[0] : null;
            Integer battery = vendor != null && vendor.length > 1 ? vendor[1] & 0xff : null;
            mHandler.post(() -> {
                if (mCallback != null) {
                    mCallback.scanResult(result);
                    mCallback.vendorData(signal, battery);
                }
            });
        }
    };

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @SuppressLint("MissingPermission")
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Connecting alone is not enough: services must be discovered before the answer
                // characteristic can be found.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED && !mAnswered) {
                // A drop that comes before any answer is reported as link lost, code 1.
                mHandler.post(() -> fail(1));
            }
        }

        @SuppressLint("MissingPermission")
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(SERVICE_UUID);
            // Without the answer characteristic no result could ever arrive, so the run ends here
            // with code 2.
            BluetoothGattCharacteristic answer = service != null ? service.getCharacteristic(ANSWER_UUID) : null;
            if (answer == null) {
                mHandler.post(() -> fail(2));
                return;
            }
            // Enables local delivery of notifications; the descriptor write below is what tells
            // the camera to send them.
            gatt.setCharacteristicNotification(answer, true);
            BluetoothGattDescriptor descriptor = answer.getDescriptor(CLIENT_CONFIG_UUID);
            // If the descriptor write is accepted, readiness is reported later from
            // onDescriptorWrite; otherwise it is reported at once below. Either way the caller
            // hears onServicesDiscovered once.
            if (descriptor != null
                    && gatt.writeDescriptor(descriptor, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
                    == BluetoothGatt.GATT_SUCCESS) {
                return;
            }
            mHandler.post(() -> {
                if (mCallback != null) {
                    mCallback.onServicesDiscovered();
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Only the client configuration write signals readiness; writes to other descriptors
            // are ignored.
            if (!CLIENT_CONFIG_UUID.equals(descriptor.getUuid())) {
                return;
            }
            mHandler.post(() -> {
                if (mCallback != null) {
                    mCallback.onServicesDiscovered();
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            if (!ANSWER_UUID.equals(characteristic.getUuid())) {
                return;
            }
            int result;
            try {
                // Anything unparsable, or lacking a Result field, becomes -1. So only an explicit
                // {"Result": 0} succeeds, while {"Result": 3} or plain text both end in fail(4).
                result = new JSONObject(new String(value, StandardCharsets.UTF_8)).optInt("Result", -1);
            } catch (JSONException e) {
                result = -1;
            }
            final int code = result;
            mHandler.post(() -> {
                // Set before reporting, so a disconnect seen after this point does not also call
                // fail(1).
                mAnswered = true;
                if (code == 0) {
                    succeed();
                } else {
                    fail(4);
                }
            });
        }
    };

    public BleDeviceHelper(Context context) {
        // Keeps the application context, so a long-lived helper does not hold on to an activity.
        mContext = context.getApplicationContext();
    }

    private BluetoothAdapter adapter() {
        BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager != null ? manager.getAdapter() : null;
    }

    public boolean isEnable() {
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Only cameras whose advertised name holds this cloud id are told. */
    public void setFilter(String deviceId) {
        mFilter = deviceId;
    }

    public boolean isScanning() {
        return mScanning;
    }

    @SuppressLint("MissingPermission")
    public void startScan(BleCallback callback) {
        mCallback = callback;
        BluetoothAdapter adapter = adapter();
        // A disabled or missing adapter leaves scanning off. mCallback is still stored, so a later
        // connect can report to it.
        BluetoothLeScanner scanner = adapter != null && adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
        if (scanner == null) {
            return;
        }
        try {
            // No scan filters are set, so every advertisement reaches mScanCallback, which filters
            // by name itself.
            scanner.startScan(null, new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), mScanCallback);
            mScanning = true;
        } catch (SecurityException e) {
            mScanning = false;
        }
    }

    @SuppressLint("MissingPermission")
    public void stopScan() {
        BluetoothAdapter adapter = adapter();
        BluetoothLeScanner scanner = adapter != null && adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
        if (scanner != null && mScanning) {
            try {
                scanner.stopScan(mScanCallback);
            } catch (SecurityException e) {
                // the scan ended with the permission
            }
        }
        // Cleared in every case, so isScanning returns false after this call.
        mScanning = false;
    }

    /**
     * Connects to the camera at the address to give it the order (sent by sendOrder() once its
     * services are discovered).
     */
    public void connect(String address, OrderType orderType) {
        connect(address, orderType, null);
    }

    /**
     * As connect(address, orderType), with the order's content (the APN setting).
     */
    @SuppressLint("MissingPermission")
    public void connect(String address, OrderType orderType, String content) {
        BluetoothAdapter adapter = adapter();
        // Stored before the checks below, so that fail(1) already knows which callback pair to
        // use.
        mOrderType = orderType;
        mOrderContent = content;
        mAnswered = false;
        // An adapter that is off, or a malformed address, is reported as code 1, the same as a
        // lost link.
        if (adapter == null || !adapter.isEnabled() || !BluetoothAdapter.checkBluetoothAddress(address)) {
            fail(1);
            return;
        }
        // Closes any earlier link, so that mGatt only ever refers to the camera being connected
        // now.
        disConnect();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        try {
            // Connects directly, with autoConnect off, over LE transport; the outcome comes back
            // through mGattCallback.
            mGatt = device.connectGatt(mContext, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
        } catch (SecurityException e) {
            fail(1);
        }
    }

    /** Writes the pending order to the connected camera. */
    @SuppressLint("MissingPermission")
    public void sendOrder() {
        BluetoothGattService service = mGatt != null ? mGatt.getService(SERVICE_UUID) : null;
        BluetoothGattCharacteristic order = service != null ? service.getCharacteristic(ORDER_UUID) : null;
        // A missing link or order characteristic reports code 2; if no order type is stored, fail
        // stays silent.
        if (order == null || mOrderType == null) {
            fail(2);
            return;
        }
        JSONObject json = new JSONObject();
        try {
            // Builds, for example, {"Order":"apn","Id":"<filter>","Content":"<setting>"}. The
            // lower-cased enum name gives reboot, reset or apn, and Id and Content are left out
            // when they are null.
            json.put("Order", mOrderType.name().toLowerCase());
            if (mFilter != null) {
                json.put("Id", mFilter);
            }
            if (mOrderContent != null) {
                json.put("Content", mOrderContent);
            }
        } catch (JSONException e) {
            fail(3);
            return;
        }
        try {
            // Any status other than GATT_SUCCESS means the order was not sent, and is reported as
            // code 3. On success, the answer comes later through onCharacteristicChanged.
            int written = mGatt.writeCharacteristic(order, json.toString().getBytes(StandardCharsets.UTF_8),
                    BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            if (written != BluetoothGatt.GATT_SUCCESS) {
                fail(3);
            }
        } catch (SecurityException e) {
            fail(3);
        }
    }

    @SuppressLint("MissingPermission")
    public void disConnect() {
        if (mGatt != null) {
            try {
                // Disconnects first and then closes to free the GATT client; mGatt is cleared in
                // either case.
                mGatt.disconnect();
                mGatt.close();
            } catch (SecurityException e) {
                // the link is dropped with the permission
            }
            mGatt = null;
        }
    }

    public void release() {
        // Stops scanning, drops the link, then forgets the callback. Tasks that were already
        // posted check mCallback and return, so nothing reaches the old callback afterwards.
        stopScan();
        disConnect();
        mCallback = null;
    }

    private void succeed() {
        // Nothing is reported without a callback or a stored order type.
        if (mCallback == null || mOrderType == null) {
            return;
        }
        switch (mOrderType) {
            case REBOOT:
                mCallback.onSuccessReboot();
                break;
            case RESET:
                mCallback.onSuccessReset();
                break;
            case APN:
                mCallback.onSuccessApn();
                break;
        }
    }

    private void fail(int errorCode) {
        // Uses the same guard as succeed. The code goes to onFailReboot, onFailReset or onFailApn;
        // the last does nothing unless the callback overrides it.
        if (mCallback == null || mOrderType == null) {
            return;
        }
        switch (mOrderType) {
            case REBOOT:
                mCallback.onFailReboot(errorCode);
                break;
            case RESET:
                mCallback.onFailReset(errorCode);
                break;
            case APN:
                mCallback.onFailApn(errorCode);
                break;
        }
    }
}
