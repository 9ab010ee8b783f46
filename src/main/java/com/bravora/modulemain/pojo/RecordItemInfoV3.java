/*
 * Holds a record's fixed time span and type, plus the mutable selection and download state that
 * the download list updates as transfers progress.
 */
package com.bravora.modulemain.pojo;

/**
 * One record of a download list: where it starts and ends (seconds, as the record index keeps
 * them), whether it is selected, and how its download goes (result 0 = waiting, 1 = downloading,
 * 2 = done, -1 = failed).
 */
public class RecordItemInfoV3 {

    /**
     * Start, end and type are final; only selection and download fields change.
     */
    private final int startTime;
    private final int endTime;
    private final int type;
    private boolean selected;
    /**
     * Defaults to 0, so a new record counts as waiting.
     */
    private int downloadResult;
    /**
     * Download progress, separate from the result code.
     */
    private int downloadProcess;
    private long downloadSpeed;
    /**
     * Null until a file has been saved.
     */
    private String localPath;

    public RecordItemInfoV3(int startTime, int endTime, int type) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.type = type;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getDownloadResult() {
        return downloadResult;
    }

    public void setDownloadResult(int downloadResult) {
        this.downloadResult = downloadResult;
    }

    public int getDownloadProcess() {
        return downloadProcess;
    }

    public void setDownloadProcess(int downloadProcess) {
        this.downloadProcess = downloadProcess;
    }

    public long getDownloadSpeed() {
        return downloadSpeed;
    }

    public void setDownloadSpeed(long downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /**
     * Only result 2 counts; a downloading or failed record answers false.
     */
    public boolean isDownloaded() {
        return downloadResult == 2;
    }
}
