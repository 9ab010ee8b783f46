/*
 * Builds a DeviceProperty whose third-party map carries the device's OneNet keys, so other code
 * can read them back under those names.
 */
package com.dalvafen.onenet.moduleonenet.device;

import com.dalvafen.bussiness.device.base.DeviceProperty;

/**
 * Property of a device of the OneNet platform: its platform keys are in the third-party map
 * ("key_master_key", "key_onenet_id").
 */
public class OneNetDevProperty extends DeviceProperty {

    public OneNetDevProperty(String uid, String masterKey, String oneNetId) {
        super(uid);
        mThirdProperty.put("key_master_key", masterKey);
        mThirdProperty.put("key_onenet_id", oneNetId);
    }
}
