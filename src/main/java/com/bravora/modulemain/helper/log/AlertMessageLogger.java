/*
 * Accumulates message-center usage statistics in fields through the AlertMessageLogCollector
 * callbacks. When beforeGenContent runs, it copies them into the CommonStsLog content with put.
 * The callbacks are event counters that increment, setters that store a value, and timers that
 * measure from Page or from startLoad. Each field starts at 0, -1 or null as its "not recorded"
 * mark, and beforeGenContent writes a key only once the field has moved past that mark; the page
 * code is the one exception and is always written. Page must be called before Stay, and startLoad
 * before LoadDuration, CloudLD or TFLD, because the timers read start times set only there.
 */
package com.bravora.modulemain.helper.log;

import com.dalvafen.http.log.CommonStsLog;

/**
 * 报警消息统计日志
 */
public class AlertMessageLogger extends CommonStsLog implements AlertMessageLogCollector {
    /**
     * 页集
     */
    public static final int PAGE_ALERT_MESSAGE_LIST = 5001;
    /**
     * Page stores whatever int it is given. Nothing in this class checks that the value is one of
     * these constants.
     */
    public static final int PAGE_SYSTEM_MESSAGE_LIST = 5002;
    public static final int PAGE_ALERT_MESSAGE_DISPLAY = 5003;
    public static final int PAGE_ALERT_MESSAGE_DISPLAY_PUSH = 5004;
    public static final int PAGE_ALERT_MESSAGE_SETTING = 7003;

    /*所有key值*/
    public static final String LOG_KEY_PAGE = "Page";
    public static final String LOG_KEY_STAY = "Stay";
    public static final String LOG_KEY_CLEAR_UNREAD_CNT = "ClearUnreadCnt";
    public static final String LOG_KEY_FILTER_CNT = "FilterCnt";
    public static final String LOG_KEY_DEVICES_CNT = "DevicesCnt";
    public static final String LOG_KEY_MSG_DEVICES_CNT = "MsgDevicesCnt";
    public static final String LOG_KEY_IMG_MSG_CNT = "ImgMsgCnt";
    public static final String LOG_KEY_DATE_FILTER_CNT = "DateFilterCnt";
    public static final String LOG_KEY_TYPE_FILTER_CNT = "TypeFilterCnt";
    public static final String LOG_KEY_CHANNEL_FILTER_CNT = "ChannelFilterCnt";
    public static final String LOG_KEY_DEVICE_FILTER_CNT = "DeviceFilterCnt";
    public static final String LOG_KEY_DEVICE_ID = "DeviceID";
    /**
     * The key written is the string DeviceModule, which matches the field and setter names rather
     * than this constant's name.
     */
    public static final String LOG_KEY_DEVICE_MODEL = "DeviceModule";
    public static final String LOG_KEY_DEVICE_CHANNEL_COUNT = "ChannelCnt";
    public static final String LOG_KEY_MSG_CNT = "MsgCnt";
    public static final String LOG_KEY_SCREENSHOT_NUM = "ScreenShotNum";
    public static final String LOG_KEY_RECORD_NUM = "RecordNum";
    public static final String LOG_KEY_SAVE_NUM = "SaveNum";
    public static final String LOG_KEY_PLAYBACK_NUM = "PlaybackNum";
    public static final String LOG_KEY_DOWNLOAD_NUM = "DownloadNum";
    public static final String LOG_KEY_CLOUD_BANNER_NUM = "CloudBannerNum";
    public static final String LOG_KEY_SETTING_NUM = "SettingNum";
    public static final String LOG_KEY_CLOUD_STATUS = "CloudStatus";
    public static final String LOG_KEY_TF_STATUS = "TFStatus";
    public static final String LOG_KEY_MORE_MSG_CNT = "MoreMsgCnt";
    public static final String LOG_KEY_LOADED = "Loaded";
    public static final String LOG_KEY_LOAD_DURATION = "LoadDuration";
    public static final String LOG_KEY_ALARM_CLICK = "AlarmClick";
    public static final String LOG_KEY_CLOUD_LD = "CloudLD";
    public static final String LOG_KEY_TF_LD = "TFLD";

    //来源
    public static final String LOG_MESSAGE_CENTER = "MessageCenter";


    /**
     * The page code is always written. It is 0 if Page was never called.
     */
    private int mPage;
    /**
     * Set only by Page and read by Stay, so Stay measures from the latest Page call.
     */
    private long mStartTime;
    /**
     * Whole seconds on the page, filled in by Stay.
     */
    private int mStay;
    /**
     * Event counters that start at 0 and are written only when positive. Nothing in this class
     * resets them, so they accumulate for the life of the instance.
     */
    private int mClearUnreadCnt = 0;
    private int mFilterCnt = 0;
    /**
     * The -1 start marks "not recorded". These fields are written when above -1, so a real count
     * of 0 still appears in the log.
     */
    private int mDevicesCnt = -1;
    private int mMsgDevicesCnt = -1;
    private int mImgMsgCnt = -1;
    private int mDateFilterCnt;
    private int mTypeFilterCnt;
    private int mChannelFilterCnt;
    private int mDeviceFilterCnt;
    private String mDeviceID;
    private String mDeviceModule;
    /**
     * Boxed so that null can mean "not set"; ChannelCnt autoboxes its int into it.
     */
    private Integer mChannelCnt;
    /**
     * Only the first value other than -1 given to MsgCnt is kept.
     */
    private int mMsgCnt = -1;
    private int mScreenShotNum;
    private int mRecordNum;
    private int mSaveNum;
    private int mPlaybackNum;
    private int mDownloadNum;
    private int mCloudBannerNum;
    private int mSettingNum;
    /**
     * Booleans stored as 1 or 0, with -1 meaning "never reported".
     */
    private int mCloudStatus = -1;
    private int mTFStatus = -1;
    private int mMoreMsgCnt;
    private int mLoaded = -1;
    /**
     * Durations in milliseconds, each measured from mStartLoadTime.
     */
    private int mLoadDuration;
    private int mAlarmClick;
    private int mCloudLD;
    private int mTFLD;
    /**
     * Set by startLoad. It is the common base for LoadDuration, CloudLD and TFLD.
     */
    private long mStartLoadTime;

    @Override
    public String getSource() {
        return LOG_MESSAGE_CENTER;
    }

    @Override
    public boolean isUploaded() {
        // Always reports false to the CommonStsLog base.
        return false;
    }

    @Override
    protected boolean verifySelf() {
        // Accepts every state. If no callback ran, beforeGenContent writes only the Page key, with
        // 0.
        return true;
    }

    @Override
    protected void beforeGenContent() {
        // The page code is the one key written with no condition.
        put(LOG_KEY_PAGE, mPage);
        // Stays under one second truncate to 0 and are left out.
        if (mStay > 0) {
            put(LOG_KEY_STAY, mStay);
        }
        if (mClearUnreadCnt > 0) {
            put(LOG_KEY_CLEAR_UNREAD_CNT, mClearUnreadCnt);
        }
        if (mFilterCnt > 0) {
            put(LOG_KEY_FILTER_CNT, mFilterCnt);
        }
        if (mDevicesCnt > -1) {
            put(LOG_KEY_DEVICES_CNT, mDevicesCnt);
        }

        if (mMsgDevicesCnt > -1) {
            put(LOG_KEY_MSG_DEVICES_CNT, mMsgDevicesCnt);
        }
        if (mImgMsgCnt > -1) {
            put(LOG_KEY_IMG_MSG_CNT, mImgMsgCnt);
        }
        if (mDateFilterCnt > 0) {
            put(LOG_KEY_DATE_FILTER_CNT, mDateFilterCnt);
        }
        if (mTypeFilterCnt > 0) {
            put(LOG_KEY_TYPE_FILTER_CNT, mTypeFilterCnt);
        }
        if (mChannelFilterCnt > 0) {
            put(LOG_KEY_CHANNEL_FILTER_CNT, mChannelFilterCnt);
        }
        if (mDeviceFilterCnt > 0) {
            put(LOG_KEY_DEVICE_FILTER_CNT, mDeviceFilterCnt);
        }
        if (mDeviceID != null) {
            put(LOG_KEY_DEVICE_ID, mDeviceID);
        }
        if (mDeviceModule != null) {
            put(LOG_KEY_DEVICE_MODEL, mDeviceModule);
        }
        // A null check is needed because mChannelCnt is boxed; a plain int could not mark "unset".
        if (mChannelCnt != null) {
            put(LOG_KEY_DEVICE_CHANNEL_COUNT, mChannelCnt);
        }
        if (mMsgCnt > -1) {
            put(LOG_KEY_MSG_CNT, mMsgCnt);
        }
        if (mScreenShotNum > 0) {
            put(LOG_KEY_SCREENSHOT_NUM, mScreenShotNum);
        }
        if (mRecordNum > 0) {
            put(LOG_KEY_RECORD_NUM, mRecordNum);
        }
        if (mSaveNum > 0) {
            put(LOG_KEY_SAVE_NUM, mSaveNum);
        }
        if (mPlaybackNum > 0) {
            put(LOG_KEY_PLAYBACK_NUM, mPlaybackNum);
        }
        if (mDownloadNum > 0) {
            put(LOG_KEY_DOWNLOAD_NUM, mDownloadNum);
        }
        if (mCloudBannerNum > 0) {
            put(LOG_KEY_CLOUD_BANNER_NUM, mCloudBannerNum);
        }
        if (mSettingNum > 0) {
            put(LOG_KEY_SETTING_NUM, mSettingNum);
        }
        if (mCloudStatus > -1) {
            put(LOG_KEY_CLOUD_STATUS, mCloudStatus);
        }
        if (mTFStatus > -1) {
            put(LOG_KEY_TF_STATUS, mTFStatus);
        }
        if (mMoreMsgCnt > 0) {
            put(LOG_KEY_MORE_MSG_CNT, mMoreMsgCnt);
        }
        if (mLoaded > -1) {
            put(LOG_KEY_LOADED, mLoaded);
        }
        // A duration measured as 0 ms is left out, the same as one never measured.
        if (mLoadDuration > 0) {
            put(LOG_KEY_LOAD_DURATION, mLoadDuration);
        }
        if (mAlarmClick > 0) {
            put(LOG_KEY_ALARM_CLICK, mAlarmClick);
        }
        if (mCloudLD > 0) {
            put(LOG_KEY_CLOUD_LD, mCloudLD);
        }
        if (mTFLD > 0) {
            put(LOG_KEY_TF_LD, mTFLD);
        }
    }

    @Override
    public void Page(int value) {
        // Calling Page again restarts the stay clock but keeps every counter.
        this.mPage = value;
        mStartTime = System.currentTimeMillis();
    }

    @Override
    public void Stay() {
        // The f suffix makes the arithmetic float. Example: 2750 ms × 0.001 = 2.75, and the cast
        // gives 2 seconds.
        mStay = (int) ((System.currentTimeMillis() - mStartTime) * 1e-3f);
    }

    @Override
    public void ClearUnreadCnt() {
        mClearUnreadCnt++;
    }

    @Override
    public void FilterCnt() {
        mFilterCnt++;
    }

    @Override
    public void DevicesCnt(int value) {
        this.mDevicesCnt = value;
    }

    @Override
    public void MsgDevicesCnt(int value) {
        this.mMsgDevicesCnt = value;
    }

    @Override
    public void ImgMsgCnt(int value) {
        this.mImgMsgCnt = value;
    }

    @Override
    public void DateFilterCnt() {
        mDateFilterCnt++;
    }

    @Override
    public void TypeFilterCnt() {
        mTypeFilterCnt++;
    }

    @Override
    public void ChannelFilterCnt() {
        mChannelFilterCnt++;
    }

    @Override
    public void DeviceFilterCnt() {
        mDeviceFilterCnt++;
    }

    @Override
    public void DeviceID(String value) {
        mDeviceID = value;
    }

    @Override
    public void DeviceModule(String value) {
        mDeviceModule = value;
    }

    @Override
    public void ChannelCnt(int count) {
        // Autoboxes into the Integer field, so any call, even with 0, makes the key appear.
        mChannelCnt = count;
    }

    @Override
    public void MsgCnt(int value) {
        // First value wins. Example: MsgCnt(12) then MsgCnt(20) leaves 12. Passing -1 leaves the
        // field open for a later value.
        if (mMsgCnt == -1) {
            this.mMsgCnt = value;
        }
    }

    @Override
    public void ScreenShotNum() {
        mScreenShotNum++;
    }

    @Override
    public void RecordNum() {
        mRecordNum++;
    }

    @Override
    public void SaveNum() {
        mSaveNum++;
    }

    @Override
    public void PlaybackNum() {
        mPlaybackNum++;
    }

    @Override
    public void DownloadNum() {
        mDownloadNum++;
    }

    @Override
    public void CloudBannerNum() {
        mCloudBannerNum++;
    }

    @Override
    public void SettingNum() {
        mSettingNum++;
    }

    @Override
    public void CloudStatus(boolean value) {
        // Both booleans give a value above -1, so a false status is still written, as 0.
        mCloudStatus = value ? 1 : 0;
    }

    @Override
    public void TFStatus(boolean value) {
        mTFStatus = value ? 1 : 0;
    }

    @Override
    public void MoreMsgCnt() {
        mMoreMsgCnt++;
    }

    @Override
    public void Loaded(boolean value) {
        mLoaded = value ? 1 : 0;
    }

    @Override
    public void LoadDuration() {
        // First measurement wins. Example: startLoad at t and LoadDuration at t+350 store 350, and
        // later calls are ignored. A result of 0 ms leaves the field open for another call.
        if (mLoadDuration == 0) {
            mLoadDuration = (int) (System.currentTimeMillis() - mStartLoadTime);
        }
    }

    @Override
    public void startLoad() {
        // Resets only the base time, not the three durations. A second startLoad affects only
        // durations not yet recorded.
        mStartLoadTime = System.currentTimeMillis();
    }

    @Override
    public void AlarmClick() {
        mAlarmClick++;
    }

    @Override
    public void CloudLD() {
        if (mCloudLD == 0) {
            // Works like LoadDuration and shares the same mStartLoadTime, so both measure from the
            // same startLoad call.
            mCloudLD = (int) (System.currentTimeMillis() - mStartLoadTime);
        }
    }

    @Override
    public void TFLD() {
        if (mTFLD == 0) {
            // Same rule as CloudLD: the first non-zero milliseconds since startLoad are kept.
            mTFLD = (int) (System.currentTimeMillis() - mStartLoadTime);
        }
    }
}
