package com.dalvafen.bussiness.device.dispatcher;

/**
 * Receives the records a record search finds, one call per record.
 */
public interface RecordEventDispatchEntry {

    /**
     * @param seq        the record's start time (seconds, device time)
     * @param fileSize   the record's end time (seconds, device time)
     * @param recordType record type bits
     * @param fileCount  records found so far
     * @param lastIndex  channel of the record
     * @param finished   true on the closing call of the search, which carries no record
     * @return true when the search is done and this entry is no longer wanted
     */
    boolean onRecordAvailable(int seq, int fileSize, int recordType, int fileCount, int lastIndex, boolean finished);
}
