/*
 * Measures and trims text by UTF-8 byte length for input fields. limitByteCount trims the
 * just-typed range first, then the tail, and reports where the cursor should go. LimitString
 * carries the trimmed text and that cursor position.
 */
package com.dalvafen.device.utils;

import java.nio.charset.StandardCharsets;

/**
 * Byte-length limit of names typed by the user (UTF-8 bytes, so a Chinese character counts 3).
 */
public class LimitStringTool {

    public static boolean isMoreThanLimitCount(String text, int maxBytes) {
        return text != null && byteCount(text) > maxBytes;
    }

    /**
     * Cuts the text that was just typed (count characters at start, replacing before ones) until
     * the whole text fits in maxBytes.
     *
     * @return the cut text and where the cursor goes, or null when the text fits
     */
    public static LimitString limitByteCount(String text, int start, int before, int count, int maxBytes) {
        if (text == null || byteCount(text) <= maxBytes) {
            return null;
        }
        StringBuilder builder = new StringBuilder(text);
        // end is clamped so that a count larger than the text cannot index past its end.
        int end = Math.min(start + count, builder.length());
        int cut = end;
        while (cut > start && byteCount(builder.toString()) > maxBytes) {
            // When the last char is a low surrogate whose pair lies in the typed range, both
            // halves are deleted, so no half character is left. Example: maxBytes 5 with "中文"
            // typed after "ab" is 8 bytes; removing 文 gives "ab中", which is 5 bytes, with the
            // cursor at 3.
            int charStart = Character.isLowSurrogate(builder.charAt(cut - 1)) && cut - 2 >= start ? cut - 2 : cut - 1;
            builder.delete(charStart, cut);
            cut = charStart;
        }
        // what was there before still does not fit: cut from the end
        while (builder.length() > 0 && byteCount(builder.toString()) > maxBytes) {
            builder.deleteCharAt(builder.length() - 1);
            // Clamping cut keeps the cursor position inside the shortened text.
            if (cut > builder.length()) {
                cut = builder.length();
            }
        }
        return new LimitString(builder.toString(), cut);
    }

    private static int byteCount(String text) {
        return text.getBytes(StandardCharsets.UTF_8).length;
    }

    public static class LimitString {
        private final String mText;
        private final int mSelectPosition;

        LimitString(String text, int selectPosition) {
            mText = text;
            mSelectPosition = selectPosition;
        }

        public int getSelectPosition() {
            return mSelectPosition;
        }

        @Override
        public String toString() {
            return mText;
        }
    }
}
