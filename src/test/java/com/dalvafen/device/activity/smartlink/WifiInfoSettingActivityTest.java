/*
 * Checks that smart link sends the SSID and password as the lengths of UDP packets. The phone is
 * placed on a Wi-Fi whose broadcast address is loopback, and a socket bound on port 48899 plays
 * the camera. Each packet length minus 76 is collected as one byte until 500 ms pass with no
 * packet. The collected bytes must spell each value followed by a NUL, and the flow must then move
 * on to LAN discovery.
 */
package com.dalvafen.device.activity.smartlink;

import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;

import com.dalvafen.device.DeviceTestSupport;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.discover.AddLanDeviceActivityV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

/** Job C14: the Wi-Fi sent by smart link, each byte told by the length of a broadcast packet. */
@RunWith(RobolectricTestRunner.class)
public class WifiInfoSettingActivityTest extends DeviceTestSupport {

    /**
     * The phone is on the Wi-Fi "home-net" of a network whose broadcast address is this machine's
     * loopback (address 127.0.0.1, mask 255.255.255.255): the packets go nowhere else.
     */
    private static void onLoopbackWifi() {
        Context app = RuntimeEnvironment.getApplication();
        // A connected Wi-Fi network is reported as active, so the form treats the phone as being
        // on Wi-Fi.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                        0, true, NetworkInfo.State.CONNECTED));
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("home-net");
        // The form fills its SSID field from this connection info.
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x0100007f;
        // The broadcast address is the IP with the inverted mask OR-ed in; an all-ones mask
        // inverts to 0, so the broadcast address is the IP itself.
        dhcp.netmask = 0xffffffff;
        shadowOf(wifi).setDhcpInfo(dhcp);
    }

    @Test
    public void wifiNameAndPasswordGoOutAsPacketLengths() throws Exception {
        onLoopbackWifi();
        // The socket is bound before the form opens, so no early packet is lost;
        // try-with-resources frees the port even when an assertion fails.
        try (DatagramSocket camera = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 48899))) {
            // A 500 ms silence is taken as the end of sending.
            camera.setSoTimeout(500);
            WifiInfoSettingActivity form = Robolectric.buildActivity(WifiInfoSettingActivity.class).setup().get();
            assertEquals("home-net", ((EditText) form.findViewById(R.id.wifi_info_ssid_et)).getText().toString());
            ((EditText) form.findViewById(R.id.wifi_info_pw_et)).setText("wifi-pass1");
            ((EditText) form.findViewById(R.id.send_sleep_et)).setText("0");
            ((EditText) form.findViewById(R.id.package_sleep_et)).setText("0");
            ((EditText) form.findViewById(R.id.package_count_et)).setText("1");
            ((EditText) form.findViewById(R.id.small_package_count_et)).setText("1");
            // Zero sleeps and counts of 1 keep the send short, and the assertion expects each byte
            // to appear once.
            click(form.findViewById(R.id.start_link_btn));

            Intent sending = waitForStarted(SmartLinkActivity.class);
            assertEquals("wifi-pass1", sending.getStringExtra(WifiInfoSettingActivity.INTENT_WIFI_PASSWORD));
            // The started intent is only recorded, so the test opens SmartLinkActivity itself to
            // make it send.
            open(sending);
            ByteArrayOutputStream told = new ByteArrayOutputStream();
            // A 512-byte buffer is plenty: the largest byte value, 255, gives a packet of 331
            // bytes.
            byte[] buffer = new byte[512];
            try {
                while (true) {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    camera.receive(packet);
                    // write keeps the low 8 bits of its argument. For example, 'h' (104) arrives
                    // as a 180-byte packet, since 180 - 76 = 104.
                    told.write(packet.getLength() - 76);
                }
            } catch (SocketTimeoutException end) {
                // all sent
            }
            // Both the SSID and the password end in a NUL, so the receiver can split them.
            assertEquals("home-net\0wifi-pass1\0", new String(told.toByteArray(), StandardCharsets.UTF_8));
            waitForStarted(AddLanDeviceActivityV2.class);
        }
    }
}
