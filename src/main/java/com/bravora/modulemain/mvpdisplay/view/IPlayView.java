package com.bravora.modulemain.mvpdisplay.view;

import com.app.jagles.video.GLRenderHelper;
import com.app.jagles.view.GLTextureView;
import com.dalvafen.bussiness.player.RenderPipe;
import com.bravora.commonutils.mvpbase.IBaseView;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.modulemain.helper.log.DisplayLogCollector;
import com.bravora.modulemain.widget.X35LensLinkageView;

/**
 * The view of a playing presenter (live, playback, call): the render surfaces it draws on, the
 * play button, first-frame and error notices, and the results of capture and recording.
 */
public interface IPlayView extends IBaseView {

    GLSurfaceViewOrg getGLSurfaceView();

    default GLTextureView getGLTextureView() {
        return null;
    }

    default GLTextureView getGLTextureView1() {
        return null;
    }

    default X35LensLinkageView getLinkageView() {
        return null;
    }

    DisplayLogCollector getLogger();

    default int getDisplayType() {
        return 0;
    }

    void onRenderInit(RenderPipe renderPipe);

    void onGLRenderHelperInit(GLRenderHelper renderHelper);

    default void onGLRenderHelperInit1(GLRenderHelper renderHelper) {
    }

    void showPlayButton();

    void hidePlayButton();

    void show4FirstFrame(int channel, int state);

    void showPlayError(int error, int channel);

    void showCaptureResult(boolean success, String outFilePath, boolean isVideo);

    void showThumbCaptureResult();

    default void isCaptureOrRecordSuccessful(boolean isSuccessful) {
    }

    void showRecordStatus(int time);

    void hideRecordStatus();

    void showRecordingResult(boolean success, long duration);
}
