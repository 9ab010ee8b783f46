/*
 * Reads the Wi-Fi name, password and timing extras, works out the broadcast address of the current
 * Wi-Fi, and starts a background thread that sends the packets and updates a progress bar after
 * each round. When every round is sent, the thread opens the LAN device search and closes this
 * page. Leaving the page sets a volatile stop flag and interrupts the thread, so it ends between
 * packets or during a sleep. Without Wi-Fi or a name nothing is sent and a message is shown.
 */
package com.dalvafen.device.activity.smartlink;

import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvafen.device.R;
import com.dalvafen.device.activity.base.BaseActivity;
import com.dalvafen.device.activity.discover.AddLanDeviceActivityV2;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

/**
 * 一键配网发送
 * <p>
 * Sends the Wi-Fi name and password as smart-link packets: each byte of
 * {@code ssid \0 password \0} is told by the length of broadcast UDP packets to the local
 * network, repeated "small_package_count" times per byte with "package_sleep" ms between packets;
 * the whole text goes "package_count" times, "send_sleep" s apart. When it is done, the camera is
 * looked for on the local network.
 */
public class SmartLinkActivity extends BaseActivity {

    private static final int SMART_LINK_PORT = 48899;
    private static final int LENGTH_BASE = 76;

    private ProgressBar mProgressBar;
    private TextView mStateTv;
    private Thread mSender;
    /**
     * Written on the UI thread in onDestroy and read by the sender thread, hence volatile.
     */
    private volatile boolean mStopped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_activity_smart_link);
        bindBack();
        setBaseTitle(getString(R.string.device_smart_link_title));
        mProgressBar = findViewById(R.id.smart_link_pb);
        mStateTv = findViewById(R.id.smart_link_state_tv);
        findViewById(R.id.smart_link_stop_tv).setOnClickListener(v -> finish());

        Intent intent = getIntent();
        String ssid = intent.getStringExtra(WifiInfoSettingActivity.INTENT_WIFI_SSID);
        String password = intent.getStringExtra(WifiInfoSettingActivity.INTENT_WIFI_PASSWORD);
        // Defaults: 1 s between rounds, 10 ms between packets, one round, and one packet per byte.
        int sendSleep = intent.getIntExtra("send_sleep", 1);
        int packageSleep = intent.getIntExtra("package_sleep", 10);
        int packageCount = intent.getIntExtra("package_count", 1);
        int smallPackageCount = intent.getIntExtra("small_package_count", 1);

        InetAddress broadcast = getBroadcastAddress();
        if (broadcast == null || ssid == null) {
            mStateTv.setText(R.string.device_smart_link_no_wifi);
            return;
        }
        // Both parts end in a zero byte, and a missing password sends an empty one. For ssid "ab"
        // and no password the bytes are 97, 98, 0, 0.
        byte[] payload = ((ssid + "\0" + (password == null ? "" : password) + "\0")).getBytes(StandardCharsets.UTF_8);
        // One progress step per round.
        mProgressBar.setMax(packageCount);
        mStateTv.setText(R.string.device_smart_link_sending);
        mSender = new Thread(() -> send(broadcast, payload, sendSleep, packageSleep, packageCount, smallPackageCount), "smart_link");
        mSender.start();
    }

    @Override
    protected void onDestroy() {
        mStopped = true;
        if (mSender != null) {
            mSender.interrupt();
        }
        super.onDestroy();
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.src_c56);
    }

    /**
     * Broadcast address of the Wi-Fi the phone is on, or null when it is on none.
     */
    private InetAddress getBroadcastAddress() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = wifiManager != null ? wifiManager.getDhcpInfo() : null;
        if (dhcp == null || dhcp.ipAddress == 0 || dhcp.netmask == 0) {
            return null;
        }
        int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
        byte[] quads = new byte[4];
        for (int k = 0; k < 4; k++) {
            // The lowest byte becomes the first octet, in the byte order DhcpInfo uses.
            quads[k] = (byte) ((broadcast >> k * 8) & 0xFF);
        }
        try {
            return InetAddress.getByAddress(quads);
        } catch (Exception e) {
            return null;
        }
    }

    private void send(InetAddress address, byte[] payload, int sendSleep, int packageSleep, int packageCount, int smallPackageCount) {
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setBroadcast(true);
            for (int round = 0; round < packageCount && !mStopped; round++) {
                for (int i = 0; i < payload.length && !mStopped; i++) {
                    // Masking makes bytes above 127 positive: 'a' (97) gives a packet of 173
                    // bytes, a zero byte gives 76, and byte 0xE4 of a UTF-8 character gives 304.
                    int length = LENGTH_BASE + (payload[i] & 0xFF);
                    for (int k = 0; k < smallPackageCount && !mStopped; k++) {
                        socket.send(new DatagramPacket(new byte[length], length, address, SMART_LINK_PORT));
                        Thread.sleep(packageSleep);
                    }
                }
                final int done = round + 1;
                runOnUiThread(() -> mProgressBar.setProgress(done));
                // The pause also follows the last round, before the search opens; seconds are
                // turned into milliseconds as a long.
                Thread.sleep(sendSleep * 1000L);
            }
            // A stop during sending skips opening the search.
            if (!mStopped) {
                runOnUiThread(() -> {
                    startActivity(new Intent(this, AddLanDeviceActivityV2.class));
                    finish();
                });
            }
        } catch (InterruptedException e) {
            // An interrupt from onDestroy ends sending quietly and keeps the thread's interrupt
            // flag set.
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            // Any other error, such as a failing socket, shows the failed text unless the page is
            // closing.
            runOnUiThread(() -> {
                if (!isFinishing()) {
                    mStateTv.setText(R.string.device_smart_link_failed);
                }
            });
        }
    }
}
