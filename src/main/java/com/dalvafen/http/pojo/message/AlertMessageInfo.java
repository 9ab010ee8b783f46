/*
 * Besides plain getters and setters, getHandledTime combines time, timezone and DSTOffset into a
 * HandledTime, which pairs epoch milliseconds with the zone to format them in. timezone and
 * DSTOffset have setters but no getters, so that method is the only place they are read.
 */
package com.dalvafen.http.pojo.message;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * One alert message of a device: when (time, epoch seconds; dev_time, the device's clock; the
 * device's time zone and daylight-saving offset in seconds), what (type, sub-types), which
 * channel, its picture and clip, and what the phone did with it (read, played, picture failed).
 */
public class AlertMessageInfo implements Serializable {

    private String eseeid;
    private int channel;
    private String type;
    /**
     * May be null; the getter returns the list itself, not a copy.
     */
    private List<String> childWarningTypes;
    private long time;
    private long dev_time;
    /**
     * A time zone ID; when it is empty or null, getHandledTime uses the phone's default zone.
     */
    private String timezone;
    /**
     * Zero means no daylight-saving shift is added.
     */
    private int DSTOffset;
    private String img_url;
    private String ossImageUrl;
    private long videoDuration;
    private int msgCount;
    /**
     * Its type is the nested extraParam class below.
     */
    private extraParam extraParam;

    private boolean read;
    private int playStatus;
    private boolean loadImageException;

    public String getEseeid() {
        return eseeid;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getChildWarningTypes() {
        return childWarningTypes;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getDev_time() {
        return dev_time;
    }

    public void setDev_time(long dev_time) {
        this.dev_time = dev_time;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setDSTOffset(int DSTOffset) {
        this.DSTOffset = DSTOffset;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getOssImageUrl() {
        return ossImageUrl;
    }

    public void setOssImageUrl(String ossImageUrl) {
        this.ossImageUrl = ossImageUrl;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public extraParam getExtraParam() {
        return extraParam;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    public void setLoadImageException(boolean loadImageException) {
        this.loadImageException = loadImageException;
    }

    /**
     * The message's moment with the device's time zone, for showing it as the device saw it.
     */
    public HandledTime getHandledTime() {
        // TimeZone.getTimeZone gives GMT for an ID it does not know, so a wrong ID is formatted as
        // GMT rather than as the phone's zone.
        TimeZone zone = TextUtils.isEmpty(timezone) ? TimeZone.getDefault() : TimeZone.getTimeZone(timezone);
        if (DSTOffset != 0) {
            // Builds a fixed zone whose offset is the standard offset plus the shift, and keeps
            // the original ID. A SimpleTimeZone made this way has no DST rules, so the shift
            // always applies. Example: a raw offset of 3,600,000 ms and a DSTOffset of 3600 give
            // 3,600,000 + 3,600,000 = 7,200,000 ms, two hours ahead of UTC.
            zone = new SimpleTimeZone(zone.getRawOffset() + DSTOffset * 1000, zone.getID());
        }
        // time is in seconds, so it is scaled to milliseconds; dev_time plays no part in this
        // result.
        return new HandledTime(time * 1000L, zone);
    }

    public static class HandledTime {

        /**
         * Both fields are final, so a HandledTime never changes after it is built.
         */
        private final long mTime;
        private final TimeZone mZone;

        HandledTime(long time, TimeZone zone) {
            mTime = time;
            mZone = zone;
        }

        /**
         * Epoch milliseconds.
         */
        public long time() {
            return mTime;
        }

        /**
         * The zone to format time() in, which can differ from the phone's own zone.
         */
        public TimeZone getFormatTimezone() {
            return mZone;
        }
    }

    /**
     * Keys of the message's files in the cloud (bckey: backup clip, ywkey: picture).
     */
    public static class extraParam implements Serializable {

        private String bckey;
        private String ywkey;

        public String getBckey() {
            return bckey;
        }

        public String getYwkey() {
            return ywkey;
        }
    }
}
