/*
 * Gives the locale of the app's resources through a lazily created singleton; getInstance is
 * synchronized, so concurrent first calls still create only one instance.
 */
package com.bravora.commonutils.utils;

import java.util.Locale;

import com.bravora.commonutils.CommonUtils;

/**
 * The locale the app is shown in.
 */
public class LocaleUtil {

    private static LocaleUtil sInstance;

    public static synchronized LocaleUtil getInstance() {
        if (sInstance == null) {
            sInstance = new LocaleUtil();
        }
        return sInstance;
    }

    public Locale getLocale() {
        // Before CommonUtils has a context, the JVM default locale stands in for the resource
        // locale.
        if (CommonUtils.getContext() == null) {
            return Locale.getDefault();
        }
        return CommonUtils.getContext().getResources().getConfiguration().getLocales().get(0);
    }
}
