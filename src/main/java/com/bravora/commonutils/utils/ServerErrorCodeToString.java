/*
 * Maps a server error code to a user-facing string resource through one switch. Several codes
 * share a text, and every other code falls through to the general error text.
 */
package com.bravora.commonutils.utils;

import android.content.Context;

import com.bravora.modulesrc.SrcStringManager;

/**
 * Text for an error code of the cloud server. Codes without a text of their own get the general
 * error text with the code.
 */
public class ServerErrorCodeToString {

    public static String getBackString(Context context, int code) {
        switch (code) {
            // -999 and -1 both read as a network problem.
            case -999:
            case -1:
                return context.getString(SrcStringManager.SRC_network_anomalies);
            case 3201:
                return context.getString(SrcStringManager.SRC_login_invailid_phone_number);
            case 3208:
            case 3209:
                return context.getString(SrcStringManager.SRC_password_not_match);
            case 3803:
                return context.getString(SrcStringManager.SRC_addDevice_bound_by_other_accounts);
            default:
                // The code is appended so that unmapped errors can still be told apart; for
                // example, 5000 gives the unknown-error text followed by " (5000)".
                return context.getString(SrcStringManager.SRC_an_unknown_error) + " (" + code + ")";
        }
    }
}
