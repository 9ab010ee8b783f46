/*
 * One static SparseArray maps each action number to a provider. request and requestForResult look
 * the provider up under the array's lock and call it outside that lock, so a provider may register
 * or request from within onRequest. A provider that accepts a request with a callback is then the
 * one responsible for answering it.
 */
package com.dalvafen.bussiness.bus;

import android.util.SparseArray;

import java.io.IOException;

/**
 * Numbered requests from the modules to the one that keeps the data (local store, caches).
 * A module serves its actions by registering a Provider for them; a request to an action no
 * provider serves is dropped, and a request for a result is answered with code -1 and an
 * IOException.
 * <p>
 * Actions used: 25 save a PTZ preset (key, position, value, name, magnification), 26 load the
 * presets of a key (JSON array), 29/30/31 save / load / delete a cloud video cache record,
 * 43/44 save / check a read system message, 56/57/58 save / list / delete a quick-reply audio.
 */
public final class DataBus {

    /**
     * Serves actions.
     */
    public interface Provider {

        /**
         * @param callback null for a request without result
         * @return false when the action is not served
         */
        boolean onRequest(int action, Object callback, Object... args);
    }

    private static final SparseArray<Provider> sProviders = new SparseArray<>();

    private DataBus() {
    }

    public static void register(Provider provider, int... actions) {
        synchronized (sProviders) {
            for (int action : actions) {
                // A later register for the same action replaces the earlier provider.
                sProviders.put(action, provider);
            }
        }
    }

    private static Provider provider(int action) {
        synchronized (sProviders) {
            return sProviders.get(action);
        }
    }

    public static void request(int action, Object... args) {
        Provider provider = provider(action);
        if (provider != null) {
            provider.onRequest(action, null, args);
        }
    }

    public static void requestForResult(int action, BusCallback callback, Object... args) {
        Provider provider = provider(action);
        // The fallback answer also covers a provider that returns false. For example, an unserved
        // action 26 calls back with -1, null data and "no provider for action 26".
        if (provider == null || !provider.onRequest(action, callback, args)) {
            if (callback != null) {
                callback.onDataAvailable(-1, null, new IOException("no provider for action " + action));
            }
        }
    }

    public static void requestForResult(int action, BusCallback1 callback, Object... args) {
        Provider provider = provider(action);
        if (provider == null || !provider.onRequest(action, callback, args)) {
            if (callback != null) {
                callback.onDataAvailable(-1, null, null, new IOException("no provider for action " + action));
            }
        }
    }
}
