/*
 * Temporary storage credential for alarm files. The field names keep snake_case keys, so they line
 * up with identical JSON keys when mapped by name, and the getters return them unchanged.
 */
package com.dalvafen.http.bucket.bean;

/**
 * Temporary object-storage access for alarm files; expiration in epoch seconds.
 */
public class MessageStsToken {

    private String endpoint;
    private String device_access_key_id;
    private String device_access_key_secret;
    private String device_security_token;
    private String device_bucket;
    private long expiration;

    /**
     * True from one minute before the expiry on, so a token is never used at its edge.
     */
    public boolean isExpired() {
        // Integer division drops the milliseconds first. With expiration 1000, second 939 is still
        // usable and 940 is not, the same margin IOTStsToken uses.
        return System.currentTimeMillis() / 1000 >= expiration - 60;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getDevice_access_key_id() {
        return device_access_key_id;
    }

    public String getDevice_access_key_secret() {
        return device_access_key_secret;
    }

    public String getDevice_security_token() {
        return device_security_token;
    }

    public String getDevice_bucket() {
        return device_bucket;
    }

    public long getExpiration() {
        return expiration;
    }
}
