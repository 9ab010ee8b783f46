/*
 * A pusher with no platform behaviour of its own: register and unregister only delegate to
 * CommonPusher, getRegId returns null, isPushStopped returns false, and enable, disable and
 * cancelNotify do nothing.
 */
package com.dalvafen.eseecloud30.push.pusher;

import android.content.Context;

import com.dalvafen.bussiness.push.PushCallback;

public class MiPusher extends CommonPusher{

    private static final String TAG = "MiPusher";
    private boolean mSupport;

    protected MiPusher(PushConfig config) {
        super(config);
    }

    @Override
    public boolean register(PushCallback callback) {
        return super.register(callback);
    }

    @Override
    public void unregister() {
        super.unregister();
    }

    @Override
    public String getRegId() {
        return null;
    }

    @Override
    public void enable() {

    }

    @Override
    public void disable() {

    }

    @Override
    public boolean isPushStopped(Context context) {
        return false;
    }

    @Override
    public void cancelNotify(int id) {

    }


}
