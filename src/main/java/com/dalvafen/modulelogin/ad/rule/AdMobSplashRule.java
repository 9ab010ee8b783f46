/*
 * Splash rule that ties loading to the ad's own isLoading state, so a second load is refused while
 * one is under way. Showing is never blocked.
 */
package com.dalvafen.modulelogin.ad.rule;

import com.dalvafen.modulelogin.ad.placement.splash.AdMobSplashAD;

/**
 * The splash ad loads when no load of it is under way and may always show.
 */
public class AdMobSplashRule extends ADRule {

    private final AdMobSplashAD mAd;

    public AdMobSplashRule(AdMobSplashAD ad) {
        mAd = ad;
    }

    @Override
    public boolean allow() {
        return !mAd.isLoading();
    }

    @Override
    public boolean allowShow() {
        return true;
    }
}
