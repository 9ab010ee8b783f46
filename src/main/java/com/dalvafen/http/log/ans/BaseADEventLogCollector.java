/*
 * Setter contract shared by the ad event loggers on top of IStsLogCollector; implementations tell
 * the events apart only by getSource.
 */
package com.dalvafen.http.log.ans;

import com.dalvafen.bussiness.log.IStsLogCollector;

/**
 * Fields of the ad event logs (load, fill, show, click …).
 */
public interface BaseADEventLogCollector extends IStsLogCollector {

    /**
     * Name of the event the log reports.
     */
    String getSource();

    void setADType(String adType);

    void setRequestId(String requestId);

    void setDuration(long duration);

    /**
     * Takes no value, unlike every other setter here.
     */
    void setAdPersonalization();

    void setPlacementId(String placementId);

    void setPlatform(String platform);

    void setAggregationId(String aggregationId);

    void setStatus(String status);

    /**
     * Accepts any object, not only a String.
     */
    void setMsg(Object msg);

    void setIsCache(boolean isCache);

    void setGroupId(String groupId);

    void setEcpm(double ecpm);

    void setStrategyType(String strategyType);

    boolean isUploaded();
}
