/*
 * Serializable snapshot of the account's device list, so it can ride inside DeviceSetupInfo
 * between pages.
 */
package com.dalvafen.device.pojo;

import com.dalvafen.http.pojo.device.DeviceInfo;

import java.io.Serializable;
import java.util.List;

/**
 * The account's device list as a setup run last got it, with the time it was got.
 */
public class DeviceTempListInfo implements Serializable {

    private List<DeviceInfo> list;
    /**
     * Set apart from list, so it need not equal list.size().
     */
    private int count;
    /**
     * Stored as given; nothing here fixes its unit or checks its age.
     */
    private long gotTime;

    public List<DeviceInfo> getList() {
        return list;
    }

    public void setList(List<DeviceInfo> list) {
        this.list = list;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getGotTime() {
        return gotTime;
    }

    public void setGotTime(long gotTime) {
        this.gotTime = gotTime;
    }
}
