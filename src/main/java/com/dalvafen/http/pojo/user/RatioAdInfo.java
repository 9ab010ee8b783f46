/*
 * ack is a String, so test it with "200".equals(getAck()); data holds the AdShowDetail.
 */
package com.dalvafen.http.pojo.user;

/**
 * Ad display settings of the app (ack "200" = found).
 */
public class RatioAdInfo {

    private String ack;
    private AdShowDetail data;

    public String getAck() {
        return ack;
    }

    public AdShowDetail getData() {
        return data;
    }
}
