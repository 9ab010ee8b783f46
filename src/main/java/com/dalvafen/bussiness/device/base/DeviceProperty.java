/*
 * Holds how one device is reached and logged into, and caches the "user:password" verify string so
 * it is only rebuilt when the login really changes or a reset is asked. The connect key starts
 * equal to the UID and may be replaced later. The third-party map is handed out as the live map,
 * so callers fill it in place.
 */
package com.dalvafen.bussiness.device.base;

import java.util.HashMap;
import java.util.Map;

/**
 * What a device is reached with: its cloud id (UID), the key its connector knows it by, the
 * login and the properties of a third-party platform.
 */
public class DeviceProperty {

    protected final String mUID;
    protected String mConnectKey;
    protected String mUser;
    protected String mPassword;
    protected String mVerify;
    protected final Map<String, String> mThirdProperty = new HashMap<>();

    public DeviceProperty(String uid) {
        mUID = uid;
        // Until setConnectKey() is called, the connector knows the device by its UID.
        mConnectKey = uid;
    }

    public String getUID() {
        return mUID;
    }

    public String getConnectKey() {
        return mConnectKey;
    }

    public void setConnectKey(String connectKey) {
        mConnectKey = connectKey;
    }

    public String getUser() {
        return mUser;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setLogin(String user, String password) {
        // The cached verify string is dropped only when user or password differ, so calling
        // setLogin("a", "b") twice builds the string once.
        if (!equals(mUser, user) || !equals(mPassword, password)) {
            mVerify = null;
        }
        mUser = user;
        mPassword = password;
    }

    /**
     * The verify string sent with option sessions: user and password joined. It is built once
     * and kept until the login changes or reset is asked.
     */
    public String getVerify(boolean reset) {
        if (reset || mVerify == null) {
            // A null part counts as empty, so a missing password still leaves the colon; user
            // "admin" with password "1234" gives "admin:1234".
            mVerify = (mUser == null ? "" : mUser) + ":" + (mPassword == null ? "" : mPassword);
        }
        return mVerify;
    }

    public Map<String, String> getThirdProperty() {
        return mThirdProperty;
    }

    private static boolean equals(String a, String b) {
        // Null-safe comparison in which two nulls count as equal.
        return a == null ? b == null : a.equals(b);
    }
}
