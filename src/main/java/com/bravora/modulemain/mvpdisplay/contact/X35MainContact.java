/*
 * Defines the two sides of the home screen. The presenter answers feature questions and builds
 * store bundles. The view receives login prompts, unread counts, cloud support changes and links
 * to open. serArgument hands the presenter its start extras. The support queries and
 * getCloudIotTabStatus take no arguments, so they answer from what the presenter already holds.
 * handleAdSkip and handleCloudStore return null when there is nothing to open.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.commonutils.mvpbase.IBaseView;

/**
 * Contract of the X35 home screen (the tab shell).
 */
public class X35MainContact {

    public interface IView extends IBaseView {
        /**
         * The user is in local mode and tried something that needs an account.
         */
        void showLoginAccount();

        /**
         * Takes the count as a plain int; the contract sets no range for it.
         */
        void handleUnreadMessage(int unreadCount);

        void cloudSupportChange(boolean supportCloudStore);

        /**
         * The presenter passes a link as a Uri and leaves opening it to the view.
         */
        void startBrowserWithIntent(Uri uri);
    }

    public interface Presenter extends IBasePresenter<IView> {
        /**
         * The extras the home screen was started with.
         */
        void serArgument(Bundle bundle);

        boolean supportDemoCenter();

        boolean supportCustomStore();

        boolean supportContactUS();

        boolean supportPhoto();

        boolean supportCustomerStore();

        boolean supportCloudStore();

        /**
         * Each support query is a plain yes or no with no input, so a caller may ask it at any
         * time after serArgument.
         */
        boolean supportIOT4G();

        /**
         * 0: cloud and 4G, 1: cloud only, 2: 4G recharge only, -1: neither.
         */
        int getCloudIotTabStatus();

        /**
         * The store bundle for a splash-ad tap carried by the start intent, or null when the tap
         * was handled otherwise or there was none.
         */
        Bundle handleAdSkip(Intent intent);

        /**
         * The store bundle for the cloud tab, or null when the store cannot be opened now.
         */
        Bundle handleCloudStore();

        /**
         * The shop page of the shop the user's devices belong to, or null.
         */
        String handleBelongStoreUrl();

        /**
         * Path of a downloaded app update that is ready to install, or null.
         */
        String getExistApkRout();
    }
}
