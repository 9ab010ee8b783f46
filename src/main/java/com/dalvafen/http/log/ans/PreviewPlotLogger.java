/*
 * Records a live stream preview. The start time, first-frame time, load result and error codes are
 * collected and written as FirstPlotDur, LoadStatus and Msg. One shared instance is reached
 * through get, which creates it on first use; clean drops it, so the next get starts a new record.
 */
package com.dalvafen.http.log.ans;

import android.text.TextUtils;

import com.bravora.commonutils.utils.ANSConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播流
 */

public class PreviewPlotLogger extends CommonANSLogger implements PreviewPlotCollector {
    static private PreviewPlotLogger logger;
    private long startTime;
    private long FirstPlotDur;
    private boolean LoadStatus;
    private List<String> msgArr;

    static public PreviewPlotLogger get() {
        if (logger == null) {
            logger = new PreviewPlotLogger();
        }
        return logger;
    }

    static public void clean() {
        logger = null;
    }

    @Override
    public String getSource() {
        return "PreviewPlot";
    }

    @Override
    public void recordStartTime() {
        // Each call restarts the clock, unlike the card logger, which keeps its first start.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void FirstPlotDur() {
        // Kept from the first call: a start of 2000 and a call at 2600 give 600.
        if (FirstPlotDur <= 0) FirstPlotDur = System.currentTimeMillis() - startTime;
    }

    @Override
    public void LoadStatus(boolean status) {
        LoadStatus = status;
    }

    public PreviewPlotLogger() {
    }

    /**
     * Overridden as empty, so the channel count is never recorded here.
     */
    @Override
    public void ChannelCnt(int chanelCnt) {

    }

    @Override
    public void Msg(String errorCode) {
        if (msgArr == null) msgArr = new ArrayList<>();
        // Empty codes and the text null are skipped.
        if (!TextUtils.isEmpty(errorCode) && !"null".equals(errorCode))
            msgArr.add(ANSConstant.playbackErrorCode2Content(errorCode));
    }

    @Override
    protected void beforeGenContent() {
        super.beforeGenContent();
        if (FirstPlotDur > 0) put("FirstPlotDur", FirstPlotDur);
        put("LoadStatus", LoadStatus ? "成功" : "失败");
        //用户主动退出
        if (!LoadStatus && FirstPlotDur <= 0 && (msgArr == null || msgArr.isEmpty())) {
            // Runs when nothing loaded, no frame arrived and no error was logged. Because the list
            // is then non-empty, later generations add the message only once.
            if (msgArr == null) msgArr = new ArrayList<>();
            msgArr.add("用户主动退出");
        }

        // Msg is written only for failed loads.
        if (msgArr != null && !msgArr.isEmpty() && !LoadStatus) put("Msg", msgArr);
    }

    @Override
    protected boolean verifySelf() {
        return true;
    }
}
