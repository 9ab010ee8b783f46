/*
 * Drives the cloud service page of one device channel. setArguments finds the device wrapper and
 * the channel, and most other methods reach the cloud through cloud(). checkCloudStatus loads the
 * services. showChannelPackage then either offers a package move or a purchase, or shows the
 * package, the upload switch once the device is online, and a one-time guide. Every callback
 * reaches the view through post, which skips the update once the view is gone. onDetach cancels
 * pending posts and drops the connection listener.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.cloud.CloudServiceInfo;
import com.dalvafen.http.pojo.cloud.CloudServiceInfoList;
import com.dalvafen.http.pojo.cloud.LocalCloudServiceInfo;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.modulelist.absInterface.CloudAPI;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.modulemain.mvpdisplay.contact.CloudServiceContact;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The cloud service page of a device channel: the package in use (name, cyclic days, days left,
 * expiry), the cloud recording switch (which needs the device online), the channel choice, and
 * moving an idle package to a channel without one.
 */
public class CloudServicePresenter extends BasePresenter<CloudServiceContact.IView> implements CloudServiceContact.Presenter {

    /**
     * Preference file and key that record whether the guide was shown; see maybeShowGuidance.
     */
    private static final String PREF_CLOUD_SERVICE = "cloud_service";
    private static final String KEY_GUIDANCE_SHOWN = "guidance_shown";

    /**
     * Connection states of the device (DeviceEventCallback.onConnectChanged).
     */
    private static final int STATE_CONNECTED = 6;
    /**
     * Only these two states have names. checkDeviceForSwitch also treats 2, 9, 11 and 12 as
     * failures, and keeps waiting on any other value.
     */
    private static final int STATE_AUTH_FAILED = 10;

    /**
     * View updates go through this main-looper handler, so they run on the UI thread whatever
     * thread a cloud or device callback used.
     */
    protected final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Set by setArguments. onDetach and checkCloudStatus check it for null; the other methods need
     * it set.
     */
    protected DeviceWrapper mWrapper;
    /**
     * Zero-based channel index, 0 when the extras have none. selectChannel replaces it, and later
     * queries and bundles use the new value.
     */
    protected int mChannel;

    /**
     * Non-null only while a connection wait is registered. It stops checkDeviceForSwitch from
     * registering twice and lets onDetach unregister it.
     */
    private DeviceEventCallback mConnectCallback;

    @Override
    public void setArguments(Bundle bundle) {
        // The uid under "uid_key" picks the device; bundle must not be null.
        mWrapper = DeviceListManager.getDefault().findDevice(bundle.getString("uid_key"));
        mChannel = bundle.getInt("channel", 0);
    }

    @Override
    public void onDetach() {
        // Passing null removes every pending post, so no queued view update runs after detach.
        mHandler.removeCallbacksAndMessages(null);
        // A pending connection wait is unregistered only when the device is still there to
        // unregister from.
        if (mConnectCallback != null && mWrapper != null && mWrapper.getDevice() != null) {
            mWrapper.getDevice().unregisterEventCallback(mConnectCallback);
            mConnectCallback = null;
        }
        super.onDetach();
    }

    protected CloudAPI cloud() {
        return mWrapper.getCloud();
    }

    protected void post(Runnable action) {
        // getView is checked when the action runs, not when it is posted, because the view may
        // detach in between.
        mHandler.post(() -> {
            if (getView() != null) {
                action.run();
            }
        });
    }

    /**
     * Loads the device's packages, then shows the one of the channel and the recording switch.
     */
    @Override
    public void checkCloudStatus() {
        if (mWrapper == null) {
            return;
        }
        getView().showDeviceInfo(mWrapper.getNickname(), mChannel, mWrapper.getChannelCount());
        cloud().loadServices(new JAResultListener<Integer, CloudServiceInfoList>() {
            @Override
            public void onResultBack(Integer result, CloudServiceInfoList list, IOException e) {
                post(() -> {
                    // Only result 1 counts as success. null is tested first, because comparing a
                    // null Integer with 1 would throw on unboxing.
                    if (result == null || result != 1) {
                        getView().dismissLoading();
                        getView().showLoadDataFailed();
                        return;
                    }
                    // On success, loading stays up until showChannelPackage's query answers and
                    // dismisses it.
                    showChannelPackage();
                });
            }
        });
    }

    protected void showChannelPackage() {
        // The query's result code is ignored; only the presence of info and its service info
        // decides the path.
        cloud().queryCloudInfo(mChannel, (result, info, e) -> post(() -> {
            getView().dismissLoading();
            if (info == null || info.getServiceInfo() == null) {
                // The channel has no package in use: offer to buy one or to move an idle one.
                checkCloudRebind();
                return;
            }
            showPackage(info);
            // The switch check may start a device connection; the guide shows right after without
            // waiting for it.
            checkDeviceForSwitch();
            maybeShowGuidance();
        }));
    }

    private void showPackage(LocalCloudServiceInfo info) {
        CloudServiceInfo service = info.getServiceInfo();
        String name = service.getCloud_name();
        // Example: a last service with 30 cloud days gives expired 30; without a last service,
        // expired is 0.
        int expired = info.getLastServiceInfo() != null ? info.getLastServiceInfo().getCloud_days() : 0;
        // An expired package that was followed by a new one counts as past.
        boolean hasPastExpired = info.getLastServiceInfo() == null;
        // hasPastExpired is true exactly when there is no last service.
        getView().showCloudInfo(name, info.getCircleDay(), info.getCurrentLeftDay(), info.getTotalLeftDay(), expired, hasPastExpired);
        // The package times are milliseconds; the page shows them as dates.
        getView().showCloudInterval(info.getStartTime(), info.getEndTime());
    }

    /**
     * The recording switch is shown once the device is online: it tells whether the channel
     * uploads video to the cloud.
     */
    private void checkDeviceForSwitch() {
        MonitorDevice device = mWrapper.getDevice();
        if (device == null) {
            getView().showDeviceConnectFailed();
            return;
        }
        // An already connected channel shows the switch at once, with no new connection.
        if (device.isConnected(mChannel)) {
            getView().showDeviceConnected();
            getView().showCloudUploadStatus(cloud().hasBound(mChannel));
            return;
        }
        getView().showDeviceConnecting();
        // A wait from an earlier call is still registered and will report, so no second listener
        // or connect is started.
        if (mConnectCallback != null) {
            return;
        }
        mConnectCallback = new DeviceEventCallback() {
            @Override
            public void onConnectChanged(MonitorDevice d, int state, int errCode) {
                super.onConnectChanged(d, state, errCode);
                if (state == STATE_CONNECTED) {
                    done(() -> {
                        getView().showDeviceConnected();
                        getView().showCloudUploadStatus(cloud().hasBound(mChannel));
                    });
                } else if (state == STATE_AUTH_FAILED) {
                    done(() -> getView().showDeviceAuthFailed());
                } else if (state == 2 || state == 9 || state == 11 || state == 12) {
                    // These four values end the wait as a failure. Any other state is ignored, and
                    // the listener stays registered.
                    done(() -> getView().showDeviceConnectFailed());
                }
            }

            @Override
            public int onRegisterParamGet() {
                return PARAM_CONNECT;
            }

            // Every outcome unregisters first, so no further states arrive. It then clears the
            // field, so a later check can register again, and posts the view update.
            private void done(Runnable show) {
                d().unregisterEventCallback(this);
                mConnectCallback = null;
                post(show);
            }

            // Reads the device from mWrapper again instead of using the callback's d parameter.
            private MonitorDevice d() {
                return mWrapper.getDevice();
            }
        };
        // The listener is registered before connect, so a state change that comes at once is not
        // missed.
        device.registerEventCallback(mConnectCallback);
        device.connect(mChannel);
    }

    private void maybeShowGuidance() {
        SharedPreferences sp = getContext().getSharedPreferences(PREF_CLOUD_SERVICE, Context.MODE_PRIVATE);
        // The flag is written before the guide shows, so the guide appears once for this app's
        // saved preferences, even if the page closes at once.
        if (!sp.getBoolean(KEY_GUIDANCE_SHOWN, false)) {
            sp.edit().putBoolean(KEY_GUIDANCE_SHOWN, true).apply();
            getView().showGuidance();
        }
    }

    /**
     * Switches cloud recording of the channel on, on the cloud and then on the device.
     */
    @Override
    public void bindCloudService() {
        cloud().operate(true, mChannel, true, null, new JAResultListener<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer result, BaseInfo info, IOException e) {
                // Only result 1 counts as success; the exception e is not looked at.
                boolean success = result != null && result == 1;
                post(() -> {
                    getView().dismissLoading();
                    getView().showBindCloudResult(success, true);
                });
            }
        }, null);
    }

    @Override
    public void unbindCloudService() {
        cloud().operate(false, mChannel, true, null, new JAResultListener<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer result, BaseInfo info, IOException e) {
                boolean success = result != null && result == 1;
                post(() -> {
                    getView().showUnbindCloudResult(success);
                });
            }
        }, null);
    }

    /**
     * A channel without a package: an idle package of the account can be moved to it, else the
     * user is asked to buy one.
     */
    @Override
    public void checkCloudRebind() {
        // A null or empty idle list means nothing can be moved, so the purchase dialog shows
        // instead.
        List<CloudServiceInfo> idle = cloud().getIdleServices();
        if (idle != null && !idle.isEmpty()) {
            getView().showMigrationDialog(mWrapper, mChannel);
        } else {
            getView().showNoCloudDialog(mChannel);
        }
    }

    /**
     * The channel choice lists every channel; the channels with a package can be chosen.
     */
    @Override
    public void configChannelOption() {
        // Example: four channels with packages bought on 0 and 2 give withCloud [0, 2]. The view
        // then gets the current channel, 4 and that list.
        List<Integer> withCloud = new ArrayList<>();
        for (int i = 0; i < mWrapper.getChannelCount(); i++) {
            if (cloud().hasBought(i)) {
                withCloud.add(i);
            }
        }
        getView().showChannelConfig(mChannel, mWrapper.getChannelCount(), withCloud);
    }

    @Override
    public void selectChannel(int position) {
        // No range check is made; later queries and bundles use the value as given.
        mChannel = position;
    }

    @Override
    public int getCurrentConfigChannel() {
        return mChannel;
    }

    /**
     * The store page of the device's bought cloud (orders and renewal).
     */
    @Override
    public Bundle getCloudOrderBundle() {
        // The two store bundles differ only in the "from" value. Both read mChannel when called,
        // so call them after selectChannel.
        Bundle bundle = new Bundle();
        bundle.putInt("from", 24);
        bundle.putString("uid_key", mWrapper.getUID());
        bundle.putInt("channel", mChannel);
        return bundle;
    }

    /**
     * The store page to buy cloud for the channel.
     */
    @Override
    public Bundle getCloudStoreBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("from", 14);
        // "uid_key" and "channel" are the same keys that setArguments reads.
        bundle.putString("uid_key", mWrapper.getUID());
        bundle.putInt("channel", mChannel);
        return bundle;
    }
}
