/*
 * Wraps an auth code under data, so reading it takes getData().getAuthCode(), and data may be
 * null. Nothing here has a setter.
 */
package com.dalvafen.http.pojo.user;

import com.dalvafen.http.pojo.base.BaseInfo;

/**
 * Parameters of an IOT channel login (the channel's auth code).
 */
public class LvIotChannelParam extends BaseInfo {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private String authCode;

        public String getAuthCode() {
            return authCode;
        }
    }
}
