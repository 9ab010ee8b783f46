/*
 * Keeps at most one native ad per row position. It destroys the old ad, sets a listener on the new
 * one, and then loads it. The listener shows the ad once it is ready and puts the ad's view into
 * the row's container.
 */
package com.dalvafen.modulelogin.ad;

import android.view.View;
import android.view.ViewGroup;

import com.dalvafen.bussiness.ad.IAD;
import com.dalvafen.bussiness.ad.SimpleAdListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Native ads of a list, one per ad row. An added ad is loaded, shown once ready, and its view is
 * put into the row's container; an earlier ad of the same row is destroyed first.
 */
public class MultipleNativeAdHelper {

    private static final MultipleNativeAdHelper sInstance = new MultipleNativeAdHelper();

    /**
     * Ads by row position; one shared instance holds them for the whole process.
     */
    private final Map<Integer, IAD> mAds = new HashMap<>();

    private MultipleNativeAdHelper() {
    }

    public static MultipleNativeAdHelper get() {
        return sInstance;
    }

    public void add(AdController controller, ViewGroup container, int position) {
        // The old ad of the row is destroyed even when the new controller has no ad, so the row is
        // then left without one.
        IAD old = mAds.remove(position);
        if (old != null) {
            old.destroy();
        }
        IAD ad = controller.getAd();
        if (ad == null) {
            return;
        }
        mAds.put(position, ad);
        // Held weakly so a load still running does not keep the container, and the screen around
        // it, alive.
        final WeakReference<ViewGroup> containerRef = new WeakReference<>(container);
        // Set before load so readiness reported during loading is not missed.
        ad.setAdListener(new SimpleAdListener() {
            @Override
            public void onAdReady() {
                ad.show();
            }

            @Override
            public void onAttachView(Object... views) {
                ViewGroup target = containerRef.get();
                if (target == null) {
                    return;
                }
                // The first view is the ad; the second, when present and of the right type, gives
                // its layout parameters. The container is emptied first so it never holds two ads.
                if (views.length > 0 && views[0] instanceof View) {
                    View adView = (View) views[0];
                    target.removeAllViews();
                    if (views.length > 1 && views[1] instanceof ViewGroup.LayoutParams) {
                        target.addView(adView, (ViewGroup.LayoutParams) views[1]);
                    } else {
                        target.addView(adView);
                    }
                }
            }
        });
        ad.load();
    }
}
