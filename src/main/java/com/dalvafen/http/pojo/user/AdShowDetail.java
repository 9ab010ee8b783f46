package com.dalvafen.http.pojo.user;

/**
 * How each ad place shows (devTopBanner 3 = native banner).
 */
public class AdShowDetail {

    private int devTopBanner;

    public int getDevTopBanner() {
        return devTopBanner;
    }
}
