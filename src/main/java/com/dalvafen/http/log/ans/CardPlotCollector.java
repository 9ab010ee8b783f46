/*
 * Playback timing contract: the record calls mark moments and FirstPlotDur and TimeLineDur measure
 * from them, so the marks must come first.
 */
package com.dalvafen.http.log.ans;

/**
 * TF-card playback event: timeline and first-picture times, load result.
 */
public interface CardPlotCollector extends CommonANSCollector {

    void CloudStatus(boolean cloudStatus);

    void TFStatus(boolean tfStatus);

    void recordStartTime();

    void recordStartPlayTime();

    void FirstPlotDur();

    void LoadStatus(boolean isLoadSuccess);

    void TimeLineDur();
}
