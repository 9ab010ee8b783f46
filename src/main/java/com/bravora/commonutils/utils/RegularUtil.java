/*
 * Checks user-entered strings with precompiled patterns and character scans, kept static so each
 * check is a single call. Every check returns false for null; for empty input all return false
 * except isDevPwdMatchCorrect and isURLEncodeSupport, which accept it.
 */
package com.bravora.commonutils.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Pattern;

/**
 * Input checks of account names, phone numbers, mails and device passwords/names.
 */
public class RegularUtil {

    private static final Pattern MAIL = Pattern.compile("^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}$");
    /**
     * Digits only, 6 to 15 of them, with no + or separators.
     */
    private static final Pattern MOBILE = Pattern.compile("^\\d{6,15}$");
    /**
     * Eleven digits, starting with 1 followed by 3 to 9, so a number starting with 12 fails.
     */
    private static final Pattern CHINA_MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern NUMBER = Pattern.compile("^\\d+$");
    /**
     * Ideographs U+4E00 to U+9FA5; one is enough, as the check uses find.
     */
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");
    /**
     * A device password is made of visible ASCII characters only.
     */
    private static final Pattern DEV_PWD = Pattern.compile("^[\\x21-\\x7e]*$");
    /**
     * Characters the device's command channel cannot carry in a password.
     */
    private static final String UNSUPPORTED_SPECIAL = "\"'\\&%";
    /**
     * Device user names and device names: letters (any script), digits, space, '_', '-', '.', '@'.
     */
    private static final Pattern SPECIAL = Pattern.compile("[^\\p{L}\\p{N} _\\-.@]");

    public static boolean checkMailFormat(String text) {
        return !TextUtils.isEmpty(text) && MAIL.matcher(text).matches();
    }

    public static boolean isMobilePhoneNumber(String text) {
        return !TextUtils.isEmpty(text) && MOBILE.matcher(text).matches();
    }

    public static boolean isChinaPhoneNumber(String text) {
        return !TextUtils.isEmpty(text) && CHINA_MOBILE.matcher(text).matches();
    }

    public static boolean isNumberPure(String text) {
        return !TextUtils.isEmpty(text) && NUMBER.matcher(text).matches();
    }

    public static boolean isContainChinese(String text) {
        return !TextUtils.isEmpty(text) && CHINESE.matcher(text).find();
    }

    public static boolean isContainSpace(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            // isWhitespace counts tabs and line breaks too, but not the no-break space.
            if (Character.isWhitespace(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isContainAngle(String text) {
        return !TextUtils.isEmpty(text) && (text.contains("<") || text.contains(">"));
    }

    public static boolean isContainUnsupportedSpecialChar(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            // Any one of double quote, single quote, backslash, & or % makes this true.
            if (UNSUPPORTED_SPECIAL.indexOf(text.charAt(i)) >= 0) {
                return true;
            }
        }
        return false;
    }

    public static boolean isContainSpecialChar(String text) {
        // True at the first character outside letters, digits, space, _, -, . and @: "cam#1" is
        // true, "Cam 1" false.
        return !TextUtils.isEmpty(text) && SPECIAL.matcher(text).find();
    }

    public static boolean isDevPwdMatchCorrect(String text) {
        // Space (0x20) lies outside the allowed range, so "a b" fails, while the pattern's * lets
        // "" pass.
        return text != null && DEV_PWD.matcher(text).matches();
    }

    /**
     * True when the text survives URL encoding as UTF-8 (no broken surrogate pairs).
     */
    public static boolean isURLEncodeSupport(String text) {
        if (text == null) {
            return false;
        }
        try {
            String encoded = URLEncoder.encode(text, "UTF-8");
            // A lone surrogate encodes as "?", so decoding gives different text and the check
            // fails; "" round-trips and passes.
            return text.equals(java.net.URLDecoder.decode(encoded, "UTF-8"));
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return false;
        }
    }
}
