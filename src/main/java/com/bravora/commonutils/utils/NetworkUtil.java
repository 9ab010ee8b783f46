/*
 * Reads connectivity, Wi-Fi, traffic and interface facts from the system services on each call,
 * keeping no state. Most queries go through getActiveInfo, so "connected" always means the active
 * network as ConnectivityManager reports it. getIPAddress builds on getNetWorkType and
 * getCurrentWifiConnectedInfo: it takes the Wi-Fi address first and falls back to scanning the
 * interfaces. Absent data is reported as null, -1, 0 or an empty string.
 */
package com.bravora.commonutils.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/**
 * The phone's network state.
 */
public class NetworkUtil {

    /**
     * -1 no network, 1 Wi-Fi (ConnectivityManager.TYPE_WIFI), 2/3/4 a 2G/3G/4G mobile network, 0
     * another mobile network (5G, unknown), other values the ConnectivityManager type.
     */
    public static int getNetWorkType(Context context) {
        // A missing network or one not yet connected yields -1 before the type is looked at.
        NetworkInfo info = getActiveInfo(context);
        if (info == null || !info.isConnected()) {
            return -1;
        }
        // Non-mobile types pass through unchanged, so Wi-Fi gives ConnectivityManager.TYPE_WIFI,
        // which is 1.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return info.getType();
        }
        // Mobile subtypes are grouped by generation; any subtype not listed, NR and unknown
        // included, falls to 0.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            default:
                return 0;
        }
    }

    private static NetworkInfo getActiveInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service is unavailable; callers treat that as no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isMobile(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * The Wi-Fi the phone is connected to: {SSID (without quotes), BSSID}, or null when not on
     * Wi-Fi.
     */
    public static Object[] getCurrentConnectWifi(Context context) {
        NetworkInfo info = getActiveInfo(context);
        // Only the active network counts: with Wi-Fi associated but mobile data active, this
        // returns null.
        if (info == null || !info.isConnected() || info.getType() != ConnectivityManager.TYPE_WIFI) {
            return null;
        }
        WifiInfo wifiInfo = getWifiManager(context).getConnectionInfo();
        if (wifiInfo == null || wifiInfo.getSSID() == null) {
            return null;
        }
        String ssid = wifiInfo.getSSID();
        // Surrounding quotes are stripped, so "\"Home\"" becomes "Home". The length check keeps a
        // one-character "\"" from reaching substring(1, 0), which would throw.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return new Object[]{ssid, wifiInfo.getBSSID()};
    }

    /**
     * {gateway address, own address} of the Wi-Fi connection, or null when not on Wi-Fi.
     */
    public static String[] getCurrentWifiConnectedInfo(Context context) {
        WifiManager wifiManager = getWifiManager(context);
        if (wifiManager == null) {
            return null;
        }
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        // A zero own address means no DHCP lease and is taken as not on Wi-Fi; the active network
        // type is not checked here.
        if (dhcpInfo == null || dhcpInfo.ipAddress == 0) {
            return null;
        }
        // Both DHCP fields hold the address as an int with the first octet in the lowest byte.
        return new String[]{intToIp(dhcpInfo.gateway), intToIp(dhcpInfo.ipAddress)};
    }

    private static WifiManager getWifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private static String intToIp(int ip) {
        // Reads the bytes from the low end, so 0x0101A8C0 gives 192.168.1.1. The & 0xff after each
        // shift also drops sign bits, so an int whose top byte is 0xC0 is negative yet still
        // prints 192 in the last place.
        return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
    }

    /**
     * Bytes this app has sent and received since boot.
     */
    public static long getDataTrafficValue(Context context) {
        // Counts only this app's uid, not the whole phone.
        int uid = Process.myUid();
        long rx = TrafficStats.getUidRxBytes(uid);
        long tx = TrafficStats.getUidTxBytes(uid);
        // If either counter is unsupported, the total is 0 rather than having the UNSUPPORTED
        // value (-1) added in.
        if (rx == TrafficStats.UNSUPPORTED || tx == TrafficStats.UNSUPPORTED) {
            return 0;
        }
        return rx + tx;
    }

    /**
     * MAC address of the Wi-Fi interface, or "" when the system does not tell it.
     */
    public static String getAddressMAC(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the interface named wlan0 is read; without one the loop ends and "" is
                // returned.
                if (!"wlan0".equalsIgnoreCase(ni.getName())) {
                    continue;
                }
                byte[] mac = ni.getHardwareAddress();
                if (mac == null) {
                    // The system may withhold the hardware address, which also gives "".
                    return "";
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : mac) {
                    if (builder.length() > 0) {
                        builder.append(':');
                    }
                    // Each byte becomes two uppercase hex digits, negative bytes read as unsigned:
                    // bytes 10 and -1 give "0A:FF".
                    builder.append(String.format(Locale.US, "%02X", b));
                }
                return builder.toString();
            }
        } catch (Exception e) {
            // Enumeration errors are printed and end in "".
            e.printStackTrace();
        }
        return "";
    }

    public static String getNetWorkOperatorName(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Empty when no telephony service is available.
        return manager == null ? "" : manager.getNetworkOperatorName();
    }

    /**
     * The phone's IPv4 address: of the Wi-Fi when on Wi-Fi, else of the first other interface.
     */
    public static String getIPAddress(Context context) {
        // On Wi-Fi, the DHCP own address is taken when present; otherwise, or when DHCP has none,
        // the interface scan follows.
        if (getNetWorkType(context) == ConnectivityManager.TYPE_WIFI) {
            String[] info = getCurrentWifiConnectedInfo(context);
            if (info != null) {
                return info[1];
            }
        }
        try {
            // The fallback takes the first non-loopback IPv4 address in the system's interface
            // order, whichever interface that is.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Errors are printed and end in "".
            e.printStackTrace();
        }
        return "";
    }
}
