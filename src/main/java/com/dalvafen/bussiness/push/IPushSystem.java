/*
 * Contract a push implementation fulfils so that PushService can forward its calls to it.
 */
package com.dalvafen.bussiness.push;

/**
 * The app's push system that PushService drives: turning push on and clearing the app badge.
 */
public interface IPushSystem {

    void enable();

    void clearBadge();
}
