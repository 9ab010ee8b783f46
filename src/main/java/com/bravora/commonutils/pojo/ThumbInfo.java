/*
 * Filled through setters. The fields start as null, and only filePath is read back through a
 * getter.
 */
package com.bravora.commonutils.pojo;

/**
 * A loaded thumbnail: its cache key, its kind (picture or GIF) and the file it is in.
 */
public class ThumbInfo {

    private String unionId;
    private String mimeType;
    private String filePath;

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * Null until setFilePath runs.
     */
    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
