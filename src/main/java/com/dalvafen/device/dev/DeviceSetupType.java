package com.dalvafen.device.dev;

/**
 * Kind of a device-setup run; DeviceTaskManager picks the ordered task list by it.
 */
public enum DeviceSetupType {
    /** Camera paired by a QR code (or sound, BLE) shown by the phone; it registers by session. */
    QR,
    /** Device added by its cloud id. */
    ID,
    /** Finishing an add: puts the found device on the account. */
    SERVER,
    /** A device bound exclusively to one account (its password is kept by the account). */
    MONOPOLY,
    /** A special remote-protocol device that joins through a session sent over P2P. */
    MONOPOLY_SESSION_P2P,
    /** Wired device (gateway). */
    WIRED,
    /** Working out a default nick for a new device. */
    GEN_NICK,
    /** Putting devices added while offline (temporary devices) on the account. */
    SYNC_TEMP
}
