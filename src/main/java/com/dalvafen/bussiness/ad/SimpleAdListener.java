/*
 * Anonymous subclasses override only the events they use. Every event left unhandled, including
 * onAdReward and onAdDismissed, falls to these no-ops.
 */
package com.dalvafen.bussiness.ad;

/**
 * AdListener with empty methods, so a caller overrides only the events it needs.
 */
public class SimpleAdListener implements IAD.AdListener {

    @Override
    public void onAdReady() {
    }

    @Override
    public void onAdFailed(boolean inSDK, String error) {
    }

    @Override
    public void onAdShow(boolean inSDK, Object... args) {
    }

    @Override
    public void onAttachView(Object... views) {
    }

    @Override
    public void onAdClick(String url) {
    }

    @Override
    public void onAdReward() {
    }

    @Override
    public void onAdDismissed() {
    }
}
