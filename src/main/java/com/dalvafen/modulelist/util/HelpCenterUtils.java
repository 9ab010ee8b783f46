/*
 * Looks up, for the devices of the list, which company serves them, and which service channels a
 * company offers in the phone's country, and keeps both answers in HelpCenterInfoCache. The
 * refresh task must have filled the device-to-company answer first, because the support check
 * starts from it. The check then asks for the company's channels, stores a good answer, and
 * decides from whatever the cache holds afterwards. Both requests go through call, which adds the
 * user's access token and the host name.
 */
package com.dalvafen.modulelist.util;

import android.content.Context;

import com.bravora.commonutils.cache.UserCache;
import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.api.base.BaseAPI;
import com.dalvafen.http.http.request.JARequestBuild;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.helpcenter.AppServiceInfo;
import com.dalvafen.http.pojo.helpcenter.SupportCenterInfo;
import com.dalvafen.modulelist.cache.helpcenter.HelpCenterInfoCache;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;

/**
 * Asks the help centre which company serves the devices ({@code /helpcenter/device/belong})
 * and which service channels a company offers ({@code /helpcenter/app/service}); the answers
 * are kept in HelpCenterInfoCache. A device "supports the service SDK" when its company offers
 * an online chat (platform type 2).
 */
public final class HelpCenterUtils {

    /**
     * Answer of getAndCheckSupportSdk().
     */
    public interface CheckCallback {
        void onResult(boolean support);
    }

    /**
     * Platform type of an online chat channel; finding one among a company's channels is what
     * makes getAndCheckSupportSdk answer true.
     */
    private static final int PLATFORM_ONLINE_CHAT = 2;
    private static final HelpCenterUtils sInstance = new HelpCenterUtils();

    private HelpCenterUtils() {
    }

    public static HelpCenterUtils getInstance() {
        return sInstance;
    }

    /**
     * Country code of the current locale, upper-cased with Locale.US so the result does not depend
     * on the device language's casing rules; for example "de" gives "DE". It is both a request
     * field and part of the cache key.
     */
    private static String area(Context context) {
        return context.getResources().getConfiguration().locale.getCountry().toUpperCase(Locale.US);
    }

    /**
     * Puts the access token into the caller's own map before sending, and builds the URL as the
     * host name followed by path. The listener gets the result code, the body and any IOException.
     */
    private static void call(String path, HashMap<String, Object> entity, JAResultListener<Integer, String> listener) {
        entity.put("access_token", UserCache.getInstance().getAccessToken());
        JARequestBuild build = new JARequestBuild();
        build.setUrl(VRCamOpenApi.getHostName() + path);
        build.setEntity(entity);
        BaseAPI.doCall(build, String.class, listener);
    }

    /**
     * Refreshes which company serves each device of the list.
     */
    public void getAllCompanyIdsRefreshTask(final Context context) {
        // Collects the UID of every device now in the list into one JSON array, sent as its text
        // in device_ids.
        JSONArray ids = new JSONArray();
        for (DeviceWrapper wrapper : DeviceListManager.getDefault().getList()) {
            ids.put(wrapper.getUID());
        }
        // With no devices there is nothing to ask, so no request is made and the cache keeps what
        // it had.
        if (ids.length() == 0) {
            return;
        }
        HashMap<String, Object> entity = new HashMap<>();
        entity.put("device_ids", ids.toString());
        call("/helpcenter/device/belong", entity, new JAResultListener<Integer, String>() {
            @Override
            public void onResultBack(Integer code, String body, IOException e) {
                // Only a good answer with a body replaces the cached text; a failed request leaves
                // the earlier answer in place.
                if (code != null && code == BaseAPI.RESULT_OK && body != null) {
                    HelpCenterInfoCache.getInstance().cache(context).putSupportCenterInfo(body);
                }
            }
        });
    }

    /**
     * Reports through callback whether the device's company offers an online chat. With no cached
     * company for eseeid it answers false at once on the calling thread; otherwise it answers
     * later from the request's listener. A null callback is allowed.
     */
    public void getAndCheckSupportSdk(final Context context, final String eseeid, final CheckCallback callback) {
        HelpCenterInfoCache.Cache cache = HelpCenterInfoCache.getInstance().cache(context);
        SupportCenterInfo.DataBean.DeviceBelongListBean belong = cache.getSingleDeviceCompanyInfo(eseeid);
        if (belong == null) {
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        // Area and company id are captured as finals so the listener stores and reads the cache
        // under the same key the request used.
        final String area = area(context);
        final String companyId = String.valueOf(belong.getCompany_id());
        HashMap<String, Object> entity = new HashMap<>();
        entity.put("area", area);
        entity.put("company_id", companyId);
        call("/helpcenter/app/service", entity, new JAResultListener<Integer, String>() {
            @Override
            public void onResultBack(Integer code, String body, IOException e) {
                // A fresh answer is stored first, then the decision always reads from the cache.
                // When the request fails, an answer saved earlier for the same area and company
                // still decides.
                HelpCenterInfoCache.Cache cache = HelpCenterInfoCache.getInstance().cache(context);
                if (code != null && code == BaseAPI.RESULT_OK && body != null) {
                    cache.putAppServiceInfo(area, companyId, body);
                }
                boolean support = false;
                AppServiceInfo info = cache.getAppServiceInfo(area, companyId);
                if (info != null && info.getData() != null) {
                    // Stops at the first chat channel; for example, channel types 1 then 2 give
                    // true on the second entry, and an empty list gives false.
                    for (AppServiceInfo.DataBean bean : info.getData()) {
                        if (bean.getPlatform_type() == PLATFORM_ONLINE_CHAT) {
                            support = true;
                            break;
                        }
                    }
                }
                if (callback != null) {
                    callback.onResult(support);
                }
            }
        });
    }
}
