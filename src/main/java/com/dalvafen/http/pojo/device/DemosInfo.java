/*
 * Read-only entry of the demo list, with one setter so the play count can be changed locally.
 */
package com.dalvafen.http.pojo.device;

/**
 * A demo video / shared demo device of the demo centre.
 */
public class DemosInfo {

    private String name;
    private String UID;
    /**
     * channelid and channelCount are independent ints, and nothing here keeps channelid within
     * channelCount.
     */
    private int channelid;
    private int channelCount;
    private int ddns_mode;
    private String url;
    private String shareid;
    private int playcount;

    public String getName() {
        return name;
    }

    public String getUID() {
        return UID;
    }

    public int getChannelid() {
        return channelid;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public int getDdns_mode() {
        return ddns_mode;
    }

    public String getUrl() {
        return url;
    }

    public String getShareid() {
        return shareid;
    }

    public int getPlaycount() {
        return playcount;
    }

    /**
     * The only setter, so playcount is the one value code can change after the entry arrives.
     */
    public void setPlaycount(int playcount) {
        this.playcount = playcount;
    }
}
