package com.bravora.modulemain.activity.setting;

/**
 * Settings home of a single-channel device on the older (C-chip) path (route
 * /ModuleMain/SingleSettingActivityV2): the device settings page with its pages, "Save", reset
 * and delete.
 */
public class SingleSettingActivityV2 extends DeviceSettingActivity {
}
