/*
 * Creates a QR share code for a device and redeems one. The code call sends the permission bits
 * and two lifetimes unchanged with the owner's token. The redeem call sends the share token with
 * the receiver's own access token, so the device lands on the receiver's account.
 */
package com.dalvafen.http.api.base;

import com.dalvafen.http.http.response.JAResultListener;

/**
 * Device sharing by QR code: make a share code, take a shared device with it.
 */
public class BaseShareController extends BaseAPI {

    /**
     * Share code for a device: permission bits, how long the share lasts (seconds, from now) and
     * how long the code itself stays valid (seconds).
     */
    public <T> long getQRCode(String accessToken, String eseeId, int permission, long shareValidTime,
                              long codeValidTime, Class<T> clazz, JAResultListener<Integer, T> listener) {
        // Both lifetimes are longs in seconds, so a one-day share with a ten-minute code sends
        // 86400 and 600.
        return post("/share/code", entity("access_token", accessToken, "eseeid", eseeId, "permission", permission,
                "share_valid_time", shareValidTime, "code_valid_time", codeValidTime), clazz, listener);
    }

    /**
     * Adds the device behind the share code to the account.
     */
    public <T> long useQRCodeNew(String shareToken, String accessToken, Class<T> clazz, JAResultListener<Integer, T> listener) {
        // The token here is the receiving account's, not the sharer's.
        return post("/share/use", entity("access_token", accessToken, "share_token", shareToken), clazz, listener);
    }
}
