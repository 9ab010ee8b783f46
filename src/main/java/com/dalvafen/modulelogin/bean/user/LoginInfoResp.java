/*
 * Holds a parsed login answer that has no setters, so only a reflective parser fills it. Absent
 * fields keep their defaults: ack and data null, ackCode 0.
 */
package com.dalvafen.modulelogin.bean.user;

/**
 * Answer of the phone + SMS code login (newer API): ack "200" is success, otherwise ackCode tells
 * the error. data holds the session: {"accessToken": "...", "expiresIn": seconds}.
 */
public class LoginInfoResp {

    private String ack;
    private int ackCode;
    private Data data;

    public String getAck() {
        return ack;
    }

    public int getAckCode() {
        return ackCode;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private String accessToken;
        /**
         * A relative lifetime rather than a point in time; it stays 0 when the answer omits it.
         */
        private long expiresIn;

        public String getAccessToken() {
            return accessToken;
        }

        public long getExpiresIn() {
            return expiresIn;
        }
    }
}
