/*
 * Holds one ad network row: the loaded ad, its view and layout params, its index and a reload
 * flag. The constructor sets the row's view type so the list can tell this row apart from others.
 */
package com.dalvafen.modulelist.pojo.list;

import android.view.View;
import android.widget.FrameLayout;

import com.dalvafen.bussiness.ad.IAD;

/**
 * A row holding an ad of an ad network: the ad, the view it delivered and where it sits.
 */
public class NativeAdInfo extends ListItemInfo {

    private IAD mAd;
    private View mView;
    private FrameLayout.LayoutParams mLayoutParams;
    /**
     * Stays -1 until setItemIndex is called.
     */
    private int mItemIndex = -1;
    /**
     * False by default, so a bound row keeps its ad until this is set.
     */
    private boolean mForceLoad;

    public NativeAdInfo() {
        // the device list's view type of the ad network row
        setViewType(13);
    }

    public IAD getAd() {
        return mAd;
    }

    public void setAd(IAD ad) {
        mAd = ad;
    }

    public View getView() {
        return mView;
    }

    public void setView(View view) {
        mView = view;
    }

    public FrameLayout.LayoutParams getLayoutParams() {
        return mLayoutParams;
    }

    public void setLayoutParams(FrameLayout.LayoutParams layoutParams) {
        mLayoutParams = layoutParams;
    }

    public int getItemIndex() {
        return mItemIndex;
    }

    public void setItemIndex(int itemIndex) {
        mItemIndex = itemIndex;
    }

    /**
     * Whether the ad is to be loaded again on the next bind.
     */
    public boolean isForceLoad() {
        return mForceLoad;
    }

    public void setForceLoad(boolean forceLoad) {
        mForceLoad = forceLoad;
    }
}
