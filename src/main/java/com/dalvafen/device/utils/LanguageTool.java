/*
 * Maps the phone's default locale to a language name from a comparison table, falling back to "EN"
 * when the table is null or nothing fits.
 */
package com.dalvafen.device.utils;

import com.dalvafen.device.pojo.LanguageComparison;

import java.util.List;
import java.util.Locale;

/**
 * The phone's language in the device's names for languages.
 */
public class LanguageTool {

    private static final String DEFAULT = "EN";

    /**
     * The device's name of the phone's language: an entry for language and country first, then one
     * for the language alone; English when none fits.
     */
    public static String getLanguageCountry(List<LanguageComparison> list) {
        if (list == null) {
            return DEFAULT;
        }
        Locale locale = Locale.getDefault();
        LanguageComparison languageOnly = null;
        for (LanguageComparison item : list) {
            // Languages are compared ignoring case, so an entry "ZH" matches the locale language
            // zh.
            if (!locale.getLanguage().equalsIgnoreCase(item.getLanguage())) {
                continue;
            }
            // Example: for zh_TW with entries (zh, "", A) and (zh, TW, B), B is returned at once.
            // For zh_CN the loop ends and A, the first language-only entry, is used.
            if (item.getCountry() != null && !item.getCountry().isEmpty()) {
                if (item.getCountry().equalsIgnoreCase(locale.getCountry())) {
                    return item.getName();
                }
            } else if (languageOnly == null) {
                languageOnly = item;
            }
        }
        return languageOnly != null ? languageOnly.getName() : DEFAULT;
    }
}
