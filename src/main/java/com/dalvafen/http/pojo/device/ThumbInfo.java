/*
 * Describes one stored channel thumbnail: the device or cloud entry and the channel it belongs to,
 * the image file's path, when it was taken, the source picture's size and whether a panorama
 * preload is set. Every field has a plain getter and setter with no checks.
 */
package com.dalvafen.http.pojo.device;

/**
 * A channel's last picture on the phone (key: device id or cloud id).
 */
public class ThumbInfo {

    private String key;
    /**
     * Together with key, this identifies the thumbnail, since one key can have several channels.
     */
    private int channel;
    private String path;
    private long time;
    /**
     * Size of the source picture; width and height are both 0 on a new object until set.
     */
    private int sourceWidth;
    private int sourceHeight;
    private boolean panoramaPreload;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getSourceWidth() {
        return sourceWidth;
    }

    public void setSourceWidth(int sourceWidth) {
        this.sourceWidth = sourceWidth;
    }

    public int getSourceHeight() {
        return sourceHeight;
    }

    public void setSourceHeight(int sourceHeight) {
        this.sourceHeight = sourceHeight;
    }

    public boolean isPanoramaPreload() {
        return panoramaPreload;
    }

    public void setPanoramaPreload(boolean panoramaPreload) {
        this.panoramaPreload = panoramaPreload;
    }
}
