/*
 * Holds one temporary object-storage credential for IOT files. The fields have getters but no
 * setters, so the object is only read once it is built.
 */
package com.dalvafen.http.bucket.bean;

/**
 * Temporary object-storage access for the IOT files; expiration in epoch seconds.
 */
public class IOTStsToken {

    private String endpoint;
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String bucket;
    private long expiration;

    /**
     * True from one minute before the expiry on, so a token is never used at its edge.
     */
    public boolean isExpired() {
        // Epoch seconds are compared with expiration minus 60. With expiration 1000, the token
        // counts as expired from second 940 on; an expiration of 0 always counts as expired.
        return System.currentTimeMillis() / 1000 >= expiration - 60;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getBucket() {
        return bucket;
    }

    public long getExpiration() {
        return expiration;
    }
}
