/*
 * Event contract for one ad placement: setters carry the ad's id, kinds, area, links and exposure
 * time, while load, show, click and error report what happened, all but click with a cache flag.
 */
package com.dalvafen.http.log.collector;

import com.dalvafen.bussiness.log.IStsLogCollector;

/**
 * One ad placement's events: load, show, click, error, with the ad's id, kind and links.
 */
public interface ADLogCollector extends IStsLogCollector {

    void adId(String adId);

    void adType(int adType);

    /**
     * Ad platform.
     */
    void type(int type);

    void Area(int area);

    void mediaUrl(String url);

    void skipUrl(String url);

    /**
     * Exposure time in milliseconds.
     */
    void ExDur(int duration);

    void load(boolean fromCache);

    void show(boolean fromCache);

    void click();

    void error(boolean fromCache, String msg);
}
