/*
 * An Android service that does nothing when started and cannot be bound; START_NOT_STICKY means
 * the system does not recreate it after killing it.
 */
package com.dalvafen.device.task.wifi;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Background search of the united add entrance; the add pages stop it when they return to the
 * main page. No page of this app starts it.
 */
public class WifiScanService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }
}
