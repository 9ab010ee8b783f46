/*
 * Hands out one bridge per tag, creating it on first request and returning the same object for
 * every later request with that tag. Obtaining a bridge is synchronized on the single instance, so
 * two threads asking for a new tag at once still share one bridge.
 */
package com.dalvafen.modulelist.util;

import android.os.Bundle;

import com.dalvafen.bussiness.bus.ContactBridge;

import java.util.HashMap;
import java.util.Map;

/**
 * Bridges to the device list by tag: screens send the state of a device to the list through
 * them. Each bridge keeps the last bundle a bridge of the same tag sent it.
 */
public final class X35DeviceListBridgeManager {

    private static final X35DeviceListBridgeManager sInstance = new X35DeviceListBridgeManager();

    /**
     * Bridges by tag; entries are added and never removed, so a bridge lives as long as the
     * process.
     */
    private final Map<String, ListBridge> mBridges = new HashMap<>();

    private X35DeviceListBridgeManager() {
    }

    public static X35DeviceListBridgeManager getInstance() {
        return sInstance;
    }

    public synchronized ContactBridge.Bridge obtainBridge(String tag) {
        ListBridge bridge = mBridges.get(tag);
        if (bridge == null) {
            bridge = new ListBridge(tag);
            mBridges.put(tag, bridge);
        }
        return bridge;
    }

    private static final class ListBridge implements ContactBridge.Bridge {
        private final String mTag;
        private Bundle mLast;

        ListBridge(String tag) {
            mTag = tag;
        }

        @Override
        public String bridgeTag() {
            return mTag;
        }

        @Override
        public Object onContactAvailable(Bundle bundle) {
            // Each bundle replaces the one before, and the method returns no answer to the sender.
            mLast = bundle;
            return null;
        }
    }
}
