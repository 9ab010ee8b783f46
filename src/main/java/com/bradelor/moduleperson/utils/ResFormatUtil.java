/*
 * Maps a resource name to its string in the current locale by looking the name up among the app's
 * string resources at run time.
 */
package com.bradelor.moduleperson.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * Text of a string resource given by its name (e.g. a time zone "Asia_Shanghai" or a help topic
 * from the ODM config). A name without a resource is shown as it is.
 */
public class ResFormatUtil {

    public static String getResString(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        // getIdentifier returns 0 when this package has no string of that name. Because the lookup
        // happens at run time, an unknown name fails quietly instead of at compile time.
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        if (id == 0) {
            return name;
        }
        return context.getString(id);
    }
}
