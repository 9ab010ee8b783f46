/*
 * Three calls: mark the start, measure the first picture, report the load result.
 */
package com.dalvafen.http.log.ans;

/**
 * Live preview event: time to the first picture and load result.
 */
public interface PreviewPlotCollector extends CommonANSCollector {

    void recordStartTime();

    void FirstPlotDur();

    void LoadStatus(boolean status);
}
