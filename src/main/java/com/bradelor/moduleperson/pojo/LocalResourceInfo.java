/*
 * A plain mutable holder with no logic. Every field reads false, 0 or null until its setter is
 * called. The selection flags are changed on the same object that holds the file data.
 */
package com.bradelor.moduleperson.pojo;

/**
 * A photo or video of the phone's album: its file, the time taken from its name, and its
 * selection state on the album page.
 */
public class LocalResourceInfo {

    private String filePath;
    /**
     * Time of the file in milliseconds. It stays 0 when never set.
     */
    private long timeMillis;
    /**
     * true for a photo and false for a video. videoDuration has meaning only when this is false.
     */
    private boolean image;
    /**
     * Length of a video in milliseconds.
     */
    private long videoDuration;
    /**
     * checked marks the item as picked, and selectMode tells whether selection is active. Both
     * start as false.
     */
    private boolean checked;
    private boolean selectMode;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public boolean isImage() {
        return image;
    }

    public void setImage(boolean image) {
        this.image = image;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }
}
