/*
 * Mutable record of one cached cloud clip, holding an id, clip metadata, and the cache bookkeeping
 * fields that code updates through setters as downloading goes on. The cache state is stored as a
 * nullable Integer, and CacheState supplies the named codes to store there.
 */
package com.dalvafen.http.pojo.cloud.database;

import java.util.List;

/**
 * A cloud clip cached on the phone: the downloaded segments (completeTs, a JSON array), how many
 * playlists were read, the cache file and its size, and the cache state.
 */
public class CloudVideoInfo {

    /**
     * getState gives the code to put into cacheStat: PRELOAD 0, AVAILABLE 1, DONE 2. To read it
     * back, compare cacheStat with these codes, since nothing here maps an Integer to a constant.
     */
    public enum CacheState {
        PRELOAD(0), AVAILABLE(1), DONE(2);

        private final int mState;

        CacheState(int state) {
            mState = state;
        }

        public int getState() {
            return mState;
        }
    }

    /**
     * A nullable Long, so an unset id stays null rather than 0.
     */
    private Long _id;
    private String type;
    private String ossImageUrl;
    private List<Integer> capabilities;
    private int duration;
    /**
     * Unboxing this into an int throws NullPointerException while no state has been stored;
     * m3u8ListCount below behaves the same way.
     */
    private Integer cacheStat;
    private long cacheSize;
    private String mediaCachePath;
    /**
     * Kept as one JSON array string, so adding a segment means parsing it, appending the segment
     * and storing the whole text again through setCompleteTs.
     */
    private String completeTs;
    private Integer m3u8ListCount;
    private String splicingResult;

    public String getType() {
        return type;
    }

    public String getOssImageUrl() {
        return ossImageUrl;
    }

    public List<Integer> getCapabilities() {
        return capabilities;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public Integer getCacheStat() {
        return cacheStat;
    }

    public void setCacheStat(Integer cacheStat) {
        this.cacheStat = cacheStat;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public void setCacheSize(long cacheSize) {
        this.cacheSize = cacheSize;
    }

    public String getMediaCachePath() {
        return mediaCachePath;
    }

    public void setMediaCachePath(String mediaCachePath) {
        this.mediaCachePath = mediaCachePath;
    }

    public String getCompleteTs() {
        return completeTs;
    }

    public void setCompleteTs(String completeTs) {
        this.completeTs = completeTs;
    }

    public Integer getM3u8ListCount() {
        return m3u8ListCount;
    }

    public void setM3u8ListCount(Integer m3u8ListCount) {
        this.m3u8ListCount = m3u8ListCount;
    }

    public String getSplicingResult() {
        return splicingResult;
    }

    public void setSplicingResult(String splicingResult) {
        this.splicingResult = splicingResult;
    }
}
