package com.dalvafen.device.activity.discover;

/**
 * 局域网添加设备
 * <p>
 * Entry of the older device list to the search of the local network; it works as the current
 * search page.
 */
public class AddLanDeviceActivity extends AddLanDeviceActivityV2 {
}
