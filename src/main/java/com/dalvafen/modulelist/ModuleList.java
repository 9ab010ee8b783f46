/*
 * Hands out the application Context through ApplicationHelper; the private constructor keeps the
 * class from being instantiated.
 */
package com.dalvafen.modulelist;

import android.content.Context;

import com.bravora.commonutils.helper.ApplicationHelper;

/**
 * Context of the list module: the application's.
 */
public final class ModuleList {

    private ModuleList() {
    }

    /**
     * @return null before the application has set ApplicationHelper up
     */
    public static Context getContext() {
        ApplicationHelper helper = ApplicationHelper.getInstance();
        // The helper is checked first, so an unset helper gives null instead of a
        // NullPointerException.
        return helper != null ? helper.getContext() : null;
    }
}
