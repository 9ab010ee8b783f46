/*
 * Read-only view of one camera recording: its span in device seconds, its place in its day's list,
 * its type and channel, and local-time strings for display and the playback start point.
 */
package com.dalvafen.bussiness.device.event;

/**
 * One recording of a camera. Times are seconds since 1970 as the device keeps them.
 */
public interface EventProperty {

    int getStartTime();

    int getEndTime();

    int getDuration();

    /**
     * Position of the record in the list of its day.
     */
    int getIndex();

    int getRecordType();

    int getChannel();

    /**
     * Where playing the record starts: its start, or the start of the day it was searched for
     * when it began the day before.
     */
    int getFinalStartTimePoint();

    /**
     * Start as the device's local time, "yyyyMMddHHmmss".
     */
    String getLocalStartTime();

    String getLocalEndTime();
}
