/*
 * Derives the code from the default Locale on every call.
 */
package com.dalvafen.http.utils;

import java.util.Locale;

/**
 * Language code the cloud pages and goods use: the phone's language ("en", "de" …); Chinese
 * outside the mainland is "zh_TW".
 */
public class LanguageUtil {

    public static String getCloudLanguage() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        if ("zh".equals(language)) {
            String country = locale.getCountry();
            String script = locale.getScript();
            // A Traditional script or one of these regions gives "zh_TW". For example, zh-Hant-CN
            // gives "zh_TW", zh-CN gives "zh", and zh-SG also gives "zh" because SG is not in the
            // list.
            if ("Hant".equals(script) || "TW".equals(country) || "HK".equals(country) || "MO".equals(country)) {
                return "zh_TW";
            }
            return "zh";
        }
        // An empty language, as with Locale.ROOT, falls back to "en".
        return language.isEmpty() ? "en" : language;
    }
}
