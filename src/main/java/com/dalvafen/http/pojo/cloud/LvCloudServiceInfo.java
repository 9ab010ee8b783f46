/*
 * Holds one package's end time as a long and its is_free flag as an int, both read-only.
 */
package com.dalvafen.http.pojo.cloud;

/**
 * A cloud package on the third-party IOT platform.
 */
public class LvCloudServiceInfo {

    private long endtime;
    private int is_free;

    public long getEndtime() {
        return endtime;
    }

    public int getIs_free() {
        return is_free;
    }
}
