/*
 * Keeps the platforms in a static copy-on-write list in registration order, and obtain asks each
 * one in turn for the placement.
 */
package com.dalvafen.bussiness.ad;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands out ads from the registered ad platforms: the first platform that serves a placement
 * creates its ad. With no platform registered (or none serving the placement) obtain() gives
 * null and the callers go without the ad.
 */
public final class ADService {

    /** horizontal margin (dp) on each side of a list ad */
    private static final int AD_MARGIN_DP = 12;

    private static final List<IADPlatform> sPlatforms = new CopyOnWriteArrayList<>();

    private ADService() {
    }

    public static void register(IADPlatform platform) {
        // Null and an already registered platform are ignored, so registering a platform twice
        // does not make it asked twice.
        if (platform != null && !sPlatforms.contains(platform)) {
            sPlatforms.add(platform);
        }
    }

    public static IAD obtain(Context context, ADTYPE type) {
        if (context == null || type == null) {
            return null;
        }
        // The first platform in registration order that returns an ad wins; later platforms are
        // not asked.
        for (IADPlatform platform : sPlatforms) {
            IAD ad = platform.create(context, type);
            if (ad != null) {
                return ad;
            }
        }
        return null;
    }

    /**
     * Screen width less the list margins, in pixels.
     */
    public static int getAvailableAdWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The two 12 dp margins are converted to pixels and rounded. For example, at density 3
        // they come to 72, so a width of 1080 gives 1008.
        return metrics.widthPixels - (int) (AD_MARGIN_DP * 2 * metrics.density + 0.5f);
    }
}
