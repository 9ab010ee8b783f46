/*
 * Native placement for TopOn that keeps BaseNativeAD's logging and gating but checks
 * TopOnNativeRule, and gives the ad view's padding, height and width.
 */
package com.dalvafen.modulelogin.ad.placement.nat;

import android.content.Context;
import android.os.Bundle;

import com.dalvafen.bussiness.ad.ADService;
import com.dalvafen.bussiness.ad.IADPlatform;
import com.dalvafen.modulelogin.ad.rule.TopOnNativeRule;
import com.bravora.commonutils.utils.DisplayUtil;

public class TopOnNativeAD extends BaseNativeAD {
    private final String TAG = "TopOnNativeAD";

    public TopOnNativeAD(Context context, IADPlatform adPlatform) {
        super(context, adPlatform);
        // This replaces the CommonNativeRule set by the parent constructor, so allowLoad and
        // allowShow consult TopOnNativeRule.
        mRule = new TopOnNativeRule(this);
    }

    @Override
    public void onCreate(Context context, Bundle bundle) {
        super.onCreate(context, bundle);
    }

    //通用方法 开始
    @Override
    public void load() {

    }

    @Override
    public void show() {

    }

    @Override
    public boolean isLoading() {
        return super.isLoading();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void destroy() {

    }

    /**
     * 广告视图的外间距；均分宽高，-1为未设置
     */
    protected int getAdViewPadding() {
        return -1;
    }

    protected int getAdViewHeight(int padding) {
        // The height is 340dp in pixels minus padding on both sides; at density 2 with padding 10
        // this is 680 - 20 = 660.
        return (int) DisplayUtil.dip2px(getContext(), 340) - padding * 2;
    }

    protected int getAdViewWidth() {
        // The width comes from the available ad width that ADService works out for this context.
        return ADService.getAvailableAdWidth(getContext());
    }
    //通用方法 结束

}
