package com.dalvafen.device.mvp.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.commonutils.mvpbase.IBaseView;

import java.util.ArrayList;

/**
 * 功能:X35配对基站契约
 * <p>
 * Pairing a base station: the presenter connects it and puts it on the account; the page shows
 * the result (with the prompt lines of a failure) or asks for the device password.
 */
public interface X35BaseStationMatchContact {

    interface IView extends IBaseView {
        /**
         * @param success whether the base station was added
         * @param prompts lines telling why it failed, or null
         */
        void addResult(boolean success, ArrayList<String> prompts);

        void remindInputDevPwd();
    }

    interface Presenter extends IBasePresenter<IView> {
        void setArgument(Intent intent);

        void addDevice(Activity target);

        Bundle getExtraBundle();

        void connectDevWithPwd(String password);

        String getDevProductPngUrl();
    }
}
