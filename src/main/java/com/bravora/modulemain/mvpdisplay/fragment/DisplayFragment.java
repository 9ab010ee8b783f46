/*
 * Base fragment for the display page that forwards display queries and UI actions to the
 * SurfaceConfigContact.IView given through setIDisplayView, and leaves gesture, screen-change and
 * lifecycle hooks as empty defaults. Each method that forwards to mIDisplayView dereferences it
 * without a null check, so setIDisplayView has to run before any of them is called. It also
 * handles permission results for request codes 101 and 104. On a denial it shows one of two tip
 * dialogs, created on first use, whose confirm button either asks for the permission again or
 * opens the permission settings page. onDestroyView dismisses and drops both dialogs.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.os.Build;
import android.view.View;

import com.app.jagles.video.GLRenderHelper;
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
import com.bravora.modulemain.mvpdisplay.contact.SurfaceConfigContact;
import com.bravora.modulemain.mvpdisplay.view.IDisplayView;
import com.bravora.modulesrc.SrcStringManager;

/**
 * 功能：显示界面的加载 显示 以及通用操作分发
 */
public abstract class DisplayFragment extends BaseMVPFragment implements OnRenderChangedListener, IDisplayView {

    /** 播控界面主View，可直接操控播控界面相关View的显示状态等 */
    protected SurfaceConfigContact.IView mIDisplayView;
    /** 显示页布局辅助类，负责管理显示页所有界面的显示状态 */
    protected DisplayFunctionViewHelper mViewHelper;

    /**
     * Built on the first storage-permission denial and reused after that; onDestroyView sets it
     * back to null so the next view builds a new one with its own context.
     */
    private CommonTipDialog mSDWriteDialog;
    /**
     * Same lifecycle as mSDWriteDialog, but for the recording-permission denial.
     */
    private CommonTipDialog mRecordDialog;

    /**
     * 设置可见性
     *
     * @param enable 是否可见
     */
    public void setEnabled(boolean enable, boolean publicSelf) {
        // Visibility is mapped onto the fragment's user-visible hint; publicSelf is not read at
        // this level.
        setUserVisibleHint(enable);
    }

    public void start() {
    }

    /**
     * Empty default; isScreenOff is ignored here.
     */
    public void exit(boolean isScreenOff) {
    }

    /**
     * Default answer is true with no checks performed.
     */
    public boolean leave() {
        return true;
    }

    /**
     * 播控界面主View，可直接操控播控界面相关View的显示与隐藏
     */
    public final void setIDisplayView(SurfaceConfigContact.IView displayView) {
        // Every forwarding method below calls through this field directly, so it must be set
        // before the fragment is used.
        mIDisplayView = displayView;
    }

    /**
     * 设置显示页布局辅助类
     * @param viewHelper 显示页布局辅助类
     */
    public void setViewHelper(DisplayFunctionViewHelper viewHelper) {
        mViewHelper = viewHelper;
    }

    /**
     * 是否处于横屏状态
     */
    @Override
    public boolean isLandscapeDisplay() {
        // Delegates to the display view; a null mIDisplayView at this point throws
        // NullPointerException.
        return mIDisplayView.isLandscapeDisplay();
    }

    /**
     *  获取显示面板区域尺寸
     */
    @Override
    public Size getScreenSize() {
        return mIDisplayView.getScreenSize();
    }

    /**
     * 渲染通道创建回调
     * @param renderPipe 渲染通道
     */
    @Override
    public void onRenderInit(RenderPipe renderPipe) {
        // Passes the render pipe straight to the display view as the OnRenderChangedListener
        // callback.
        mIDisplayView.onRenderInit(renderPipe);
    }

    /**
     * GL渲染器创建回调
     * @param glRenderHelper GL渲染器
     */
    @Override
    public void onGLRenderHelperInit(GLRenderHelper glRenderHelper) {
        mIDisplayView.onGLRenderHelperInit(glRenderHelper);
    }

    /**
     * 获取显示View
     * @return GLSurfaceViewOrg
     */
    @Override
    public GLSurfaceViewOrg getGLSurfaceView() {
        return mIDisplayView.getGLSurfaceView();
    }

    /**
     * 当前显示是否创建好了
     * @return true：已创建好
     */
    @Override
    public boolean isSurfaceCreated() {
        return mIDisplayView.isSurfaceCreated();
    }

    /**
     * 获取当前播放通道【0-base】
     * @return 当前通道
     */
    @Override
    public int getChannel() {
        // The zero-based channel comes from the display view, not from state kept here.
        return mIDisplayView.getChannel();
    }

    /**
     * Returns true whatever force is.
     */
    public boolean back(boolean force) {
        return true;
    }

    @Override
    public DisplayLogCollector getLogger() {
        return mIDisplayView.getLogger();
    }

    /**
     * Empty here, unlike setDisplayAspect below, which forwards the value to the display view.
     */
    public void updateAspect(float ratio) {

    }

    @Override
    public void setDisplayAspect(float aspect) {
        mIDisplayView.setDisplayAspect(aspect);
    }

    @Override
    public void setDisplayMode(int mode) {
        mIDisplayView.setDisplayMode(mode);
    }

    /**
     * 设置显示模式为安装模式
     * @param viewId 指定闪烁的View ID 不指定为0
     * @param showInstallGuide 是否显示引导线
     */
    @Override
    public void setInstallMode(int viewId, boolean showInstallGuide) {
        mIDisplayView.setInstallMode(viewId, showInstallGuide);
    }

    /**
     * Returns 0 by default instead of asking the display view.
     */
    @Override
    public int getScene4PanoramaDoubleTap() {
        return 0;
    }

    /**
     * 展示播放按钮
     */
    @Override
    public void showPlayButton() {
        mIDisplayView.showPlayButton();
    }

    /**
     * 隐藏播放按钮
     */
    @Override
    public void hidePlayButton() {
        mIDisplayView.hidePlayButton();
    }

    /**
     * 是否展示播放按钮
     */
    @Override
    public boolean isPlayButtonShowing() {
        return mIDisplayView.isPlayButtonShowing();
    }

    /**
     * 显示缩略图截图结果
     */
    @Override
    public void showThumbCaptureResult() {
        mIDisplayView.showThumbCaptureResult();
    }

    /**
     * 显示抓拍结果
     * @param success 抓拍结果
     * @param path 截图路径
     * @param showAlbum 截图文件是否显示入口
     */
    @Override
    public void showCaptureResult(boolean success, String path, boolean showAlbum) {
        mIDisplayView.showCaptureResult(success, path, showAlbum);
    }

    /**
     * 录制或抓拍是否成功[用于控制按钮状态]
     * @param isSuccess true：成功
     */
    @Override
    public void isCaptureOrRecordSuccessful(boolean isSuccess) {
        mIDisplayView.isCaptureOrRecordSuccessful(isSuccess);
    }

    /**
     * 显示录制状态
     * @param recordAction 录制动作
     */
    @Override
    public void showRecordStatus(int recordAction) {
        mIDisplayView.showRecordStatus(recordAction);
    }

    /**
     * 隐藏录制状态
     */
    @Override
    public void hideRecordStatus() {
        mIDisplayView.hideRecordStatus();
    }

    /**
     * 选择屏幕有变化
     */
    @Override
    public void onSelectScreenChanged(boolean isAuto, int selectedScreen, int playedChannel) {
    }

    /**
     * 多屏模式有变化
     */
    @Override
    public void onFrameSizeChange(int newFrameSize) {
    }

    /**
     * 可见性发生变化
     */
    @Override
    public void onScreenVisibilityChanged(int screenCount, int[] channels, int[] statuses, int[] visibles) {
    }


    /**
     * 显示Toast消息，仅在界面处于前台时显示
     * @param resId 资源ID
     */
    @Override
    public void showToast(int resId) {
        // Resource-id toasts are dropped while the fragment is not resumed, for example when
        // paused or in the background. The string and ensureAtTop overloads below forward without
        // this check.
        if (!isResumed()) {
            return;
        }
        mIDisplayView.showToast(resId);
    }

    /**
     * 显示Toast消息
     * @param message 消息文本
     */
    @Override
    public void showToast(String message) {
        mIDisplayView.showToast(message);
    }

    /**
     * 显示Toast消息
     * @param resId 资源ID
     */
    @Override
    public void showToast(int resId, boolean ensureAtTop) {
        mIDisplayView.showToast(resId, ensureAtTop);
    }

    /**
     * 显示Toast消息
     * @param message 消息文本
     */
    @Override
    public void showToast(String message, boolean ensureAtTop) {
        mIDisplayView.showToast(message, ensureAtTop);
    }

    /**
     * 显示Toast消息
     * @param message 消息文本
     */
    @Override
    public void showToast(String message, boolean ensureAtTop, int duration) {
        mIDisplayView.showToast(message, ensureAtTop, duration);
    }

    /**
     * 显示显示比例 Dialog
     */
    @Override
    public void showAspectDialog() {
        mIDisplayView.showAspectDialog();
    }

    /**
     * 显示通道切换的列表弹窗
     */
    @Override
    public void showChannelDialog(View vertical) {
        mIDisplayView.showChannelDialog(vertical);
    }

    /**
     * 隐藏通道切换的列表弹窗
     */
    @Override
    public void dismissChannelDialog() {
        mIDisplayView.dismissChannelDialog();
    }

    /**
     * 显示显示模式切换的 Window
     */
    @Override
    public void showDisplayModeWindow(View vertical) {
        mIDisplayView.showDisplayModeWindow(vertical);
    }

    /**
     * 隐藏显示模式切换的 Window
     */
    @Override
    public void dismissDisplayModeWindow() {
        mIDisplayView.dismissDisplayModeWindow();
    }

    /**
     * 专门处理与权限的回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, which Android delivers when the request is interrupted, is
        // ignored.
        if (grantResults.length > 0) {
            // Code 104 is the recording request. A result below zero
            // (PackageManager.PERMISSION_DENIED is -1) means denied and opens the record dialog.
            if (requestCode == 104) {
                // 录音权限被拒绝
                if (grantResults[0] < 0) {
                    showRecordDialog();
                }
            } else if (requestCode == 101) {
                // From Android 13 (TIRAMISU) the request uses the media permission set, and the
                // first three results are read; any one denial shows the dialog. For example,
                // results {0, -1, 0} trigger it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (grantResults[0] < 0 || grantResults[1] < 0 || grantResults[2] < 0) {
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
     * 检查读写SDCard权限
     */
    protected void requestSDWritePermission() {
        // Uses the same code 101 that onRequestPermissionsResult matches, so a denial of this
        // request leads to showSDWriteDialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestPermissions(PermissionManager.PERMISSION_READ_MEDIA, 101);
        } else {
            requestPermissions(PermissionManager.PERMISSION_SD_WRITE, 101);
        }
    }

    /**
     * 显示录音Dialog
     */
    private void showRecordDialog() {
        // Without an attached context no dialog can be built, so the call does nothing.
        if (getContext() == null) {
            return;
        }
        // The dialog is built only once per view. Its texts, cancel colour and listener are
        // applied right after the first show().
        if (mRecordDialog == null) {
            mRecordDialog = new CommonTipDialog(getContext());
            mRecordDialog.show();
            mRecordDialog.mContentTv.setText(SrcStringManager.SRC_permissions_recording_function_normally);
            mRecordDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mRecordDialog.mConfirmBtn.setText(SrcStringManager.SRC_devicelist_go_to_open);
            mRecordDialog.mCancelBtn.setTextColor(getResources().getColor(R.color.common_utils_black_20_transparent));
            // Confirm asks for the recording permission again when the system will still prompt.
            // Otherwise it sends the user to the permission settings page. Cancel and dismiss do
            // nothing.
            mRecordDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void cancel(View cancel) {
                }

                @Override
                public void confirm(View confirm) {
                    if (PermissionUtil.shouldShowRecordRequest(getContext())) {
                        PermissionUtil.requestRecordPermission(getContext());
                    } else {
                        PermissionUtil.gotoPermissionPage(getContext());
                    }
                }

                @Override
                public void dismiss(boolean isManual) {
                }

            });
        }
        // After first creation show() has already run, so this guard skips a second call. On later
        // denials it shows the dialog again if it was dismissed.
        if (!mRecordDialog.isShowing()) {
            mRecordDialog.show();
        }
    }

    /**
     * 显示读写SDCard权限Dialog
     */
    private void showSDWriteDialog() {
        if (getContext() == null) {
            return;
        }
        // Built the same way as the record dialog, except that the cancel button keeps its default
        // text colour.
        if (mSDWriteDialog == null) {
            mSDWriteDialog = new CommonTipDialog(getContext());
            mSDWriteDialog.show();
            mSDWriteDialog.mContentTv.setText(SrcStringManager.SRC_permissions_file_read_write);
            mSDWriteDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mSDWriteDialog.mConfirmBtn.setText(SrcStringManager.SRC_devicelist_go_to_open);
            mSDWriteDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void cancel(View cancel) {
                }

                @Override
                public void confirm(View confirm) {
                    // Confirm asks for storage access again while the system can still prompt, and
                    // otherwise opens the permission settings page.
                    if (PermissionUtil.shouldShowSDWriteRequest(getContext())) {
                        PermissionUtil.requestSDCardWrite(getContext());
                    } else {
                        PermissionUtil.gotoPermissionPage(getContext());
                    }
                }

                @Override
                public void dismiss(boolean isManual) {
                }
            });
        }
        // Shows the dialog again on later denials only when it is not already on screen.
        if (!mSDWriteDialog.isShowing()) {
            mSDWriteDialog.show();
        }
    }

    /**
     * 与 onCreateView 对应，进行界面的回收
     */
    @Override
    public void onDestroyView() {
        // Showing dialogs are dismissed and both fields are nulled, so a later denial rebuilds
        // them with the current context instead of reusing a dialog from the destroyed view.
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
     * 单指单击
     */
    @Override
    public void onSingleClicked(int downX, int downY, int upX, int upY) {
    }

    /**
     * 单指双击
     */
    @Override
    public void onDoubleClicked(int downX, int downY, int upX, int upY) {
    }

    @Override
    public void onScaleZoomBack(float zoomLevel, float screenX, float screenY) {
    }

    @Override
    public void onCustomScaleChange(float calculateScale, boolean needZoom) {
    }

    @Override
    public void onPageChanged(int fromIndex, int toIndex, int previousMode, int nextMode) {
    }

    /**
     * Defaults to false at this level.
     */
    public boolean isPlayback() {
        return false;
    }

    /**
     * 巡航停止
     */
    @Override
    public void onCruiseStop() {

    }

    /**
     * Empty default; the scroll direction is ignored.
     */
    @Override
    public void onScroll(int dir) {

    }
}
