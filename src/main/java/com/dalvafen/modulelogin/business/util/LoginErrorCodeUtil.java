/*
 * Maps the numeric error codes of the login and code requests to user-facing text. The two methods
 * share the network, phone-number and wrong-code cases but differ in the rest. Only the login map
 * knows the wrong-password code, and only the code map knows the account-exists and slider-check
 * codes. Both send any other code to the general server lookup.
 */
package com.dalvafen.modulelogin.business.util;

import android.content.Context;

import com.dalvafen.modulelogin.R;
import com.bravora.commonutils.utils.ServerErrorCodeToString;
import com.bravora.modulesrc.SrcStringManager;

/**
 * Text for the error codes of the login and verification code requests. Codes without a login
 * text of their own get the app's general server error text.
 */
public class LoginErrorCodeUtil {

    public static String getLoginErrorMsg(Context context, int errorCode) {
        switch (errorCode) {
            case -999:
                return context.getString(SrcStringManager.SRC_network_anomalies);
            case 3201:
                return context.getString(SrcStringManager.SRC_login_invailid_phone_number);
            case 3011:
                return context.getString(SrcStringManager.SRC_login_wrong_password_abnormal);
            case 624:
            case 3216:
            case 3217:
                // Three codes share the wrong-code text at login; the code map gives that text
                // only to 624.
                return context.getString(R.string.wrong_verifica_code);
            default:
                // For example, 3207 is not listed here, so at login it gets the general text, not
                // the account-exists one.
                return ServerErrorCodeToString.getBackString(context, errorCode);
        }
    }

    public static String getVerifyErrorMsg(Context context, int errorCode) {
        switch (errorCode) {
            case -999:
                return context.getString(SrcStringManager.SRC_network_anomalies);
            case 3201:
                return context.getString(SrcStringManager.SRC_login_invailid_phone_number);
            case 3207:
                return context.getString(R.string.login_account_already_registered);
            case 621:
            case 3238:
                return context.getString(R.string.login_slider_check_failed);
            case 624:
                return context.getString(R.string.wrong_verifica_code);
            default:
                return ServerErrorCodeToString.getBackString(context, errorCode);
        }
    }
}
