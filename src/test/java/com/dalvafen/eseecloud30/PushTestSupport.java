/*
 * Base for the push tests. Before each test it starts a cloud server, builds phone services and
 * clears the device list. It also resets three push singletons and Butter Knife's click guard,
 * since statics survive between tests in one process. The helpers run in this order: logIn or
 * logInWithCamera, then openHome to start push, then receive with messages built by alarmMessage
 * or deviceMessage. Tests then inspect notifications and tap them.
 */
package com.dalvafen.eseecloud30;

import static com.dalvafen.modulelogin.LoginTestSupport.formOf;
import static com.dalvafen.modulelogin.LoginTestSupport.launchToAccountLogin;
import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static com.dalvafen.modulelogin.LoginTestSupport.waitForStarted;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bravora.commonutils.cache.UserCache;
import com.bravora.modulemain.mvpdisplay.activity.X35MainActivity;
import com.dalvafen.eseecloud30.push.pusher.PushNotificationManager;
import com.dalvafen.eseecloud30.service.fcm.MyFirebaseMessagingService;
import com.dalvafen.host.PhoneServices;
import com.dalvafen.host.cloud.CloudServer;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelogin.business.MainLoginActivity;
import com.dalvafen.modulelogin.business.login.account.AccountLoginFragment;
import com.dalvafen.modulelogin.mqtt.MqttHelper;
import com.dalvafen.modulelogin.push.JAPushSystem;
import com.dalvafen.modulelogin.view.JALoginEditText;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Shared steps of the push tests: a cloud run, the app's push state fresh (its statics outlive a
 * run here, not on a phone), a user logged in from the app's start with a camera, the home screen
 * the login opens, pushes handed to the app as FCM hands them over, and taps on notifications.
 */
public abstract class PushTestSupport {
    /**
     * The camera ID used both when adding the device and inside alertMsg, so alarms refer to the
     * device on the account.
     */
    protected static final String CAMERA = "30001234";

    /**
     * Replaced before every test and stopped after it; helpers that use it assume startCloud has
     * run.
     */
    protected CloudServer server;
    protected Application app;
    protected PhoneServices phone;

    @Before
    public void startCloud() throws ReflectiveOperationException {
        server = CloudServer.startForApp();
        app = RuntimeEnvironment.getApplication();
        phone = new PhoneServices(app);
        // Clearing the list keeps devices from a previous test out of this one.
        DeviceListManager.getDefault().clear();
        // Each field is set to null so the next access builds a fresh instance; a renamed field
        // makes getDeclaredField throw and setup fail.
        for (Object[] field : new Object[][]{{PushNotificationManager.class, "instance"},
                {JAPushSystem.class, "sDefault"}, {MqttHelper.class, "sHelper"}}) {
            java.lang.reflect.Field f = ((Class<?>) field[0]).getDeclaredField((String) field[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        // Butter Knife's guard turns itself off after a click and turns back on through the main
        // looper. A value left off by an earlier test would swallow the next click, so it is
        // forced back on.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @After
    public void stopCloud() {
        // Stopping after every test frees the server for the next one.
        server.stop();
    }

    /** Logs in on the login screen, which then closes. */
    public static void logIn(String account, String password) {
        // The account must exist on the server before the form is sent.
        CloudServer.current().state().addAccount(account, password);
        MainLoginActivity login = launchToAccountLogin();
        View form = formOf(login, AccountLoginFragment.class);
        ((JALoginEditText) form.findViewById(com.dalvafen.modulelogin.R.id.account_edt)).setText(account);
        ((JALoginEditText) form.findViewById(com.dalvafen.modulelogin.R.id.psw_edt)).setText(password);
        ((CheckBox) form.findViewById(com.dalvafen.modulelogin.R.id.protocol_cb)).setChecked(true);
        form.findViewById(com.dalvafen.modulelogin.R.id.ok_button).performClick();
        // Login completes asynchronously, so the test waits until the screen finishes.
        waitFor(login::isFinishing);
        // A finished activity is not torn down here by itself, so close runs its lifecycle.
        close(login);
    }

    /** Logs in and adds the camera to the account, as the add-by-ID page does. */
    protected void logInWithCamera() {
        server.state().addDevice(CAMERA, "C6S", 1);
        logIn("pat@example.com", "secret12");
        // Most arguments are null or zero; the token comes from the user cache the login just
        // filled.
        OpenAPIManager.getInstance().getDeviceController().addDeviceWithType(UserCache.getInstance().getAccessToken(),
                CAMERA, null, "admin", "cam12345", "Porch", 0, 1, null, null, 0, null, false, null, BaseInfo.class, null);
        // The add is asynchronous, so the test waits until the server stores it.
        waitFor(() -> !server.state().devicesOf("pat@example.com").isEmpty());
    }

    /** Opens the home screen the login started; it starts push, which the phone runs. */
    protected X35MainActivity openHome() {
        // The home is built from the very intent the login started, keeping its extras.
        X35MainActivity home = Robolectric.buildActivity(X35MainActivity.class, waitForStarted(X35MainActivity.class.getName()))
                .setup().get();
        // Work posted during creation runs first, so push has been started before the phone
        // services run what was started.
        shadowOf(Looper.getMainLooper()).idle();
        phone.runStarted();
        return home;
    }

    /** A finished screen goes as on a phone: stopped and destroyed. */
    protected static void close(Activity activity) {
        android.app.Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pause, stop and destroy are called in the order a phone uses.
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
        instrumentation.callActivityOnDestroy(activity);
    }

    /** FCM hands a message to the app's messaging service. */
    protected void receive(Bundle message) {
        // A fresh service instance is created for every message, then the looper is idled so any
        // work it posts runs before the test checks.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(message));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An FCM message as the cloud sends a camera alarm: title, text and the alarm's fields. */
    protected Bundle alarmMessage(String title, String text, String alertMsg) {
        Bundle message = header();
        message.putString("gcm.notification.title", title);
        message.putString("gcm.notification.body", text);
        message.putString("alert_msg", alertMsg);
        // The title and text are in the notification keys; the alarm's fields travel separately in
        // alert_msg.
        return message;
    }

    /** An FCM data message as the device's P2P platform sends it. */
    protected Bundle deviceMessage(String uid, String alert, long eventTime) {
        Bundle message = header();
        message.putString("uid", uid);
        message.putString("alert", alert);
        message.putString("event_type", "1");
        // The time goes out as decimal text, because every field in the bundle is a string.
        message.putString("event_time", String.valueOf(eventTime));
        return message;
    }

    private Bundle header() {
        Bundle message = new Bundle();
        message.putString("from", "123456789");
        message.putString("collapse_key", app.getPackageName());
        // nanoTime gives every message a different ID.
        message.putString("google.message_id", "0:" + System.nanoTime());
        return message;
    }

    /** The alarm content the cloud puts in alert_msg: id:type:channel:time:device time:zone:DST. */
    protected static String alertMsg(String type, long time) {
        // For example, alertMsg("1", 1000) gives "30001234:1:0:1000:1000:Europe%2FParis:3600"; the
        // same time fills both time fields and the channel is always 0.
        return CAMERA + ":" + type + ":0:" + time + ":" + time + ":Europe%2FParis:3600";
    }

    protected List<Notification> notifications() {
        // Lists every notification the app has posted so far, so tests can check their count and
        // content.
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /** Taps a notification: its intent is sent as the system sends it. */
    protected static void tap(Notification notification) throws PendingIntent.CanceledException {
        // Sending the content intent stands in for the tap; the looper is then idled so the screen
        // it starts is handled.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
