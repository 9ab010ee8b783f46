/*
 * Passes one command's type, result, channel, device and payload through public fields with no
 * checks.
 */
package com.bravora.modulemain.pojo;

import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

/**
 * One command from DeviceListHelper to the list UI. type is one of the DeviceListHelper
 * constants (NOTIFY_LIST_ITEM, SHOW_BUY_CLOUD_PROMPT ...); extras holds the command's payload.
 */
public class ViewCommand {

    public int type;
    public int result;
    public int channel;
    public DeviceWrapper wrapper;
    /**
     * Its layout depends on type, so readers index and cast by convention.
     */
    public Object[] extras;
}
