/*
 * Sorts object-storage error strings by substring, so a caller can decide whether fetching a new
 * temporary token is worth a retry. Both checks accept null and match anywhere in the text.
 */
package com.dalvafen.http.bucket;

/**
 * Reads object-storage failures (status code + error code, e.g. "403SecurityTokenExpired").
 */
public class BucketTool {

    /**
     * The temporary token ran out (or was refused as no longer valid): a new one may help.
     */
    public static boolean maybeTokenExpired(String error) {
        // contains is case-sensitive, so a lower-case spelling would not match.
        return error != null && (error.contains("SecurityTokenExpired") || error.contains("InvalidSecurityToken"));
    }

    /**
     * The access key id is not (any longer) known: a new token may help.
     */
    public static boolean maybeAccessKeyIdInvalid(String error) {
        return error != null && error.contains("InvalidAccessKeyId");
    }
}
