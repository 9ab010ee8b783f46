package com.dalvafen.device.dev;

/**
 * Password policy of a brand for new devices; the brand configuration names it by ordinal.
 */
public enum PasswordSetupType {
    /** The user sets the device password (a strong one is asked for when the device has none). */
    USER_SET,
    /** The app gives the device a random password; no password rows are shown. */
    FORCE_RANDOM
}
