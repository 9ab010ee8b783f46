/*
 * Pairs the demo centre's view with its presenter. refreshData() is answered through
 * onNewDataCome. playDemoWithSection lets the view play either a url in a phone player or a Bundle
 * in the app's own player. The presenter also receives onActivityResult, and missWriteSDPermission
 * reports a missing storage write permission.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.content.Intent;
import android.os.Bundle;

import com.dalvafen.http.pojo.device.DemosInfo;
import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.commonutils.mvpbase.IBaseView;

import java.util.Map;

/**
 * Contract of the demo centre screen.
 */
public class X35DemoCentreContact {

    public interface IView extends IBaseView {
        /**
         * Section name → section icon, in display order.
         */
        void onNewDataCome(Map<String, String> map);

        void refreshItem(DemosInfo info);

        /**
         * Plays a demo url in a video app of the phone; false when none can play it.
         */
        boolean playVideoWithUrlUseSysPlayer(String url);

        void playVideoWithBundle(Bundle bundle);

        void missWriteSDPermission();
    }

    public interface Presenter extends IBasePresenter<IView> {
        void refreshData();

        void playDemoWithSection(String section, DemosInfo info);

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
