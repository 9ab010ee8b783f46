/*
 * A record that also carries its cloud day folder and object path. It keeps the Events index it
 * came from and asks that index to sign its address, so the outcome depends on that index's
 * signUrl().
 */
package com.dalvafen.bussiness.device.cloud;

import com.dalvafen.bussiness.bus.BusCallback1;
import com.dalvafen.bussiness.device.event.Events;
import com.dalvafen.bussiness.pojo.RecordInfo;

/**
 * A recording kept in the cloud: the day folder it lies in and its object path. Its address is
 * signed on demand by the cloud record index it came from.
 */
public class CloudEventProperty extends RecordInfo {

    private final String mDate;
    private final String mPath;
    private final Events mEvents;

    public CloudEventProperty(Events events, int startTime, int endTime, int recordType, int channel,
                              String date, String path) {
        super(startTime, endTime, recordType, channel);
        mEvents = events;
        mDate = date;
        mPath = path;
    }

    public String getDate() {
        return mDate;
    }

    public String getPath() {
        return mPath;
    }

    /**
     * Asks for the playable address of the record; the callback gets it as data.
     */
    public void getUrl(BusCallback1 callback) {
        // A storage-card Events answers the callback with an error; only an index that overrides
        // signUrl() yields an address.
        mEvents.signUrl(this, callback);
    }
}
