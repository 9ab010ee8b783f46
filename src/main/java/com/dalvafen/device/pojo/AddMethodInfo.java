/*
 * Describes one way of adding a device, built from one of the ADD_METHOD_* codes. The constructor
 * maps the code to an icon resource and a title string resource, and the getters expose them. The
 * setters can later replace either resource.
 */
package com.dalvafen.device.pojo;

import com.dalvafen.device.R;

public class AddMethodInfo {
    /**
     * The six codes are distinct values from 1 to 6, though SCAN_QR_CODE (3) is declared after
     * AP_MODE (4).
     */
    public static final int ADD_METHOD_WIFI_CAMERA = 1;
    public static final int ADD_METHOD_4G_5G_CAMERA = 2;
    public static final int ADD_METHOD_AP_MODE = 4;
    public static final int ADD_METHOD_SCAN_QR_CODE = 3;
    public static final int ADD_METHOD_LAN_SCAN = 5;
    public static final int ADD_METHOD_MANUAL_ADD = 6;

    private int addMethod;
    /**
     * Both resource ids stay 0 when the constructor receives a code outside the six constants.
     */
    private int addMethodRes = 0;
    private int addMethodTitleRes = 0;

    public AddMethodInfo(int addMethod) {
        this.addMethod = addMethod;
        // Picks both resources from the code, for example new AddMethodInfo(5) gets the lan icon
        // and the scan_LAN title, while new AddMethodInfo(7) matches no case and keeps both at 0.
        switch (addMethod) {
            case ADD_METHOD_WIFI_CAMERA:
                addMethodRes = R.mipmap.add_ic_wifi_new;
                addMethodTitleRes = R.string.addDevice_choose_device_1;
                break;
            case ADD_METHOD_4G_5G_CAMERA:
                addMethodRes = R.mipmap.add_ic_4g_new;
                addMethodTitleRes = R.string.add_4G_5G_Camera;
                break;
            case ADD_METHOD_SCAN_QR_CODE:
                addMethodRes = R.mipmap.add_ic_scan_new;
                addMethodTitleRes = R.string.add_scan_add;
                break;
            case ADD_METHOD_AP_MODE:
                addMethodRes = R.mipmap.add_ic_apmode_new;
                addMethodTitleRes = R.string.add_hotspot_camera;
                break;
            case ADD_METHOD_LAN_SCAN:
                addMethodRes = R.mipmap.add_ic_lan_new;
                addMethodTitleRes = R.string.scan_LAN;
                break;
            case ADD_METHOD_MANUAL_ADD:
                addMethodRes = R.mipmap.add_ic_manual_new;
                addMethodTitleRes = R.string.adddevice_add_manully;
                break;
        }
    }

    public int getAddMethod() {
        return addMethod;
    }

    public int getAddMethodRes() {
        return addMethodRes;
    }

    /**
     * Overrides the icon chosen by the constructor. The stored addMethod code is not changed.
     */
    public void setAddMethodRes(int addMethodRes) {
        this.addMethodRes = addMethodRes;
    }

    public int getAddMethodTitleRes() {
        return addMethodTitleRes;
    }

    public void setAddMethodTitleRes(int addMethodTitleRes) {
        this.addMethodTitleRes = addMethodTitleRes;
    }
}
