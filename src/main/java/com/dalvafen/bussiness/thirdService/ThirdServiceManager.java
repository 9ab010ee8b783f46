/*
 * Provides one shared instance that passes every ThirdService call on to the delegate given at
 * creation. initialize must run before getInstance, which returns null until then; later
 * initialize calls return the first instance and ignore their arguments. With a null delegate,
 * bindDevice, addShareDev, deleteDevOfShareOut and listBindingByDev report failure through their
 * callback, while the other calls do nothing and never invoke their callbacks.
 */
package com.dalvafen.bussiness.thirdService;

import android.app.Application;
import android.content.Context;

import com.dalvafen.bussiness.thirdService.listener.BindDeviceCallback;
import com.dalvafen.bussiness.thirdService.listener.LoginCallback;

public class ThirdServiceManager implements ThirdService {

    public static final String KEY_IOT_ID = "iotId";
    /**
     * Volatile so that the double-checked locking in initialize hands other threads a fully
     * constructed instance.
     */
    private static volatile ThirdServiceManager sManager;

    private Context mContext;
    private ThirdService thirdService;

    public static ThirdServiceManager initialize(Context context, ThirdService thirdService){
        if (sManager == null){
            synchronized (ThirdServiceManager.class){
                // Checked again under the lock because another thread may have created the
                // instance between the first check and taking the lock.
                if (sManager == null){
                    sManager = new ThirdServiceManager(context,thirdService);
                }
            }
        }
        return sManager;
    }

    public static ThirdServiceManager getInstance() {
        return sManager;
    }

    private ThirdServiceManager(Context context, ThirdService thirdService) {
        // Keeps the application context rather than the one passed in, so the long-lived instance
        // does not hold on to an Activity.
        this.mContext = context.getApplicationContext();
        this.thirdService = thirdService;
    }

    @Override
    public void initService(Application application) {
        if(thirdService != null){
            thirdService.initService(application);
        }
    }

    @Override
    public void login(String webApiHost, LoginCallback callback) {
        if(thirdService != null){
            thirdService.login(webApiHost,callback);
        }
    }

    @Override
    public void bindDevice(String productKey, String deviceName, String authCode, BindDeviceCallback callback) {
        if(thirdService != null){
            thirdService.bindDevice(productKey, deviceName, authCode, callback);
        }else if(callback != null){
            callback.onFailure();
        }
    }

    @Override
    public void unbindDevice(String deviceId, BindDeviceCallback callback) {
        // Unlike bindDevice, no failure callback is sent here when there is no delegate.
        if(thirdService != null){
            thirdService.unbindDevice(deviceId, callback);
        }
    }

    @Override
    public void genShareQRCode(String deviceId, BindDeviceCallback callback) {
        if(thirdService != null){
            thirdService.genShareQRCode(deviceId, callback);
        }
    }

    @Override
    public void addShareDev(String scanShareCode, BindDeviceCallback callback) {
        if(thirdService != null){
            thirdService.addShareDev(scanShareCode, callback);
        }else if(callback != null){
            callback.onFailure();
        }
    }

    @Override
    public void deleteDevOfShareOut(String shareOutId, String shareInId, BindDeviceCallback callback) {
        if(thirdService != null){
            thirdService.deleteDevOfShareOut(shareOutId, shareInId, callback);
        }else if(callback != null){
            callback.onFailure();
        }
    }

    @Override
    public void listBindingByDev(String iotId, BindDeviceCallback callback) {
        if(thirdService != null){
            thirdService.listBindingByDev(iotId, callback);
        }else if(callback != null){
            callback.onFailure();
        }
    }

    @Override
    public void setNickName(String deviceId, String device_alias, BindDeviceCallback callback) {
        if(thirdService != null){
            thirdService.setNickName(deviceId, device_alias, callback);
        }
    }

    @Override
    public void systemLanguageChange(String language) {
        if (thirdService != null){
            thirdService.systemLanguageChange(language);
        }
    }

    @Override
    public void listBindingByAccount(BindDeviceCallback callback) {
        if (thirdService != null){
            thirdService.listBindingByAccount(callback);
        }
    }
}
