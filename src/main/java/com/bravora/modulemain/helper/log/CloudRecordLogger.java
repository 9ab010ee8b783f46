/*
 * Collects statistics for a cloud-record playback session: playback time, date switches, data
 * traffic, speed-play counts, and timeline and first-frame search times. Each instance registers
 * itself in a static map under an int tag, so other code can fetch the same collector with
 * restore(tag). afterUpload removes it from that map again. The start/stop method pairs fill the
 * fields, and beforeGenContent copies them into the log entries. verifySelf rejects the log unless
 * a device ID is set and some traffic was measured.
 */
package com.bravora.modulemain.helper.log;

import android.content.Context;
import android.text.TextUtils;

import com.dalvafen.http.log.CommonStsLog;
import com.bravora.commonutils.utils.NetworkUtil;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CloudRecordLogger extends CommonStsLog implements CloudRecordCollector {

    /**
     * Shared by every instance and keyed by tag; entries live from construction until afterUpload.
     */
    protected static Map<Integer, CloudRecordLogger> sCollectorMap = new HashMap<>(6);

    @Override
    public String getSource() {
        return "CloudRecord";
    }

    @Override
    public boolean isUploaded() {
        return false;
    }

    @Override
    protected boolean verifySelf() {
        return !TextUtils.isEmpty(mDeviceId) && mDataTraffic > 0;
    }


    private int mTagInMap;
    private String mDeviceId;
    private int mChannel;
    private int mDeviceNetType;
    private int mDeviceType;
    private int mSwitchNums;
    private String mRecordDate;
    private long mPlaybackDur;
    private long mPlaybackStartTime;
    private long mPlaybackEndTime;
    private long mDataTraffic;
    /**
     * A value of -1 marks that startRecordDataTraffic never stored a baseline, so
     * stopRecordDataTraffic leaves mDataTraffic unchanged.
     */
    private long mStartDataTraffic = -1;
    private int mSpeedPlayCnt;
    private int mInvalidRecordNums ;
    private int mNormalPlayCnt;
    public long mTimeLineSpendTime = -1;
    public long mFirstPlaybackSpendTime  = -1;
    public long mTimeLineStartTime ;
    public long mFirstPlaybackStartTime ;

    /**
     * Registering under a tag that is already in use replaces the earlier collector in the map.
     */
    public CloudRecordLogger(int tag) {
        mTagInMap = tag;
        sCollectorMap.put(tag, this);
    }

    public static CloudRecordLogger restore(int tag) {
        return sCollectorMap.get(tag);
    }

    @Override
    protected void beforeGenContent() {
        put("DeviceID", mDeviceId);
        put("Channel", mChannel);
        put("DeviceNetType", mDeviceNetType);
        put("DeviceType", mDeviceType);
        put("SwitchNum", mSwitchNums);
        put("RecordDate", mRecordDate);
        put("PlaybackDur",mPlaybackDur);

        // Traffic is only reported when above 1024, and then divided by 1024 with integer
        // truncation; for example, 5000 is reported as 4. Values of 1024 or less omit the key.
        if(mDataTraffic > 1024){
            put("DataTraffic",mDataTraffic/1024);
        }
        put("InvalidRecordNum", mInvalidRecordNums);
        put("SpeedPlayCnt", mSpeedPlayCnt);
        put("NormalPlayCnt", mNormalPlayCnt);
        put("TimeLineDur", mTimeLineSpendTime);
        put("FirstPlayDur", mFirstPlaybackSpendTime);

    }

    @Override
    public void startPlayback() {
        mPlaybackStartTime = System.currentTimeMillis();
    }

    @Override
    public void stopPlayback() {
        mPlaybackEndTime = System.currentTimeMillis();
    }

    @Override
    public void addPlaybackDur() {
        // Skips the addition until startPlayback has set a start time. Each call adds the span
        // between the latest start and stop; for example, a start at 1000 ms and a stop at 4000 ms
        // adds 3000 ms.
        if(mPlaybackStartTime > 0) {
            mPlaybackDur += (mPlaybackEndTime - mPlaybackStartTime);
        }
    }

    @Override
    public void setRecordDate(long time) {
        // Reduces the timestamp to its calendar day, so only a change of day counts as a switch.
        // The first call sets the date without counting.
        String date = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH).format(time);
        if(mRecordDate != null && !date.equals(mRecordDate)){
            mSwitchNums += 1;
        }
        mRecordDate = date;
    }

    @Override
    public void addInvalidRecordNums() {
        mInvalidRecordNums += 1 ;
    }

    @Override
    public void startRecordDataTraffic(Context context) {
        if(context != null){
            // The traffic counter is read at the start and again at the stop, and the difference
            // is kept as this session's traffic.
            mStartDataTraffic = NetworkUtil.getDataTrafficValue(context);
        }
    }

    @Override
    public void stopRecordDataTraffic(Context context) {
        if(context !=null && mStartDataTraffic!= -1){
            mDataTraffic = NetworkUtil.getDataTrafficValue(context) - mStartDataTraffic;
        }
    }

    @Override
    public void addSpeedPlayNums() {
        mSpeedPlayCnt += 1;
    }

    @Override
    public void addResumeNormalPlayNums() {
        // A return to normal play only counts after at least one speed-play change.
        if(mSpeedPlayCnt>0){
            mNormalPlayCnt+= 1;
        }
    }

    @Override
    public void startSearchRecord() {
        mTimeLineStartTime = System.currentTimeMillis();
    }

    @Override
    public void stopSearchRecord(boolean success) {
        // A failed search stores -1, which beforeGenContent then reports as TimeLineDur.
        if(success){
            mTimeLineSpendTime = System.currentTimeMillis() - mTimeLineStartTime;
        }else{
            mTimeLineSpendTime = -1 ;
        }
    }

    @Override
    public void startPlaybackStream() {
        mFirstPlaybackStartTime= System.currentTimeMillis();
    }

    @Override
    public void stopPlaybackStream(boolean success) {
        // Measured from the last startPlaybackStream; a failure stores -1 as FirstPlayDur.
        if(success){
            mFirstPlaybackSpendTime = System.currentTimeMillis() - mFirstPlaybackStartTime;
        }else{
            mFirstPlaybackSpendTime = -1 ;
        }
    }

    @Override
    public void deviceNetType(int type) {
        mDeviceNetType = type;
    }

    @Override
    public void deviceType(int type) {
        mDeviceType = type;
    }

    @Override
    public void setDeviceId(String id) {
        mDeviceId = id;
    }

    @Override
    public void setChannel(int channel) {
        mChannel = channel;
    }

    @Override
    public int getChannel() {
        return mChannel;
    }

    @Override
    protected void afterUpload() {
        super.afterUpload();
        // Drops this collector from the shared map, so restore(tag) returns null for it
        // afterwards.
        sCollectorMap.remove(mTagInMap);
    }

    @Override
    public String getAcceptPlatform() {
        return "ONLY_ALI";
    }
}
