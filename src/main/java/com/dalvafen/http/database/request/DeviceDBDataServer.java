package com.dalvafen.http.database.request;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Helpers for the device records the phone keeps.
 */
public class DeviceDBDataServer {

    /**
     * Check value of a device record's credentials at a moment: MD5 (hex) of
     * "time:user:password", so a record whose user or password was changed afterwards no longer
     * matches its value.
     */
    public static String genDeviceVerify(long time, String user, String password) {
        String source = time + ":" + (user == null ? "" : user) + ":" + (password == null ? "" : password);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
