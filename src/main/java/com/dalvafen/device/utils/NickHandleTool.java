/*
 * Cleans and checks device nicknames. isContainEmoji walks the text by code point, formatNick
 * strips the FORBIDDEN symbols and outer blanks, and genNewNick uses isNickExist to count up a
 * numeric suffix until the name is free in the given list.
 */
package com.dalvafen.device.utils;

import java.util.List;

/**
 * Device nicknames: emoji check, symbol clean-up and a free name when one is taken.
 */
public class NickHandleTool {

    /** Symbols a nickname may not hold (they break the device's OSD and the server's records). */
    private static final String FORBIDDEN = "\"'\\/<>&%#";

    public static boolean isContainEmoji(String text) {
        if (text == null) {
            return false;
        }
        // Steps by code point, not by char, so a pair of surrogates is tested as one character and
        // i moves past both.
        int i = 0;
        while (i < text.length()) {
            int cp = text.codePointAt(i);
            if (isEmoji(cp)) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    private static boolean isEmoji(int cp) {
        // Matches fixed code-point ranges plus anything whose type is SURROGATE or PRIVATE_USE;
        // codePointAt returns a lone unpaired surrogate as itself, so a broken pair also counts as
        // an emoji.
        return (cp >= 0x1F000 && cp <= 0x1FAFF)
                || (cp >= 0x2600 && cp <= 0x27BF)
                || (cp >= 0xFE00 && cp <= 0xFE0F)
                || cp == 0x200D
                || (cp >= 0x2B00 && cp <= 0x2BFF)
                || Character.getType(cp) == Character.SURROGATE
                || Character.getType(cp) == Character.PRIVATE_USE;
    }

    /**
     * Drops the forbidden symbols and the blanks at both ends.
     */
    public static String formatNick(String nick) {
        if (nick == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < nick.length(); i++) {
            char c = nick.charAt(i);
            // Filters one char at a time, so a symbol anywhere in the name is dropped: "a/b"
            // becomes "ab".
            if (FORBIDDEN.indexOf(c) < 0) {
                builder.append(c);
            }
        }
        // Trimming comes after filtering, so blanks left at the ends by a removed symbol also go:
        // " #cam" becomes "cam".
        return builder.toString().trim();
    }

    public static boolean isNickExist(String nick, List<String> nickList) {
        // A null nick or list counts as free, so genNewNick then returns the nick unchanged, even
        // when it is null.
        if (nick == null || nickList == null) {
            return false;
        }
        for (String name : nickList) {
            if (nick.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The nick with the lowest free number: "Camera" taken gives "Camera1", then "Camera2" …
     * (a number the nick already ends with is counted on from).
     */
    public static String genNewNick(String nick, List<String> nickList) {
        if (!isNickExist(nick, nickList)) {
            return nick;
        }
        int end = nick.length();
        // Walks back over trailing digits to split the name: "Camera12" gives base "Camera" and
        // digits "12".
        while (end > 0 && Character.isDigit(nick.charAt(end - 1))) {
            end--;
        }
        String base = nick.substring(0, end);
        int number = 1;
        if (end < nick.length()) {
            try {
                // Starts one past the existing number, so taken "Camera12" tries "Camera13" first;
                // a digit run too long for an int throws and falls back to 1.
                number = Integer.parseInt(nick.substring(end)) + 1;
            } catch (NumberFormatException e) {
                number = 1;
            }
        }
        String candidate = base + number;
        // Keeps counting until the list lacks the candidate; with "Camera" and "Camera1" taken,
        // the result is "Camera2".
        while (isNickExist(candidate, nickList)) {
            number++;
            candidate = base + number;
        }
        return candidate;
    }
}
