/*
 * Wraps one native ad obtained for the list placement when the controller is created.
 */
package com.dalvafen.modulelogin.ad;

import android.content.Context;

import com.dalvafen.bussiness.ad.ADService;
import com.dalvafen.bussiness.ad.ADTYPE;
import com.dalvafen.bussiness.ad.IAD;

/**
 * One native ad of a list: the ad the registered ad platforms give for the list placement, or
 * none when no platform serves it.
 */
public class AdController {

    private final IAD mAd;

    public AdController(Context context) {
        // May be null; MultipleNativeAdHelper then shows nothing for that row.
        mAd = ADService.obtain(context, ADTYPE.NATIVE);
    }

    IAD getAd() {
        return mAd;
    }
}
