/*
 * Drives one Bluetooth exchange with a camera. initData builds the BleDeviceHelper, filtered to
 * the device UID, and reads which order to send. startScanBle scans until the first match, connect
 * opens a link to it, and the helper's callback then sends the order and reports the outcome.
 * Three LiveData carry the found device, a failure code and a string resource id to the screen;
 * the callbacks use postValue, so they may run on any thread. After release, scan, stop and
 * disconnect calls do nothing.
 */
package com.bravora.modulemain.x350.model;

import android.app.Application;
import android.bluetooth.le.ScanResult;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.device.helper.BleDeviceHelper;

/**
 * Restart or reset of an offline 4G camera over Bluetooth: scans for the camera of "uid_key",
 * connects to the one found and sends the order of "order_type". A success posts the text to show
 * at home (getToastId); a failure posts its error code (getOperateFail).
 */
public class X35DevSetting4gBleDiscoverVM extends X35BaseSettingVM {

    public static final String KEY_ORDER_TYPE = "order_type";

    /**
     * Holds the first matching device; its value also gates the scan callback.
     */
    private final MutableLiveData<ScanResult> mScanResult = new MutableLiveData<>();
    private final MutableLiveData<Integer> mOperateFail = new MutableLiveData<>();
    private final MutableLiveData<Integer> mToastId = new MutableLiveData<>();

    private BleDeviceHelper mBleDeviceHelper;
    /**
     * REBOOT until initData reads the extra.
     */
    private BleDeviceHelper.OrderType mType = BleDeviceHelper.OrderType.REBOOT;

    private final BleDeviceHelper.BleCallback mCallback = new BleDeviceHelper.BleCallback() {
        @Override
        public void scanResult(ScanResult result) {
            // The first result stops the scan and is kept; once the value is set, later callbacks
            // are ignored.
            if (mScanResult.getValue() == null) {
                mBleDeviceHelper.stopScan();
                mScanResult.postValue(result);
            }
        }

        @Override
        public void vendorData(Integer signal, Integer battery) {
        }

        // The order chosen in initData goes out only now, after the link's services are known, not
        // at connect time.
        @Override
        public void onServicesDiscovered() {
            mBleDeviceHelper.sendOrder();
        }

        @Override
        public void onSuccessReboot() {
            // Reboot and reset post different text ids, but both failures share mOperateFail, so
            // the screen tells them apart with getType.
            mToastId.postValue(SrcStringManager.SRC_deviceSetting_camera_rebooting);
        }

        @Override
        public void onFailReboot(int errorCode) {
            mOperateFail.postValue(errorCode);
        }

        @Override
        public void onSuccessReset() {
            mToastId.postValue(SrcStringManager.SRC_deviceSetting_camera_reset_progress);
        }

        @Override
        public void onFailReset(int errorCode) {
            mOperateFail.postValue(errorCode);
        }
    };

    public X35DevSetting4gBleDiscoverVM(@NonNull Application application) {
        super(application);
    }

    @Override
    public void initData(Intent intent) {
        super.initData(intent);
        // The extra must hold an OrderType ordinal, since it indexes values() directly; a missing
        // extra falls back to REBOOT.
        int order = intent.getIntExtra(KEY_ORDER_TYPE, BleDeviceHelper.OrderType.REBOOT.ordinal());
        mType = BleDeviceHelper.OrderType.values()[order];
        mBleDeviceHelper = new BleDeviceHelper(getApplication());
        // The UID filter is set only when a device wrapper is present.
        if (mDeviceWrapper != null) {
            mBleDeviceHelper.setFilter(mDeviceWrapper.getUID());
        }
    }

    public void startScanBle() {
        // Starts only when the helper exists, reports enabled and is not already scanning, so a
        // repeated call does not start a second scan.
        if (mBleDeviceHelper != null && mBleDeviceHelper.isEnable() && !mBleDeviceHelper.isScanning()) {
            mBleDeviceHelper.startScan(mCallback);
        }
    }

    public void stopScanBle() {
        if (mBleDeviceHelper != null && mBleDeviceHelper.isScanning()) {
            mBleDeviceHelper.stopScan();
        }
    }

    /**
     * Connects to the camera found by the scan; the order goes out once its services are known.
     */
    public void connect() {
        // Does nothing until a scan has produced a device.
        ScanResult result = mScanResult.getValue();
        if (result != null) {
            mBleDeviceHelper.connect(result.getDevice().getAddress(), mType);
        }
    }

    public void disConnect() {
        if (mBleDeviceHelper != null) {
            mBleDeviceHelper.disConnect();
        }
    }

    public void release() {
        if (mBleDeviceHelper != null) {
            // The field is cleared so that later start, stop and disconnect calls skip, and a
            // second release does nothing.
            mBleDeviceHelper.release();
            mBleDeviceHelper = null;
        }
    }

    public MutableLiveData<ScanResult> getScanResult() {
        return mScanResult;
    }

    public MutableLiveData<Integer> getOperateFail() {
        return mOperateFail;
    }

    public MutableLiveData<Integer> getToastId() {
        return mToastId;
    }

    public BleDeviceHelper.OrderType getType() {
        return mType;
    }

    public String getESeeID() {
        // Null when the page has no device wrapper.
        return mDeviceWrapper == null ? null : mDeviceWrapper.getUID();
    }
}
