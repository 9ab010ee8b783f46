/*
 * Immutable row model: all four values are fixed at construction, so changing a row means building
 * a new one.
 */
package com.dalvafen.device.pojo;

/**
 * A row of "other ways to add": icon, title, description and the way it stands for.
 */
public class DevAddWayInfo {

    public enum AddWay {
        SCAN, QRCODE, WLAN, ID, LAN
    }

    /**
     * Drawable resource id of the row icon.
     */
    private final int iconRes;
    private final String title;
    private final String desc;
    private final AddWay way;

    public DevAddWayInfo(int iconRes, String title, String desc, AddWay way) {
        this.iconRes = iconRes;
        this.title = title;
        this.desc = desc;
        this.way = way;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public AddWay getWay() {
        return way;
    }
}
