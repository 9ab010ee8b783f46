/*
 * Adds one session id to BaseInfo's fields; it can be read but has no setter.
 */
package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.base.BaseInfo;

/**
 * Session a camera in pairing uses to register with the account.
 */
public class DeviceSessionInfo extends BaseInfo {

    private String session_id;

    public String getSession_id() {
        return session_id;
    }
}
