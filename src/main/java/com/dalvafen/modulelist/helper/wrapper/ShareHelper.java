/*
 * Answers whether this account may use a feature of one device: its own devices allow everything,
 * and a shared device allows only the bits its record carries.
 */
package com.dalvafen.modulelist.helper.wrapper;

import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

/**
 * What this account may do with a device: everything with its own devices; with a device shared
 * to it, what the owner's permission bits allow (1 live view, 2 playback, 4 talk, 8 settings,
 * 16 alarm messages).
 */
public class ShareHelper {

    private final DeviceWrapper mWrapper;

    public ShareHelper(DeviceWrapper wrapper) {
        mWrapper = wrapper;
    }

    public boolean isAllow(int permission) {
        if (!mWrapper.isFromShare()) {
            return true;
        }
        // Every bit asked for must be present, so asking for 3 (live view and playback) on a
        // record holding 1 gives false.
        return (mWrapper.getInfo().getPermission() & permission) == permission;
    }

    public boolean isNotAllow(int permission) {
        return !isAllow(permission);
    }
}
