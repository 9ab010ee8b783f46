/*
 * One check on a two-letter region code; any other code, null included, gives false.
 */
package com.dalvafen.modulelogin.util;

/**
 * Region code helpers for the country/area list.
 */
public class CountryUtil {

    /**
     * True for the areas listed under China: Hong Kong, Macao and Taiwan.
     */
    public static boolean isChinaArea(String code) {
        return "HK".equals(code) || "MO".equals(code) || "TW".equals(code);
    }
}
