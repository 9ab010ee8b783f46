/*
 * Decides which home tabs and entries appear, from brand configuration, cached server switches and
 * whether the app is in local mode. It listens to CloudRefreshEvent between init and onDetach, so
 * a cloud-store switch fetched later updates the view. It also consumes a splash-ad URL from the
 * start intent, building the arguments for the cloud store page or opening a web page. It reports
 * an already downloaded update file.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalvafen.http.api.OpenAPIManager;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ReferConstant;
import com.bravora.commonutils.odm.round2.JAMe;
import com.bravora.modulemain.event.CloudRefreshEvent;
import com.bravora.modulemain.mvpdisplay.contact.X35MainContact;
import com.bravora.modulemain.utils.CustomSwitchManager;

import java.io.File;
import java.util.List;

/**
 * Presenter of the X35 home screen: which tabs the brand and the account offer, the cloud and
 * shop entries, the splash-ad hand-over and the downloaded update.
 */
public class X35MainPresenter extends BasePresenter<X35MainContact.IView> implements X35MainContact.Presenter,
        CloudRefreshEvent.OnCloudRefreshListener {

    @Override
    protected void init() {
        // Paired with the removal in onDetach; without it the presenter would outlive its view in
        // the event's listener list.
        CloudRefreshEvent.getInstance().addListener(this);
    }

    @Override
    public void onDetach() {
        CloudRefreshEvent.getInstance().removeListener(this);
        super.onDetach();
    }

    @Override
    public void serArgument(Bundle bundle) {
        // Nothing in the start extras concerns this presenter before the screen exists; the
        // splash-ad hand-over is read from the intent in handleAdSkip, and "from" codes go to the
        // page fragments through onNewIntent.
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);
        if (getView() == null) {
            return;
        }
        // The unread count comes from the cache, so the badge is right before any refresh.
        getView().handleUnreadMessage(UserCache.getInstance().getUnReadMessageNum());
        // The server's switches decide whether the cloud store exists; a stale or missing copy is
        // fetched again and reported back through CloudRefreshEvent.
        if (!HabitCache.enableCloudStore()) {
            // Only when the cached switch is off; the result comes back through
            // onCloudRefreshResult.
            CustomSwitchManager.getInstance().controlCustom(1);
        }
    }

    @Override
    public void onCloudRefreshResult(boolean enableCloudStore) {
        // The event's own value is ignored in favour of supportCloudStore, so local mode still
        // hides the store even when the server enables it.
        if (getView() != null) {
            getView().cloudSupportChange(supportCloudStore());
        }
    }

    @Override
    public void onCustomerStoreRefreshResult(String uid, String storeUrl) {
    }

    @Override
    public boolean supportDemoCenter() {
        // The demo center shows only when the brand configuration lists at least one demo video;
        // null and empty both hide it.
        List<?> demoVideo = JAODMManager.mJAODMManager.getJaodmConfigInfo().getDemoVideo();
        return demoVideo != null && !demoVideo.isEmpty();
    }

    @Override
    public boolean supportCustomStore() {
        return JAODMManager.mJAODMManager.getJaMe().getWooCloudStyle() != null
                && JAODMManager.mJAODMManager.getJaMe().getWooCloudStyle().isEnableAdd();
    }

    @Override
    public boolean supportContactUS() {
        // The tab exists for brands that give a phone number or a Facebook page to contact.
        JAMe.JingMaiStyle style = JAODMManager.mJAODMManager.getJaMe().getJingMaiStyle();
        return style != null && (!TextUtils.isEmpty(style.getPhone()) || !TextUtils.isEmpty(style.getFacebookUrl()));
    }

    @Override
    public boolean supportPhoto() {
        return JAODMManager.mJAODMManager.getJaGeneral().isSupportScreenshots();
    }

    @Override
    public boolean supportCustomerStore() {
        // True only once CloudRefreshEvent holds a store URL, so it can change after a refresh.
        return !TextUtils.isEmpty(handleBelongStoreUrl());
    }

    @Override
    public boolean supportCloudStore() {
        // Both store checks also need an account: local mode always answers false.
        return HabitCache.enableCloudStore() && !OpenAPIManager.getInstance().isLocalMode();
    }

    @Override
    public boolean supportIOT4G() {
        return HabitCache.getIOT4G() != 0 && !OpenAPIManager.getInstance().isLocalMode();
    }

    @Override
    public int getCloudIotTabStatus() {
        // Maps the two stores to a tab state, e.g. cloud on, 4G off gives 1; both on 0; only 4G 2;
        // neither -1.
        boolean cloud = supportCloudStore();
        boolean iot = supportIOT4G();
        if (cloud && iot) {
            return 0;
        } else if (cloud) {
            return 1;
        } else if (iot) {
            return 2;
        }
        return -1;
    }

    @Override
    public Bundle handleAdSkip(Intent intent) {
        if (intent == null) {
            return null;
        }
        String skipUrl = intent.getStringExtra(ApplicationHelper.BUNDLE_KEY_SKURL);
        if (TextUtils.isEmpty(skipUrl)) {
            return null;
        }
        // Consumed once, so a recreated screen does not open it again.
        intent.removeExtra(ApplicationHelper.BUNDLE_KEY_SKURL);
        // Any URL containing "cloudstore" goes to the cloud store arguments instead of a browser,
        // even an http one.
        if (skipUrl.contains("cloudstore")) {
            return handleCloudStore();
        }
        // Only http and https links are opened; other schemes, or a missing view, drop the URL
        // after it was removed.
        if (getView() != null && (skipUrl.startsWith("http://") || skipUrl.startsWith("https://"))) {
            getView().startBrowserWithIntent(Uri.parse(skipUrl));
        }
        return null;
    }

    @Override
    public Bundle handleCloudStore() {
        // In local mode the store needs an account, so the login prompt is shown and no arguments
        // are returned.
        if (OpenAPIManager.getInstance().isLocalMode()) {
            if (getView() != null) {
                getView().showLoginAccount();
            }
            return null;
        }
        Bundle bundle = new Bundle();
        // The caller opens the store page with this bundle; the "from" code and refer tag tell
        // that page where it was entered from.
        bundle.putInt("from", 12);
        bundle.putString(ReferConstant.REFER_FROM, ReferConstant.CloudStoreV03.REFER_COULD_SHOP_ME.referTag);
        return bundle;
    }

    @Override
    public String handleBelongStoreUrl() {
        return CloudRefreshEvent.getInstance().getFirstStoreUrl();
    }

    @Override
    public String getExistApkRout() {
        String path = HabitCache.getCacheApkDownloadInfo();
        // A cached path whose file is gone counts as no download.
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        return path;
    }
}
