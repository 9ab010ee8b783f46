/*
 * Sets up the process at launch in a fixed order. It registers the app with AppService, then
 * starts shared utilities, the http module and caches, then wires push handling. It routes
 * call-channel messages into the push path, then starts the device SDK and the router. Work that
 * needs the user's consent waits for initSecondStep.
 */
package com.dalvafen.eseecloud30;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.jagles.connect.JAConnectorV2;
import com.dalvafen.bussiness.app.AppService;
import com.dalvafen.bussiness.app.IApp;
import com.dalvafen.bussiness.helper.DevChnSettingOptionsHelper;
import com.dalvafen.eseecloud30.push.pusher.PushFactory;
import com.dalvafen.eseecloud30.push.pusher.PushNotificationManager;
import com.dalvafen.eseecloud30.receiver.MqttMessageReceiver;
import com.dalvafen.eseecloud30.service.PushIntentService;
import com.dalvafen.http.ModuleHttp;
import com.dalvafen.modulelogin.push.JAPushSystem;
import com.bravora.commonutils.CommonUtils;
import com.bravora.commonutils.base.OnDecodeResultListener;
import com.bravora.commonutils.base.VideoDecodeService;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.helper.ThumbHelper;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.modulemain.ModuleMain;

/**
 * Start-up of the app process. Everything the user has not yet agreed to (privacy policy on the
 * first run) waits for initSecondStep, which the login screen calls on consent.
 */
public class CameraApplication extends Application implements IApp {

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered first, so any code started below that asks AppService for the app finds it.
        AppService.register(this);

        // CommonUtils and ModuleHttp take the context before the helpers below, some of which need
        // it.
        CommonUtils.initialize(this);
        ModuleHttp.initialize(this);
        // Before ApplicationHelper: its constructor reads the first-install flag.
        HabitCache.initialize(this);
        ApplicationHelper.initialize(this);
        // A tapped push goes to PushHandleReceiver (manifest, same action and permission), which
        // opens the screen the push is about.
        ApplicationHelper.setIPushHandler((context, intent) -> context.sendBroadcast(
                new Intent(intent).setPackage(context.getPackageName()), ApplicationHelper.HANDLE_PUSH_PERMISSION));
        // Push platforms are created lazily by this factory; here it is only handed to
        // JAPushSystem.
        JAPushSystem.setPusherCreator(new PushFactory(this));
        // What comes over the call channel is handled as a push.
        LocalBroadcastManager.getInstance(this).registerReceiver(new MqttMessageReceiver(),
                new IntentFilter(ApplicationHelper.HANDLE_MQTT_MESSAGE_ACTION));
        ApplicationHelper.setPushIntentServiceListener(new ApplicationHelper.PushIntentServiceListener() {
            @Override
            public void unBindPush(String accessToken) {
                // Unregisters from every push platform.
                JAPushSystem.getDefault().unregister();
            }

            @Override
            public void cancelNotify(int notifyId) {
                JAPushSystem.getDefault().cancelNotify(notifyId);
            }

            /**
             * The home screen starts push. The call and tamper channels carry their own sound, which
             * a channel takes only when it is made, so they are made before any push can come.
             */
            @Override
            public void startPushIntentService() {
                PushNotificationManager.createNotificationBuilderOneKeyCall(CameraApplication.this);
                PushNotificationManager.createNotificationBuilderDemolishAlarm(CameraApplication.this);
                Intent service = new Intent(CameraApplication.this, PushIntentService.class);
                // From Android O on, a service started from the background must be a foreground
                // service, so startForegroundService is used there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(service);
                } else {
                    startService(service);
                }
            }
        });

        JAODMManager.initManager();
        // The device SDK: its connector, the per-channel setting flags, and its decoder for the
        // thumbnails of message videos.
        JAConnectorV2.initialize(false);
        DevChnSettingOptionsHelper.init(this);
        // ThumbHelper depends only on this interface; the work goes to the connector started just
        // above, so the order of these calls matters.
        ThumbHelper.initialize(new VideoDecodeService() {
            @Override
            public long decodeVideo(String path, int maxFrames, OnDecodeResultListener listener) {
                // Returns the connector's decode handle, which stopDecode takes back to end that
                // decode.
                return JAConnectorV2.getInstance().startVideoDecode(path, maxFrames, listener);
            }

            @Override
            public void stopDecode(long handle) {
                JAConnectorV2.getInstance().stopVideoDecode(handle);
            }
        });
        // The router starts before ModuleMain, which runs last, after everything it may use.
        ARouter.init(this);
        ModuleMain.initialize(this);
    }

    /**
     * After the privacy consent: WeChat, which ApplicationHelper leaves unregistered on the first
     * run. Push starts with the home screen.
     */
    @Override
    public void initSecondStep() {
        ApplicationHelper.getInstance().registerWXApi();
    }
}
