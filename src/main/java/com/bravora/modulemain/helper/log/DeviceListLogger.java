/*
 * Gathers the per-device fields logged under the "DeviceList" source: ID, device count, model,
 * channel count, connect attempts and duration, the LinkVisual flag, status and word. The setter
 * methods store the values in fields. beforeGenContent writes them as log entries and leaves out
 * fields that were never given a meaningful value. verifySelf always accepts, so the log is never
 * rejected by this class.
 */
package com.bravora.modulemain.helper.log;

import com.dalvafen.http.log.CommonStsLog;

public class DeviceListLogger extends CommonStsLog implements DeviceListLogCollector {

    public static final String LOG_DEVICE_LIST = "DeviceList";

    public static final String LOG_KEY_DEVICE_ID = "DeviceID";

    public static final String LOG_KEY_DEVICE_COUNT = "DeviceCnt";

    public static final String LOG_KEY_DEVICE_MODEL = "Model";

    public static final String LOG_KEY_DEVICE_CHANNEL_COUNT = "ChannelCnt";

    public static final String LOG_KEY_CONNECT_CNT = "ConnectCnt";

    public static final String LOG_KEY_CONNECT_DURATION = "ConnectDur";

    public static final String LOG_KEY_LKV = "Lkv";

    public static final String LOG_KEY_DEVICE_STATUS = "Status";

    public static final String LOG_KEY_DEVICE_WORD = "Word";

    /**
     * Values intended for status(int), reported under the "Status" key.
     */
    public static final int STATUS_OFFLINE = 0;
    public static final int STATUS_ONLINE = 1;
    public static final int STATUS_PWD_ERROR = 2;
    public static final int STATUS_DORMANCY = 3;

    private int mDeviceCount;

    /**
     * Protected because DeviceListLoggerV2 reads mId and mStatus directly.
     */
    protected String mId;

    private String mModel;

    private int mChannelCount;

    private int mConnectCount;

    private long mConnectDuration;

    private long mStartConnectTime;

    private boolean mIsLinkVisual;

    protected int mStatus;

    private String mWord;

    @Override
    public void deviceCnt(int count) {
        this.mDeviceCount = count;
    }

    @Override
    public void id(String id) {
        this.mId = id;
    }

    @Override
    public void model(String model) {
        this.mModel = model;
    }

    @Override
    public void channelCount(int count) {
        this.mChannelCount = count;
    }

    /**
     * Each attempt increments the count and restarts the clock. connectSuccess measures only from
     * the latest attempt. For example, two attempts with success 300 ms after the second give a
     * ConnectCnt of 2 and a ConnectDur of 300.
     */
    @Override
    public void startConnect() {
        mConnectCount++;
        mStartConnectTime = System.currentTimeMillis();
    }

    @Override
    public void connectSuccess() {
        // Calling this without startConnect measures from a start time of 0.
        mConnectDuration = System.currentTimeMillis() - mStartConnectTime;
    }

    @Override
    public void isLinkVisual(boolean isLinkVisual) {
        this.mIsLinkVisual = isLinkVisual;
    }

    @Override
    public void status(int status) {
        this.mStatus = status;
    }

    @Override
    public void word(String word) {
        this.mWord = word;
    }

    @Override
    protected void beforeGenContent() {
        put(LOG_KEY_DEVICE_ID, mId);
        // mDeviceCount defaults to 0, so DeviceCnt is written unless a negative count was set.
        if (mDeviceCount >= 0) {
            put(LOG_KEY_DEVICE_COUNT, mDeviceCount);
        }
        if (mModel != null) {
            put(LOG_KEY_DEVICE_MODEL, mModel);
        }
        if (mChannelCount > 0) {
            put(LOG_KEY_DEVICE_CHANNEL_COUNT, mChannelCount);
        }
        // A zero duration, meaning no successful connect was measured, omits ConnectDur.
        if (mConnectDuration > 0) {
            put(LOG_KEY_CONNECT_DURATION, mConnectDuration);
        }
        if (mConnectCount > 0) {
            put(LOG_KEY_CONNECT_CNT, mConnectCount);
        }
        // The boolean is sent as 1 or 0. Status is always written, with 0 (STATUS_OFFLINE) when it
        // was never set.
        put(LOG_KEY_LKV, mIsLinkVisual ? 1 : 0);
        put(LOG_KEY_DEVICE_STATUS, mStatus);
        if (mWord != null) {
            put(LOG_KEY_DEVICE_WORD, mWord);
        }
    }

    @Override
    public String getSource() {
        return LOG_DEVICE_LIST;
    }

    @Override
    public boolean isUploaded() {
        return false;
    }

    @Override
    protected boolean verifySelf() {
        return true;
    }
}
