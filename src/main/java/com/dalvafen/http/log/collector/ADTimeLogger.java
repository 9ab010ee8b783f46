/*
 * Reports one ad duration: adDuration stores the milliseconds, beforeGenContent writes it with the
 * ADTime log type, and verifySelf accepts only a duration of zero or more.
 */
package com.dalvafen.http.log.collector;

import com.dalvafen.http.log.CommonStsLog;

/**
 * Time an ad took: durationType 1 = request to fill, 2 = fill to show; in milliseconds.
 */
public class ADTimeLogger extends CommonStsLog {

    /**
     * -1 means not set and fails verifySelf; adDuration(0) passes.
     */
    private int mDuration = -1;

    @Override
    public String getSource() {
        return "ADTime";
    }

    @Override
    public boolean isUploaded() {
        return false;
    }

    public void adType(int adType) {
        put("adType", adType);
    }

    public void type(int type) {
        put("type", type);
    }

    public void adId(String adId) {
        put("adId", adId);
    }

    public void adDuration(int duration) {
        mDuration = duration;
    }

    public void durationType(int durationType) {
        put("durationType", durationType);
    }

    @Override
    protected void beforeGenContent() {
        put("logType", "ADTime");
        put("adDuration", mDuration);
    }

    @Override
    protected boolean verifySelf() {
        return mDuration >= 0;
    }
}
