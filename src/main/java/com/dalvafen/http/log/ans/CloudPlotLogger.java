/*
 * Times a cloud playback in milliseconds from two marks, the session start and the play start.
 * Each mark and each duration is set once, by the first call that finds it unset, so repeated
 * calls keep the first value. beforeGenContent writes -1 for durations never measured and adds the
 * error texts only when loading failed.
 */
package com.dalvafen.http.log.ans;

import com.bravora.commonutils.utils.ANSConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * Cloud playback: whether the channel has cloud storage, its package, timeline and first-picture
 * times, load result and errors. Laid out like CardPlotLogger.
 */
public class CloudPlotLogger extends CommonANSLogger implements CardPlotCollector {

    private long mStartTime;
    private long mStartPlayTime;
    private long mTimeLineDur;
    private long mFirstPlotDur;
    private long mFirstPlotDurFull;
    private boolean mLoadStatus;
    private Boolean mCloudStatus;
    private String mPackageName;
    private List<String> mMsg;

    @Override
    public String getSource() {
        return "CloudPlot";
    }

    @Override
    public void CloudStatus(boolean cloudStatus) {
        mCloudStatus = cloudStatus;
    }

    @Override
    public void TFStatus(boolean tfStatus) {
    }

    public void cloudPackageName(String name) {
        mPackageName = name;
    }

    @Override
    public void recordStartTime() {
        // Only the first call counts; later calls leave the mark as it is.
        if (mStartTime <= 0) mStartTime = System.currentTimeMillis();
    }

    @Override
    public void recordStartPlayTime() {
        if (mStartPlayTime <= 0) mStartPlayTime = System.currentTimeMillis();
    }

    @Override
    public void FirstPlotDur() {
        long now = System.currentTimeMillis();
        // Example: start at 1000, play at 1500, first picture at 2300 gives FirstPlotDur 800 and
        // FirstPlotDurFull 1300. A mark never set leaves its duration at 0.
        if (mFirstPlotDur <= 0 && mStartPlayTime > 0) mFirstPlotDur = now - mStartPlayTime;
        if (mFirstPlotDurFull <= 0 && mStartTime > 0) mFirstPlotDurFull = now - mStartTime;
    }

    @Override
    public void LoadStatus(boolean isLoadSuccess) {
        mLoadStatus = isLoadSuccess;
    }

    @Override
    public void TimeLineDur() {
        if (mTimeLineDur <= 0 && mStartTime > 0) mTimeLineDur = System.currentTimeMillis() - mStartTime;
    }

    @Override
    public void Msg(String errorCode) {
        if (mMsg == null) mMsg = new ArrayList<>();
        // Each code is turned into its text by ANSConstant and added in call order; duplicates are
        // kept.
        mMsg.add(ANSConstant.playbackErrorCode2Content(errorCode));
    }

    @Override
    protected void beforeGenContent() {
        super.beforeGenContent();
        if (mCloudStatus != null) put("CloudStatus", mCloudStatus);
        if (mPackageName != null) put("CloudPackageName", mPackageName);
        put("TimeLineDur", mTimeLineDur > 0 ? mTimeLineDur : -1);
        put("LoadStatus", mLoadStatus ? "成功" : "失败");
        // Unlike the other durations, FirstPlotDur is left out rather than written as -1.
        if (mFirstPlotDur > 0) put("FirstPlotDur", mFirstPlotDur);
        put("FirstPlotDurFull", mFirstPlotDurFull > 0 ? mFirstPlotDurFull : -1);
        // Collected errors are dropped once LoadStatus(true) has been called.
        if (!mLoadStatus && mMsg != null && !mMsg.isEmpty()) put("Msg", mMsg);
    }

    @Override
    protected boolean verifySelf() {
        // Accepted when the session was started or at least one error was recorded.
        return mStartTime > 0 || (mMsg != null && !mMsg.isEmpty());
    }
}
