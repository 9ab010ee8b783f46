/*
 * Keeps one process-wide map from string keys to MutableLiveData. with creates a channel on its
 * first use and returns that same channel on every later call with the key, and remove drops it.
 */
package com.bravora.commonutils.mvvmbase;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide channels of LiveData, one per key: a screen posts to a key and whoever observes that key
 * hears it.
 */
public class LiveDataBus {

    private static final LiveDataBus INSTANCE = new LiveDataBus();

    private final Map<String, MutableLiveData<Object>> mBus = new HashMap<>();

    public static LiveDataBus getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> MutableLiveData<T> with(String key, Class<T> type) {
        MutableLiveData<Object> liveData = mBus.get(key);
        if (liveData == null) {
            liveData = new MutableLiveData<>();
            mBus.put(key, liveData);
        }
        // type is not checked. Two callers that use one key with different types share the same
        // object, and a wrong type shows up only as a ClassCastException where a value is read.
        return (MutableLiveData<T>) (MutableLiveData<?>) liveData;
    }

    public synchronized void remove(String key) {
        // Observers of the removed LiveData keep it but no longer hear posts, because the next
        // with call for this key makes a new one.
        mBus.remove(key);
    }
}
