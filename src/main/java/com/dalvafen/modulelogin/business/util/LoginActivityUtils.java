/*
 * Navigates by router path strings, so a path that changes on the target side breaks the jump only
 * at run time.
 */
package com.dalvafen.modulelogin.business.util;

import android.content.Context;

import com.bravora.commonutils.router.RouterUtil;

/**
 * Screens the login part leads to.
 */
public class LoginActivityUtils {

    /**
     * Home screen of a logged-in user.
     */
    public static void goMainActivity(Context context) {
        RouterUtil.build("/ModuleMain/X35MainActivity").navigation(context);
    }

    /**
     * Policy page: the title is shown over the page at url.
     */
    public static void showProtocol(Context context, String title, String url) {
        // These extra keys must match the ones the policy screen reads.
        RouterUtil.build("/ModuleLogin/ProtocolActivity")
                .withString("protocol_title", title)
                .withString("protocol_url", url)
                .navigation(context);
    }
}
