/*
 * Pairs the demo tab's view with its presenter. getData() is answered through onDataResult with
 * the section names. playDemo gives the view either a url or a Bundle of player extras, and
 * refreshItem updates one demo's entry.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import com.dalvafen.http.pojo.device.DemosInfo;
import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.commonutils.mvpbase.IBaseView;

import java.util.List;

/**
 * Contract of the demo ("square") tab.
 */
public class X35DemoCenterContact {

    public interface IView extends IBaseView {
        /**
         * The demo sections, by name.
         */
        void onDataResult(List<String> tags);

        void refreshItem(DemosInfo info);

        void playDemoWithUrl(String url);

        void playDemoWithBundle(Bundle extra);
    }

    public interface Presenter extends IBasePresenter<IView> {
        void getData();

        void playDemo(String videoType, DemosInfo info);

        /**
         * Extras for the page listing every demo of one section.
         */
        Bundle getMoreDemo(String videoType);
    }
}
