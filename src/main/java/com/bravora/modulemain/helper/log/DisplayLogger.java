/*
 * Gathers counters, flags and timings for one device live and playback viewing session, then
 * writes them as named fields when the base log builds its content. Callers report events through
 * the collector methods: counters go up by one, setters overwrite a value, and start/stop pairs
 * turn wall-clock milliseconds into durations. beforeGenContent reads all of this shared state,
 * leaves out many fields whose value is zero or a -1 sentinel, and turns some values into codes.
 * verifySelf marks the log valid only once some live or playback time has been added, so stopLive
 * or stopPlayback must run before the log is generated. Data traffic is the growth since the value
 * read in the constructor.
 */
package com.bravora.modulemain.helper.log;

import android.content.Context;
import android.text.TextUtils;

import com.dalvafen.http.log.CommonStsLog;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.modulemain.helper.display.DisplayConstants;

public class DisplayLogger extends CommonStsLog implements DisplayLogCollector {

    /**
     * Start timestamps in epoch milliseconds; zero means no segment is running, which stopLive and
     * stopPlayback check before they add elapsed time.
     */
    public long mLiveStartTime;
    public long mPlaybackStartTime;

    /**
     * 总直播时长
     */
    public long mTotalLiveTime;
    /**
     * 总回放时长
     */
    public long mTotalPlaybackTime;
    /**
     * 设备ID
     */
    private String mId;
    /**
     * 机型
     */
    private String mModel;

    /**
     * 网络类型
     */
    private static final int NET_TYPE_NONE = 0;
    /**
     * Codes emitted as NetType; getNetType maps the NetworkUtil network type onto them.
     */
    private static final int NET_TYPE_MOBILE = 1;
    private static final int NET_TYPE_WIFI = 2;

    /**
     * Stored exactly as the caller gives it and emitted unchanged as DeviceNetType, unlike
     * mNetworkType, which goes through getNetType.
     */
    private int mDeviceNetType;

    /**
     * 设备类型
     */
    private int mDeviceType;
    /**
     * 对讲次数
     */
    private int mTalkCount;

    /**
     * 截屏次数
     */
    private int mScreenshotCount;
    /**
     * 录像次数
     */
    private int mRecordCount;
    /**
     * 多画面模式
     */
    private int mScreenSplitMode;
    /**
     * 灯控次数
     */
    private int mLightCtrlCount;
    /**
     * 云台控制次数
     */
    private int mPTZCtrCount;

    /**
     * 体验优化
     */
    private int mOOB;

    private int mInstallMode;


    private boolean mRecordFound;
    private int mSignal;
    private int mBattery;
    private int mSoundOnState;

    private boolean mFromGroup;
    /**
     * App连接设备时间戳
     */
    public long mConnectStartTime;
    /**
     * 连接设备总耗时
     */
    public long mConnectSpendTime;
    /**
     * 拉取时间线耗时
     */
    public long mTimeLineSpendTime;
    public long mTimeLineStartTime;
    /**
     * 拉取预览流耗时
     */
    public long mFirstFrameSpendTime;
    public long mFirstFrameStartTime;

    public long mFirstFrameTime;
    /**
     * 拉取回放流耗时
     */
    public long mFirstPlaybackSpendTime;
    public long mFirstPlaybackStartTime;

    private int mNetworkType;

    private int mWakeCnt;

    private int mAwakeCnt;

    private int mSleepCnt;

    /**
     * -1 means no sleep recorded yet; batterySleep counts the first call at once because of it,
     * and AliveDur is only emitted when this is above zero.
     */
    private long mSleepTime = -1;

    /**
     * Set by batteryWake and cleared by batteryAWake, so each wake request adds at most one to
     * mAwakeCnt.
     */
    private boolean mClickWake;

    private Context context;

    private long mDataTraffic;
    private int mCodec;

    private String mTfCardStatus;

    private int mCriuseOn;
    private int mSelfCheck;
    private int mPTZRate;
    private int mPresetCnt;
    private int mPresetCtrlCnt;
    /**
     * -1 means not reported; beforeGenContent emits GestureOn, DetectStatus and TrackStatus only
     * when the value is zero or more.
     */
    private int mGestureOn = -1;
    private boolean mIsAlarm = false;
    private int mZoomCnt;
    private int mFocusCnt;
    private boolean mIsLinkVisual;
    private int mStream;
    private int mMsgEntryCnt;
    private int mAlbumCnt;
    private int mAlarmCnt;
    private int mDetectStatus = -1;
    private int mTrackStatus = -1;

    /**
     * Once set by switchStream it stays true for the life of this object and only changes how a
     * Stream value of 0 is reported.
     */
    private boolean mSwitchStream;

    /**
     * The network type and the traffic baseline are read once here; the network type is not read
     * again, so NetType shows the network at construction time.
     */
    public DisplayLogger(Context context) {
        this.context = context;
        mOOB = 3;
        mInstallMode = 3;
        mBattery = -1;
        mSleepTime = -1;
        mGestureOn = -1;
        mIsAlarm = false;
        mDetectStatus = -1;
        mTrackStatus = -1;
        mNetworkType = NetworkUtil.getNetWorkType(context);
        mDataTraffic = NetworkUtil.getDataTrafficValue(context);
    }

    @Override
    protected boolean verifySelf() {
        // Connection, counters and settings alone do not make the log valid; at least one
        // millisecond of live or playback time is needed.
        return mTotalLiveTime > 0 || mTotalPlaybackTime > 0;
    }

    @Override
    protected void beforeGenContent() {
        // DeviceID is put even when id was never called, while Model is skipped when null.
        put("DeviceID", mId);
        if (mModel != null) {
            put("Model", mModel);
        }
        put("DeviceNetType", mDeviceNetType);
        put("DeviceType", mDeviceType);
        put("InstallMode", mInstallMode);
        put("OOB", mOOB);
        if (mScreenshotCount > 0) {
            put("ScreenShotNum", mScreenshotCount);
        }
        if (mRecordCount > 0) {
            put("RecordNum", mRecordCount);
        }
        put("ScreenSplit", getScreenSplitNum(mScreenSplitMode));
        if (mLightCtrlCount > 0) {
            put("LightCtrlNum", mLightCtrlCount);
        }
        if (mPTZCtrCount > 0) {
            put("PTZCtrlNum", mPTZCtrCount);
        }
        if (mTalkCount > 0) {
            put("TalkbackNum", mTalkCount);
        }
        put("LiveDur", mTotalLiveTime);
        put("PlaybackDur", mTotalPlaybackTime);
        put("ConnectDur", mConnectSpendTime);
        put("NetType", getNetType(mNetworkType));
        put("SoundOn", mSoundOnState);
        put("FromGroup", mFromGroup ? 1 : 0);
        put("RecordFound", mRecordFound ? 1 : 0);
        // The nonzero checks keep both measured durations and the -1 failure marker from the stop
        // methods; only a phase that was never finished, still 0, is left out.
        if (mFirstFrameSpendTime != 0) {
            put("FirstpreviewDur", mFirstFrameSpendTime);
        }
        if (mTimeLineSpendTime != 0) {
            put("TimeLineDur", mTimeLineSpendTime);
        }
        if (mFirstPlaybackSpendTime != 0) {
            put("FirstPlayDur", mFirstPlaybackSpendTime);
        }
        // Battery fields are only written for devices that reported a battery level; the
        // constructor's -1 marks devices without one.
        if (mBattery >= 0) {
            put("Battery", mBattery);
            if (mSleepCnt > 0) {
                put("SleepCnt", mSleepCnt);
            }
            if (mWakeCnt > 0) {
                put("WakeCnt", mWakeCnt);
            }
            if (mAwakeCnt > 0) {
                put("AWakeCnt", mAwakeCnt);
            }
            if (mSleepTime > 0) {
                // Seconds from first frame to the last sleep; with mSleepTime 65,500 and
                // mFirstFrameTime 5,000 this gives 60, and a negative result is clamped to 0.
                int aliveSec = (int) ((mSleepTime - mFirstFrameTime) / 1000);
                put("AliveDur", aliveSec < 0 ? 0 : aliveSec);
            }
        }

        if (mSignal > 0) {
            put("Signal", mSignal);
        }

        put("Codec", mCodec);

        if (!TextUtils.isEmpty(mTfCardStatus)) {
            put("tfCardStatus", mTfCardStatus);
        }

        // Traffic used since construction, divided by 1024 with integer division and only emitted
        // when above 1024; a growth of 4,000 gives 3.
        long dataTraffic = NetworkUtil.getDataTrafficValue(context) - mDataTraffic;
        if (dataTraffic > 1024) {
            put("DataTraffic", dataTraffic / 1024);
        }

        put("CriuseOn",mCriuseOn);
        if (mSelfCheck > 0) {
            put("SelfCheck", mSelfCheck);
        }
        put("PTZRate", mPTZRate);
        put("PresetCnt", mPresetCnt);
        if (mPresetCtrlCnt > 0) {
            put("PresetCtrlCnt", mPresetCtrlCnt);
        }
        if (mGestureOn >= 0) {
            put("GestureOn", mGestureOn);
        }
        if (mIsAlarm) {
            put("IsAlarm", 1);
        }
        if (mZoomCnt > 0) {
            put("ZoomCnt", mZoomCnt);
        }
        if (mFocusCnt > 0) {
            put("FocusCnt", mFocusCnt);
        }

        put("Lkv", mIsLinkVisual ? 1 : 0);
        // A stream switch while the stream value is still 0 is reported as 2; a nonzero mStream is
        // reported unchanged whether or not a switch happened.
        if (mSwitchStream && mStream == 0){
            put("Stream", 2);
        } else {
            put("Stream", mStream);
        }

        if (mMsgEntryCnt > 0) {
            put("MsgEntryCnt", mMsgEntryCnt);
        }

        if (mAlbumCnt > 0) {
            put("AlbumCnt", mAlbumCnt);
        }

        if (mAlarmCnt > 0) {
            put("AlarmCnt", mAlarmCnt);
        }

        if (mDetectStatus >= 0) {
            put("DetectStatus", mDetectStatus);
        }
        if (mTrackStatus >= 0) {
            put("TrackStatus", mTrackStatus);
        }
    }

    @Override
    public String getAcceptPlatform() {
        return "ONLY_ALI";
    }

    @Override
    public String getSource() {
        return "LivePlayback";
    }

    @Override
    public boolean isUploaded() {
        // Always reports not uploaded; this class never changes it.
        return false;
    }

    @Override
    public void id(String id) {
        mId = id;
    }

    @Override
    public void model(String model) {
        mModel = model;
    }

    @Override
    public void deviceNetType(int netType) {
        mDeviceNetType = netType;
    }

    @Override
    public void deviceType(int type) {
        mDeviceType = type;
    }

    @Override
    public void talk() {
        mTalkCount++;
    }

    @Override
    public void capture() {
        mScreenshotCount++;
    }

    @Override
    public void record() {
        mRecordCount++;
    }

    @Override
    public void lightCtrl() {
        mLightCtrlCount++;
    }

    @Override
    public void ptzControl() {
        mPTZCtrCount++;
    }

    @Override
    public void oob(int oobType) {
        mOOB = oobType;
    }

    @Override
    public void spilt(int splitMode) {
        mScreenSplitMode = splitMode;
    }

    @Override
    public void install(int code) {
        mInstallMode = code;
    }

    @Override
    public void soundOn(int isOn) {
        mSoundOnState = isOn;
    }

    @Override
    public void IsAlarm(boolean isOrNot) {
        mIsAlarm = isOrNot;
    }


    @Override
    public void connect() {
        // Only the first call sets the start time, so later reconnect attempts are measured from
        // the first attempt.
        if (mConnectStartTime == 0) {
            mConnectStartTime = System.currentTimeMillis();
        }
    }

    @Override
    public void connectFinish() {
        // The duration is taken once, on the first finish after connect, and repeated finishes
        // keep it; the batteryAWake call then turns a pending wake click into an AWake count.
        if (mConnectStartTime > 0 && mConnectSpendTime == 0) {
            mConnectSpendTime = System.currentTimeMillis() - mConnectStartTime;
        }

        batteryAWake();
    }

    @Override
    public void startLive() {
        // Overwrites any running start, so two calls without a stopLive in between drop the first
        // segment's time.
        mLiveStartTime = System.currentTimeMillis();
    }

    @Override
    public void stopLive() {
        // Adds the finished segment and resets the start so a second stop adds nothing; a start at
        // 10,000 and a stop at 40,000 add 30,000 ms.
        if (mLiveStartTime > 0) {
            long now = System.currentTimeMillis();
            mTotalLiveTime += now - mLiveStartTime;
            mLiveStartTime = 0;
        }

    }

    @Override
    public void startPlayback() {
        mPlaybackStartTime = System.currentTimeMillis();
    }

    @Override
    public void stopPlayback() {
        if (mPlaybackStartTime > 0) {
            long now = System.currentTimeMillis();
            mTotalPlaybackTime += now - mPlaybackStartTime;
            mPlaybackStartTime = 0;
        }
    }

    @Override
    public void fromGroup(boolean fromGroup) {
        mFromGroup = fromGroup;
    }

    @Override
    public void battery(int battery) {
        mBattery = battery;
    }

    @Override
    public void lteSignal(int signal) {
        mSignal = signal;
    }

    @Override
    public void batterySleep() {
        // Sleep events within 500 ms of the last counted one are ignored; calls at 1,000, 1,300
        // and 1,600 count twice, at 1,000 and at 1,600. Devices without a battery are never
        // counted.
        if (mBattery >= 0) {
            if (-1 == mSleepTime) {
                mSleepTime = System.currentTimeMillis();
                mSleepCnt++;
            } else if (System.currentTimeMillis() - mSleepTime >= 500) {
                mSleepTime = System.currentTimeMillis();
                mSleepCnt++;
            }
        }
    }

    @Override
    public void batteryWake() {
        mClickWake = true;
        // The click flag is set even when no battery level is known, but the count only goes up
        // for battery devices.
        if (mBattery >= 0) {
            mWakeCnt++;
        }
    }

    @Override
    public void batteryAWake() {
        if (!mClickWake) {
            return;
        }

        // An AWake only counts when a wake was requested and counted earlier; the flag is cleared
        // either way, so the next one needs a new batteryWake.
        if (mBattery >= 0 && mWakeCnt > 0) {
            mAwakeCnt++;
        }

        mClickWake = false;
    }

    @Override
    public void setCodec(boolean ish265) {
        mCodec = ish265 ? 1 : 0;
    }

    @Override
    public void setTfCardStatus(String state) {
        mTfCardStatus = state;
    }

    @Override
    public void recordFound(boolean found) {
        mRecordFound = found;
    }

    @Override
    public void startSearchRecord() {
        mTimeLineStartTime = System.currentTimeMillis();
    }

    @Override
    public void stopSearchRecord(boolean isSuccess) {
        // -1 marks a failed search, so TimeLineDur is still emitted and can be told apart from a
        // search that never finished, which stays 0.
        if (isSuccess) {
            mTimeLineSpendTime = System.currentTimeMillis() - mTimeLineStartTime;
        } else {
            mTimeLineSpendTime = -1;
        }
    }

    @Override
    public void startPreviewStream() {
        mFirstFrameStartTime = System.currentTimeMillis();
    }

    @Override
    public void stopPreviewStream(boolean isSuccess) {
        if (isSuccess) {
            // Measured from the latest startPreviewStream; each success or failure overwrites the
            // earlier result.
            mFirstFrameSpendTime = System.currentTimeMillis() - mFirstFrameStartTime;
        } else {
            mFirstFrameSpendTime = -1;
        }
    }

    @Override
    public void startPlaybackStream() {
        mFirstPlaybackStartTime = System.currentTimeMillis();
    }

    @Override
    public void stopPlaybackStream(boolean isSuccess) {
        if (isSuccess) {
            // Same pattern as the preview stream: the latest result wins, and -1 marks failure.
            mFirstPlaybackSpendTime = System.currentTimeMillis() - mFirstPlaybackStartTime;
        } else {
            mFirstPlaybackSpendTime = -1;
        }
    }

    @Override
    public void criuseOn(int isOn) {
        mCriuseOn = isOn;
    }

    @Override
    public void selfCheck() {
        mSelfCheck++;
    }

    @Override
    public void pTZRate(int rate) {
        mPTZRate = rate;
    }

    @Override
    public void presetCnt(int cnt) {
        mPresetCnt = cnt;
    }

    @Override
    public void presetCtrlCnt() {
        mPresetCtrlCnt++;
    }

    @Override
    public void gestureOn(int isOn) {
        mGestureOn = isOn;
    }

    @Override
    public void zoomCnt() {
        mZoomCnt++;
    }

    @Override
    public void focusCnt() {
        mFocusCnt++;
    }

    @Override
    public void isLinkVisual(boolean isOrNot) {
        mIsLinkVisual = isOrNot;
    }

    @Override
    public void stream(int stream) {
        mStream = stream;
    }

    @Override
    public void switchStream() {
        mSwitchStream = true;
    }

    @Override
    public void msgEntryCnt() {
        mMsgEntryCnt++;
    }

    @Override
    public void albumCnt() {
        mAlbumCnt++;
    }

    @Override
    public void alarmCnt() {
        mAlarmCnt++;
    }

    @Override
    public void detectStatus(int detect) {
        mDetectStatus = detect;
    }

    @Override
    public void trackStatus(int track) {
        mTrackStatus = track;
    }

    private static int getScreenSplitNum(int splitMode) {
        // The mode is clamped into the SPLIT_MODE index range; with a length of 4, a mode of 7
        // reads index 3 and a mode of -2 reads index 0.
        if (splitMode <= 0) {
            splitMode = 0;
        }

        if (splitMode >= DisplayConstants.SPLIT_MODE.length - 1) {
            splitMode = DisplayConstants.SPLIT_MODE.length - 1;
        }

        return DisplayConstants.SPLIT_MODE[splitMode];
    }

    private static int getNetType(int networkType) {
        // NetworkUtil type 1 becomes NET_TYPE_WIFI, types 2 to 4 become NET_TYPE_MOBILE, and any
        // other value, such as 0 or 5, becomes NET_TYPE_NONE.
        switch (networkType) {
            case 1:
                return NET_TYPE_WIFI;
            case 2:
            case 3:
            case 4:
                return NET_TYPE_MOBILE;
            default:
                return NET_TYPE_NONE;
        }
    }
}
