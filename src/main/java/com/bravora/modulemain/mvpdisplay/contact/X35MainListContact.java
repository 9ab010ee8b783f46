/*
 * Pairs the list pager's view, which only opens links, with a presenter that answers whether
 * groups are supported and keeps the first-use guide state.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.net.Uri;

import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.commonutils.mvpbase.IBaseView;

/**
 * Contract of the list pager (devices and groups) with its own add menu and first-use guide.
 */
public class X35MainListContact {

    public interface IView extends IBaseView {
        void startBrowserWithIntent(Uri uri);
    }

    public interface Presenter extends IBasePresenter<IView> {
        /**
         * True while the first-use guide has not been dismissed yet.
         */
        boolean shouldShowNewGuide();

        /**
         * Sets the guide state to the value given instead of flipping it.
         */
        void toggleShowNewGuideStatus(boolean show);

        boolean supportGroup();
    }
}
