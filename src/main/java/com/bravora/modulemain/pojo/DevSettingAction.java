/*
 * Immutable event carrying a device id and one changed value; subscribers compare eseeId with
 * their own device before using data.
 */
package com.bravora.modulemain.pojo;

/**
 * A setting changed on one device, posted on the LiveDataBus so that open screens of the same
 * device (live view, settings list) follow it.
 */
public class DevSettingAction {

    private final String eseeId;
    /**
     * Untyped, so each receiver checks the kind of the value itself.
     */
    private final Object data;

    public DevSettingAction(String eseeId, Object data) {
        this.eseeId = eseeId;
        this.data = data;
    }

    public String getEseeId() {
        return eseeId;
    }

    public Object getData() {
        return data;
    }
}
