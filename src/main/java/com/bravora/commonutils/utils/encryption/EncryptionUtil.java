/*
 * Static helpers that all work on UTF-8 bytes. encode hashes bytes to a hex MD5 digest, and
 * encodeWithKey builds on it. The Base64 pairs turn text into a one-line Base64 form and back,
 * returning null instead of throwing on bad input. The encoding methods need non-null text.
 */
package com.bravora.commonutils.utils.encryption;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * The encodings the app's protocols use:
 * <ul>
 * <li>encode: MD5 digest as 32 lower-case hex digits (cache file names, MQTT topics, device
 * passwords derived from an authorisation key);</li>
 * <li>encodeWithKey: the signature of a nonce exchange, MD5 hex of the text followed by the key
 * number;</li>
 * <li>Base64 (no line wrap) for texts carried inside other texts: Wi-Fi names and passwords sent
 * to a device, the user/password part of a device's extra data, a device authorisation key that
 * is not given as its six digits, and the MQTT client id and connection config ("verify").</li>
 * </ul>
 */
public class EncryptionUtil {

    public static String encode(byte[] data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(data);
            // The 16-byte digest becomes 32 hex digits, two per byte.
            StringBuilder builder = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Masking with 0xff gives a value from 0 to 255, so byte -1 prints as "ff" and 5
                // as "05".
                builder.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must provide MD5, so this only turns a checked exception into an
            // unchecked one.
            throw new IllegalStateException(e);
        }
    }

    public static String encodeWithKey(int key, String text) {
        // The key's decimal digits follow the text; for example, text "abc" with key 42 hashes
        // "abc42".
        return encode((text + key).getBytes(StandardCharsets.UTF_8));
    }

    public static String encodeBase64(String text) {
        // NO_WRAP leaves out the line breaks Base64 would otherwise add every 76 characters, so
        // the result can sit inside other text.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * Null when the text is not Base64.
     */
    public static String decodeBase64(String text) {
        try {
            // Base64.decode throws IllegalArgumentException on bad padding, which becomes null
            // here. The decoded bytes are read as UTF-8.
            return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * A device authorisation key given in its encoded form.
     */
    public static String decrypt(String key) {
        // Plain Base64 decoding, returning null on bad input.
        return decodeBase64(key);
    }

    /**
     * The password of a device's extra data.
     */
    public static String translatePwdOfExtraData(String pwd) {
        return decodeBase64(pwd);
    }

    public static String encryptVerify(String text) {
        // URL_SAFE writes - and _ in place of + and /, and the '=' padding is kept. decryptVerify
        // has to use the same flags.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE);
    }

    /**
     * Null when the text is not a verify string.
     */
    public static String decryptVerify(String text) {
        try {
            return new String(Base64.decode(text, Base64.NO_WRAP | Base64.URL_SAFE), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
