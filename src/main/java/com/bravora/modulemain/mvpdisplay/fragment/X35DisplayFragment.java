/*
 * Serves as a base for display fragments. Most of its methods forward surface, render,
 * screen-size, toast, dialog and capture/record calls to the X35SurfaceConfigContact.IView held in
 * mIDisplayView. The render and gesture callbacks and the state queries get default no-op or
 * fixed-value answers. The owner must call setIDisplayView before any forwarding method runs,
 * because each of them dereferences that field. Permission results are handled here as well: a
 * denied storage or recording permission opens a tip dialog whose confirm button either asks again
 * or opens the permission settings page, and onDestroyView dismisses and drops both dialogs.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import com.app.jagles.video.GLRenderHelper;
import com.app.jagles.view.GLTextureView;
import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.bussiness.player.listener.OnRenderChangedListener;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.mvpbase.BaseMVPFragment;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.utils.PermissionManager;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.modulemain.R;
import com.bravora.modulemain.helper.display.DisplayFunctionViewHelper;
import com.bravora.modulemain.helper.log.DisplayLogCollector;
import com.bravora.modulemain.mvpdisplay.contact.X35SurfaceConfigContact;
import com.bravora.modulemain.mvpdisplay.view.X35IDisplayView;
import com.bravora.modulemain.widget.X35LensLinkageSensor;
import com.bravora.modulemain.widget.X35LensLinkageView;
import com.bravora.modulesrc.SrcStringManager;

/**
 * Abstract, so only subclasses are created; the empty callbacks and fixed-value queries below are
 * the defaults they inherit.
 */
public abstract class X35DisplayFragment extends BaseMVPFragment implements OnRenderChangedListener, X35IDisplayView {

    /**
     * Not final, unlike the indexes below; its value 10 is one past the highest listed index, the
     * gallery at 9.
     */
    protected static int FEATURE_MENU_UNKNOWN_INDEX = 10;
    protected static final int FEATURE_MENU_PLAYBACK_INDEX = 0;//回放
    protected static final int FEATURE_MENU_SIREN_INDEX = 1;//警笛鸣叫
    protected static final int FEATURE_MENU_MIC_TALK_INDEX = 2;//双向音频
    protected static final int FEATURE_MENU_MOTION_DETACH_INDEX = 3;//画面分离
    protected static final int FEATURE_MENU_MOTION_TRACKING_INDEX = 4;//智能追踪
    protected static final int FEATURE_MENU_LIGHT_CONTROL_INDEX = 5;//灯光控制
    protected static final int FEATURE_MENU_PTZ_CALIBRATION_INDEX = 6;//PTZ校准
    protected static final int FEATURE_MENU_PATROL_INDEX = 7;//一键巡航
    protected static final int FEATURE_MENU_NIGHT_VISION_INDEX = 8;//夜视模式
    protected static final int FEATURE_MENU_GALLERY_INDEX = 9;//图库

    /**
     * Receives every forwarded call; it stays null until setIDisplayView runs, so forwarding
     * before that throws NullPointerException.
     */
    protected X35SurfaceConfigContact.IView mIDisplayView;
    /**
     * Set from outside through setViewHelper; nothing in this class reads it, so it is only held
     * for subclasses.
     */
    protected DisplayFunctionViewHelper mViewHelper;

    /**
     * Each dialog is created lazily by its show method, reused on later denials and cleared in
     * onDestroyView.
     */
    private CommonTipDialog mSDWriteDialog, mRecordDialog;

    /**
     * needFollowRequest is ignored here; the enabled flag maps directly onto the fragment's
     * user-visible hint.
     */
    public void setEnabled(boolean enabled, boolean needFollowRequest) {
        setUserVisibleHint(enabled);
    }

    public final void setIDisplayView(X35SurfaceConfigContact.IView IDisplayView) {
        mIDisplayView = IDisplayView;
    }

    public void setViewHelper(DisplayFunctionViewHelper viewHelper) {
        mViewHelper = viewHelper;
    }

    @Override
    public boolean isLandscapeDisplay() {
        return mIDisplayView.isLandscapeDisplay();
    }

    @Override
    public Size getScreenSize() {
        return mIDisplayView.getScreenSize();
    }

    @Override
    public void onRenderInit(RenderPipe renderPipe) {
        mIDisplayView.onRenderInit(renderPipe);
    }

    @Override
    public void onGLRenderHelperInit(GLRenderHelper glRenderHelper) {
        mIDisplayView.onGLRenderHelperInit(glRenderHelper);
    }

    @Override
    public void onGLRenderHelperInit1(GLRenderHelper glRenderHelper) {
        mIDisplayView.onGLRenderHelperInit1(glRenderHelper);
    }

    @Override
    public GLSurfaceViewOrg getGLSurfaceView() {
        return mIDisplayView.getGLSurfaceView();
    }

    public GLTextureView getGLTextureView() {
        return mIDisplayView.getGLTextureView();
    }

    public GLTextureView getGLTextureView1() {
        return mIDisplayView.getGLTextureView1();
    }

    public X35LensLinkageView getLinkageView() {
        return mIDisplayView.getLinkageView();
    }

    public X35LensLinkageSensor getLinkageSensor() {
        return mIDisplayView.getLinkageSensor();
    }

    public LinearLayout getFloatPtzLayout() {
        return mIDisplayView.getFloatPtzLayout();
    }

    @Override
    public boolean isSurfaceCreated() {
        return mIDisplayView.isSurfaceCreated();
    }

    public boolean checkRecording() {
        return true;
    }

    @Override
    public int getChannel() {
        return mIDisplayView.getChannel();
    }

    @Override
    public DisplayLogCollector getLogger() {
        return mIDisplayView.getLogger();
    }

    @Override
    public void setDisplayAspect(float aspect) {
        mIDisplayView.setDisplayAspect(aspect);
    }

    @Override
    public void setDisplayMode(int mode) {
        mIDisplayView.setDisplayMode(mode);
    }

    @Override
    public void setInstallMode(int mode, boolean install) {
        mIDisplayView.setInstallMode(mode, install);
    }

    @Override
    public void showPlayButton() {
        mIDisplayView.showPlayButton();
    }

    @Override
    public void hidePlayButton() {
        mIDisplayView.hidePlayButton();
    }

    @Override
    public boolean isPlayButtonShowing() {
        return mIDisplayView.isPlayButtonShowing();
    }

    @Override
    public void showThumbCaptureResult() {
        mIDisplayView.showThumbCaptureResult();
    }

    @Override
    public void showCaptureResult(boolean result, String path, boolean loading) {
        mIDisplayView.showCaptureResult(result, path, loading);
    }

    @Override
    public void isCaptureOrRecordSuccessful(boolean captureSuccess) {
        mIDisplayView.isCaptureOrRecordSuccessful(captureSuccess);
    }

    @Override
    public void showRecordStatus(int second) {
        mIDisplayView.showRecordStatus(second);
    }

    @Override
    public void hideRecordStatus() {
        mIDisplayView.hideRecordStatus();
    }

    /**
     * Only this overload checks isResumed, so a resource-id toast raised while the fragment is
     * paused or stopped is dropped, while the string and long-time overloads forward in any
     * lifecycle state.
     */
    @Override
    public void showToast(int resId) {
        if (isResumed()) {
            mIDisplayView.showToast(resId);
        }
    }

    @Override
    public void showToast(String text) {
        mIDisplayView.showToast(text);
    }

    @Override
    public void showToast(int resId, boolean longTime) {
        mIDisplayView.showToast(resId, longTime);
    }

    @Override
    public void showToast(String text, boolean longTime) {
        mIDisplayView.showToast(text, longTime);
    }

    @Override
    public void showToast(String text, boolean longTime, int yOffset) {
        mIDisplayView.showToast(text, longTime, yOffset);
    }

    @Override
    public void showAspectDialog() {
        mIDisplayView.showAspectDialog();
    }

    @Override
    public void showChannelDialog(View root) {
        mIDisplayView.showChannelDialog(root);
    }

    @Override
    public void dismissChannelDialog() {
        mIDisplayView.dismissChannelDialog();
    }

    @Override
    public void showDisplayModeWindow(View triggerView) {
        mIDisplayView.showDisplayModeWindow(triggerView);
    }

    @Override
    public void dismissDisplayModeWindow() {
        mIDisplayView.dismissDisplayModeWindow();
    }

    @Override
    public Dialog getCalendarDialog(boolean isXuAn) {
        return mIDisplayView.getCalendarDialog(isXuAn);
    }

    @Override
    public void updateDeviceItemAfterExit() {
        mIDisplayView.updateDeviceItemAfterExit();
    }

    /**
     * A result below zero is PackageManager.PERMISSION_DENIED (-1) and granted is 0. An empty
     * results array, which the platform delivers when a request is interrupted, shows nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0) {
            // Code 104 is never requested in this class; a denial under it opens the recording
            // tip.
            if (requestCode == 104) {
                if (grantResults[0] < 0) {
                    showRecordDialog();
                }
            } else if (requestCode == 101) {
                // On Android 13 (TIRAMISU) and later, indexes 0 to 2 are read, so the media-read
                // request must produce three results, and any one denial opens the storage tip;
                // for example, {0, -1, 0} shows the dialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (grantResults[0] < 0
                            || grantResults[1] < 0
                            || grantResults[2] < 0) {
                        showSDWriteDialog();
                    }
                } else {
                    // Before Android 13 only the first result is checked.
                    if (grantResults[0] < 0) {
                        showSDWriteDialog();
                    }
                }
            }
        }
    }

    /**
     * Picks the permission set by API level but always uses code 101, which is the code
     * onRequestPermissionsResult inspects when the answers come back.
     */
    protected void requestSDWritePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestPermissions(PermissionManager.PERMISSION_READ_MEDIA, 101);
        } else {
            requestPermissions(PermissionManager.PERMISSION_SD_WRITE, 101);
        }
    }

    /**
     * Builds the dialog once and shows it again on later denials; returns without doing anything
     * when the fragment has no context.
     */
    private void showRecordDialog() {

        if (getContext() == null) {
            return;
        }

        if (mRecordDialog == null) {
            mRecordDialog = new CommonTipDialog(getContext());
            // show() runs before the texts are set, so on this first call the isShowing check
            // below skips a second show.
            mRecordDialog.show();
            mRecordDialog.mContentTv.setText(SrcStringManager.SRC_permissions_recording_function_normally);
            mRecordDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mRecordDialog.mConfirmBtn.setText(SrcStringManager.SRC_devicelist_go_to_open);
            mRecordDialog.mCancelBtn.setTextColor(getResources().getColor(R.color.common_utils_black_20_transparent));
            mRecordDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {

                    // Confirm asks again when shouldShowRecordRequest is true and otherwise opens
                    // the permission page; the cancel and dismiss callbacks are empty.
                    boolean shouldRequest = PermissionUtil.shouldShowRecordRequest(getContext());
                    if (shouldRequest) {
                        PermissionUtil.requestRecordPermission(getContext());
                    } else {
                        PermissionUtil.gotoPermissionPage(getContext());
                    }
                }

                @Override
                public void cancel(View view) {
                }

                @Override
                public void dismiss(boolean isNever) {

                }
            });
        }

        // Handles the reuse path: a dialog kept from an earlier denial is shown again only if it
        // is not already visible.
        if (!mRecordDialog.isShowing()) {
            mRecordDialog.show();
        }
    }

    /**
     * Uses the same build-once pattern as showRecordDialog with storage texts; unlike that dialog,
     * its cancel button keeps the default colour.
     */
    private void showSDWriteDialog() {
        if (getContext() == null) {
            return;
        }

        if (mSDWriteDialog == null) {
            mSDWriteDialog = new CommonTipDialog(getContext());
            mSDWriteDialog.show();
            mSDWriteDialog.mContentTv.setText(SrcStringManager.SRC_permissions_file_read_write);
            mSDWriteDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mSDWriteDialog.mConfirmBtn.setText(SrcStringManager.SRC_devicelist_go_to_open);

            mSDWriteDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {
                    // Makes the same ask-again-or-settings choice, driven by
                    // shouldShowSDWriteRequest and requestSDCardWrite.
                    boolean shouldRequest = PermissionUtil.shouldShowSDWriteRequest(getContext());
                    if (shouldRequest) {
                        PermissionUtil.requestSDCardWrite(getContext());
                    } else {
                        PermissionUtil.gotoPermissionPage(getContext());
                    }
                }

                @Override
                public void cancel(View view) {
                }

                @Override
                public void dismiss(boolean isNever) {

                }
            });
        }

        if (!mSDWriteDialog.isShowing()) {
            mSDWriteDialog.show();
        }
    }

    /**
     * Dismissing here stops a dialog built on this fragment's context from outliving its view;
     * nulling the fields makes the next denial build a fresh dialog.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mSDWriteDialog != null) {
            if (mSDWriteDialog.isShowing()) {
                mSDWriteDialog.dismiss();
            }
            mSDWriteDialog = null;
        }

        if (mRecordDialog != null) {
            if (mRecordDialog.isShowing()) {
                mRecordDialog.dismiss();
            }
            mRecordDialog = null;
        }
    }

    /**
     * These state queries all answer false by default; subclasses override the ones that apply to
     * them.
     */
    public boolean isSetEnable() {
        return false;
    }

    public boolean isOneKeyCall() {
        return false;
    }

    public boolean isCalling() {
        return false;
    }

    public boolean isForceDemolition() {
        return false;
    }

    public boolean isShouldAlwaysShowPTZ() {
        return false;
    }

    /**
     * leave and back answer true with no side effects; exit, updateAspect and the hooks that
     * follow are empty.
     */
    public boolean leave() {
        return true;
    }

    public boolean back(boolean fromTitle) {
        return true;
    }

    public void exit(boolean fromHome) {
    }

    public void updateAspect(float aspectRadio) {
    }

    public void showOrHidePtzWhenViewChange(boolean isLandscape) {

    }

    public void start() {

    }

    /**
     * The callbacks below are empty defaults, so the fragment receives these events and does
     * nothing unless a subclass overrides them.
     */
    @Override
    public void onFrameSizeChange(final int frameSize) {

    }

    @Override
    public void onSingleClicked(int channel, int screenId, int index, int windowPosition) {

    }

    /**
     * Returns 0 as the default scene for a panorama double tap.
     */
    @Override
    public int getScene4PanoramaDoubleTap() {
        return 0;
    }

    @Override
    public void onDoubleClicked(int channel, int screenId, int index, int windowPosition) {

    }

    @Override
    public void onSelectScreenChanged(boolean isChange, int selectIndex, int scaleAspect) {

    }

    @Override
    public void onCruiseStop() {

    }

    @Override
    public void onScreenVisibilityChanged(int pageIndex, int[] vIndex, int[] vwIndex, int[] iIndex) {

    }

    @Override
    public void onPageChanged(int screenId, int leftIndex, int middleIndex, int rightIndex) {

    }

    @Override
    public void onScroll(int visibleIndex) {

    }

    @Override
    public void onCustomScaleChange(float scale, boolean needShowTip) {

    }

    @Override
    public void onScaleZoomBack(float minSize, float marginWidth, float marginHeight) {

    }

    public boolean isPlayback() {
        return false;
    }

    /**
     * With no device by default this returns null, so callers must handle null from fragments that
     * don't override it.
     */
    public String getDeviceId() {
        return null;
    }
}
