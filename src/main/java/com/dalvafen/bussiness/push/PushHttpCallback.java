/*
 * Single-method callback carrying only whether the server-side mapping request succeeded.
 */
package com.dalvafen.bussiness.push;

/**
 * Result of mapping a device's push to this phone (or removing the mapping) on the server.
 */
public interface PushHttpCallback {

    void onResult(boolean succeed);
}
