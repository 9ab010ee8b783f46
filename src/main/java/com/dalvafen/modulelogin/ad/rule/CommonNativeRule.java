/*
 * Gates a native ad on its own state and records load and show events in the global ad settings.
 * allow and allowShow ask the wrapped ad each time they are called, so their answers follow its
 * current state. The two static helpers stamp the current time and add one to a per-type counter.
 */
package com.dalvafen.modulelogin.ad.rule;

import com.dalvafen.bussiness.ad.ADTYPE;
import com.dalvafen.modulelogin.ad.placement.nat.BaseNativeAD;
import com.bravora.commonutils.cache.GlobalCache;

/**
 * A native ad loads when no load of it is under way and shows once it has loaded. Loads and shows
 * are counted per ad type in the ad settings.
 */
public class CommonNativeRule extends ADRule {

    private final BaseNativeAD mAd;

    public CommonNativeRule(BaseNativeAD ad) {
        mAd = ad;
    }

    @Override
    public boolean allow() {
        return !mAd.isLoading();
    }

    @Override
    public boolean allowShow() {
        return mAd.isAdLoaded();
    }

    public static void performASplashLoaded(ADTYPE type) {
        GlobalCache.ADSetting setting = GlobalCache.getADSetting();
        setting.putLoadedTimeOf(type.name(), System.currentTimeMillis());
        // The key is type.name(), so each ADTYPE constant keeps its own time and count; a stored
        // count of 4 becomes 5.
        setting.putLoadedTimesOf(type.name(), setting.getLoadedTimesOf(type.name()) + 1);
    }

    public static void performASplashShown(ADTYPE type) {
        GlobalCache.ADSetting setting = GlobalCache.getADSetting();
        setting.putShowTimeOf(type.name(), System.currentTimeMillis());
        setting.putShownTimesOf(type.name(), setting.getShownTimesOf(type.name()) + 1);
    }
}
