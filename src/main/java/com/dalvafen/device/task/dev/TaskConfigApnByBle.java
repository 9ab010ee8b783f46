/*
 * Drives a BleDeviceHelper through scan, connect, service discovery and order sending, each stage
 * started from the previous stage's callback. The helper is filtered to the setup's cloud id, so
 * the first matching scan result is the one used. Only the APN outcomes end the step; the reboot,
 * reset and vendor callbacks do nothing. onStop releases the helper and sets it to null.
 */
package com.dalvafen.device.task.dev;

import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.text.TextUtils;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.helper.BleDeviceHelper;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.base.BaseTask;

/**
 * CONFIG_APN_BY_BLE (setup info, APN setting): finds the 4G camera over BLE and gives it the APN
 * setting. No APN setting: answered at once. Answers the setup info; the camera's refusal or a
 * lost link ends in the BLE error code (BleDeviceHelper), kept until then for the timeouts.
 */
public class TaskConfigApnByBle extends BaseTask {

    /**
     * Created on each run; null before onExec and after onStop.
     */
    private BleDeviceHelper mHelper;

    public TaskConfigApnByBle(Context context, DeviceSetupTag tag, long timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected void onExec(Object... params) {
        DeviceSetupInfo info = find(params, DeviceSetupInfo.class);
        String apn = arg(params, 1, String.class, null);
        if (info == null) {
            notifyError(-1);
            return;
        }
        // An empty or missing APN needs no BLE work, so the info is answered unchanged.
        if (TextUtils.isEmpty(apn)) {
            notifyChanged(info, true);
            return;
        }
        mHelper = new BleDeviceHelper(mContext);
        mHelper.setFilter(info.getEseeId());
        mHelper.startScan(new BleDeviceHelper.BleCallback() {
            @Override
            public void scanResult(ScanResult result) {
                // The null check skips results that arrive after onStop. Together with isScanning,
                // it makes the scan stop and a connect start only while a scan is in progress.
                if (mHelper != null && mHelper.isScanning()) {
                    mHelper.stopScan();
                    // The order type and APN are handed over here; nothing is sent until
                    // onServicesDiscovered calls sendOrder.
                    mHelper.connect(result.getDevice().getAddress(), BleDeviceHelper.OrderType.APN, apn);
                }
            }

            @Override
            public void vendorData(Integer signal, Integer battery) {
            }

            @Override
            public void onServicesDiscovered() {
                mHelper.sendOrder();
            }

            @Override
            public void onSuccessApn() {
                notifyChanged(info, true);
            }

            @Override
            public void onFailApn(int errorCode) {
                // The helper's error code is passed through unchanged.
                notifyError(errorCode);
            }

            @Override
            public void onSuccessReboot() {
            }

            @Override
            public void onFailReboot(int errorCode) {
            }

            @Override
            public void onSuccessReset() {
            }

            @Override
            public void onFailReset(int errorCode) {
            }
        });
    }

    @Override
    protected void onStop() {
        // Releasing and setting it to null makes a scan result that arrives later do nothing.
        if (mHelper != null) {
            mHelper.release();
            mHelper = null;
        }
    }
}
