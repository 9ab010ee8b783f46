/*
 * Groups the push clients of each platform behind one IPushSystem. enable registers and turns on
 * every pusher and then brings the call channel in line; unregister undoes both; cancelNotify and
 * restore are passed to each pusher. The pusher list is built once, lazily, from the static
 * creator, so setPusherCreator must run before the first call that reaches pushers(), and a
 * creator set later is never used. The state shared across calls is that list and the push token
 * kept in UserCache.
 */
package com.dalvafen.modulelogin.push;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dalvafen.bussiness.push.IPushSystem;
import com.dalvafen.bussiness.push.PushCallback;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.utils.BadgeUtils;
import com.dalvafen.modulelogin.mqtt.MqttHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's push system: the pushers of the push platforms, made by the creator the app sets at
 * start, and the call channel (MqttHelper). Enabling registers each pusher; the token it gets is
 * kept in UserCache.
 */
public class JAPushSystem implements IPushSystem {

    /**
     * Read only on the first pushers() call; if it is null then, the list is empty and no pusher
     * ever runs.
     */
    private static PusherCreator sPusherCreator;
    private static JAPushSystem sDefault;

    private List<Pusher> mPushers;

    private JAPushSystem() {
    }

    public static void setPusherCreator(PusherCreator creator) {
        sPusherCreator = creator;
    }

    public static synchronized JAPushSystem getDefault() {
        if (sDefault == null) {
            sDefault = new JAPushSystem();
        }
        return sDefault;
    }

    /**
     * Synchronized so that two threads calling first do not each build a list; every later call
     * returns the same list.
     */
    private synchronized List<Pusher> pushers() {
        if (mPushers == null) {
            mPushers = sPusherCreator != null ? sPusherCreator.createPushers() : new ArrayList<>();
        }
        return mPushers;
    }

    @Override
    public void enable() {
        for (Pusher pusher : pushers()) {
            // A failed registration leaves the stored token as it was; only a success overwrites
            // it.
            pusher.register(new PushCallback() {
                @Override
                public void onRegister(boolean success, String token) {
                    if (success) {
                        UserCache.getInstance().setFCMPushRegisterID(token);
                    }
                }
            });
            // The pusher is enabled right after register is called, without waiting for
            // onRegister.
            pusher.enable();
        }
        // The call channel follows the account's devices and the phone's push platform.
        new Handler(Looper.getMainLooper()).post(() -> MqttHelper.getInstance(ApplicationHelper.getInstance().getContext()).syncService());
    }

    @Override
    public void clearBadge() {
        BadgeUtils.setBadgeNumber(ApplicationHelper.getInstance().getContext(), 0);
    }

    /**
     * Stops push to this phone (logout, while the session is still valid): every pusher drops its
     * registration and its notifications, and the call channel its binding and connection.
     */
    public void unregister() {
        for (Pusher pusher : pushers()) {
            pusher.unregister();
        }
        MqttHelper mqtt = MqttHelper.getInstance(ApplicationHelper.getInstance().getContext());
        mqtt.unregisterPush(null);
        mqtt.unsubscribeAndDisconnect(null);
        // Empties the stored token only after every pusher and the call channel have been told.
        UserCache.getInstance().setFCMPushRegisterID("");
    }

    public void cancelNotify(int notifyId) {
        for (Pusher pusher : pushers()) {
            pusher.cancelNotify(notifyId);
        }
    }

    /**
     * Hands the extras the app was launched with (a tapped notification of a platform) to the
     * pushers, which open what the push is about.
     */
    public void restore(Bundle extras) {
        // With null or empty extras there is nothing to hand over, so no pusher is called.
        if (extras == null || extras.isEmpty()) {
            return;
        }
        for (Pusher pusher : pushers()) {
            pusher.restore(extras);
        }
    }

    /**
     * One push platform's client.
     */
    public interface Pusher {

        /** @return false when registration does not go ahead */
        boolean register(PushCallback callback);

        void unregister();

        void enable();

        void cancelNotify(int id);

        void restore(Bundle extras);
    }

    /**
     * Makes the pushers of the platforms the app supports.
     */
    public interface PusherCreator {
        List<Pusher> createPushers();
    }
}
