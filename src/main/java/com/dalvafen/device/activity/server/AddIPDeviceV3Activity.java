package com.dalvafen.device.activity.server;

/**
 * IP/域名添加设备（新版入口）
 * <p>
 * The "other way" of the ID form: adding a device by its address, as on the address form.
 */
public class AddIPDeviceV3Activity extends AddIPDeviceActivity {
}
