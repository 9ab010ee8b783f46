/*
 * Contract between the base-station pairing page and its presenter: the presenter takes the setup
 * info from the intent, adds the device, and reports back either the outcome or a refused login.
 * After a refused login, the page calls connectDevWithPwd with the typed password.
 */
package com.dalvafen.device.mvp.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.commonutils.mvpbase.IBaseView;

import java.util.ArrayList;

/**
 * Pairing a base station: what the page shows and what it asks the presenter.
 */
public interface X35BaseStationMatchContact {

    /**
     * The presenter calls the page through these two methods only.
     */
    interface IView extends IBaseView {
        /**
         * @param prompts lines to show on failure (null or empty: none)
         */
        void addResult(boolean success, ArrayList<String> prompts);

        /** The base station refused the login: ask for its password. */
        void remindInputDevPwd();
    }

    interface Presenter extends IBasePresenter<IView> {
        /** Takes the setup info of the intent (extra "setup_info"). */
        void setArgument(Intent intent);

        /**
         * Starts adding the base station; the result comes back through addResult, or through
         * remindInputDevPwd when the login is refused.
         */
        void addDevice(Activity target);

        /** Extras for the next page: "uid_key" of the added device and "setup_info". */
        Bundle getExtraBundle();

        /**
         * Retries the login with the password typed after remindInputDevPwd.
         */
        void connectDevWithPwd(String password);

        /** Address of the base station's product picture (null when unknown). */
        String getDevProductPngUrl();
    }
}
