package com.dalvafen.modulelogin.mqtt;

import static com.dalvafen.modulelogin.LoginTestSupport.idleFor;
import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static com.dalvafen.modulelogin.LoginTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.bravora.modulemain.activity.TempActivity;
import com.dalvafen.eseecloud30.PushTestSupport;
import com.dalvafen.modulelist.manager.DeviceListManager;

import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Job E9: the call channel. With a doorbell among the account's devices the app binds the channel
 * on the cloud and connects to the broker the cloud names: mosquitto on this machine, which CI
 * starts (mosquitto -d -c build/mosquitto.conf). A call the cloud publishes on the app's topic opens
 * the call page.
 */
@RunWith(RobolectricTestRunner.class)
public class MqttHelperTest extends PushTestSupport {

    @Before
    public void brokerRuns() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", 8083), 1000);
        } catch (IOException e) {
            fail("no MQTT broker on 127.0.0.1:8083; start it: mosquitto -d -c build/mosquitto.conf");
        }
    }

    @Test
    public void doorbellCallComesThroughTheBroker() throws Exception {
        // the phone serves the channel's service from the start: the app may bind it as soon as it is home
        phone.bindable(MqttService.class);
        logInWithCamera();
        openHome();
        waitFor(() -> DeviceListManager.getDefault().findDevice(CAMERA) != null);
        // the camera is a doorbell with one-key call (capability 26), as the list reports it
        HabitCache.setDeviceListCache("[{\"eseeid\":\"" + CAMERA + "\",\"capabilities\":[26]}]");
        List<String> heard = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getStringExtra(ApplicationHelper.BUNDLE_KEY_CONTENT));
            }
        }, new IntentFilter(ApplicationHelper.HANDLE_MQTT_MESSAGE_ACTION));

        MqttHelper.getInstance(app).syncService();

        String topic = EncryptionUtil.encode(UserCache.getInstance().getAccessToken().getBytes(StandardCharsets.UTF_8));
        long time = System.currentTimeMillis() / 1000;
        byte[] call = ("{\"eseeid\":\"" + CAMERA + "\",\"warningType\":\"doorbell_call\",\"channel\":0,\"time\":" + time
                + ",\"timeZone\":\"Europe/Paris\",\"timeDstOffset\":3600}").getBytes(StandardCharsets.UTF_8);
        MqttClient cloud = new MqttClient("tcp://127.0.0.1:1883", "cloud-" + time, new MemoryPersistence());
        cloud.connect();
        try {
            // the app hears once it has subscribed: the cloud calls until it is heard
            long end = System.currentTimeMillis() + 15_000;
            while (heard.isEmpty()) {
                assertTrue("no call heard", System.currentTimeMillis() < end);
                cloud.publish(topic, call, 1, false);
                idleFor(Duration.ofMillis(250));
            }
        } finally {
            cloud.disconnect();
            cloud.close();
        }
        assertEquals(CAMERA + ":doorbell_call:0:" + time + ":" + time + ":Europe%2FParis:3600", heard.get(0));

        // while connected, an alarm wakes the keep-alive ping: to an app targeting SDK 31 and later,
        // Android gives only an immutable alarm intent and a receiver with an export flag
        ShadowAlarmManager.ScheduledAlarm ping = shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        assertNotNull(ping);
        assertTrue(shadowOf(ping.operation).isImmutable());
        String action = shadowOf(ping.operation).getSavedIntent().getAction();
        boolean flagged = false;
        for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
            if (receiver.intentFilter.hasAction(action)) {
                flagged = (receiver.flags & Context.RECEIVER_NOT_EXPORTED) != 0;
            }
        }
        assertTrue(action, flagged);

        Intent page = waitForStarted(TempActivity.class.getName());
        assertEquals(CAMERA, page.getStringExtra("uid_key"));
        assertEquals(37, page.getIntExtra("from", 0));
    }
}
