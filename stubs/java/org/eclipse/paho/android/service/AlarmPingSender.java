package org.eclipse.paho.android.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.core.content.ContextCompat;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttPingSender;
import org.eclipse.paho.client.mqttv3.internal.ClientComms;

/**
 * Stands in for the AlarmPingSender of Paho's Android service 1.1.1 (served; this class is found
 * first on the class path). That one makes its alarm's PendingIntent without FLAG_IMMUTABLE and
 * registers its receiver without an export flag, which Android refuses to an app targeting SDK 31
 * and later (34 here) once the connection is up. Same job, for MqttConnection: while connected, an
 * alarm every keep-alive period wakes the phone and the connection sends its ping if one is due.
 * The alarm's intent is immutable and goes only to this app, to a receiver not exported; the alarm
 * is exact only where the app may set exact alarms.
 */
class AlarmPingSender implements MqttPingSender {

    private final MqttService mService;
    private ClientComms mComms;
    private BroadcastReceiver mReceiver;
    private PendingIntent mPendingIntent;

    public AlarmPingSender(MqttService service) {
        if (service == null) {
            throw new IllegalArgumentException("no MqttService");
        }
        mService = service;
    }

    @Override
    public void init(ClientComms comms) {
        mComms = comms;
    }

    @Override
    public void start() {
        String action = "MqttService.pingSender." + mComms.getClient().getClientId();
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // the broadcast keeps the phone awake until the ping is out
                final PendingResult result = goAsync();
                // Paho takes a wake lock here and releases it from these callbacks; this holds the
                // broadcast open with goAsync instead, so every path, the null token below
                // included, must call finish.
                IMqttToken ping = mComms.checkForActivity(new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken token) {
                        result.finish();
                    }

                    @Override
                    public void onFailure(IMqttToken token, Throwable exception) {
                        result.finish();
                    }
                });
                if (ping == null) {
                    result.finish();
                }
            }
        };
        ContextCompat.registerReceiver(mService, mReceiver, new IntentFilter(action), ContextCompat.RECEIVER_NOT_EXPORTED);
        mPendingIntent = PendingIntent.getBroadcast(mService, 0, new Intent(action).setPackage(mService.getPackageName()),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        schedule(mComms.getKeepAlive());
    }

    @Override
    public void stop() {
        if (mPendingIntent != null) {
            ((AlarmManager) mService.getSystemService(Context.ALARM_SERVICE)).cancel(mPendingIntent);
        }
        if (mReceiver != null) {
            try {
                mService.unregisterReceiver(mReceiver);
            } catch (IllegalArgumentException e) {
                // not registered any more
            }
            mReceiver = null;
        }
    }

    @Override
    public void schedule(long delayInMilliseconds) {
        AlarmManager alarms = (AlarmManager) mService.getSystemService(Context.ALARM_SERVICE);
        long at = System.currentTimeMillis() + delayInMilliseconds;
        // From SDK 31, Paho's setExactAndAllowWhileIdle call throws SecurityException when exact
        // alarms are not allowed; here that case gets an inexact alarm that may fire late.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarms.canScheduleExactAlarms()) {
            alarms.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, mPendingIntent);
        } else {
            alarms.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, mPendingIntent);
        }
    }
}
