package com.dalvafen.bussiness.ad;

/**
 * Ad placements the app asks ADService for.
 */
public enum ADTYPE {
    /** list / feed ad */
    NATIVE,
    /** full-screen ad between pages */
    INTERSTITIAL,
    /** rewarded video that grants free cloud storage */
    CLOUD_REWARD,
    /** float ad on the live view */
    PRE_INTERACT
}
