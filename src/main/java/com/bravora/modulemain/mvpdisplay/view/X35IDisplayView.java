/*
 * Display-screen contract that mirrors IDisplayView but has no default methods, so each
 * implementation must supply every call, including the second render-helper hook and the
 * capture-result flag. It also adds two calls of its own: one to update a device item after exit
 * and one to get a calendar dialog.
 */
package com.bravora.modulemain.mvpdisplay.view;

import android.app.Dialog;
import android.view.View;

import com.app.jagles.video.GLRenderHelper;
import com.dalvafen.bussiness.player.RenderPipe;
import com.bravora.commonutils.mvpbase.IBaseView;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.modulemain.helper.log.DisplayLogCollector;

public interface X35IDisplayView extends IBaseView {

    void setDisplayMode(int mode);

    void setInstallMode(int mode, boolean l73OrK7B);

    void setDisplayAspect(float standard);

    boolean isLandscapeDisplay();

    Size getScreenSize();

    GLSurfaceViewOrg getGLSurfaceView();

    void onGLRenderHelperInit(GLRenderHelper renderHelper);

    void onGLRenderHelperInit1(GLRenderHelper renderHelper);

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

    void showCaptureResult(boolean success, String outFilePath, boolean isVideo);

    /**
     * Abstract here, unlike the no-op default in IDisplayView.
     */
    void isCaptureOrRecordSuccessful(boolean isSuccessful);

    void hideRecordStatus();

    void showRecordStatus(int time);

    void showAspectDialog();

    void showThumbCaptureResult();

    void updateDeviceItemAfterExit();

    /**
     * The dialog is built by the implementation; isFlip is passed through unchanged.
     */
    Dialog getCalendarDialog(boolean isFlip);
}
