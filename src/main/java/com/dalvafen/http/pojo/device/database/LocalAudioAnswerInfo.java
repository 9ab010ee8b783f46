/*
 * Holds a doorbell reply's row id, its names in two languages, the file name and where that file
 * comes from.
 */
package com.dalvafen.http.pojo.device.database;

/**
 * A quick voice reply of a doorbell: its names, and its file (an asset, or a recording when
 * fromRecord).
 */
public class LocalAudioAnswerInfo {

    /**
     * A boxed Long, so it can be null, and no setter is given for it.
     */
    private Long _id;
    private String audioNameCN;
    private String audioNameEN;
    /**
     * Read together with fromRecord to tell whether it names an asset or a recording.
     */
    private String fileName;
    private boolean fromRecord;

    public Long get_id() {
        return _id;
    }

    public String getAudioNameCN() {
        return audioNameCN;
    }

    public void setAudioNameCN(String audioNameCN) {
        this.audioNameCN = audioNameCN;
    }

    public void setAudioNameEN(String audioNameEN) {
        this.audioNameEN = audioNameEN;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean isFromRecord() {
        return fromRecord;
    }

    public void setFromRecord(boolean fromRecord) {
        this.fromRecord = fromRecord;
    }
}
