/*
 * Carries the removed records to bus subscribers; the list given is stored as is, not copied.
 */
package com.bravora.modulemain.event;

import com.bravora.modulemain.pojo.RecordItemInfoV3;

import java.util.List;

/**
 * Bus event: these records were taken off the download queue.
 */
public class DownloadProcessRemoveEvent {

    public final List<RecordItemInfoV3> removeList;

    public DownloadProcessRemoveEvent(List<RecordItemInfoV3> removeList) {
        this.removeList = removeList;
    }
}
