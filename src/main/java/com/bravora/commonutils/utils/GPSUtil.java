/*
 * Reports whether the phone has a location provider switched on, and tells registered
 * LocationListener objects when that state flips. One broadcast receiver for provider changes is
 * registered with the application context when the first listener is added. It is unregistered
 * when the last listener is removed, so the system holds it only while someone listens.
 * mLastEnabled keeps the state seen at registration or at the last broadcast, so the receiver
 * passes on real changes only.
 */
package com.bravora.commonutils.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationListener;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Whether location (GPS) is switched on, and listeners told when it is switched on or off
 * (onProviderEnabled / onProviderDisabled with the GPS provider).
 */
public class GPSUtil {

    private final Context mContext;
    private final List<LocationListener> mListeners = new ArrayList<>();
    private boolean mRegistered;
    /**
     * Last known on/off state; each broadcast is compared with it, so repeated broadcasts with no
     * change send nothing.
     */
    private boolean mLastEnabled;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast fires for any provider change, so the state is read fresh rather than
            // taken from the intent.
            boolean enabled = isEnabled(mContext);
            if (enabled == mLastEnabled) {
                return;
            }
            mLastEnabled = enabled;
            // Iterates over a copy so a listener may call removeListener during its callback
            // without breaking the loop.
            for (LocationListener listener : new ArrayList<>(mListeners)) {
                if (enabled) {
                    listener.onProviderEnabled(LocationManager.GPS_PROVIDER);
                } else {
                    listener.onProviderDisabled(LocationManager.GPS_PROVIDER);
                }
            }
        }
    };

    public GPSUtil(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Network location counts as on too: with GPS off but network location on, this returns true.
     */
    public static boolean isEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public void addListener(LocationListener listener) {
        if (listener == null || mListeners.contains(listener)) {
            return;
        }
        mListeners.add(listener);
        if (!mRegistered) {
            // The snapshot is taken before registering, so the first broadcast is compared against
            // the state at that moment.
            mLastEnabled = isEnabled(mContext);
            mContext.registerReceiver(mReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
            mRegistered = true;
        }
    }

    public void removeListener(LocationListener listener) {
        mListeners.remove(listener);
        if (mListeners.isEmpty() && mRegistered) {
            mContext.unregisterReceiver(mReceiver);
            mRegistered = false;
        }
    }
}
