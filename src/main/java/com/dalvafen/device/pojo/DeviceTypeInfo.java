/*
 * Immutable pair of a string resource id and an adapter row type; both are set once in the
 * constructor and only read afterwards.
 */
package com.dalvafen.device.pojo;

/**
 * A row of the device-type list: its text and its row type (DeviceTypeBottomRecyclerAdapter
 * TYPE_*).
 */
public class DeviceTypeInfo {

    private final int textId;
    private final int itemType;

    public DeviceTypeInfo(int textId, int itemType) {
        this.textId = textId;
        this.itemType = itemType;
    }

    public int getTextId() {
        return textId;
    }

    public int getItemType() {
        return itemType;
    }
}
