/*
 * Read-only holder of one channel's storage access: endpoint and bucket, the accessKeyId,
 * securityToken and policy strings, a prefix, and the user id and channel the grant belongs to.
 * Each getter returns the stored value as it is.
 */
package com.dalvafen.http.pojo.cloud;

/**
 * Temporary access to one channel's cloud recordings in object storage.
 */
public class StsChannelInfo {

    private String endpoint;
    private String bucket;
    private String accessKeyId;
    private String securityToken;
    private String policy;
    private String prefix;
    /**
     * A long, so values beyond int range such as 3000000000 fit.
     */
    private long usr_id;
    private int channel;

    public String getEndpoint() {
        return endpoint;
    }

    public String getBucket() {
        return bucket;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getPolicy() {
        return policy;
    }

    public String getPrefix() {
        return prefix;
    }

    public long getUsr_id() {
        return usr_id;
    }

    public int getChannel() {
        return channel;
    }
}
