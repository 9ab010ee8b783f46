/*
 * Process-wide singleton that runs one Android BLE scan at a time and turns matching
 * advertisements into ScanInfo callbacks. Results are filtered by name on the callback thread,
 * then posted to the main thread, where duplicates are dropped. A caller starts with
 * startScan(callback) and stops with stopScan; release also drops the callback and the seen names.
 */
package com.dalvafen.device.receiver.bluetooth.controller;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.pojo.CodeExtra;

/**
 * Looks for cameras waiting to be added over BLE: a camera advertises a name "CP"/"GW" with the
 * extended code field (see CodeExtra). Each such camera is told once per scan.
 */
public class BLEScanController {

    /**
     * volatile so the double-checked getInstance hands every thread a fully built object.
     */
    private static volatile BLEScanController sInstance;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Names already reported in the current scan; emptied by startScan and release.
     */
    private final java.util.Set<String> mSeen = new java.util.HashSet<>();
    private OnScanCallback mCallback;
    private boolean mScanning;

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            handle(result);
        }

        @Override
        public void onScanFailed(int errorCode) {
            // Clears mScanning so the next startScan starts a fresh scan instead of returning
            // early.
            mHandler.post(() -> {
                mScanning = false;
                if (mCallback != null) {
                    mCallback.scanFailed(errorCode);
                }
            });
        }
    };

    private BLEScanController(Context context) {
        // Keeps the application context, so the singleton does not hold on to the activity it was
        // first asked from.
        mContext = context.getApplicationContext();
    }

    public static BLEScanController getInstance(Context context) {
        if (sInstance == null) {
            synchronized (BLEScanController.class) {
                if (sInstance == null) {
                    sInstance = new BLEScanController(context);
                }
            }
        }
        return sInstance;
    }

    public boolean isScanning() {
        return mScanning;
    }

    @SuppressLint("MissingPermission")
    public void startScan(OnScanCallback callback) {
        // The callback is replaced before any check, so even a refused or repeated start reports
        // to the newest caller.
        mCallback = callback;
        BluetoothLeScanner scanner = scanner();
        if (scanner == null) {
            if (callback != null) {
                callback.scanFailed(ScanCallback.SCAN_FAILED_INTERNAL_ERROR);
            }
            return;
        }
        // Clearing this before the mScanning check lets a repeat call during a scan report every
        // camera again to the new callback, without restarting the scan.
        mSeen.clear();
        if (mScanning) {
            return;
        }
        try {
            // No filters: every advertisement reaches handle, which keeps only names DeviceTool
            // accepts.
            scanner.startScan(null, new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), mScanCallback);
            // Set only after startScan returned without throwing, so a denied permission leaves it
            // false.
            mScanning = true;
        } catch (SecurityException e) {
            if (callback != null) {
                callback.scanFailed(ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED);
            }
        }
    }

    @SuppressLint("MissingPermission")
    public void stopScan() {
        BluetoothLeScanner scanner = scanner();
        // Stops only a scan this object started; mScanning is cleared afterwards even when
        // Bluetooth went off and no scanner is left.
        if (scanner != null && mScanning) {
            try {
                scanner.stopScan(mScanCallback);
            } catch (SecurityException e) {
                // permission taken away while scanning: the scan is gone anyway
            }
        }
        mScanning = false;
    }

    public void release() {
        stopScan();
        // Results still queued on the handler are then dropped by the mScanning check, and queued
        // failures find no callback.
        mCallback = null;
        mSeen.clear();
    }

    private BluetoothLeScanner scanner() {
        BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
        // Null when there is no adapter or Bluetooth is off; startScan reports that as an internal
        // error, and stopScan just clears the flag.
        if (adapter == null || !adapter.isEnabled()) {
            return null;
        }
        return adapter.getBluetoothLeScanner();
    }

    @SuppressLint("MissingPermission")
    private void handle(ScanResult result) {
        // Prefers the name in this advertisement's scan record and falls back to the device's
        // name, whose read can throw without permission.
        String name = result.getScanRecord() != null ? result.getScanRecord().getDeviceName() : null;
        if (TextUtils.isEmpty(name)) {
            try {
                name = result.getDevice().getName();
            } catch (SecurityException e) {
                name = null;
            }
        }
        // Advertisements whose name DeviceTool does not accept end here, before anything is
        // posted.
        if (!DeviceTool.isBleExtraEseeId(name)) {
            return;
        }
        final String deviceName = name;
        mHandler.post(() -> {
            // Drops results that arrive after stopScan and any name already reported; Set.add
            // returns false for a duplicate, so each name is told once per scan.
            if (!mScanning || !mSeen.add(deviceName)) {
                return;
            }
            // The advertised name is parsed as a code; without the field the type is -1.
            CodeExtra extra = new CodeExtra(deviceName);
            if (mCallback != null) {
                mCallback.scanResult(new ScanInfo(deviceName, extra.getEseeId(), extra.getDeviceType()));
            }
        });
    }

    public interface OnScanCallback {
        void scanResult(ScanInfo info);

        void scanFailed(int errorCode);
    }

    /**
     * A camera found: its advertised name, cloud id and device type.
     */
    public static class ScanInfo {
        private final String mDeviceName;
        private final String mDeviceId;
        private final int mDeviceType;

        ScanInfo(String deviceName, String deviceId, int deviceType) {
            mDeviceName = deviceName;
            mDeviceId = deviceId;
            mDeviceType = deviceType;
        }

        public String getDeviceName() {
            return mDeviceName;
        }

        public String getDeviceId() {
            return mDeviceId;
        }

        public int getDeviceType() {
            return mDeviceType;
        }
    }
}
