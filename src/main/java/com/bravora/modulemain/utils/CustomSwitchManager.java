/*
 * Fetches app-level switches and ad data from the cloud controller and caches them in HabitCache,
 * rate-limited by timestamps that are also kept there. Callers share one instance from
 * getInstance. controlCustom asks for the custom configuration at most about once an hour and, on
 * success, copies its flags, reminder thresholds and preview limits into the cache, with the
 * location argument adding extra steps. controlAdShow does the same for ad ratio data with a
 * ten-minute gap. Results come back through JAResultListener callbacks, and response data is
 * cached only when the result code is 1.
 */
package com.bravora.modulemain.utils;

import android.text.TextUtils;

import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.cloud.CustomInfo;
import com.dalvafen.http.pojo.user.AdShowDetail;
import com.dalvafen.http.pojo.user.RatioAdInfo;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.modulemain.event.CloudRefreshEvent;

import java.io.IOException;

public class CustomSwitchManager {
    /**
     * The instance is created when this holder class is first initialized, which the first
     * getInstance call triggers; JVM class initialization makes that creation happen once.
     */
    public static class SingletonManager {
        private static final CustomSwitchManager instance = new CustomSwitchManager();
    }

    private CustomSwitchManager() {
    }

    public static CustomSwitchManager getInstance() {
        return SingletonManager.instance;
    }


    /**
     * customTime is saved only after a successful response, so a failed request is retried on the
     * next call, and 0 means none has succeeded yet. Example: a success 30 minutes ago gives a gap
     * of 1,800,000 ms, below 3,600,000, so nothing is sent; a saved time ahead of the clock gives
     * a negative gap and also skips the request.
     */
    public void controlCustom(final int location) {
        long customTime = HabitCache.getCustomTime();

        if (customTime == 0) {
            //直接请求
            initCustom(location);
        } else if (System.currentTimeMillis() - customTime > (1000 * 60 * 60)) {
            //间隔请求
            initCustom(location);
        }
    }

    private void initCustom(final int location) {
        OpenAPIManager.getInstance().getCloudController().customApp(VRCamOpenApi.REAL_APP_BUNDLE, CustomInfo.class, new JAResultListener<Integer, CustomInfo>() {
            @Override
            public void onResultBack(Integer resultCode, CustomInfo customInfo, IOException e) {
                // The throttle time is saved first, so the one-hour gap counts from this success.
                if (resultCode == 1 && customInfo != null) {
                    HabitCache.setCustomTime(System.currentTimeMillis());
                    String displays = customInfo.getCustom_display();
                    // The cloud store is enabled exactly when custom_display contains the
                    // substring "cloud"; for location 0 with USE_BETA_HOST, the value is forced
                    // back to true further down.
                    if (displays.contains("cloud")) {
                        HabitCache.setEnableCloudStore(true);
                    } else {
                        HabitCache.setEnableCloudStore(false);
                    }

                    // Only location 1 posts the freshly cached cloud-store value through
                    // CloudRefreshEvent; other locations post nothing.
                    if (location == 1) {
                        CloudRefreshEvent.getInstance().notifyCloudRefreshResult(HabitCache.enableCloudStore());
                    }
                    // These two values are written on every successful response, with no null or
                    // range check here.
                    HabitCache.setIOT4G(customInfo.getIOT4G());
                    HabitCache.setKp2pSslSwitch(customInfo.getSslSwitch() > 0);

                    // An empty real IP keeps the address already in the cache.
                    if (!TextUtils.isEmpty(customInfo.getRealIp())) {
                        HabitCache.setIpaddr(customInfo.getRealIp());
                    }

                    // Only location 0 updates the pay way, and only when cloud_pay is present,
                    // storing its toString form.
                    if (location == 0) {
                        if (customInfo.getCloud_pay() != null) {
                            HabitCache.setPayWay(customInfo.getCloud_pay().toString());
                        }

                        if (VRCamOpenApi.USE_BETA_HOST) {
                            HabitCache.setEnableCloudStore(true);
                        }

                    }

                    // If the response has no AppCustomSwitch, every setting in this block keeps
                    // its previously cached value.
                    if (customInfo.getAppCustomSwitch() != null) {
                        if (customInfo.getAppCustomSwitch().getHotStart() == 1) {
                            HabitCache.setSupportHotStart(true);
                        } else {
                            HabitCache.setSupportHotStart(false);
                        }

                        // bit flags: 4 = hide edit password, 2 = hide inclusive multi-channel entry, 1 = inclusive multi-channel edit
                        int multiChannelFlag = 0;
                        // Each switch equal to 1 sets its own bit independently; for example, a
                        // hidden edit password plus inclusive edit gives 4 | 1 = 5, and all three
                        // switches give 7.
                        if (customInfo.getAppCustomSwitch().getHideDevEditPwd() == 1) {
                            multiChannelFlag |= 4;
                        }
                        if (customInfo.getAppCustomSwitch().getHideInclusiveMultiChannelDevEditPwdInlet() == 1) {
                            multiChannelFlag |= 2;
                        }
                        if (customInfo.getAppCustomSwitch().getInclusiveMultiChannelDevEditPwd() == 1) {
                            multiChannelFlag |= 1;
                        }
                        HabitCache.setMultiChannelDevEditPwdFlag(multiChannelFlag);
                        // For these nullable switches, a missing value clears the cached entry
                        // instead of keeping the old one, and a present value is stored as true
                        // only when it equals 1.
                        if (customInfo.getAppCustomSwitch().getHideBluetoothRestartForOwner() != null) {
                            HabitCache.saveHideBleRebootOwner(1 == customInfo.getAppCustomSwitch().getHideBluetoothRestartForOwner().intValue());
                        } else {
                            HabitCache.clearHideBleRebootOwner();
                        }
                        if (customInfo.getAppCustomSwitch().getHideBluetoothRestartForSharer() != null) {
                            HabitCache.saveHideBleRebootSharer(1 == customInfo.getAppCustomSwitch().getHideBluetoothRestartForSharer().intValue());
                        } else {
                            HabitCache.clearHideBleRebootSharer();
                        }
                        if (customInfo.getAppCustomSwitch().getModelSwitchConfigStatus() != null) {
                            HabitCache.saveModelSwitchConfigStatus(1 == customInfo.getAppCustomSwitch().getModelSwitchConfigStatus().intValue());
                        } else {
                            HabitCache.clearModelSwitchConfigStatus();
                        }
                        if (customInfo.getAppCustomSwitch().getOpenCloudTipForViewFullVidel() != null) {
                            HabitCache.saveOpenCloudTipForViewFullVidel(1 == customInfo.getAppCustomSwitch().getOpenCloudTipForViewFullVidel().intValue());
                        } else {
                            HabitCache.clearOpenCloudTipForViewFullVidel();
                        }
                    }

                    // The maximum preview duration is always overwritten, while the model pixel
                    // config is stored as JSON only when present and otherwise keeps its old
                    // cached value.
                    HabitCache.setMaxPreviewDuration(customInfo.getMaxPreviewDuration());
                    if (customInfo.getModelPixelChangeConfig() != null) {
                        HabitCache.setModelPixelChangeConfig(JAGson.getInstance().toJson(customInfo.getModelPixelChangeConfig()));
                    }
                    //云服务到期提醒 的 配置项 配置项A 配置项B
                    parseCloudExpirationReminder(customInfo);
                }
            }
        });
        // Runs as soon as the request has been handed off, whether or not the response succeeds.
        HabitCache.setCheckFWVersion(true);
    }

    //云服务到期提醒 的 配置项 配置项A 配置项B
    private void parseCloudExpirationReminder(CustomInfo customInfo) {
        // Settings A and B are each expected as two dash-separated integers; for example, "3-2"
        // saves boundary 3 and max count 2.
        CustomInfo.CloudExpirationReminder cloudReminder = customInfo.getCloudExpirationReminder();
        if (cloudReminder != null) {
            String CFG_STR_A = cloudReminder.getA();
            if (!TextUtils.isEmpty(CFG_STR_A)) {
                try {
                    String[] strA = CFG_STR_A.split("-");
                    // Parts after the second are ignored, and a negative number is skipped.
                    // Parsing runs left to right, so "5-x" still saves boundary 5 before the count
                    // fails, while "-1-2" splits into an empty first part and saves nothing.
                    if (strA.length >= 2) {
                        int showBoundaryA = Integer.parseInt(strA[0]);
                        if (showBoundaryA >= 0) {
                            HabitCache.saveServicePromptShowBoundaryA(showBoundaryA);
                        }
                        int showMaxCountA = Integer.parseInt(strA[1]);
                        if (showMaxCountA >= 0) {
                            HabitCache.saveServicePromptShowMaxCountA(showMaxCountA);
                        }
                    }
                } catch (Exception e) {
                    //这里不向上抛异常，使用默认值
                }

            }
            // B is handled separately from A, so a bad A string does not stop B from being saved.
            String CFG_STR_B = cloudReminder.getB();
            if (!TextUtils.isEmpty(CFG_STR_B)) {
                try {
                    String[] strB = CFG_STR_B.split("-");
                    if (strB.length >= 2) {
                        int showBoundaryB = Integer.parseInt(strB[0]);
                        if (showBoundaryB >= 0) {
                            HabitCache.saveServicePromptShowBoundaryB(showBoundaryB);
                        }
                        int showMaxCountB = Integer.parseInt(strB[1]);
                        if (showMaxCountB >= 0) {
                            HabitCache.saveServicePromptShowMaxCountB(showMaxCountB);
                        }
                    }
                } catch (Exception e) {
                    //这里不向上抛异常，使用默认值
                }

            }
        }
    }

    /**
     * Same throttling as controlCustom, but with a gap of 600,000 ms; ratioTime advances only when
     * a response passes every check in requestRatio.
     */
    public void controlAdShow() {
        long ratioTime = HabitCache.getRatioTime();

        if (ratioTime == 0) {
            //直接请求
            requestRatio();
        } else if (System.currentTimeMillis() - ratioTime > (1000 * 60 * 10)) {
            //间隔请求
            requestRatio();
        }
    }

    private void requestRatio() {
        OpenAPIManager.getInstance().getCloudController().ratioControlAd("all", RatioAdInfo.class, new JAResultListener<Integer, RatioAdInfo>() {
            @Override
            public void onResultBack(Integer resultCode, RatioAdInfo ratioAdInfo, IOException e) {
                // Needs both result code 1 and an ack string of "200"; the whole AdShowDetail is
                // then cached as JSON, and the time is saved only when data is present.
                if (resultCode == 1 && ratioAdInfo.getAck().equals("200")) {
                    AdShowDetail data = ratioAdInfo.getData();
                    if (data != null) {
                        HabitCache.setRatioTime(System.currentTimeMillis());
                        HabitCache.setAdvertCache(JAGson.getInstance().toJson(data));
                    }
                }
            }
        });
    }
}
