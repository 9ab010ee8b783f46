/*
 * Read-only add-device settings: the fields below hold this brand's defaults, and only getters
 * expose them.
 */
package com.bravora.commonutils.odm.round2;

/**
 * Brand settings of adding a device.
 */
public class JAAddDeviceKinds {

    /**
     * 0 no add entry, 1 the add-method page, 2 the united entrance.
     */
    private int addDeviceType = 1;
    private boolean simpleCode = false;
    private boolean is4GDeviceAdd = false;
    /**
     * Ordinal of the device's PasswordSetupType.
     */
    private int passwordConfigWay = 0;

    public int getAddDeviceType() {
        return addDeviceType;
    }

    public boolean isSimpleCode() {
        return simpleCode;
    }

    public boolean isIs4GDeviceAdd() {
        return is4GDeviceAdd;
    }

    /**
     * 0 is the first PasswordSetupType constant, so reordering that enum changes what this default
     * means.
     */
    public int getPasswordConfigWay() {
        return passwordConfigWay;
    }
}
