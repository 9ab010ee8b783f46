/*
 * Picks the phone maker's system by searching the lower-cased maker and brand names for known
 * words. The first match in the chain wins, and any name with no match gives Other.
 */
package com.bravora.commonutils.utils;

import android.os.Build;

import java.util.Locale;

/**
 * The phone maker's system, told by the maker's name (for the guides to its own notification
 * settings).
 */
public class RomUtil {

    public enum ROM {
        MIUI, Flyme, FuntouchOS, ColorOS, RealmeUI, EMUI, Other
    }

    public static ROM getRomType() {
        // Locale.US keeps the lower-casing the same whatever the user's language. For example,
        // manufacturer "Xiaomi" with brand "Redmi" gives "xiaomi redmi", which matches MIUI.
        String maker = (Build.MANUFACTURER + " " + Build.BRAND).toLowerCase(Locale.US);
        if (maker.contains("xiaomi") || maker.contains("redmi")) {
            return ROM.MIUI;
        } else if (maker.contains("meizu")) {
            return ROM.Flyme;
        } else if (maker.contains("vivo")) {
            return ROM.FuntouchOS;
        } else if (maker.contains("realme")) {
            return ROM.RealmeUI;
        } else if (maker.contains("oppo") || maker.contains("oneplus")) {
            return ROM.ColorOS;
        } else if (maker.contains("huawei") || maker.contains("honor")) {
            return ROM.EMUI;
        }
        return ROM.Other;
    }
}
