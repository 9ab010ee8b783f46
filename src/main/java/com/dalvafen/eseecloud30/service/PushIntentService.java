/*
 * Starts push registration from an IntentService while meeting the Android O foreground-service
 * rules. On O and later, onStartCommand briefly promotes the service to foreground with
 * notification id 17 and schedules stopForeground 300 ms later. It then starts InnerService as a
 * foreground service, and InnerService repeats the same promote-then-drop step; below O,
 * InnerService is started as a plain service. onHandleIntent then registers the default
 * JAPushSystem with PushService on the worker thread and enables it.
 */
package com.dalvafen.eseecloud30.service;

import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.dalvafen.bussiness.push.PushService;
import com.dalvafen.eseecloud30.push.pusher.PushNotificationManager;
import com.dalvafen.modulelogin.push.JAPushSystem;

public class PushIntentService extends IntentService {

    private static final String TAG = "PushIntentService";

    private static final int FORE_GROUND_ID = 17;

    public PushIntentService() {
        super("PushIntentService");
    }

    /**
     * 将自身变为前台service
     */
    private static void startForeground(Service service) {
        try {
            // If posting the foreground notification fails, the error is swallowed and startup
            // continues.
            service.startForeground(FORE_GROUND_ID, PushNotificationManager.createNotificationBuilder(service.getApplicationContext(), -1).build());
        } catch (Exception e) {
        }
    }
    private static void delay2StopForeground(final Service service) {
        // new Handler() binds to the calling thread's looper, which is the main thread when called
        // from onStartCommand.
        new Handler().postDelayed(() -> {
            try {
                service.stopForeground(true);
            } catch (Exception e) {
            }
        }, 300);
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(this);
            delay2StopForeground(this);
            // startForegroundService obliges InnerService to call startForeground itself, which
            // its onStartCommand does.
            startForegroundService(new Intent(this, InnerService.class));
        } else {
            startService(new Intent(this, InnerService.class));
        }
        // The super call queues the intent for onHandleIntent on the worker thread, so
        // registration runs after the foreground steps above.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        PushService.register(JAPushSystem.getDefault());
        PushService.enable();
    }

    public static class InnerService extends Service {
        @Override
        public void onCreate() {
            super.onCreate();
            Log.i(TAG, "InnerService onCreate: ------>");
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                PushIntentService.startForeground(this);
                delay2StopForeground(this);
            }
            // The system does not recreate InnerService after killing it; nothing in this class
            // stops it.
            return START_NOT_STICKY;
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    /**
     * Drops any foreground state and stops itself as soon as it receives a start command.
     */
    public static class ForegroundEnablingService extends Service {
        @Override
        public void onCreate() {
            super.onCreate();
            Log.i(TAG, "ForegroundEnablingService onCreate: ------>");
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            stopForeground(true);
            stopSelf();
            return START_NOT_STICKY;
        }
    }
}
