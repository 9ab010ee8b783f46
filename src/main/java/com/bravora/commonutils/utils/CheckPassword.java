/*
 * Checks a password's length and then each character, returning false at the first failure.
 */
package com.bravora.commonutils.utils;

/**
 * The rule for a new device password: 6 to 32 visible ASCII characters.
 */
public class CheckPassword {

    public static boolean checkPasswordRule(String pwd) {
        if (pwd == null || pwd.length() < 6 || pwd.length() > 32) {
            return false;
        }
        for (int i = 0; i < pwd.length(); i++) {
            char c = pwd.charAt(i);
            // Space (0x20), control characters and anything outside ASCII fail, so "abc 123" is
            // rejected.
            if (c < 0x21 || c > 0x7e) {
                return false;
            }
        }
        return true;
    }
}
