/*
 * Implemented by an ad platform once per ad. Callers load and show it and forward their host's
 * onResume, onPause, onStop and onDestroy; outcomes arrive on the AdListener passed to
 * setAdListener.
 */
package com.dalvafen.bussiness.ad;

/**
 * One ad of a placement: load it, show it when ready, follow the host's life cycle.
 */
public interface IAD {

    void load();

    void show();

    boolean isLoading();

    /**
     * The ad platform's own type number of this ad.
     */
    int getType();

    ADTYPE getAdType();

    void setAdListener(AdListener listener);

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void destroy();

    /**
     * Events of an ad; SimpleAdListener gives empty defaults.
     */
    interface AdListener {

        void onAdReady();

        void onAdFailed(boolean inSDK, String error);

        void onAdShow(boolean inSDK, Object... args);

        void onAttachView(Object... views);

        void onAdClick(String url);

        void onAdReward();

        void onAdDismissed();
    }
}
