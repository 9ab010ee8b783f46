/*
 * Splash placement that logs under fixed position and kind numbers. Subclasses override load, show
 * and key handling, and call tryToGoNextStep when the ad is finished, which tells the listener at
 * most once.
 */
package com.dalvafen.modulelogin.ad.placement.splash;

import android.content.Context;
import android.view.KeyEvent;

import com.dalvafen.bussiness.ad.IADPlatform;
import com.dalvafen.modulelogin.ad.placement.BaseAD;

/**
 * Base of a splash ad. When the ad is done (skipped, timed out or failed) tryToGoNextStep lets
 * the splash screen go on, through the listener's onAdDismissed.
 */
public abstract class BaseSplashAD extends BaseAD {

    /** Splash ads are logged at place 1, kind 1. */
    private static final int POSITION_SPLASH = 1;
    private static final int AD_TYPE_LOG_SPLASH = 1;

    /**
     * Never reset, so one instance moves the splash screen on only once; a later splash needs a
     * new object.
     */
    private boolean mWentOn;

    public BaseSplashAD(Context context, IADPlatform platform) {
        super(context, platform);
    }

    @Override
    protected int getAdTypeLog() {
        return AD_TYPE_LOG_SPLASH;
    }

    @Override
    protected int getPosition() {
        return POSITION_SPLASH;
    }

    public void load() {
    }

    public void show() {
    }

    /**
     * @return true when the key is used up by the ad
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // By default no key is consumed, so the screen handles it.
        return false;
    }

    protected void tryToGoNextStep() {
        // Only once, whichever of skip, time-out or failure comes first.
        if (mWentOn) {
            return;
        }
        mWentOn = true;
        // Without a listener the step is still marked taken, so setting a listener later does not
        // bring the dismissal back.
        if (mListener != null) {
            mListener.onAdDismissed();
        }
    }
}
