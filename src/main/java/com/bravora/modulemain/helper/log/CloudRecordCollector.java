/*
 * Declares, on top of IStsLogCollector, what a cloud-record playback collector takes: start and
 * stop calls for playback, record search, the playback stream and data traffic, counters for
 * invalid records, speed play and resumed normal play, and the device id, channel, net type and
 * type. The traffic calls need a Context and the search and stream stops need a success flag;
 * getSource and getChannel read values back.
 */
package com.bravora.modulemain.helper.log;

import android.content.Context;

import com.dalvafen.bussiness.log.IStsLogCollector;

/**
 * Statistics of cloud-record playback: searches, playback time, data used, speed changes.
 */
public interface CloudRecordCollector extends IStsLogCollector {

    String getSource();

    void startPlayback();

    void stopPlayback();

    void addPlaybackDur();

    void setRecordDate(long time);

    void addInvalidRecordNums();

    void startRecordDataTraffic(Context context);

    void stopRecordDataTraffic(Context context);

    void addSpeedPlayNums();

    void addResumeNormalPlayNums();

    void startSearchRecord();

    void stopSearchRecord(boolean success);

    void startPlaybackStream();

    void stopPlaybackStream(boolean success);

    void deviceNetType(int type);

    void deviceType(int type);

    void setDeviceId(String id);

    void setChannel(int channel);

    int getChannel();
}
