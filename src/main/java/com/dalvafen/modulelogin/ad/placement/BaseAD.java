/*
 * Shared state of one ad placement. It holds the platform, the rule and listener that subclasses
 * set, and a log collector. The collector is tagged at construction with the subclass's position
 * and ad kind and the platform's log type. The host context is replaced when the screen calls
 * onCreate.
 */
package com.dalvafen.modulelogin.ad.placement;

import android.content.Context;
import android.os.Bundle;

import com.dalvafen.bussiness.ad.IAD;
import com.dalvafen.bussiness.ad.IADPlatform;
import com.dalvafen.http.log.collector.ADLogger;
import com.dalvafen.modulelogin.ad.rule.ADRule;

import java.util.UUID;

/**
 * Base of an ad placement: its platform, rule, listener, log collector and host context.
 */
public abstract class BaseAD {

    protected ADLogger mADLogCollector;
    protected ADRule mRule;
    protected IAD.AdListener mListener;
    protected IADPlatform mPlatform;

    private Context mContext;
    private boolean mExposeCache;

    /**
     * getPosition and getAdTypeLog are subclass overrides called from this constructor, before any
     * subclass field is set, so they must return values that need no instance state, as
     * BaseSplashAD's constants do.
     */
    public BaseAD(Context context, IADPlatform platform) {
        mContext = context;
        mPlatform = platform;
        mADLogCollector = new ADLogger(getPosition());
        mADLogCollector.adType(getAdTypeLog());
        mADLogCollector.type(platform.getLogTye());
        mADLogCollector.Area(0);
    }

    /**
     * Called by the host screen with its context before the ad is loaded.
     */
    public void onCreate(Context context, Bundle bundle) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * The base sets no condition of its own; each placement's rule decides (see the subclasses).
     */
    public boolean allowLoad() {
        return true;
    }

    public boolean allowShow() {
        return true;
    }

    public boolean isLoading() {
        return false;
    }

    public void setAdListener(IAD.AdListener listener) {
        mListener = listener;
    }

    /**
     * The platform's own type number of this ad.
     */
    public int getType() {
        // The same platform number the log collector was given at construction.
        return mPlatform.getLogTye();
    }

    /**
     * The platform's placement id of this ad; none is configured here.
     */
    public String getPlacementId() {
        return null;
    }

    /**
     * Whether the ad now shown is one already shown before (a cached fill).
     */
    public boolean isExposeCache() {
        return mExposeCache;
    }

    public void setExposeCache(boolean exposeCache) {
        mExposeCache = exposeCache;
    }

    protected String requestId() {
        // A new random id on every call, so two calls never return the same id.
        return UUID.randomUUID().toString();
    }

    /**
     * Ad kind number for the ad logs.
     */
    protected abstract int getAdTypeLog();

    /**
     * Place of the ad in the app, for the ad logs.
     */
    protected abstract int getPosition();

    public void onStop() {
    }

    public void onDestroy() {
    }

    public abstract void destroy();
}
