/*
 * Declares what a GL-rendered display screen offers its presenter: display and install modes,
 * aspect, surface and renderer setup, channel and mode pickers, the play button, and capture and
 * record status. Default methods return null, false or 0, or do nothing, so an implementation only
 * overrides the ones it supports.
 */
package com.bravora.modulemain.mvpdisplay.view;

import android.view.View;
import android.widget.LinearLayout;

import com.app.jagles.video.GLRenderHelper;
import com.app.jagles.view.GLTextureView;
import com.dalvafen.bussiness.player.RenderPipe;
import com.bravora.commonutils.mvpbase.IBaseView;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.modulemain.helper.log.DisplayLogCollector;
import com.bravora.modulemain.widget.X35LensLinkageSensor;
import com.bravora.modulemain.widget.X35LensLinkageView;

public interface IDisplayView extends IBaseView {

    /**
     * Four int constants, 0 to 3, shared by name between implementations and callers.
     */
    int DISPLAY_ALL = 0;
    int DISPLAY_TOP = 1;
    int DISPLAY_LEFT = 2;
    int DISPLAY_RIGHT = 3;

    void setDisplayMode(int mode);

    void setInstallMode(int mode, boolean l73OrK7B);

    void setDisplayAspect(float standard);

    boolean isLandscapeDisplay();

    Size getScreenSize();

    GLSurfaceViewOrg getGLSurfaceView();

    /**
     * Unlike getGLSurfaceView, the texture-view getters default to null, so callers must handle a
     * null view.
     */
    default GLTextureView getGLTextureView() {
        return null;
    }

    default GLTextureView getGLTextureView1() {
        return null;
    }

    void onGLRenderHelperInit(GLRenderHelper renderHelper);

    /**
     * Does nothing by default, whereas onGLRenderHelperInit must be implemented.
     */
    default void onGLRenderHelperInit1(GLRenderHelper renderHelper) {

    }

    void onRenderInit(RenderPipe renderPipe);

    boolean isSurfaceCreated();

    void showDisplayModeWindow(View v);

    void dismissDisplayModeWindow();

    int getChannel();

    void dismissChannelDialog();

    void showChannelDialog(View v);

    void hidePlayButton();

    void showPlayButton();

    boolean isPlayButtonShowing();

    DisplayLogCollector getLogger();

    /**
     * Defaults to false for implementations that have no surface animation to report.
     */
    default boolean inSurfaceChangeAnimation() {
        return false;
    }

    void showCaptureResult(boolean success, String outFilePath, boolean isVideo);

    default void isCaptureOrRecordSuccessful(boolean isSuccessful) {

    }

    void hideRecordStatus();

    void showRecordStatus(int time);

    void showAspectDialog();

    default void checkShowZoomBar(){

    }

    default X35LensLinkageSensor getLinkageSensor() {
        return null;
    }

    default X35LensLinkageView getLinkageView() {
        return null;
    }

    void showThumbCaptureResult();

    default LinearLayout getFloatPtzLayout() {
        return null;
    }

    /**
     * Defaults to 0 for implementations that don't override it.
     */
    default int getDisplayType() {
        return 0;
    }
}
