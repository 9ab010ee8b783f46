/*
 * Answers from the app's resource configuration, not from the system default locale.
 */
package com.bravora.commonutils.utils;

import android.content.Context;

import java.util.Locale;

/**
 * The language the app is shown in.
 */
public class LanguageUtil {

    public static boolean isZh(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        // True for language code zh whatever the region or script, e.g. zh-TW as well as zh-CN.
        return "zh".equals(locale.getLanguage());
    }
}
