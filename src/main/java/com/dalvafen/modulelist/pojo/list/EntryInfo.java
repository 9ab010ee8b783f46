package com.dalvafen.modulelist.pojo.list;

/**
 * A row that leads somewhere (add a device, a guide) instead of showing a device.
 */
public class EntryInfo extends ListItemInfo {
}
