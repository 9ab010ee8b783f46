/*
 * Declares the contract between a display view and its presenter: the view hands out a logger and
 * toggles title, TF card sources and playback permission UI, while the presenter is typed on this
 * IView and receives its Bundle arguments and a RenderPipe once the surface exists.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import com.dalvafen.bussiness.player.RenderPipe;
import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.commonutils.mvpbase.IBaseView;
import com.bravora.modulemain.helper.log.DisplayLogCollector;

public class AlarmConfigContact {
    public interface IView extends IBaseView{
        DisplayLogCollector getLogger();
        void enableTFCardSources();
        void showTitle(String title);

        void handlePlayBackPermissionUi(boolean isShow);
    }

    public interface Presenter extends IBasePresenter<IView>{
        boolean isLensLinkageDevice();
        void gotoCompleteVideo(int stringRes, boolean fromPlayCompleted);
        void configAfterSurfaceCreate(RenderPipe sourceInfo);
        void setArguments(Bundle bundle);
        int getParam4PanoramaDoubleTap();
    }


}
