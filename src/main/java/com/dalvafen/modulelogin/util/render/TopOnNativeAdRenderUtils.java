/*
 * Holds the ad view and the integer codes that tell ad sources apart. Its one working step strips
 * a native ad's parent container down to the ad view alone. The view is held through a
 * SoftReference, so it may be gone by the time it is used, and every use must check it first.
 */
package com.dalvafen.modulelogin.util.render;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalvafen.bussiness.ad.ADTYPE;

import java.lang.ref.SoftReference;

public class TopOnNativeAdRenderUtils {

    private String TAG = "TopOnNativeAdRenderUtils";
    private ImageView mMainUrlIv;
    private Context mContext;
    /**
     * Soft reference, so holding the ad does not keep its view alive when memory runs low.
     */
    private SoftReference<View> adView;
    private int viewSize;
    private ADTYPE adtype;

    //中台 广告类型
    private final int TYPE_GDT_AD = 8;
    /**
     * Integer codes for each ad source. TYPE_OPPO_AD alone is public static, so other classes can
     * read it without an instance.
     */
    private final int TYPE_CSJ_AD = 15;
    private final int TYPE_BAIDU_AD = 22;
    private final int TYPE_KS_AD = 28;
    private final int TYPE_SIGMOB_AD = 29;
    private final int TYPE_GROMORE_AD = 46;
    private final int TYPE_QUMENG_AD = 100454;
    private final int TYPE_HUAWEI_AD = 39;
    private final int TYPE_VIVO_AD = 100510;
    private final int TYPE_XIAOMI_AD = 49;
    public static final int TYPE_OPPO_AD = 100449;
    private final int TYPE_MEI_SHU_AD = 100513;
    /**
     * Static and public, so one value is shared by every instance and any class can set it.
     */
    public static boolean mIsLoadSource;

    public void exposure() {

    }

    public void renderAd() {

    }

    /**
     * 删除第三方的logo，只保留广告视图
     */
    private void removeThirdPathLogo() {
        // The ad view must sit in a ViewGroup parent. removeAllViews detaches the ad view too, so
        // re-adding it afterwards raises no "already has a parent" error, and any sibling views
        // such as logos are dropped.
        if (adView != null && adView.get() != null) {
            ViewGroup adParent = (ViewGroup) adView.get().getParent();
            adParent.removeAllViews();
            adParent.addView(adView.get());
        }
    }


}
