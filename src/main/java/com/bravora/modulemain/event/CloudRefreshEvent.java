/*
 * Holds one process-wide instance that relays two kinds of results to registered listeners and
 * keeps the last shop url per device. Notifiers may call from any thread. The listener list and
 * the map are guarded by the instance lock, and the list is copied before iterating. Each listener
 * call is posted to the main looper.
 */
package com.bravora.modulemain.event;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tells the home screens when the cloud-store switch has been refreshed from the server and when
 * the shop a device belongs to has been found. The last results are kept, so a screen created
 * later can read them. Listeners are called on the main thread.
 */
public class CloudRefreshEvent {

    public interface OnCloudRefreshListener {
        /**
         * The cloud-store switch was read from the server.
         */
        void onCloudRefreshResult(boolean enableCloudStore);

        /**
         * The shop page of one device was looked up; storeUrl is empty when it has none.
         */
        void onCustomerStoreRefreshResult(String uid, String storeUrl);
    }

    /**
     * Volatile so the double-checked lazy creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile CloudRefreshEvent sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<OnCloudRefreshListener> mListeners = new ArrayList<>();
    /**
     * uid → shop url, in the order the devices reported.
     */
    private final Map<String, String> mStoreUrls = new LinkedHashMap<>();

    private CloudRefreshEvent() {
    }

    public static CloudRefreshEvent getInstance() {
        if (sInstance == null) {
            synchronized (CloudRefreshEvent.class) {
                if (sInstance == null) {
                    sInstance = new CloudRefreshEvent();
                }
            }
        }
        return sInstance;
    }

    public synchronized void addListener(OnCloudRefreshListener listener) {
        // Null and already registered listeners are ignored, so a listener hears each result once.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public synchronized void removeListener(OnCloudRefreshListener listener) {
        mListeners.remove(listener);
    }

    public void notifyCloudRefreshResult(boolean enableCloudStore) {
        for (OnCloudRefreshListener listener : copyListeners()) {
            mHandler.post(() -> listener.onCloudRefreshResult(enableCloudStore));
        }
    }

    public void notifyCustomerStoreRefreshResult(String uid, String storeUrl) {
        if (uid == null) {
            return;
        }
        // An empty url drops the device's entry, while listeners are still told with the empty
        // value.
        synchronized (this) {
            if (TextUtils.isEmpty(storeUrl)) {
                mStoreUrls.remove(uid);
            } else {
                // Re-putting an existing uid keeps its place. Report A, then B, then A again, and
                // A's url stays first; only after a removal does A move behind B.
                mStoreUrls.put(uid, storeUrl);
            }
        }
        for (OnCloudRefreshListener listener : copyListeners()) {
            mHandler.post(() -> listener.onCustomerStoreRefreshResult(uid, storeUrl));
        }
    }

    /**
     * The shop url of the first device that has one, or null.
     */
    public synchronized String getFirstStoreUrl() {
        for (String url : mStoreUrls.values()) {
            return url;
        }
        return null;
    }

    /**
     * A snapshot lets notifiers iterate without the lock while listeners are added or removed.
     */
    private synchronized List<OnCloudRefreshListener> copyListeners() {
        return new ArrayList<>(mListeners);
    }
}
