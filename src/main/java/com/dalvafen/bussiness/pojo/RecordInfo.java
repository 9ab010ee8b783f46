/*
 * Holds one search result's span in device seconds, along with its type, channel and list index.
 * It derives a duration, a start point clipped to a day, and GMT-formatted times, and its identity
 * is the span plus the channel.
 */
package com.dalvafen.bussiness.pojo;

import com.dalvafen.bussiness.device.event.EventProperty;

/**
 * A recording found by a record search.
 */
public class RecordInfo implements EventProperty {

    protected int mStartTime;
    protected int mEndTime;
    protected int mRecordType;
    protected int mChannel;
    protected int mIndex;
    /**
     * This is 0 until setDayStart is called, and getFinalStartTimePoint ignores any value that is
     * not strictly inside the span.
     */
    protected int mDayStart;

    public RecordInfo(int startTime, int endTime, int recordType, int channel) {
        mStartTime = startTime;
        mEndTime = endTime;
        mRecordType = recordType;
        mChannel = channel;
    }

    @Override
    public int getStartTime() {
        return mStartTime;
    }

    @Override
    public int getEndTime() {
        return mEndTime;
    }

    @Override
    public int getDuration() {
        // Clamped at 0: start 100 and end 90 give 0, not -10.
        return Math.max(0, mEndTime - mStartTime);
    }

    @Override
    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    @Override
    public int getRecordType() {
        return mRecordType;
    }

    @Override
    public int getChannel() {
        return mChannel;
    }

    public void setDayStart(int dayStart) {
        mDayStart = dayStart;
    }

    @Override
    public int getFinalStartTimePoint() {
        // dayStart is used only when it is strictly inside the recording. Start 1000, end 2800 and
        // dayStart 1600 give 1600, while a dayStart of 1000 or 0 gives 1000.
        return mDayStart > mStartTime && mDayStart < mEndTime ? mDayStart : mStartTime;
    }

    /**
     * Device times count the device's local time from 1970, so they are written as GMT.
     */
    private static String format(int time) {
        // A new formatter is made on each call, so calls never share one.
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyyMMddHHmmss", java.util.Locale.US);
        format.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
        // 1000L makes the product a long, because 2,000,000,000 s × 1000 would overflow an int.
        return format.format(new java.util.Date(time * 1000L));
    }

    @Override
    public String getLocalStartTime() {
        return format(mStartTime);
    }

    @Override
    public String getLocalEndTime() {
        return format(mEndTime);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RecordInfo)) {
            return false;
        }
        RecordInfo other = (RecordInfo) o;
        // Type, index and day start are ignored, so results with the same span and channel are
        // equal.
        return mStartTime == other.mStartTime && mEndTime == other.mEndTime && mChannel == other.mChannel;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals. Start 1, end 2 and channel 3 give (31 + 2) × 31 +
        // 3 = 1026.
        return (mStartTime * 31 + mEndTime) * 31 + mChannel;
    }
}
