/*
 * Contract for an external device cloud. The app initialises it with the Application and logs in
 * against a web API host. It then binds, unbinds, shares, renames and lists devices, and each of
 * these operations reports through a BindDeviceCallback.
 */
package com.dalvafen.bussiness.thirdService;

import android.app.Application;

import com.dalvafen.bussiness.thirdService.listener.BindDeviceCallback;
import com.dalvafen.bussiness.thirdService.listener.LoginCallback;

/**
 * A third-party device cloud (account login, device binding and sharing) that
 * ThirdServiceManager forwards to.
 */
public interface ThirdService {

    void initService(Application application);

    /**
     * The login outcome arrives only through the LoginCallback; nothing is returned.
     */
    void login(String webApiHost, LoginCallback callback);

    void bindDevice(String productKey, String deviceName, String authCode, BindDeviceCallback callback);

    void unbindDevice(String deviceId, BindDeviceCallback callback);

    void genShareQRCode(String deviceId, BindDeviceCallback callback);

    void addShareDev(String scanShareCode, BindDeviceCallback callback);

    void deleteDevOfShareOut(String shareOutId, String shareInId, BindDeviceCallback callback);

    void listBindingByDev(String iotId, BindDeviceCallback callback);

    void setNickName(String deviceId, String device_alias, BindDeviceCallback callback);

    /**
     * This is the one method without a callback, so nothing reports whether the language change
     * was applied.
     */
    void systemLanguageChange(String language);

    void listBindingByAccount(BindDeviceCallback callback);
}
