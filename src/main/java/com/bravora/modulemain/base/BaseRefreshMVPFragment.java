/*
 * Lets a pager host drive and follow one pull-to-refresh list page. The host calls onRefresh and
 * getAlpha on the page, and the page reports back through the RefreshCallback the host gives with
 * setRefreshCallback. init reads once, from the brand index, whether the list takes the ODM
 * layout.
 */
package com.bravora.modulemain.base;

import com.bravora.commonutils.mvpbase.BaseMVPFragment;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.round2.JAIndex;

/**
 * A list page with pull-to-refresh that can be hosted by a pager: the host follows the page's
 * refresh state and top-bar fade through RefreshCallback.
 */
public abstract class BaseRefreshMVPFragment extends BaseMVPFragment {

    /**
     * Refresh and scroll state reported to the host.
     */
    public interface RefreshCallback {
        void refreshComplete();

        void showRefresh();

        /**
         * percent runs from 0 (list at the top, bar clear) to 1 (bar opaque).
         */
        void scrollChange(float percent);
    }

    /**
     * The list uses the brand (ODM) layout of the X35 lists.
     */
    protected boolean mODMStyle;

    /**
     * Set by the host; it stays null while the page stands alone, so each report through it must
     * check for null.
     */
    protected RefreshCallback mRefreshCallback;

    public void setRefreshCallback(RefreshCallback callback) {
        mRefreshCallback = callback;
    }

    @Override
    protected void init() {
        // Without a brand index, mODMStyle keeps its default false and the list uses the plain
        // layout.
        JAIndex jaIndex = JAODMManager.mJAODMManager.getJaIndex();
        if (jaIndex != null) {
            mODMStyle = jaIndex.isX35ListODMStyle();
        }
    }

    /**
     * Reloads the list; called by pull-to-refresh of this page or of its host.
     */
    public abstract void onRefresh();

    /**
     * The current top-bar alpha of this page, 0 to 1.
     */
    public abstract float getAlpha();
}
