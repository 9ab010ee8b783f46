/*
 * One shared instance per message page: get creates it lazily under the class lock and clean drops
 * it, so the next get starts with empty fields. recordStartTime marks the start; CloudLD and TFLD
 * each keep the first time measured from it, in milliseconds. beforeGenContent writes -1 for times
 * never measured and the success or failure text for each source.
 */
package com.dalvafen.http.log.ans;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Playing an alert's clip in the message centre: TF card and cloud state, load time and result of
 * each source, errors. One logger per message page (get / clean).
 */
public class MessageCenterPlotLogger extends MessageCenterPlayBackLogger {

    private static MessageCenterPlotLogger sLogger;

    private long mStartTime;
    private long mCloudLD;
    private long mTFLD;
    private Boolean mCloudStatus;
    private Boolean mTFStatus;
    private boolean mCloudLoadStatus;
    private boolean mCardLoadStatus;
    private List<String> mMsg;

    public static synchronized MessageCenterPlotLogger get() {
        if (sLogger == null) sLogger = new MessageCenterPlotLogger();
        return sLogger;
    }

    /**
     * Code still holding the old instance keeps using it; only later get calls see a new one.
     */
    public static synchronized void clean() {
        sLogger = null;
    }

    @Override
    public String getSource() {
        return "MessageCenterPlot";
    }

    public void recordStartTime() {
        // Each call moves the start, but load times already measured keep their values.
        mStartTime = System.currentTimeMillis();
    }

    public void CloudLD() {
        // Example: start at 2000 and cloud loaded at 2600 gives CloudLD 600; with no start it
        // stays 0 and is written as -1.
        if (mCloudLD <= 0 && mStartTime > 0) mCloudLD = System.currentTimeMillis() - mStartTime;
    }

    public void TFLD() {
        if (mTFLD <= 0 && mStartTime > 0) mTFLD = System.currentTimeMillis() - mStartTime;
    }

    public void CloudStatus(boolean cloudStatus) {
        mCloudStatus = cloudStatus;
    }

    public void TFStatus(boolean tfStatus) {
        mTFStatus = tfStatus;
    }

    public void cloudLoadStatus(boolean success) {
        mCloudLoadStatus = success;
    }

    public void cardLoadStatus(boolean success) {
        mCardLoadStatus = success;
    }

    @Override
    public void Msg(String msg) {
        // Null and empty messages are skipped.
        if (TextUtils.isEmpty(msg)) return;
        if (mMsg == null) mMsg = new ArrayList<>();
        mMsg.add(msg);
    }

    @Override
    protected void beforeGenContent() {
        super.beforeGenContent();
        if (mCloudStatus != null) put("CloudStatus", mCloudStatus);
        if (mTFStatus != null) put("TFStatus", mTFStatus);
        // Load results default to false, so a source never reported is written as failed.
        put("CloudLoadStatus", mCloudLoadStatus ? "成功" : "失败");
        put("CardLoadStatus", mCardLoadStatus ? "成功" : "失败");
        put("CloudLD", mCloudLD > 0 ? mCloudLD : -1);
        put("TFLD", mTFLD > 0 ? mTFLD : -1);
        if (mMsg != null && !mMsg.isEmpty()) put("Msg", mMsg);
    }
}
