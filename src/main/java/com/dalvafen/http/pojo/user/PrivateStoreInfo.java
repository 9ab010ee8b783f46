/*
 * Adds a list of IPDeviceInfo entries to BaseInfo's fields; getIpList returns that list itself,
 * and it may be null.
 */
package com.dalvafen.http.pojo.user;

import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.IPDeviceInfo;
import java.util.List;

/**
 * The account's private store: devices reached by address, with their passwords.
 */
public class PrivateStoreInfo extends BaseInfo {

    private List<IPDeviceInfo> ipList;

    public List<IPDeviceInfo> getIpList() {
        return ipList;
    }
}
