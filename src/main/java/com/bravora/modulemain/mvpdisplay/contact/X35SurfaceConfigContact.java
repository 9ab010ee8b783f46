/*
 * Declares the contract between a device playback screen and its presenter for picture settings.
 * These cover split-screen mode, aspect ratio, channel, live and playback switching, orientation,
 * sound, stream-speed display, and the entries to settings and cloud promotion. The view's
 * callbacks receive option lists and states, such as the mode items with a selected index, aspect
 * options keyed by name, and the channel. The presenter is given initial arguments through a
 * Bundle and sets up the surface in two steps: configBeforeSurfaceCreate first, then
 * configAfterSurfaceCreate with the RenderPipe and the screen ratio.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.dalvafen.bussiness.player.RenderPipe;
import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.modulemain.mvpdisplay.view.IDisplayView;
import com.bravora.modulemain.pojo.MultiItemData;

import java.util.List;
import java.util.Map;

/**
 * <pre>
 *     desc   : X35 设备画面相关设置
 * </pre>
 */
public class X35SurfaceConfigContact {

    /**
     * IView extends IDisplayView, so setDisplayAspect below overrides a method declared there. The
     * default methods let an implementer skip mobile-data tips, play-mode switch updates,
     * triple-camera visibility and display-mode changes, and those calls then do nothing.
     */
    public interface IView extends IDisplayView {
        // 分屏模式更新回调
        void updateDisplayModeDialog(List<MultiItemData> items, int selectedIndex);
        // 画面比例变更弹窗刷新回调
        void updateAspectDialog(Map<String, Integer> options, int channel);
        // 通道回调
        void updateChannelDialog(int channel);

        /**
         * 获得日历弹窗实例
         * @param isLand 是否为横屏
         */
        Dialog getCalendarDialog(boolean isLand);
        /**
         * 设置界面跳转集中管理
         */
        void goSettings(Intent intent);

        // 返回是否创建好缩放支持
        boolean isPlaybackCreated(boolean isCrutchMode, boolean isLand);
        /**
         * 提供回放窗口缩放支持
         * @param keepOrigin 是否保持原始画面比例不变
         * @param crutchAspect 拐杖原始画面比例
         */
        void keepOriginAspect(boolean keepOrigin, int crutchAspect);
        /**
         * 标识当前设备是否仅支持单屏模式
         */
        void markSingleScreen(boolean singleScreen);

        /**
         * 通知 Activity 跟随翻转
         * @param orientation 待翻转方向是 横向和竖向
         */
        void requestOrientation(int orientation);
        /**
         * 切换到直播
         */
        void change2Live();
        /**
         * 切换到横屏直播
         */
        void change2LandLive();
        /**
         * 切换到回放
         */
        void change2Playback(int channel);
        /**
         * 切换到横屏回放
         */
        void change2LandPlayback();

        /**
         * 获得当前拐杖声音开关的状态
         */
        boolean getSoundStatus();

        /**
         * 更新当前拐杖声音开关的状态
         * @param enable 声音开关状态
         */
        void updateSoundStatus(boolean enable);
        /**
         * 设置画面比例
         *
         * @param aspectRatio 画面比例
         */
        @Override
        void setDisplayAspect(float aspectRatio);
        /**
         * shouldShowStreamSpeed only toggles whether the speed line is visible. showStreamSpeed
         * takes a ready-made String, so any formatting of the speed is done before the call.
         */
        void shouldShowStreamSpeed(boolean show);
        void showStreamSpeed(String speedDesc);
        /**
         * 更新回放界面日历标题
         */
        void showTitle(String title);

        /**
         * 显示商城入口
         */
        void showCloudPromotion(String url, Object device);

        /**
         * 显示移动数据流量提示
         *
         * @param isPlaying true- 直播模式；false - 回放模式
         */
        default void showMobileDataTips(boolean isPlaying) {}

        /**
         * 展示顶部SettingTV
         *
         * @param isShow true-显示；false- 不显示
         */
        void showSettingEntry(boolean isShow);

        /**
         * 更新通道
         * @param channel 通道
         */
        default void updatePlayModeSwitch(int channel) {}

        /**
         * This overload of updatePlayModeSwitch takes checkAll, splitMode, itemNumber and text.
         * Both overloads default to empty bodies, so a view that overrides only one of them
         * silently ignores calls to the other.
         */
        default void updatePlayModeSwitch(boolean checkAll, int splitMode, int itemNumber, String text) {}

        /**
         * 设置播放页面分屏状态
         * @param splitMode 分屏模式
         */
        void setDisplaySplitMode(int splitMode);

        /**
         * The default body is empty, so a view with no triple-camera control needs no override.
         */
        default void updateTripleCameraVisibility(boolean isVisible) {}

        /**
         * 切换显示模式
         */
        default void changeDisplayMode() {
        }
        /**
         * 退出后更新设备条目
         */
        void updateDeviceItemAfterExit();

        /**
         * 弹出不支持该功能弹窗
         */
        void showNotSupportDialog();
    }

    /**
     * Because the presenter is bound to this file's IView, only views that implement the full
     * IDisplayView contract can attach. supportCloudEntry returns a boxed Integer rather than int,
     * so a caller that unboxes it directly throws on null.
     */
    public interface Presenter extends IBasePresenter<IView> {
        /**
         * 设置初始参数
         */
        void setArguments(Bundle bundle);
        /**
         * 设置画面比例
         */
        void configDisplayAspect(int scheme, float... aspectRatio);

        /**
         * updateDisplayAspect takes exactly one ratio together with a crutchMode.
         * configDisplayAspect, by contrast, takes varargs, so its callers may pass zero ratios and
         * an implementation has to handle an empty array.
         */
        void updateDisplayAspect(int crutchMode, float aspectRatio);
        /**
         * 设置即时播放含过渡画面
         * @see #configAfterSurfaceCreate(RenderPipe, float)
         */
        void configBeforeSurfaceCreate();
        /**
         * 设置画面至配置状态
         * @param renderPipe 渲染管线
         * @param screenRatio 屏幕画面比例
         */
        void configAfterSurfaceCreate(RenderPipe renderPipe, float screenRatio);
        /**
         * 获得当前通道
         */
        int getChannel();
        /**
         * 是否为双目设备
         */
        boolean isBinocularDevice();
        /**
         * 是否为单通道设备
         */
        boolean isSingleChannelDevice();
        /**
         * 是否为双镜头联动设备
         */
        boolean isLensLinkageDevice();
        /**
         * 设备是否支持联动
         */
        boolean supportLinkage();
        /**
         * 是否仅支持双通道特写模式下
         */
        boolean isCloseupDevice();

        /**
         * 获得云存储标识位
         */
        Integer supportCloudEntry();
        void addCloudAdNoTips(String deviceId);
        /**
         * 配置播放设备跳转设置参数
         */
        void configSettingPath();
        /**
         * 智能追踪等显示模式切换
         */
        void configDisplayMode(int mode);

        int getParam4PanoramaDoubleTap();

        /**
         * This is a plain yes/no query, so callers decide for themselves when to refresh the
         * panorama cruise.
         */
        boolean shouldUpdatePanoramaCruise();
        /**
         * 配置安装后界面跳转参数
         */
        void configFrameSettingPath();
        /**
         * 配置安装类型
         */
        void configInstallMode(int installType);
        /**
         * 刷新设备通道数
         */
        void configChannelOption();
        /**
         * 切换通道
         */
        void selectChannel(int currentSelect);

        /**
         * 刷新画面比例选项
         */
        void configAspectOption(boolean shouldFavor);
        /**
         * 刷新多屏模式选项
         */
        void configDisplayOption(boolean shouldFavor);
        /**
         * 配置播放界面标题
         */
        void configTitle();
    }
}
