/*
 * Forwards to the single DevChnSettingOptionsHelper instance, so both names give the same object.
 * The private constructor keeps this class from being instantiated.
 */
package com.dalvafen.bussiness.helper;

/**
 * The settings screens' name for the option cache of the devices: the same cache as
 * DevChnSettingOptionsHelper (one instance, device-level and per-channel entries).
 */
public final class DevSettingOptionsHelper {

    private DevSettingOptionsHelper() {
    }

    public static DevChnSettingOptionsHelper getInstance() {
        return DevChnSettingOptionsHelper.getInstance();
    }
}
