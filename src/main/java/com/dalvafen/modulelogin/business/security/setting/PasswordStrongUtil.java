/*
 * Rates a password and returns the phrase to show, with the rating word drawn in the rating's
 * color.
 */
package com.dalvafen.modulelogin.business.security.setting;

import android.content.Context;

import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.view.SpanText;

/**
 * Password strength by the kinds of characters used: digits, lower-case letters, upper-case
 * letters and other signs. One kind is weak, two medium, three or more strong.
 */
public class PasswordStrongUtil {

    /**
     * pwd must not be null, since matches is called on it directly.
     */
    public static CharSequence getPasswordStrongText(Context context, String pwd) {
        int kinds = 0;
        // Each test counts its class at most once; "abc12!" has a digit, a lower-case letter and
        // another sign, so kinds is 3 and it rates strong.
        if (pwd.matches(".*[0-9].*")) kinds++;
        if (pwd.matches(".*[a-z].*")) kinds++;
        if (pwd.matches(".*[A-Z].*")) kinds++;
        if (pwd.matches(".*[^0-9a-zA-Z].*")) kinds++;

        String level;
        int color;
        // An empty password matches no class, so kinds is 0 and it rates weak.
        if (kinds <= 1) {
            level = context.getString(R.string.login_password_weak);
            color = context.getResources().getColor(R.color.login_module_red);
        } else if (kinds == 2) {
            level = context.getString(R.string.login_password_medium);
            color = context.getResources().getColor(R.color.login_strength_medium);
        } else {
            level = context.getString(R.string.login_password_strong);
            color = context.getResources().getColor(R.color.login_strength_strong);
        }
        return new SpanText(context.getString(R.string.login_password_strength, level))
                .setSpanText(level).setTextColor(color);
    }
}
