/*
 * Parses a device code once, in the constructor, into an id, a device type and 16 ability bits;
 * the has* methods then only test bits of that stored value. BLEScanController builds one from an
 * advertised name, and DeviceSetupInfo keeps one for the run. A code without the field keeps type
 * -1 and no abilities, and its id comes from DeviceTool instead.
 */
package com.dalvafen.device.pojo;

import com.dalvafen.bussiness.utils.DeviceTool;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Extended field of a device's code (QR text, or its BLE name "CP"/"GW" + field):
 * {@code E<v><TT><AAAA><n>_<id>}, where TT is the device type and AAAA the ability bits (hex),
 * and n the length of the id that follows (base 36). A code without the field has no abilities.
 */
public class CodeExtra implements Serializable {

    /**
     * find() searches anywhere in the code, so a prefix like "CP" is allowed; hex must be
     * uppercase and the length is one base-36 digit from 1 to Z (35), so a 0 or lowercase makes
     * the whole field not match.
     */
    private static final Pattern EXTRA = Pattern.compile("E[0-9a-zA-Z]([0-9A-F]{2})([0-9A-F]{4})([1-9A-Z])_");

    /**
     * Masks over the four hex digits AAAA: bit 0 is the lowest bit of the last digit, so "0003"
     * means 4G plus STA Wi-Fi.
     */
    private static final int ABILITY_4G = 1;
    private static final int ABILITY_STA_WIFI = 1 << 1;
    private static final int ABILITY_SONICE_PAIRING = 1 << 2;
    private static final int ABILITY_QR_PAIRING = 1 << 3;
    private static final int ABILITY_FISHEYE = 1 << 4;
    private static final int ABILITY_LINKVISUAL = 1 << 5;
    private static final int ABILITY_ONENET = 1 << 6;
    private static final int ABILITY_NVR_MATCH = 1 << 7;
    private static final int ABILITY_LIMIT_MATCH = 1 << 8;
    private static final int ABILITY_BLE_MATCH = 1 << 9;
    private static final int ABILITY_MULTI_NET = 1 << 10;
    private static final int ABILITY_5G_WIFI_MATCH = 1 << 11;
    private static final int ABILITY_CLOUD_SIM_MATCH = 1 << 12;
    private static final int ABILITY_APN_QR_PAIR_MATCH = 1 << 13;
    private static final int ABILITY_BLUETOOTH_MATCH = 1 << 14;
    private static final int ABILITY_THIRD = 1 << 15;

    private final String mCode;
    private String mDeviceId;
    /**
     * Stays -1 when the field is not found.
     */
    private int mDeviceType = -1;
    /**
     * Stays 0 without the field, so every has* check is false.
     */
    private int mAbility;

    public CodeExtra(String code) {
        // A null code is treated as empty and so takes the no-field branch.
        mCode = code == null ? "" : code;
        Matcher m = EXTRA.matcher(mCode);
        if (m.find()) {
            mDeviceType = Integer.parseInt(m.group(1), 16);
            mAbility = Integer.parseInt(m.group(2), 16);
            // Worked example: "CPE10A00038_12345678" gives type 0x0A = 10, ability 0x0003, and id
            // length '8' = 8.
            int idLength = Integer.parseInt(m.group(3), 36);
            int start = m.end();
            // The id is the next idLength characters after the underscore; a shorter code keeps
            // what remains, e.g. "…8_1234" gives "1234", and nothing left gives "".
            mDeviceId = mCode.substring(start, Math.min(mCode.length(), start + idLength));
        } else {
            // No field: the code is the id when DeviceTool accepts it as one, otherwise DeviceTool
            // derives the id as from a hotspot SSID.
            mDeviceId = DeviceTool.isEseeId(mCode) ? mCode : DeviceTool.getEseeIdFromSSID(mCode);
        }
    }

    public String getEseeId() {
        return mDeviceId;
    }

    /** Device type of the field (-1 when the code has none). */
    public int getDeviceType() {
        return mDeviceType;
    }

    /** The code is a device's BLE name carrying the field. */
    public boolean isBleExtraCode() {
        return DeviceTool.isBleExtraEseeId(mCode);
    }

    /** 4G is the only way the device gets online (no Wi-Fi, no APN code). */
    public boolean onlyHas4GAbility() {
        // Example: ability 0x0001 gives true; 0x0003 (Wi-Fi too) or 0x2001 (APN code too) gives
        // false.
        return hasAbility4G() && !hasAbilityStaWifi() && !hasAbilityAPNQRPairMatch();
    }

    /** A 4G device whose only setup is the APN code. */
    public boolean apn4GAbility() {
        // Example: 0x2001 gives true, 0x2003 false; this and onlyHas4GAbility differ only in the
        // APN bit, so at most one is true.
        return hasAbility4G() && hasAbilityAPNQRPairMatch() && !hasAbilityStaWifi();
    }

    private boolean has(int bit) {
        return (mAbility & bit) != 0;
    }

    public boolean hasAbility4G() {
        return has(ABILITY_4G);
    }

    public boolean hasAbilityStaWifi() {
        return has(ABILITY_STA_WIFI);
    }

    public boolean hasAbilitySonicePairing() {
        return has(ABILITY_SONICE_PAIRING);
    }

    public boolean hasAbilityQrPairing() {
        return has(ABILITY_QR_PAIRING);
    }

    public boolean hasAbilityFisheye() {
        return has(ABILITY_FISHEYE);
    }

    public boolean hasAbilityLinkvisual() {
        return has(ABILITY_LINKVISUAL);
    }

    public boolean hasAbilityOnenet() {
        return has(ABILITY_ONENET);
    }

    public boolean hasAbilityNVRMatch() {
        return has(ABILITY_NVR_MATCH);
    }

    public boolean hasAbilityLimitMatch() {
        return has(ABILITY_LIMIT_MATCH);
    }

    public boolean hasAbilityBleMatch() {
        return has(ABILITY_BLE_MATCH);
    }

    public boolean hasAbilityMultiNet() {
        return has(ABILITY_MULTI_NET);
    }

    public boolean hasAbility5GWiFiMatch() {
        return has(ABILITY_5G_WIFI_MATCH);
    }

    public boolean hasAbilityCloudSimMatch() {
        return has(ABILITY_CLOUD_SIM_MATCH);
    }

    public boolean hasAbilityAPNQRPairMatch() {
        return has(ABILITY_APN_QR_PAIR_MATCH);
    }

    public boolean hasAbilityBlueToothMatch() {
        return has(ABILITY_BLUETOOTH_MATCH);
    }

    public boolean hasAbilityThird() {
        return has(ABILITY_THIRD);
    }
}
