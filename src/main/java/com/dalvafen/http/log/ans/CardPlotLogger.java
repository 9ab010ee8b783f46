/*
 * Records playback of a recorded card stream. Callers stamp the page start and the play start,
 * then report the timeline load, the first frame, whether the load succeeded, and error codes;
 * beforeGenContent turns these into fields. Most fields are written only when the TF card status
 * is known and true, and each duration is kept from its first measurement. verifySelf drops
 * records that never started and hold no messages.
 */
package com.dalvafen.http.log.ans;

import com.bravora.commonutils.utils.ANSConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * 回放卡片直播流
 */

public class CardPlotLogger extends CommonANSLogger implements CardPlotCollector {

    private long startTime;

    private boolean mTFStatus;
    private long TimeLineDur;
    private boolean LoadStatus;
    private long FirstPlotDur;
    private long FirstPlotDurFull;
    private List<String> msg;

    @Override
    public String getSource() {
        return "CradPlot";
    }

    @Override
    public void CloudStatus(boolean cloudStatus) {
        mCloudStatus = cloudStatus;
    }

    @Override
    public void TFStatus(boolean tfStatus) {
        mTFStatus = tfStatus;
        // Marks that the TF status has been reported; until then no TF-related fields are written.
        hasKnowTFCardStatus = true;
    }

    @Override
    public void ChannelCnt(int channelCnt) {

    }

    @Override
    public void recordStartTime() {
        // Only the first call counts, so durations are measured from the earliest start.
        if (startTime <= 0) startTime = System.currentTimeMillis();
    }

    private long startPlayTime;
    private boolean hasKnowTFCardStatus;
    private boolean mCloudStatus;

    @Override
    public void recordStartPlayTime() {
        if (startPlayTime <= 0) startPlayTime = System.currentTimeMillis();
    }

    @Override
    public void FirstPlotDur() {
        // Each duration is computed only once: start 1000, play start 1500 and a call at 2300 give
        // 800 and 1300.
        if (FirstPlotDur <= 0) FirstPlotDur = System.currentTimeMillis() - startPlayTime;
        if (FirstPlotDurFull <= 0) FirstPlotDurFull = System.currentTimeMillis() - startTime;
    }

    @Override
    public void LoadStatus(boolean isLoadSuccess) {
        LoadStatus = isLoadSuccess;
    }

    @Override
    public void TimeLineDur() {
        if (TimeLineDur <= 0) TimeLineDur = System.currentTimeMillis() - startTime;
    }

    @Override
    public void Msg(String errorCode) {
        if (msg == null) msg = new ArrayList<>();
        // Error codes are turned into text through ANSConstant and kept in the order they arrive.
        msg.add(ANSConstant.playbackErrorCode2Content(errorCode));
    }

    public CardPlotLogger() {
    }

    @Override
    protected void beforeGenContent() {
        super.beforeGenContent();
        if (hasKnowTFCardStatus) put("TFStatus", mTFStatus);
        if (hasKnowTFCardStatus && mTFStatus) {
            // A missing timeline duration is written as -1, and the load fields are then skipped.
            if (TimeLineDur > 0) {
                put("TimeLineDur", TimeLineDur);
                if (LoadStatus) {
                    put("LoadStatus", "成功");
                    if (FirstPlotDur > 0) put("FirstPlotDur", FirstPlotDur);
                    if (FirstPlotDurFull > 0) put("FirstPlotDurFull", FirstPlotDurFull);
                } else {
                    put("LoadStatus", "失败");
                }
            } else {
                put("TimeLineDur", -1);
            }
            //用户主动退出
            if (!LoadStatus && FirstPlotDur <= 0 && (msg == null || msg.isEmpty())) {
                // Reached when nothing loaded, no first frame arrived and no error was logged; the
                // fixed message becomes the only Msg entry.
                if (msg == null) msg = new ArrayList<>();
                msg.add("用户主动退出");
            }
        }
        // -1 is written for a missing full first-frame duration, whether or not the TF status is
        // known.
        if (FirstPlotDurFull <= 0) put("FirstPlotDurFull", -1);
        // Messages are written only for failed loads.
        if (msg != null && !msg.isEmpty() && !LoadStatus) put("Msg", msg);
    }

    @Override
    protected boolean verifySelf() {
        // A record with no start time and no messages is not committed.
        if (startTime <= 0 && (msg == null || msg.isEmpty())) return false;
        return true;
    }

}
