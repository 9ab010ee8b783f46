/*
 * Reads the order type from the starting intent so the failure page can tell a restart from a
 * reset; it keeps no other state.
 */
package com.bravora.modulemain.x350.model;

import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.dalvafen.device.helper.BleDeviceHelper;

/**
 * Failure page of a restart / reset over Bluetooth: which order failed ("order_type").
 */
public class X35DevSetting4gBleOperateFailVM extends AndroidViewModel {

    private BleDeviceHelper.OrderType mType = BleDeviceHelper.OrderType.REBOOT;

    public X35DevSetting4gBleOperateFailVM(@NonNull Application application) {
        super(application);
    }

    public void initData(Intent intent) {
        // Uses the same key and the same REBOOT default as the discover page, so both pages read
        // one ordinal from one extra.
        int order = intent.getIntExtra(X35DevSetting4gBleDiscoverVM.KEY_ORDER_TYPE, BleDeviceHelper.OrderType.REBOOT.ordinal());
        mType = BleDeviceHelper.OrderType.values()[order];
    }

    public BleDeviceHelper.OrderType getType() {
        return mType;
    }
}
