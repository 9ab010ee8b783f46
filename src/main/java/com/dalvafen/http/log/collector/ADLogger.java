/*
 * Builds one AD log per placement: setters put fields directly, skipping empty ids and links, and
 * each event call puts a flag of 1 under its own name. All events share one isCache key, so the
 * last event's cache flag wins. verifySelf accepts the log only after at least one event, and
 * beforeGenContent adds the log type and position.
 */
package com.dalvafen.http.log.collector;

import android.text.TextUtils;

import com.dalvafen.http.log.CommonStsLog;

/**
 * Ad events of one placement (position). Each event call adds its flag; upload sends them all.
 */
public class ADLogger extends CommonStsLog implements ADLogCollector {

    private final int mPosition;
    private boolean mHasEvent;

    public ADLogger(int position) {
        mPosition = position;
    }

    @Override
    public String getSource() {
        return "ADLog";
    }

    @Override
    public boolean isUploaded() {
        // Always false, so this instance never reports itself as sent.
        return false;
    }

    @Override
    public void adId(String adId) {
        if (!TextUtils.isEmpty(adId)) put("adId", adId);
    }

    @Override
    public void adType(int adType) {
        put("adType", adType);
    }

    @Override
    public void type(int type) {
        put("type", type);
    }

    @Override
    public void Area(int area) {
        put("Area", area);
    }

    @Override
    public void mediaUrl(String url) {
        if (!TextUtils.isEmpty(url)) put("mediaUrl", url);
    }

    @Override
    public void skipUrl(String url) {
        if (!TextUtils.isEmpty(url)) put("skipUrl", url);
    }

    @Override
    public void ExDur(int duration) {
        put("ExDur", duration);
    }

    @Override
    public void load(boolean fromCache) {
        event("load", fromCache);
    }

    @Override
    public void show(boolean fromCache) {
        event("show", fromCache);
    }

    @Override
    public void click() {
        // Click carries no cache flag and leaves isCache as the previous event set it.
        put("click", 1);
        mHasEvent = true;
    }

    @Override
    public void error(boolean fromCache, String msg) {
        event("error", fromCache);
        // The error flag is set either way; the message only when not empty.
        if (!TextUtils.isEmpty(msg)) put("errorMsg", msg);
    }

    private void event(String name, boolean fromCache) {
        put(name, 1);
        put("isCache", fromCache);
        mHasEvent = true;
    }

    @Override
    protected void beforeGenContent() {
        put("logType", "AD");
        put("position", mPosition);
    }

    @Override
    protected boolean verifySelf() {
        return mHasEvent;
    }
}
