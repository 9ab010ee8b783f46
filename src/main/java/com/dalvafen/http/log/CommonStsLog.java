/*
 * Base class for analytics log records. Each instance collects key/value fields in one map:
 * subclasses add event fields through put, get and remove, and through the beforeGenContent hook.
 * getContent then adds device, network, app and user fields before the map is returned or turned
 * into JSON. upload runs verifySelf and passes the instance to StsLogManager.commit only when that
 * check succeeds; afterUpload runs either way. A static start time and a static counter, shared by
 * all instances, feed the per-record uid built by getLogUid.
 */
package com.dalvafen.http.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.dalvafen.bussiness.log.IStsLog;
import com.dalvafen.bussiness.log.IStsLogCollector;
import com.dalvafen.bussiness.log.StsLogManager;
import com.dalvafen.http.ModuleHttp;
import com.dalvafen.http.api.VRCamOpenApi;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.utils.AppVersionUtil;
import com.bravora.commonutils.utils.DeviceIdUtils;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.utils.PhoneUtil;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public abstract class CommonStsLog implements IStsLogCollector, IStsLog {

    private final static String TOPIC = "APP";
    private final static String SYSTEM_NAME = "Android";

    /**
     * Holds one map per record, and getContent returns this same map, so repeated calls keep
     * earlier entries and overwrite keys that are set again.
     */
    private final Map<String, Object> mMap = new HashMap<>();
    /**
     * Set by the first constructor call in the process, so every record made afterwards carries
     * the same start time in its uid.
     */
    private static long STARTTIME = 0;
    /**
     * Shared by all instances; each getLogUid call increments it, so uids built in one process
     * differ in their last part.
     */
    private static AtomicInteger LOG_ATOMIC_UID = new AtomicInteger(0);

    public CommonStsLog() {
        if (STARTTIME == 0) STARTTIME = System.currentTimeMillis();
    }

    private void appendBaseLog() {
        mMap.put("appv", AppVersionUtil.getAppVersionName(ModuleHttp.getContext()));
        mMap.put("sysn", SYSTEM_NAME);
        mMap.put("pmod", PhoneUtil.getModel());
        mMap.put("sysb", PhoneUtil.getBrand());
        mMap.put("sysv", PhoneUtil.getVersion());
        mMap.put("apprb", VRCamOpenApi.REAL_APP_BUNDLE);
        if (!TextUtils.isEmpty(HabitCache.getIpaddr())) {
            mMap.put("ipaddr", HabitCache.getIpaddr());
        }
        String channel = getApkChannel();
        if (!TextUtils.isEmpty(channel)) mMap.put("chn", channel);

        // The label defaults to WIFI, and only types 2, 3 and 4 map to a cellular label, so any
        // other value from getNetWorkType, such as 0 or 5, is reported as WIFI.
        String netType = "WIFI";
        int type = NetworkUtil.getNetWorkType(ModuleHttp.getContext());
        switch (type) {
            case 2:
                netType = "2G";
                break;
            case 3:
                netType = "3G";
                break;
            case 4:
                netType = "4G";
                break;
        }
        mMap.put("user", UserCache.getInstance().getUserName());
        mMap.put("pma", NetworkUtil.getAddressMAC(ModuleHttp.getContext()));
        mMap.put("nett", netType);
        mMap.put("netp", NetworkUtil.getNetWorkOperatorName(ModuleHttp.getContext()));
        mMap.put("netip", NetworkUtil.getIPAddress(ModuleHttp.getContext()));
        mMap.put("urid", getUserId());
        mMap.put("uid", getLogUid());
    }

    //返回一个自定义的Tag
    @Override
    public int getTag() {
        return hashCode();
    }

    @Override
    public final Map<String, Object> getContent() {
        // Subclass fields go in first and base fields second, so a subclass key that matches a
        // base key, such as uid, is overwritten here with a freshly generated value.
        beforeGenContent();
        appendBaseLog();
        return mMap;
    }

    @Override
    public String getJson() {
        getContent();
        return new JSONObject(mMap).toString();
    }


    @Override
    public Map<String, Object> getContent(boolean withBaseInfo) {
        // With false, the map holds the subclass fields plus anything that earlier getContent
        // calls left in it.
        if (withBaseInfo) {
            return getContent();
        }
        beforeGenContent();
        return mMap;
    }

    @Override
    public final boolean upload() {
        // afterUpload runs on both branches, so subclass cleanup happens even when the record is
        // rejected and never committed.
        if (!verifySelf()) {
            afterUpload();
            return false;
        }
        StsLogManager.commit(this);
        afterUpload();
        return true;
    }

    //上传之后回调
    protected void afterUpload() {

    }

    private String getApkChannel() {
        try {
            Context context = ModuleHttp.getContext();
            if (context != null) {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null) {
                    String name = context.getPackageName();
                    ApplicationInfo appInfo = packageManager.getApplicationInfo(name, PackageManager.GET_META_DATA);
                    // Reads the AD_CHANNEL meta-data entry. The result is null when the context or
                    // package manager is missing, or when the package name is not found.
                    return appInfo.metaData.getString("AD_CHANNEL");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    protected final void put(String key, Object value) {
        mMap.put(key, value);
    }

    protected final Object get(String key) {
        return mMap.get(key);
    }

    protected final Object remove(String key) {
        return mMap.remove(key);
    }

    /**
     * Takes the second dash-separated part of the access token; for example, a-b-c gives b. A
     * token without a dash throws an index exception, which is caught, and the result stays an
     * empty string.
     */
    protected String getUserId() {
        String accessToken = UserCache.getInstance().getAccessToken();
        String userId = "";
        try {
            if (!TextUtils.isEmpty(accessToken)) userId = accessToken.split("-")[1];
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return userId;
    }

    protected String getLogUid() {
        // Joins the start time, the device id and the next counter value with underscores, giving
        // start_device_3 on the third call, then passes the bytes to EncryptionUtil.encode.
        String sb = STARTTIME +
                "_" +
                DeviceIdUtils.getInstance().getDeviceId() +
                "_" +
                LOG_ATOMIC_UID.incrementAndGet();
        return EncryptionUtil.encode(sb.getBytes());
    }

    //返回一个Topic，用来标记Log类型
    @Override
    public String getTopic() {
        return TOPIC;
    }

    //返回当前Log使用哪个平台发送
    @Override
    public String getAcceptPlatform() {
        return "ONLY_ALI";
    }

    //用于子类补充Log的数据内容
    protected abstract void beforeGenContent();

    //发送前检查Log的有效性
    protected abstract boolean verifySelf();

}
