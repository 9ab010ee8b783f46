/*
 * Holds one int of share permission bits that callers build up with enable and disable and read
 * back with getPermission.
 */
package com.bravora.modulemain.utils;

/**
 * The permission bit mask sent with a device share: 1 preview, 1<<1 playback, 1<<2 download,
 * 1<<3 settings, 1<<4 alarm push.
 */
public class DeviceSharePermissionManager {

    private int mPermission;

    public void setPermission(int permission) {
        mPermission = permission;
    }

    public int getPermission() {
        return mPermission;
    }

    public void enable(int bit) {
        mPermission |= bit;
    }

    /**
     * Clears only the given bits, e.g. 0b10011 after disable(1 << 1) becomes 0b10001.
     */
    public void disable(int bit) {
        mPermission &= ~bit;
    }
}
